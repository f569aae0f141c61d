// Stand-in for the reward-ad SDK's core module: authentication, campaign events and point info.
package com.zenvitec.buzzad.benefit.core;

public final class Core {
    private final AuthManager authManager = new AuthManager();
    private final CampaignEventDispatcher campaignEventDispatcher = new CampaignEventDispatcher();
    private final SetPointInfoUsecase setPointInfoUsecase = new SetPointInfoUsecase();

    public AuthManager getAuthManager() {
        return authManager;
    }

    public CampaignEventDispatcher getCampaignEventDispatcher() {
        return campaignEventDispatcher;
    }

    public SetPointInfoUsecase getSetPointInfoUsecase() {
        return setPointInfoUsecase;
    }

    /** Stand-in for the use case that stores the point info shown by the external-auth screen. */
    public static final class SetPointInfoUsecase {
    }
}
