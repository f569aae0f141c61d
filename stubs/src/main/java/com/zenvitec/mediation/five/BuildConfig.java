// Stand-in for the build marker of the reward-ad SDK's five mediation adapter (present: the adapter is integrated).
package com.zenvitec.mediation.five;

public final class BuildConfig {
}
