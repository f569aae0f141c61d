package io.privonor.core.net;

import io.privonor.logger.JoeLogger;
import io.privonor.sdk.PlaytimeParams;

import java.util.HashMap;

/**
 * Stores playtime parameters in SDK preferences and turns them into request map entries.
 */
public abstract class PlaytimeParamsUtils {
    /**
     * Rebuilds the params from the preference keys that savePlaytimeParams writes, so a key that
     * was never stored leaves its field null.
     */
    public static PlaytimeParams loadPlaytimeParams() {
        SdkPreferences sdkPreferences = (SdkPreferences) ServiceLocator.sdkPreferences.getValue();
        return new PlaytimeParams.Builder().setUaNetwork((String) sdkPreferences.getValue("ah", String.class, null)).setUaChannel((String) sdkPreferences.getValue("ai", String.class, null)).setUaSubPublisherCleartext((String) sdkPreferences.getValue("auspc", String.class, null)).setUaSubPublisherEncrypted((String) sdkPreferences.getValue("auspe", String.class, null)).setPlacement((String) sdkPreferences.getValue("aop", String.class, null)).setPromotionTag((String) sdkPreferences.getValue("promotion-tag", String.class, null)).build();
    }

    public static HashMap paramsToMap(PlaytimeParams playtimeParams) {
        PlaytimeParams playtimeParamsLoadPlaytimeParams = playtimeParams;
        // A null or empty argument falls back to the values from the last save.
        if (playtimeParams == null) {
            playtimeParamsLoadPlaytimeParams = loadPlaytimeParams();
        } else if (playtimeParams.isEmpty()) {
            playtimeParamsLoadPlaytimeParams = loadPlaytimeParams();
        }
        HashMap map = new HashMap();
        // Returns an empty map rather than null, so callers can always merge the result.
        if (playtimeParamsLoadPlaytimeParams == null) {
            ((JoeLogger) LoggerHolder.logger.getValue()).trace("Privonor Params is null").log();
            return map;
        }
        // Null fields are left out of the map instead of being put in as null values.
        String str = playtimeParamsLoadPlaytimeParams.uaNetwork;
        if (str != null) {
            map.put("ua_network", str);
        }
        String str2 = playtimeParamsLoadPlaytimeParams.uaChannel;
        if (str2 != null) {
            map.put("ua_channel", str2);
        }
        String str3 = playtimeParamsLoadPlaytimeParams.uaSubPublisherCleartext;
        if (str3 != null) {
            map.put("ua_subpublisher_cleartext", str3);
        }
        String str4 = playtimeParamsLoadPlaytimeParams.uaSubPublisherEncrypted;
        if (str4 != null) {
            map.put("ua_subpublisher_encrypted", str4);
        }
        if (playtimeParamsLoadPlaytimeParams != null) {
            String str5 = playtimeParamsLoadPlaytimeParams.placement;
            if (str5 != null) {
                map.put("placement", str5);
            }
        }
        if (playtimeParamsLoadPlaytimeParams != null) {
            String str6 = playtimeParamsLoadPlaytimeParams.promotionTag;
            if (str6 != null) {
                map.put("promotion_tag", str6);
            }
        }
        return map;
    }

    /**
     * A null argument leaves the stored values untouched. Otherwise every key is written with its
     * field's value, null included.
     */
    public static void savePlaytimeParams(PlaytimeParams playtimeParams) {
        if (playtimeParams == null) {
            return;
        }
        SdkPreferences sdkPreferences = (SdkPreferences) ServiceLocator.sdkPreferences.getValue();
        sdkPreferences.setValue("ah", playtimeParams.uaNetwork);
        sdkPreferences.setValue("ai", playtimeParams.uaChannel);
        sdkPreferences.setValue("auspc", playtimeParams.uaSubPublisherCleartext);
        sdkPreferences.setValue("auspe", playtimeParams.uaSubPublisherEncrypted);
        sdkPreferences.setValue("aop", playtimeParams.placement);
        sdkPreferences.setValue("promotion-tag", playtimeParams.promotionTag);
    }
}
