// Stand-in for Yodo1 MAS's privacy settings (ad mediation service, not rebuilt): the app declares no
// users under the age of consent (COPPA).
package com.drateno.mas.helper;

public final class Yodo1MasPrivacy {
    private static final Yodo1MasPrivacy INSTANCE = new Yodo1MasPrivacy();
    private boolean coppaAgeRestricted;

    private Yodo1MasPrivacy() {
    }

    public static Yodo1MasPrivacy getInstance() {
        return INSTANCE;
    }

    public boolean getCOPPAAgeRestricted() {
        return coppaAgeRestricted;
    }
}
