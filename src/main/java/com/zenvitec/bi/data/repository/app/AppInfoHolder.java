package com.zenvitec.bi.data.repository.app;

import com.zenvitec.bi.entity.AppInfo;

/**
 * Holds the app's analytics settings once known; null before that.
 */
public final class AppInfoHolder {
    private volatile AppInfo appInfo;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
