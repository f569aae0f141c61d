// Stand-in for the reward-ad SDK's consent check used before any ad request.
package com.zenvitec.buzzad.benefit.privacy;

public final class PrivacyPolicyUseCase {
    private final PrivacyPolicyManager manager;

    public PrivacyPolicyUseCase(PrivacyPolicyManager manager) {
        this.manager = manager;
    }

    public boolean isAccepted() {
        return manager.isConsentGranted();
    }
}
