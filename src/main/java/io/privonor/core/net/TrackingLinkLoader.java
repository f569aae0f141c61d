/*
 * Starts loading of tracking links on a shared priority thread pool, but only in the allowed
 * process. load checks the process first. If the check fails, it logs a warning and reports an
 * error for the position id. Otherwise it submits a LoaderTask carrying all of its arguments. The
 * pool, the main-thread handler and the named timer are static, so every call shares them.
 */
package io.privonor.core.net;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import io.privonor.logger.JoeLogger;
import io.privonor.logger.LogTag;

import java.util.Timer;
import java.util.concurrent.PriorityBlockingQueue;

public abstract class TrackingLinkLoader {

    public static final PriorityThreadPool executor;
    public static final LogTag tag = LogTags.ttlTag;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Timer waiterTimer;

    static {
        executor = new PriorityThreadPool(new PriorityBlockingQueue<>(), new PriorityPolicy());
        waiterTimer = new Timer("privonor-waiter-" + Thread.currentThread().getName());
    }

    public static void load(String trackingLink, FrameLayout frameLayout, String positionId,
                     String partnerPackage, String trackInstall, String clickUuid, TrackingType trackingType,
                     boolean returnsOAuthUrl, LinkLoadCallback listener) {
        if (!ProcessUtils.isAllowedProcess()) {
            JoeLogger logger = LoggerHolder.logger.getValue();
            logger.warn("Tracking Link Loader Started on non-main process.")
                    .withTag(tag)
                    .log();
            listener.onError(positionId);
            return;
        }
        executor.submit(new LoaderTask(trackingLink, frameLayout, positionId, partnerPackage, trackInstall, clickUuid, trackingType, returnsOAuthUrl, listener));
    }
}
