// Stand-in for Yodo1 MAS's log (ad mediation service, not rebuilt): writes to Android's log.
package com.drateno.mas;

import android.util.Log;

public final class Yodo1MasLog {
    private Yodo1MasLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String message) {
        Log.e("Yodo1Mas", message);
    }
}
