package com.drateno.mas.analytics.model;

/**
 * The outcome of one ad request at one mediation, and of each network in its waterfall.
 */
public class Yodo1MasAdRequestResultInfo {

    public String mediationName;
    public String adResult;
    public String mediationUnitId;
    public long adDuration;

    public static class Yodo1MasWaterfallInfo {
        public String adNetwork;
        public String mediation;
        public long duration;
        public String result;
        public String placement_id;
        public String errorCode;
        public String errorMessage;
    }
}
