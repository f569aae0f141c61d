package io.privonor.sdk.connect.bridge;

import io.privonor.utils.Time;

/** When the user last clicked an app through Rewards Connect (stored as JSON under "rcc"). */
public class ApplicationClickInfo {
    public final Time clickedAt;

    public ApplicationClickInfo(Time clickedAt) {
        this.clickedAt = clickedAt;
    }

    public Time getClickedAt() {
        return clickedAt;
    }
}
