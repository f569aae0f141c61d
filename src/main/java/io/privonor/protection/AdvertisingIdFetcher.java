package io.privonor.protection;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the advertising id from Google Play services off the main thread. Without Play services,
 * or when the user limits ad tracking, the callback gets null.
 */
final class AdvertisingIdFetcher implements Runnable {
    private final Context context;
    private final DeviceUtils.AdvertisingIdCallback callback;

    AdvertisingIdFetcher(Context context, DeviceUtils.AdvertisingIdCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public void run() {
        String advertisingId = null;
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (!info.isLimitAdTrackingEnabled()) {
                advertisingId = info.getId();
            }
        } catch (Exception ignored) {
            // no Play services on this device
        }
        callback.onAdvertisingId(advertisingId);
    }
}
