// Stand-in for the reward-ad SDK's video autoplay setting, as sent by its server (0, 1, 2).
package com.zenvitec.buzzad.benefit.core.models;

public enum AutoplayType {
    ON_WIFI, ENABLED, DISABLED;

    public static AutoplayType valueOf(int value) {
        switch (value) {
            case 1:
                return ENABLED;
            case 2:
                return DISABLED;
            default:
                return ON_WIFI;
        }
    }
}
