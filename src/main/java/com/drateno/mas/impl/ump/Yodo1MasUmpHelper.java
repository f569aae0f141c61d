/*
 * Runs Google's User Messaging Platform consent flow for users in the GDPR region and reports the
 * result to a listener and to analytics. checkUMPGDPRPrivacy gates on geography, the UMP switch
 * and an AdMob app id, then requests a consent info update; success passes to loadForm, which
 * shows the form when consent is required. Every exit of that path goes through
 * handleUmpCompleted, which notifies the listener and then tracks one event built from
 * umpTrackData. The singleton keeps consentInformation between calls, so showUmpForExistingUser
 * can show the privacy options form only after a check has stored it.
 */
package com.drateno.mas.impl.ump;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.Yodo1MasSdkConfiguration;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.helper.Yodo1MasPrivacy;
import com.drateno.mas.helper.Yodo1MasRegionDetailHelper;
import com.drateno.mas.impl.ump.model.UmpTrackData;
import com.drateno.mas.impl.ump.util.Yodo1MasUmpUtil;
import com.drateno.mas.privacy.ump.OnUmpCompletedListener;
import com.drateno.mas.privacy.ump.Yodo1MasUmpError;
import com.drateno.mas.utils.Yodo1MasUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1MasUmpHelper {

    private static final String TAG = "Yodo1MasUMPHelper";
    /**
     * Set by checkUMPGDPRPrivacy and reused by loadForm and showUmpForExistingUser; it stays null
     * until a check gets past its early exits.
     */
    private ConsentInformation consentInformation;
    /**
     * Reset at the start of each check; getDuration measures from it in milliseconds.
     */
    private long umpStartTime;
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile Yodo1MasUmpHelper instance;
    /**
     * Collects the results of each stage of one check; replaced at every check start and set to
     * null once its event has been tracked.
     */
    private UmpTrackData umpTrackData;

    public static Yodo1MasUmpHelper getInstance() {
        if (instance == null) {
            synchronized (Yodo1MasUmpHelper.class) {
                if (instance == null) {
                    instance = new Yodo1MasUmpHelper();
                }
            }
        }
        return instance;
    }

    private long getDuration() {
        return System.currentTimeMillis() - umpStartTime;
    }

    /**
     * Maps UMP consent status codes to names: 1 NotRequired, 2 Required, 3 Obtained; any other
     * code, such as 0, gives Unknown.
     */
    private String getStringWithStatus(int status) {
        switch (status) {
            case 1:
                return "NotRequired";
            case 2:
                return "Required";
            case 3:
                return "Obtained";
        }
        return "Unknown";
    }


    /**
     * The listener is told first, so a failure while building the event cannot keep the result
     * from it. If umpTrackData is already null, for example after a completed check, only the
     * listener is called and nothing is tracked.
     */
    private void handleUmpCompleted(UmpPrivacyCheckListener listener, Yodo1MasUmpError error, boolean isShowedForm) {
        if (listener != null) {
            listener.onCompleted(error, isShowedForm);
        }
        if (umpTrackData == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionId", umpTrackData.sessionId);
            // Duration is measured at completion; for example, a check started at 1,000 ms that
            // finishes at 3,500 ms reports 2500.
            jsonObject.put("duration", getDuration());
            jsonObject.put("umpOnLocal", umpTrackData.umpOnLocal);
            jsonObject.put("umpOnServer", umpTrackData.umpOnServer);
            if (umpTrackData.isEUCountry != null) {
                jsonObject.put("isEUCountry", umpTrackData.isEUCountry);
            }
            if (umpTrackData.isAdmobSDKExist != null) {
                jsonObject.put("isAdmobSDKExist", umpTrackData.isAdmobSDKExist);
            }
            // Each stage object is added only if that stage was reached, and its result string
            // decides whether success details or the error code and message are written.
            if (umpTrackData.requestConsentInfoUpdate != null) {
                JSONObject requestConsentInfoUpdate = new JSONObject();
                requestConsentInfoUpdate.put("result", umpTrackData.requestConsentInfoUpdate.result);
                if (UmpTrackData.UmpProgressResult.SUCCESS.name.equals(umpTrackData.requestConsentInfoUpdate.result)) {
                    requestConsentInfoUpdate.put("isUmpFormAvailable", umpTrackData.requestConsentInfoUpdate.isUmpFormAvailable);
                } else {
                    requestConsentInfoUpdate.put("errorCode", umpTrackData.requestConsentInfoUpdate.errorCode);
                    requestConsentInfoUpdate.put("errorMessage", umpTrackData.requestConsentInfoUpdate.errorMessage);
                }
                jsonObject.put("requestConsentInfoUpdate", requestConsentInfoUpdate);
            }
            if (umpTrackData.loadForm != null) {
                JSONObject loadForm = new JSONObject();
                loadForm.put("result", umpTrackData.loadForm.result);
                if (UmpTrackData.UmpProgressResult.SUCCESS.name.equals(umpTrackData.loadForm.result)) {
                    loadForm.put("consentStatus", umpTrackData.loadForm.consentStatus);
                } else {
                    loadForm.put("errorCode", umpTrackData.loadForm.errorCode);
                    loadForm.put("errorMessage", umpTrackData.loadForm.errorMessage);
                }
                jsonObject.put("loadForm", loadForm);
            }
            if (umpTrackData.showForm != null) {
                JSONObject showForm = new JSONObject();
                showForm.put("result", umpTrackData.showForm.result);
                if (UmpTrackData.UmpProgressResult.SUCCESS.name.equals(umpTrackData.showForm.result)) {
                    showForm.put("consentStatus", umpTrackData.showForm.consentStatus);
                } else {
                    showForm.put("errorCode", umpTrackData.showForm.errorCode);
                    showForm.put("errorMessage", umpTrackData.showForm.errorMessage);
                }
                jsonObject.put("showForm", showForm);
            }
            // userInteracted and userPurposeConsents are set only after a form has loaded, so
            // earlier exits leave them out.
            if (!TextUtils.isEmpty(umpTrackData.userInteracted)) {
                jsonObject.put("userInteracted", umpTrackData.userInteracted);
            }
            if (umpTrackData.userPurposeConsents != null) {
                jsonObject.put("userPurposeConsents", umpTrackData.userPurposeConsents);
            }
            // 调用埋点
            Yodo1MasDataAnalytics.trackUmpPrivacy(jsonObject);
            // Cleared only after the event is sent, so each check tracks at most one event; a
            // JSONException skips the clear.
            umpTrackData = null;
        } catch (JSONException e) {
            Yodo1MasLog.d(TAG, "handleUmpCompleted: track event error: " + e.getMessage());
        }
    }


    /**
     * Reports a failed precondition of showUmpForExistingUser. It logs the error and calls the
     * single-argument onCompleted with the code and message, without touching umpTrackData or
     * analytics.
     */
    private void preCheck(OnUmpCompletedListener listener, int errorCode, String error) {
        Yodo1MasLog.e("errorCoce: " + errorCode + " errorMessage: " + error);
        // 处理UMP失败
        Yodo1MasUmpErrorImpl Yodo1MasUmpError = new Yodo1MasUmpErrorImpl(errorCode, error);
        if (listener != null) {
            listener.onCompleted(Yodo1MasUmpError);
        }
    }

    /**
     * Each call starts a new tracking record and timer, so calls that overlap on the singleton
     * share and overwrite that state.
     */
    public void checkUMPGDPRPrivacy(Activity activity, UmpPrivacyCheckListener listener, String sessionId) {
        umpStartTime = System.currentTimeMillis();
        umpTrackData = new UmpTrackData();
        umpTrackData.sessionId = sessionId;
        String umpOnLocal = Yodo1MasUmpUtil.getUmpLocalValue();
        String umpOnServer = Yodo1MasUmpUtil.getUmpServerValue(activity.getApplication());
        umpTrackData.umpOnLocal = umpOnLocal;
        umpTrackData.umpOnServer = umpOnServer;

        Yodo1MasSdkConfiguration.Yodo1MasConsentFlowUserGeography Yodo1MasConsentFlowUserGeography = Yodo1MasRegionDetailHelper.getInstance().getConsentFlowUserGeography();
        // Recorded before the geography check so that the non-EU exit still reports isEUCountry as
        // false.
        umpTrackData.isEUCountry = Yodo1MasConsentFlowUserGeography == Yodo1MasSdkConfiguration.Yodo1MasConsentFlowUserGeography.GDPR;

        // GDPR doesn't apply to the user
        if (Yodo1MasRegionDetailHelper.getInstance().getConsentFlowUserGeography() != Yodo1MasSdkConfiguration.Yodo1MasConsentFlowUserGeography.GDPR) {
            // Code -700001 marks a non-GDPR user; the listener gets false because no form was
            // shown.
            handleUmpCompleted(listener, new Yodo1MasUmpErrorImpl(-700001, "Non-EU Geography"), false);
            return;
        }

        // Code -700000; the message carries the UMP state name and the server switch value.
        if (!Yodo1MasUmpUtil.isUmpEnable(activity.getApplication())) {
            String error = "UMP was disabled, state is " + Yodo1MasUmpUtil.getUmpStateName() + " server switch " + Yodo1MasUmpUtil.getUmpServerValue(activity.getApplication());
            handleUmpCompleted(listener, new Yodo1MasUmpErrorImpl(-700000, error), false);
            return;
        }

        // Code -700002; without an AdMob app id in the manifest meta-data, the check ends before
        // any UMP call.
        if (TextUtils.isEmpty(Yodo1MasUtils.getAdmobId(activity.getApplicationContext()))) {
            handleUmpCompleted(listener, new Yodo1MasUmpErrorImpl(-700002, "AdMob App ID was missing, please check com.google.android.gms.ads.APPLICATION_ID meta in your AndroidManifest.xml file"), false);
            return;
        }

        // The COPPA age restriction flag becomes UMP's under-age-of-consent tag for this request.
        boolean COPPAAgeRestricted = Yodo1MasPrivacy.getInstance().getCOPPAAgeRestricted();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(COPPAAgeRestricted)
                .build();
        // Created before the request so that either callback can write the stage result into it.
        umpTrackData.requestConsentInfoUpdate = new UmpTrackData.RequestConsentInfoUpdateResult();
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(activity, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        umpTrackData.requestConsentInfoUpdate.result = UmpTrackData.UmpProgressResult.SUCCESS.name;
                        umpTrackData.requestConsentInfoUpdate.isUmpFormAvailable = consentInformation.isConsentFormAvailable();
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        boolean isConsentFormAvailable = consentInformation.isConsentFormAvailable();
                        // A form is loaded only when UMP reports one as available; otherwise the
                        // check ends with -700003 and no form.
                        if (isConsentFormAvailable) {
                            loadForm(activity, listener);
                        } else {
                            handleUmpCompleted(listener, new Yodo1MasUmpErrorImpl(-700003, " The consent form is not available"), false);
                            return;
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // The failure is recorded as FAIL, with the code and message when UMP
                        // supplies a FormError.
                        umpTrackData.requestConsentInfoUpdate.result = UmpTrackData.UmpProgressResult.FAIL.name;
                        if (formError != null) {
                            umpTrackData.requestConsentInfoUpdate.errorCode = formError.getErrorCode();
                            umpTrackData.requestConsentInfoUpdate.errorMessage = formError.getMessage();
                        }
                        handleUmpCompleted(listener, new Yodo1MasUmpErrorImpl(-700003, ""+ formError.getErrorCode() + "-" + formError.getMessage()), false);
                    }
                });
    }

    /**
     * Expects umpTrackData and consentInformation to be set, as they are when it is called from a
     * successful consent info update in checkUMPGDPRPrivacy. Loads the form and shows it only when
     * consent is required.
     */
    public void loadForm(Activity activity, UmpPrivacyCheckListener listener) {
        umpTrackData.loadForm = new UmpTrackData.LoadFormResult();
        // Loads a consent form.
        UserMessagingPlatform.loadConsentForm(activity, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
            @Override
            public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                umpTrackData.loadForm.result = UmpTrackData.UmpProgressResult.SUCCESS.name;
                // The status at load time is tracked separately from the status after the form is
                // dismissed.
                umpTrackData.loadForm.consentStatus = getStringWithStatus(consentInformation.getConsentStatus());
                // ConsentInformation.ConsentStatus Returns the current consent status.
                if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                    // Consent status Required (2) is the only case that shows the form, and the
                    // outcome is known only when the form is dismissed.
                    umpTrackData.showForm = new UmpTrackData.ShowFormResult();
                    consentForm.show(activity,
                            new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(FormError formError) {
                                    // Read after dismissal, so it is the status that follows the
                                    // form.
                                    umpTrackData.showForm.consentStatus = getStringWithStatus(consentInformation.getConsentStatus());
                                    Yodo1MasUmpErrorImpl umpError = null;
                                    // A dismissal error marks the show stage as FAIL and becomes a
                                    // -700003 error. With no error, the stage is SUCCESS, the
                                    // listener gets a null error, and the final status and the IAB
                                    // values from getUmpValueByIAB are tracked.
                                    if (formError != null) {
                                        umpTrackData.showForm.result = UmpTrackData.UmpProgressResult.FAIL.name;
                                        umpTrackData.showForm.errorCode = formError.getErrorCode();
                                        umpTrackData.showForm.errorMessage = formError.getMessage();
                                        umpError = new Yodo1MasUmpErrorImpl(-700003, "Show form error: " + formError.getErrorCode() + "-" + formError.getMessage());
                                    } else {
                                        umpTrackData.showForm.result = UmpTrackData.UmpProgressResult.SUCCESS.name;
                                        umpTrackData.userInteracted = getStringWithStatus(consentInformation.getConsentStatus());
                                        umpTrackData.userPurposeConsents = Yodo1MasUmpUtil.getUmpValueByIAB(activity);
                                    }
                                    // Passes true on both branches of the dismissal.
                                    handleUmpCompleted(listener, umpError, true);
                                    consentInformation.getConsentStatus();
                                }
                            });
                } else {
                    // Status is not Required, for example Obtained (3) or NotRequired (1). No form
                    // is shown, but the current status and IAB values are still tracked, and the
                    // listener gets -700003 naming the status, with false.
                    umpTrackData.userInteracted = getStringWithStatus(consentInformation.getConsentStatus());
                    umpTrackData.userPurposeConsents = Yodo1MasUmpUtil.getUmpValueByIAB(activity);
                    Yodo1MasUmpError umpError = new Yodo1MasUmpErrorImpl(-700003, "Show form error the consent status is: " + getStringWithStatus(consentInformation.getConsentStatus()));
                    handleUmpCompleted(listener, umpError, false);
                }
            }
        },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // A load failure records FAIL and reports -700003; when formError is null,
                        // the message falls back to the callback name.
                        umpTrackData.loadForm.result = UmpTrackData.UmpProgressResult.FAIL.name;
                        if (formError != null) {
                            umpTrackData.loadForm.errorCode = formError.getErrorCode();
                            umpTrackData.loadForm.errorMessage = formError.getMessage();
                        }
                        // Handle the error.
                        String message = formError != null ? formError.getErrorCode() + "-" + formError.getMessage() : "onConsentFormLoadFailure";
                        handleUmpCompleted(listener, new Yodo1MasUmpErrorImpl(-700003, message), false);
                    }
                }
        );
    }

    /**
     * Runs the same gates as checkUMPGDPRPrivacy plus an SDK init check (-500000), but reports
     * them through preCheck, so none of these exits is tracked. The privacy options form is shown
     * only if an earlier check stored consentInformation and UMP says privacy options are
     * required.
     */
    public void showUmpForExistingUser(Activity activity, OnUmpCompletedListener listener) {
        if (!Yodo1MasHelper.getInstance().isInit()) {
            preCheck(listener, -500000, "The SDK was not initialized");
            return;
        }

        // GDPR doesn't apply to the user
        if (Yodo1MasRegionDetailHelper.getInstance().getConsentFlowUserGeography() != Yodo1MasSdkConfiguration.Yodo1MasConsentFlowUserGeography.GDPR) {
            preCheck(listener, -700001, "Non-EU Geography");
            return;
        }

        if (!Yodo1MasUmpUtil.isUmpEnable(activity.getApplication())) {
            String errorStr = "UMP was disabled, state is " + Yodo1MasUmpUtil.getUmpStateName() + " server switch " + Yodo1MasUmpUtil.getUmpServerValue(activity.getApplication());
            preCheck(listener, -700000, errorStr);
            return;
        }

        if (TextUtils.isEmpty(Yodo1MasUtils.getAdmobId(activity.getApplicationContext()))) {
            preCheck(listener, -700002, "AdMob App ID was missing, please check com.google.android.gms.ads.APPLICATION_ID meta in your AndroidManifest.xml file");
            return;
        }

        // 如果存在隐私按钮，显示隐私设置表单
        if (consentInformation != null && consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            // Set a listener to handle the dismissal event of the form
            UserMessagingPlatform.showPrivacyOptionsForm(activity, new ConsentForm.OnConsentFormDismissedListener() {
                @Override
                public void onConsentFormDismissed(FormError formError) {
                    // The dismissal result goes to the listener only. A null formError gives a
                    // null error, and any FormError becomes -700003 with its code and message.
                    if (listener != null) {
                        Yodo1MasUmpError umpError = null;
                        if (formError != null) {
                            Yodo1MasLog.d(TAG, "showPrivacyOptionsForm: errorCoce: " + formError.getErrorCode() + " message: " + formError.getMessage());
                            umpError = new Yodo1MasUmpErrorImpl(-700003, formError.getErrorCode() + "-" + formError.getMessage());
                        }
                        listener.onCompleted(umpError);
                    }
                }
            });
        } else {
            // Reached when no check has stored consentInformation yet, in which case the message
            // ends in null, or when the requirement status is not Required.
            String error = "The privacy options requirement status is " + (consentInformation != null ? consentInformation.getPrivacyOptionsRequirementStatus().name() : null);
            preCheck(listener, -700003, error);
        }
    }

    /**
     * Result callback for checkUMPGDPRPrivacy. The error is null only when the consent form was
     * dismissed without an error, and the second argument is true only from that form's dismissal
     * callback.
     */
    public interface UmpPrivacyCheckListener {

        void onCompleted(Yodo1MasUmpError Yodo1MasUmpError, boolean requestAds);
    }
}
