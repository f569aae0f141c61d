package com.drateno.mas.impl.ump.model;

/**
 * What one run of the UMP consent flow did, step by step, for its tracking event.
 */
public class UmpTrackData {

    public String sessionId;
    public String umpOnLocal;
    public String umpOnServer;
    public Boolean isEUCountry;
    public Boolean isAdmobSDKExist;
    public String userInteracted;
    public Object userPurposeConsents;
    public RequestConsentInfoUpdateResult requestConsentInfoUpdate;
    public LoadFormResult loadForm;
    public ShowFormResult showForm;

    public enum UmpProgressResult {
        SUCCESS("success"),
        FAIL("fail");

        public final String name;

        UmpProgressResult(String name) {
            this.name = name;
        }
    }

    public static class StepResult {
        public String result;
        public int errorCode;
        public String errorMessage;
    }

    public static class RequestConsentInfoUpdateResult extends StepResult {
        public boolean isUmpFormAvailable;
    }

    public static class LoadFormResult extends StepResult {
        public String consentStatus;
    }

    public static class ShowFormResult extends StepResult {
        public String consentStatus;
    }
}
