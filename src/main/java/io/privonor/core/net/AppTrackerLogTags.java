/*
 * Exposes the shared playtime log tag under this class's name.
 */
package io.privonor.core.net;

import io.privonor.logger.LogTag;

public abstract class AppTrackerLogTags {
    public static final LogTag playtimeTag = LogTags.playtimeTag;
}
