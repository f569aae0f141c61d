// Stand-in for Yodo1 MAS's SDK configuration (ad mediation service, not rebuilt): the consent geography.
package com.drateno.mas;

public final class Yodo1MasSdkConfiguration {
    private Yodo1MasSdkConfiguration() {
    }

    public enum Yodo1MasConsentFlowUserGeography {
        UNKNOWN, GDPR, OTHER
    }
}
