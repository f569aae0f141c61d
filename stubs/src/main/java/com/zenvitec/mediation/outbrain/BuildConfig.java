// Stand-in for the build marker of the reward-ad SDK's outbrain mediation adapter (present: the adapter is integrated).
package com.zenvitec.mediation.outbrain;

public final class BuildConfig {
}
