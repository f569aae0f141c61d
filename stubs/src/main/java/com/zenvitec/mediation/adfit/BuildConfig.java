// Stand-in for the build marker of the reward-ad SDK's adfit mediation adapter (present: the adapter is integrated).
package com.zenvitec.mediation.adfit;

public final class BuildConfig {
}
