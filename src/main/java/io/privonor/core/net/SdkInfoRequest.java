/*
 * Builds the device and SDK identity payload sent to the server and turns it into JSON. The
 * constructor fills the fixed fields from the Context, Build, system properties, the default
 * locale and helper lookups. Consent, app-list, profile and extension fields are left for the
 * caller to set afterwards. toJson then writes each group only when its flag or value is present,
 * so callers must set both the values and hasProvidedInfo or hasAcceptance before serializing.
 */
package io.privonor.core.net;

import android.content.Context;
import android.os.Build;

import io.privonor.sdk.Playtime;
import io.privonor.sdk.PlaytimeExtensions;
import io.privonor.sdk.internal.PrivonorUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the current SDK identity for the client at the time of request.
 *
 * <p>Includes information about version, app ID, device ID hash, and user consent state.</p>
 */
public final class SdkInfoRequest extends BaseEvent {
    public final String sdkHash;
    public final int sdkVersion;
    public final String sdkVersionName;
    public final String appId;
    public final String productName;
    public final String deviceName;
    public final boolean isRooted;
    public final String osVersion;
    public final int apiLevel;
    public final String deviceType;
    public final String displayResolution;
    public final String country;
    public final String localeCode;
    public final String platform;
    public final String deviceIdHash;
    public final boolean usageAllowed;
    public final boolean includeApps;
    /**
     * Not final, unlike most identity fields, so the device ID can be replaced after construction
     * and before toJson.
     */
    public String deviceId;
    public final String externalUserId;
    /**
     * These consent and app-list fields reach the JSON only when hasAcceptance is true; otherwise
     * they are ignored.
     */
    public String appList;
    public boolean fullAppList;
    public boolean accepted;
    public int acceptanceVersion;
    public String acceptanceDate;

    /**
     * Written only when hasProvidedInfo is true; setting these values without that flag has no
     * effect on the output.
     */
    public String providedGender;
    public String providedDayOfBirth;
    public boolean hasProvidedInfo = false;
    public boolean hasAcceptance = false;

    /**
     * Stays null unless a caller assigns it, in which case toJson nests its own JSON under
     * "Extension".
     */
    public PlaytimeExtensions extensions = null;

    /**
     * Constructs a new SdkInfo instance.
     *
     * @param context           Context.
     * @param sdkHash           The current SDK hash value.
     * @param displayResolution The resolution of the device.
     * @param deviceIdHash      The hash such that the server can compare the incoming deviceId.
     * @param deviceId          The device Id.
     * @param externalUserId    The userId provided by the publisher application, a.k.a. their userId.
     */
    public SdkInfoRequest(final Context context,
                   final String sdkHash,
                   final String displayResolution,
                   final String deviceIdHash,
                   final String deviceId,
                   String externalUserId,
                   final boolean includeInstalledApps) {
        this.sdkHash = sdkHash;
        // Version values are read once here, so the object reflects the SDK at construction time.
        this.sdkVersion = Playtime.getVersion();
        this.sdkVersionName = Playtime.getVersionName();
        this.appId = context.getPackageName();
        this.productName = Build.PRODUCT;
        this.deviceName = Build.DEVICE;
        this.isRooted = PrivonorUtils.isRooted();
        this.osVersion = System.getProperty("os.version");
        this.apiLevel = Build.VERSION.SDK_INT;
        this.deviceType = PrivonorUtils.getDeviceType(context);
        this.displayResolution = displayResolution;

        // When the primary lookup yields the literal "unknown", a second source is tried, and its
        // result is stored as is.
        String country = PrivonorUtils.getCountry(context);
        if ("unknown".equals(country)) {
            country = PrivonorUtils.getFallbackCountry(context);
        }
        this.country = country;

        // Locale.toString gives the language and region joined by an underscore, for example
        // "en_US", unlike the bare language used for "Language" in toJson.
        this.localeCode = Locale.getDefault().toString();
        this.platform = "android";
        this.deviceIdHash = deviceIdHash;
        this.usageAllowed = PrivonorUtils.isUsageAllowed(context);
        this.deviceId = deviceId;

        // An empty external user ID is stored as null rather than kept as an empty string.
        if (StringUtils.isEmpty(externalUserId)) {
            StringUtils.isEmpty(null);
            externalUserId = null;
        }
        this.externalUserId = externalUserId;
        this.includeApps = includeInstalledApps;
    }

    /**
     * Converts the {@code SdkInfo} object to a {@link JSONObject}.
     *
     * @return A {@link JSONObject} representing the {@code SdkInfo} object.
     * @throws JSONException If an error occurs during {@link JSONObject} creation.
     */
    public final JSONObject toJson() throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("SDKHash", sdkHash);
        jsonObject.put("SDKVersion", sdkVersion);
        jsonObject.put("SDKVersionName", sdkVersionName);
        jsonObject.put("AppID", appId);
        jsonObject.put("ProductName", productName);
        jsonObject.put("DeviceName", deviceName);
        jsonObject.put("IsRooted", isRooted);
        jsonObject.put("OsVersion", osVersion);
        jsonObject.put("ApiLevel", apiLevel);
        jsonObject.put("DeviceType", deviceType);
        jsonObject.put("DisplayResolution", displayResolution);
        jsonObject.put("Country", country);
        jsonObject.put("LocaleCode", localeCode);
        jsonObject.put("Platform", platform);
        jsonObject.put("DeviceIDHash", deviceIdHash);
        jsonObject.put("UsageAllowed", usageAllowed);
        jsonObject.put("DeviceID", deviceId);
        // With org.json, putting a null value removes the key, so a null device ID or external
        // user ID is left out of the JSON entirely.
        jsonObject.put("ExternalUserID", externalUserId);
        // The timezone is read at serialization time, not at construction, so it can differ from
        // the other snapshot values.
        jsonObject.put("Timezone", PrivonorUtils.getTimezone());

        // Only the listed language codes are sent as is; any other, for example "nl", falls back
        // to "en".
        String lang = "en"; // default
        final String systemLang = Locale.getDefault().getLanguage();
        if (systemLang != null) {
            switch (systemLang) {
                case "en":
                case "in":
                case "de":
                case "pl":
                case "fr":
                case "es":
                case "ko":
                case "tr":
                case "it":
                case "pt":
                case "ja":
                    lang = systemLang;
                    break;
            }
        }
        jsonObject.put("Language", lang);

        if (hasProvidedInfo) {
            jsonObject.put("ProvidedGender", providedGender);
            jsonObject.put("ProvidedDayOfBirth", providedDayOfBirth);
        }

        if (hasAcceptance) {
            jsonObject.put("AcceptanceDate", acceptanceDate);
            jsonObject.put("AcceptanceVersion", acceptanceVersion);
            jsonObject.put("Accepted", accepted);

            // The app list is sent only when installed apps were requested and the list is
            // non-empty, yet FullAppList is written whenever hasAcceptance is true.
            if (includeApps && !StringUtils.isEmpty(appList)) {
                jsonObject.put("Apps", appList);
            }

            jsonObject.put("FullAppList", fullAppList);
        }

        if (extensions != null) {
            final JSONObject e = extensions.toJson();
            jsonObject.put("Extension", e);
        }

        return jsonObject;
    }
}
