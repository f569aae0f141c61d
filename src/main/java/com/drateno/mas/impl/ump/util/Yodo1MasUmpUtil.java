package com.drateno.mas.impl.ump.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The UMP switches: on locally when Google's UMP library is in the app; the server's switch is the
 * one MAS's configuration stored ("unset" until it does). UMP runs unless either says off.
 */
public final class Yodo1MasUmpUtil {

    public static final String PREFS = "drateno_mas";
    public static final String KEY_UMP_SERVER = "ump_switch";
    private static final String ON = "on";
    private static final String OFF = "off";

    private Yodo1MasUmpUtil() {
    }

    public static String getUmpLocalValue() {
        try {
            Class.forName("com.google.android.ump.UserMessagingPlatform");
            return ON;
        } catch (ClassNotFoundException e) {
            return OFF;
        }
    }

    public static String getUmpServerValue(Application application) {
        return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_UMP_SERVER, "unset");
    }

    public static boolean isUmpEnable(Application application) {
        return ON.equals(getUmpLocalValue()) && !OFF.equals(getUmpServerValue(application));
    }

    public static String getUmpStateName() {
        return ON.equals(getUmpLocalValue()) ? "UMP library present" : "UMP library missing";
    }

    /** The user's purpose consents as the IAB TCF keeps them (a string of 0 and 1), or null. */
    public static String getUmpValueByIAB(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("IABTCF_PurposeConsents", null);
    }
}
