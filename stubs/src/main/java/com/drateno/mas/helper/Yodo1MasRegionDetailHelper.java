// Stand-in for Yodo1 MAS's region detection (ad mediation service, not rebuilt): the consent geography
// from the device's country (its default locale): GDPR in the EEA, the UK and Switzerland.
package com.drateno.mas.helper;

import com.drateno.mas.Yodo1MasSdkConfiguration.Yodo1MasConsentFlowUserGeography;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class Yodo1MasRegionDetailHelper {
    private static final Yodo1MasRegionDetailHelper INSTANCE = new Yodo1MasRegionDetailHelper();
    private static final Set<String> GDPR_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH"));

    private Yodo1MasRegionDetailHelper() {
    }

    public static Yodo1MasRegionDetailHelper getInstance() {
        return INSTANCE;
    }

    public Yodo1MasConsentFlowUserGeography getConsentFlowUserGeography() {
        String country = Locale.getDefault().getCountry().toUpperCase(Locale.ROOT);
        if (country.isEmpty()) return Yodo1MasConsentFlowUserGeography.UNKNOWN;
        return GDPR_COUNTRIES.contains(country) ? Yodo1MasConsentFlowUserGeography.GDPR : Yodo1MasConsentFlowUserGeography.OTHER;
    }
}
