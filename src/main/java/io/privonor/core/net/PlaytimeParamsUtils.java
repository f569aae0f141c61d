/*
 * Stores PlaytimeParams in SdkPreferences and turns them into a map of request parameters.
 * savePlaytimeParams writes the six fields under short keys, loadPlaytimeParams rebuilds a params
 * object from the same keys, and paramsToMap falls back to that stored copy when the caller passes
 * null or empty params. The keys ah, ai, auspc, auspe, aop and promotion-tag must stay the same in
 * save and load.
 */
package io.privonor.core.net;

import io.privonor.sdk.PlaytimeParams;

import java.util.HashMap;

public abstract class PlaytimeParamsUtils {
    public static PlaytimeParams loadPlaytimeParams() {
        SdkPreferences sdkPreferences = ServiceLocator.sdkPreferences.getValue();
        // Any key missing from preferences comes back as null, which leaves the matching builder
        // field null.
        return new PlaytimeParams.Builder().setUaNetwork(sdkPreferences.getValue("ah", String.class, null)).setUaChannel(sdkPreferences.getValue("ai", String.class, null)).setUaSubPublisherCleartext(sdkPreferences.getValue("auspc", String.class, null)).setUaSubPublisherEncrypted(sdkPreferences.getValue("auspe", String.class, null)).setPlacement(sdkPreferences.getValue("aop", String.class, null)).setPromotionTag(sdkPreferences.getValue("promotion-tag", String.class, null)).build();
    }

    public static HashMap paramsToMap(PlaytimeParams playtimeParams) {
        PlaytimeParams params = playtimeParams;
        // Null or empty input is replaced by whatever was last saved, so callers can leave params
        // out once they have been saved.
        if (playtimeParams == null) {
            params = loadPlaytimeParams();
        } else if (playtimeParams.isEmpty()) {
            params = loadPlaytimeParams();
        }
        HashMap map = new HashMap();
        // Reached only if loadPlaytimeParams returned null, in which case an empty map is
        // returned.
        if (params == null) {
            LoggerHolder.logger.getValue().trace("Privonor Params is null").log();
            return map;
        }
        String uaNetwork = params.uaNetwork;
        // Each field is added only when it is non-null, so the map holds zero to six entries,
        // keyed by request names such as ua_network.
        if (uaNetwork != null) {
            map.put("ua_network", uaNetwork);
        }
        String uaChannel = params.uaChannel;
        if (uaChannel != null) {
            map.put("ua_channel", uaChannel);
        }
        String uaSubPublisherCleartext = params.uaSubPublisherCleartext;
        if (uaSubPublisherCleartext != null) {
            map.put("ua_subpublisher_cleartext", uaSubPublisherCleartext);
        }
        String uaSubPublisherEncrypted = params.uaSubPublisherEncrypted;
        if (uaSubPublisherEncrypted != null) {
            map.put("ua_subpublisher_encrypted", uaSubPublisherEncrypted);
        }
        if (params != null) {
            String placement = params.placement;
            if (placement != null) {
                map.put("placement", placement);
            }
        }
        if (params != null) {
            String promotionTag = params.promotionTag;
            if (promotionTag != null) {
                map.put("promotion_tag", promotionTag);
            }
        }
        return map;
    }

    public static void savePlaytimeParams(PlaytimeParams playtimeParams) {
        // Null input leaves the stored values as they are. Any non-null params overwrite all six
        // keys, including the fields that are null.
        if (playtimeParams == null) {
            return;
        }
        SdkPreferences sdkPreferences = ServiceLocator.sdkPreferences.getValue();
        sdkPreferences.setValue("ah", playtimeParams.uaNetwork);
        sdkPreferences.setValue("ai", playtimeParams.uaChannel);
        sdkPreferences.setValue("auspc", playtimeParams.uaSubPublisherCleartext);
        sdkPreferences.setValue("auspe", playtimeParams.uaSubPublisherEncrypted);
        sdkPreferences.setValue("aop", playtimeParams.placement);
        sdkPreferences.setValue("promotion-tag", playtimeParams.promotionTag);
    }
}
