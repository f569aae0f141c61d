package com.zenvitec.bi.entity;

/**
 * The app's analytics settings: the upload period in seconds.
 */
public final class AppInfo {
    private final long period;

    public AppInfo(long period) {
        this.period = period;
    }

    public long getPeriod() {
        return period;
    }
}
