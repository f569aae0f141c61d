// Stand-in for Yodo1 MAS's helper (ad mediation service, not rebuilt): whether MAS was initialised.
package com.drateno.mas.helper;

import android.content.Context;

public final class Yodo1MasHelper {
    private static final Yodo1MasHelper INSTANCE = new Yodo1MasHelper();
    private Context context;

    private Yodo1MasHelper() {
    }

    public static Yodo1MasHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isInit() {
        return context != null;
    }
}
