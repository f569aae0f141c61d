// Stand-in for Yodo1 MAS's utilities (ad mediation service, not rebuilt): the AdMob app id of the
// app's manifest (meta-data com.google.android.gms.ads.APPLICATION_ID), or null.
package com.drateno.mas.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class Yodo1MasUtils {
    private Yodo1MasUtils() {
    }

    public static String getAdmobId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
