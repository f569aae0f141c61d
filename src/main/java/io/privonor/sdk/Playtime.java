package io.privonor.sdk;

/** The SDK's version. */
public final class Playtime {

    private Playtime() {
    }

    /** How a campaign pays. */
    public enum CampaignType { ORGANIC, AFFILIATE, INCENT, NETWORK, NONE }

    public static String getVersionName() {
        return "4.4.0";
    }

    /** The host's listener of the offer wall's opening and closing, if it set one. */
    public static PlaytimeCatalogListener getCatalogListener() {
        return io.privonor.core.net.OfferwallServicesKt.getCatalogManager(io.privonor.core.net.ServiceLocator.INSTANCE)
                .getValue().catalogListener;
    }

    /** The version as one number, 4.4.0 being 40400. */
    public static int getVersion() {
        String[] parts = getVersionName().split("\\.");
        return Integer.parseInt(parts[0]) * 10000 + Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[2]);
    }
}
