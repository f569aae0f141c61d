/*
 * Defines shared logging tags as static constants. Most stand alone; a few are created under a
 * parent tag so related areas are grouped. Two static blocks build the nested tags. In the first,
 * a RewardsConnect parent holds Registration and Bridge, and NotificationManager and Coordinator
 * sit one level deeper under Registration. In the second, a PendingInstalls parent holds Holder
 * and Manager. The parent tags are local to those blocks and are not exposed as fields.
 */
package io.privonor.core.net;

import io.privonor.logger.LogTag;

public abstract class LogTags {

    public static final LogTag playtimeTag = new LogTag("Playtime");
    public static final LogTag playtimeStudioTag = new LogTag("PlaytimeStudio");
    public static final LogTag utilTag = new LogTag("Util");
    public static final LogTag storageTag = new LogTag("Storage");

    /**
     * These four are assigned in the static block below, which runs in textual order after the
     * initializers above it.
     */
    public static final LogTag registrationTag;
    public static final LogTag notificationManagerTag;
    public static final LogTag coordinatorTag;
    public static final LogTag bridgeTag;

    static {
        // registration and bridge tags share the same parent tag
        LogTag rewardsConnectTag = new LogTag("RewardsConnect");
        registrationTag = new LogTag("Registration", rewardsConnectTag);
        // This depends on registrationTag having been assigned on the line above.
        notificationManagerTag = new LogTag("NotificationManager", registrationTag);
        coordinatorTag = new LogTag("Coordinator", registrationTag);
        bridgeTag = new LogTag("Bridge", rewardsConnectTag);
    }

    public static final LogTag clickTag = new LogTag("Click");
    public static final LogTag ttlTag = new LogTag("TTL");
    public static final LogTag lifecycleTag = new LogTag("Lifecycle");
    public static final LogTag loggingTag = new LogTag("Logging");
    public static final LogTag privonorActivityTag = new LogTag("PrivonorActivity");
    public static final LogTag privonorJsiTag = new LogTag("PrivonorJSI");
    public static final LogTag backendTag = new LogTag("Backend");
    public static final LogTag initTag = new LogTag("Init");
    public static final LogTag workerTag = new LogTag("Worker");
    public static final LogTag eventManagerTag = new LogTag("EventManager");
    public static final LogTag notificationTag = new LogTag("Notification");
    public static final LogTag deeplinkTag = new LogTag("Deeplink");
    public static final LogTag errorReportingTag = new LogTag("ErrorReporting");

    public static final LogTag holderTag;
    public static final LogTag managerTag;

    static {
        // This tag is only used as the parent of holderTag and managerTag.
        LogTag pendingInstallsTag = new LogTag("PendingInstalls");
        holderTag = new LogTag("Holder", pendingInstallsTag);
        managerTag = new LogTag("Manager", pendingInstallsTag);
    }

    public static final LogTag initializerTag = new LogTag("Initializer");
    public static final LogTag workerUtilTag = new LogTag("WorkerUtil");
}
