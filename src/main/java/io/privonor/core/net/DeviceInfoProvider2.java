package io.privonor.core.net;

/**
 * The device and app as the error reports and the offer wall's page read them.
 */
public interface DeviceInfoProvider2 {
    /** Whether the app is debuggable; null when unknown. */
    Boolean getDebuggable();
}
