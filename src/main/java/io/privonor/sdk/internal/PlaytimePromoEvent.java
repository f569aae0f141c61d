package io.privonor.sdk.internal;

import java.util.Date;

import org.json.JSONObject;

/**
 * Represents a reward event in Playtime.
 * Events can modify the coin payout of an Advertisement
 * during a certain start and end date.
 */
public final class PlaytimePromoEvent {
    public final double factor;
    public final Date startDate;
    public final Date endDate;

    public PlaytimePromoEvent(double factor, Date startDate, Date endDate) {
        this.factor = factor;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public double getFactor() {
        return factor;
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * Returns if this Promo Event is currently
     * running.
     *
     * @return true if the current date is between
     * the StartDate and the EndDate and the Factor is
     * bigger than 1.
     */
    public boolean isRunningNow() {
        // Both bounds are exclusive, so at exactly startDate or endDate the event is not running.
        final Date currentDate = new Date();
        return startDate != null
                && endDate != null
                && factor > 1
                && currentDate.after(startDate)
                && currentDate.before(endDate);
    }

    public PlaytimePromoEvent(JSONObject data) {
        // The fallback 1.0 never counts as running, because isRunningNow requires a factor above
        // 1.
        this.factor = data.optDouble("EventBoostFactor", 1.0d);
        this.startDate = PrivonorUtils.parseDate(data.optString("EventBoostStartDate", null));
        this.endDate = PrivonorUtils.parseDate(data.optString("EventBoostStopDate", null));
    }
}
