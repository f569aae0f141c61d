/*
 * Immutable snapshot of device and app details: the constructor copies its ten arguments into
 * public final fields without checks, so null values pass through unchanged. The CPU ABI alone is
 * read from Build on each call instead of being stored.
 */
package io.privonor.core.net;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;

/**
 * Holds device and app-level information.
 *
 * <p>This class implements the {@link DeviceInfoProvider2} interface.</p>
 *
 * <p>Includes app metadata, screen metrics, SDK configuration, installer and user agent.</p>
 */
public final class DeviceInfo implements DeviceInfoProvider2 {
    public final SdkPreferences appConfig;
    public final double density;
    public final Point screenSize;
    public final String advertisingId;
    public final boolean debuggable;
    public final CharSequence label;
    public final PackageInfo packageInfo;
    public final boolean sandbox;
    public final String installer;
    public final String userAgent;

    /**
     * Argument order differs from field order: sandbox comes before the advertising ID, and label
     * before package info, so positional callers must follow this list.
     */
    public DeviceInfo(SdkPreferences config, double density, Point screenSize, boolean sandbox, String adId, boolean isDebuggable, String installer, String ua, CharSequence label, PackageInfo pkgInfo) {
        this.appConfig = config;
        this.density = density;
        this.screenSize = screenSize;
        this.sandbox = sandbox;
        this.advertisingId = adId;
        this.debuggable = isDebuggable;
        this.installer = installer;
        this.userAgent = ua;
        this.label = label;
        this.packageInfo = pkgInfo;
    }

    public final String getCpuAbi() {
        return Build.CPU_ABI;
    }
}
