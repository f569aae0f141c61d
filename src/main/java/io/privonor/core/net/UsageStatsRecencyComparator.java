/*
 * Orders usage stats by last time used, newest first. It compares rhs to lhs, so a stat used at
 * 200 sorts before one used at 100.
 */
package io.privonor.core.net;

import android.app.usage.UsageStats;

import java.util.Comparator;

public final class UsageStatsRecencyComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {

        return Long.valueOf(((UsageStats) rhs).getLastTimeUsed())
                .compareTo(((UsageStats) lhs).getLastTimeUsed());
    }
}
