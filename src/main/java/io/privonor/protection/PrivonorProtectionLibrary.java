/*
 * Exposes the library as static methods that share static fields. init stores the client id, the
 * campaign type, the init callback and a new ServerClient. prepareRegistration then obtains an
 * advertising id, requestRegisterChallenge turns a server challenge into a device token, and
 * register sends a create or update request chosen by the stored create-finished flag.
 * completeInit marks the library initialized and replays a SafetyNet attestation that was
 * requested earlier. The face, phone, SafetyNet and request-verification methods check that state,
 * read the uuid stored in the privonor-protection preferences, send a JSON body through apiClient
 * and map the response onto the caller's callback.
 */
package io.privonor.protection;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.facetec.zoom.sdk.ZoomSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main class to use the library.<br/>
 * Before executing any other function, call
 * {@link #init(Context, String, String)} to initialize the library.
 */
public class PrivonorProtectionLibrary {
    /**
     * Null until setAdvertisingId or the background fetch in prepareRegistration assigns it.
     * prepareRegistration starts a fetch only while it is still null, and each RegistrationData
     * built here copies its current value.
     */
    static String advertisingId;

    /**
     * Set from context.getPackageName() in init and again in safetyNetAttestation; the other
     * methods only read it.
     */
    static String packageName;

    /**
     * Kept so that failures in the asynchronous stages of initialization, such as the advertising
     * id fetch and the challenge request, can still reach the caller of init. It is replaced,
     * possibly with null, on every accepted init call.
     */
    static Callback initCallback;

    /**
     * Read as campaignType.value when register builds the create or update body, so it must be
     * non-null by the time the register challenge arrives.
     */
    static CampaignType campaignType;

    /**
     * Replaced by a new ServerClient on every accepted init call, so requests sent after that go
     * to the most recently given URL.
     */
    static ServerClient apiClient;

    /**
     * Set only through setClientUserId, so it is null in request bodies and analytics data until
     * that is called.
     */
    static String clientUserId;

    /**
     * The clientId passed to init, copied into each request body and RegistrationData built here.
     */
    static String appId;

    /**
     * True from the moment init accepts a call until completeInit runs or a failure path resets
     * it. It is volatile because it is also written from the AdvertisingIdFetcher callback, which
     * runs through AsyncTask on a background thread.
     */
    static volatile boolean initializing;

    // Needed to know if pendingSafetyNetAttestation should be processed or stored
    private static volatile boolean initialized;

    /**
     * Holds at most one attestation requested before initialization. A second call before init
     * completes overwrites the first, so completeInit replays only the latest nonce and callback.
     */
    private static volatile PendingSafetyNetAttestation pendingSafetyNetAttestation;

    /**
     * Start face verification process for user. <h3>Pre-condition:</h3> {@link
     * #init(Context, String, String)} has either finished without an error or has been
     * successfully called earlier. <h3>Post-condition:</h3> User either succeeded the
     * check or not and one of the callback methods of the supplied callback is
     * called.
     *
     * @param context must not be null
     * @param callback may be null
     */
    public static void faceVerification(final Activity context, final FaceVerificationCallback callback) throws PrivonorFaceVerificationPluginMissingException {
        // Probes for the ZoomSDK class by name before touching it. An app built without the face
        // verification plugin then gets a checked exception here instead of a class-loading error
        // on the ZoomSDK.unload calls below.
        try {
            Class.forName("com.facetec.zoom.sdk.ZoomSDK");
        } catch (ClassNotFoundException e) {
            throw new PrivonorFaceVerificationPluginMissingException();
        }
        FaceVerificationReporter faceVerificationReporter = new FaceVerificationReporter();
        // Unsupported OS versions are reported through FaceVerificationReporter, the same route as
        // body-building errors, not through a dedicated callback method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            faceVerificationReporter.reportError(callback, new PrivonorProtectionException("Unsupported OS Version"));
            return;
        }
        // This early exit and the ToS exit below both unload ZoomSDK, whether or not a callback is
        // given.
        if (!initialized) {
            if (callback != null) {
                callback.onNotInitialized();
            }
            ZoomSDK.unload();
            return;
        }

        if (!isTosAccepted(context)) {
            if (callback != null) {
                callback.onTosIsNotAccepted();
            }
            ZoomSDK.unload();
            return;
        }

        // The uuid falls back to the literal "uuid" when none has been stored; this class uses the
        // same key and fallback wherever it reads the uuid.
        String uuid = context.getSharedPreferences("privonor-protection", Context.MODE_PRIVATE).getString("uuid", "uuid");

        final RegistrationData registrationData = new RegistrationData(uuid, appId, advertisingId, clientUserId, packageName);
        final AnalyticsEvent analyticsEvent = AnalyticsEventFactory.createEvent(context, registrationData);
        // The started event is tracked before the body is built, so it is sent even when building
        // the body fails below.
        apiClient.trackEvent("passport_verification_started", analyticsEvent);
        JSONObject requestBody;
        try {
            requestBody = RequestBodyBuilder.buildFaceVerificationBody(registrationData);
        } catch (JSONException e) {
            faceVerificationReporter.reportError(callback, new PrivonorProtectionException("failed to create the face verification init body", e));
            return;
        }
        // Only the initial request is sent here; FaceVerificationInitCallback receives the
        // reporter, the callback and the analytics event and handles the response.
        apiClient.send(requestBody.toString(), new FaceVerificationInitCallback(context, faceVerificationReporter, callback, analyticsEvent));
    }

    /**
     * Asks the server for the face verification state of the stored uuid and reports it through
     * statusCallback. Unlike faceVerification, it neither unloads ZoomSDK on early exits nor
     * tracks an analytics event.
     */
    public static void faceVerificationStatus(final Context context, final FaceVerificationStatusCallback statusCallback) throws PrivonorFaceVerificationPluginMissingException {
        try {
            Class.forName("com.facetec.zoom.sdk.ZoomSDK");
        } catch (ClassNotFoundException e) {
            throw new PrivonorFaceVerificationPluginMissingException();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (statusCallback != null) {
                statusCallback.onError(new PrivonorProtectionException("Unsupported OS Version"));
            }
            return;
        }
        if (!initialized) {
            if (statusCallback != null) {
                statusCallback.onNotInitialized();
            }
            return;
        }

        if (!isTosAccepted(context)) {
            if (statusCallback != null) {
                statusCallback.onTosIsNotAccepted();
            }
            return;
        }

        String uuid = context.getSharedPreferences("privonor-protection", Context.MODE_PRIVATE).getString("uuid", "uuid");

        JSONObject requestBody;
        try {
            requestBody = new JSONObject();
            requestBody.put("uuid", uuid);
        } catch (JSONException e) {
            if (statusCallback != null) {
                statusCallback.onError(new PrivonorProtectionException("failed to build the face verification status body", e));
            }
            return;
        }
        // The cast picks the send overload that takes a ServerClient.ResponseCallback.
        apiClient.send(requestBody.toString(), (ServerClient.ResponseCallback) new ServerClient.JsonResponseCallback() {
            @Override
            void onResponse(JSONObject data) {
                boolean verified;
                boolean pendingReview;
                boolean maxAttemptsReached;
                // All three flags are required: a missing or non-boolean field makes getBoolean
                // throw, and the whole response is reported as an error even if the other fields
                // were present.
                try {
                    verified = data.getBoolean("verified");
                    pendingReview = data.getBoolean("pendingReview");
                    maxAttemptsReached = data.getBoolean("maxAttemptsReached");
                } catch (Exception e) {
                    if (statusCallback != null) {
                        statusCallback.onError(new PrivonorProtectionException("face verification status response body error", e));
                    }
                    return;
                }

                // Parsing runs before this null check, so a malformed response is still detected,
                // but it is dropped without any call when no callback is given.
                if (statusCallback == null) {
                    return;
                }
                // The order of precedence is pendingReview, then maxAttemptsReached, then
                // verified. For example, {verified: true, pendingReview: true, maxAttemptsReached:
                // true} yields only onPendingReview.
                if (pendingReview) {
                    statusCallback.onPendingReview();
                    return;
                }
                if (maxAttemptsReached) {
                    statusCallback.onMaxAttemptsReached();
                    return;
                }
                if (verified) {
                    statusCallback.onVerified();
                } else {
                    statusCallback.onNotVerified();
                }
            }

            @Override
            void onFailure(Exception error) {
                if (statusCallback != null) {
                    statusCallback.onError(new PrivonorProtectionException("face verification status response error", error));
                }
            }
        });
    }

    /**
     * This function initializes the library. </p> <h3>Pre-condition:</h3> none
     * <h3>Post-condition:</h3> the library starts initializing
     *
     * @param context must not be null
     * @param url must not be null
     * @param clientId must not be null
     */
    public static void init(final Context context, final String url,
                            final String clientId) {
        // Delegates with campaign type NONE and no init callback. register later reads
        // campaignType.value, so this path passes a non-null campaign type.
        init(context, url, clientId, CampaignType.NONE, null);
    }


    /**
     * Whether the terms of service have been accepted. <h3>Pre-condition:</h3> none
     * <h3>Post-condition:</h3> none
     *
     * @param context must not be null
     * @return {@code true} if ToS is accepted
     */
    public static boolean isTosAccepted(final Context context) {
        // Defaults to false when setTosAccepted has never been called, so the ToS-gated methods
        // refuse to proceed until it has been.
        SharedPreferences prefs = context.getSharedPreferences("privonor-protection", Context.MODE_PRIVATE);
        return prefs.getBoolean("tos-accepted", false);
    }

    /**
     * Start phone verification process for user. <h3>Pre-condition:</h3>
     * {@link #init(Context, String, String)} has either finished without
     * an error or has been successfully called earlier.
     * </p>
     * <h3>Post-condition:</h3> User either succeeded the check or not and one of
     * the callback methods of the supplied callbacks is called.
     *
     * @param context must not be null
     * @param countryCode the country code
     * @param phoneNumber the phone number
     * @param checkCallback may be null
     */
    public static void phoneVerificationCheck(final Context context,
                                              final String countryCode, final String phoneNumber,
                                              final PhoneVerificationCheckCallback checkCallback) {
        // Unlike the face methods, the phone methods report a missing init and unaccepted ToS as
        // onError with a message, not through dedicated callback methods.
        if (!initialized) {
            if (checkCallback != null) {
                checkCallback.onError(new PrivonorProtectionException("not initialized"));
            }
            return;
        }

        if (!isTosAccepted(context)) {
            if (checkCallback != null) {
                checkCallback.onError(new PrivonorProtectionException("tos not accepted"));
            }
            return;
        }

        try {
            // Body building is inside the try, so a JSONException from RequestBodyBuilder reaches
            // the outer catch and no request is sent.
            JSONObject requestBody = RequestBodyBuilder.buildPhoneVerificationCheckBody(context, appId,
                    clientUserId, advertisingId, countryCode, phoneNumber);
            apiClient.sendPhoneVerificationCheck(requestBody.toString(), new ServerClient.JsonResponseCallback() {
                @Override
                void onResponse(JSONObject data) {
                    try {
                        // The numeric code decides the outcome: for example, 103 calls
                        // onAlreadyTaken and 107 falls to default as an invalid response code. A
                        // missing code makes getInt throw into the catch below.
                        int code = data.getInt("code");
                        switch (code) {
                            case 100:
                                if (checkCallback != null) {
                                    checkCallback.onSuccess();
                                }
                                break;
                            case 101:
                                if (checkCallback != null) {
                                    checkCallback.onError(new PrivonorProtectionException("invalid phone number"));
                                }
                                break;
                            case 102:
                                if (checkCallback != null) {
                                    checkCallback.onAlreadyVerified();
                                }
                                break;
                            case 103:
                                if (checkCallback != null) {
                                    checkCallback.onAlreadyTaken();
                                }
                                break;
                            case 104:
                                if (checkCallback != null) {
                                    checkCallback.onTooManyAttempts();
                                }
                                break;
                            case 105:
                                if (checkCallback != null) {
                                    checkCallback.onInvalidCountryCode();
                                }
                                break;
                            default:
                                if (checkCallback != null) {
                                    checkCallback.onError(new PrivonorProtectionException("invalid response code"));
                                }
                        }
                    } catch (Exception e) {
                        // Reached both for parse errors and for exceptions thrown by the callback
                        // methods inside the switch, so a callback that throws in onSuccess also
                        // receives onError.
                        if (checkCallback != null) {
                            checkCallback.onError(new PrivonorProtectionException("phone verification check error", e));
                        }
                    }
                }

                @Override
                void onFailure(Exception error) {
                    if (checkCallback != null) {
                        checkCallback.onError(new PrivonorProtectionException("phone verification check error", error));
                    }
                }
            });
        } catch (JSONException e) {
            if (checkCallback != null) {
                checkCallback.onError(new PrivonorProtectionException("phone verification check error", e));
            }
        }
    }

    /**
     * Get the current phone verification status of the user. <h3>Pre-condition:</h3>
     * {@link #init(Context, String, String)} has either finished without
     * an error or has been successfully called earlier.
     * </p>
     * <h3>Post-condition:</h3> One of the methods on the supplied callback is called
     * when the status is known.
     *
     * @param context must not be null
     * @param statusCallback may be null
     */
    public static void phoneVerificationStatus(final Context context,
                                               final PhoneVerificationStatusCallback statusCallback) {
        if (!initialized) {
            if (statusCallback != null) {
                statusCallback.onError(new PrivonorProtectionException("not initialized"));
            }
            return;
        }

        if (!isTosAccepted(context)) {
            if (statusCallback != null) {
                statusCallback.onError(new PrivonorProtectionException("tos not accepted"));
            }
            return;
        }

        try {
            JSONObject requestBody = RequestBodyBuilder.buildPhoneVerificationStatusBody(context, appId,
                    clientUserId, advertisingId);
            apiClient.sendPhoneVerificationStatus(requestBody.toString(), new ServerClient.JsonResponseCallback() {
                @Override
                void onResponse(JSONObject data) {
                    try {
                        // Only the verified boolean is read; a missing or non-boolean value lands
                        // in the catch and becomes onError.
                        if (data.getBoolean("verified")) {
                            if (statusCallback != null) {
                                statusCallback.onVerified();
                            }
                        } else {
                            if (statusCallback != null) {
                                statusCallback.onNotVerified();
                            }
                        }
                    } catch (Exception e) {
                        if (statusCallback != null) {
                            statusCallback.onError(new PrivonorProtectionException("phone verification status error", e));
                        }
                    }
                }

                @Override
                void onFailure(Exception error) {
                    if (statusCallback != null) {
                        statusCallback.onError(new PrivonorProtectionException("phone verification status error", error));
                    }
                }
            });
        } catch (JSONException e) {
            if (statusCallback != null) {
                statusCallback.onError(new PrivonorProtectionException("phone verification status error", e));
            }
        }
    }

    /**
     * Verify the SMS code. <h3>Pre-condition:</h3> {@link #phoneVerificationCheck(Context, String, String, PhoneVerificationCheckCallback)}
     * has been successfully called before.
     * </p>
     * <h3>Post-condition:</h3> One of the methods on the supplied callback is called
     * when the code has been verified. Or an exception explains why the verification was
     * not successful (without throwing a real exception).
     *
     * @param context must not be null
     * @param authCode if null or empty, an error is reported
     * @param verifyCallback may be null
     */
    public static void phoneVerificationVerify(final Context context,
                                               final String authCode, final PhoneVerificationVerifyCallback verifyCallback) {
        if (!initialized) {
            if (verifyCallback != null) {
                verifyCallback.onError(new PrivonorProtectionException("not initialized"));
            }
            return;
        }

        if (!isTosAccepted(context)) {
            if (verifyCallback != null) {
                verifyCallback.onError(new PrivonorProtectionException("tos not accepted"));
            }
            return;
        }

        // The code is checked here only for being null or empty; its format is left to the server.
        if (authCode == null || authCode.isEmpty()) {
            if (verifyCallback != null) {
                verifyCallback.onError(new PrivonorProtectionException("empty validation code supplied"));
            }
            return;
        }

        try {
            JSONObject requestBody = RequestBodyBuilder.buildPhoneVerificationVerifyBody(context, appId,
                    clientUserId, advertisingId, authCode);
            apiClient.sendPhoneVerificationVerify(requestBody.toString(), new ServerClient.JsonResponseCallback() {
                @Override
                void onResponse(JSONObject data) {
                    try {
                        int code = data.getInt("code");
                        switch (code) {
                            // 203 and 200 both count as verified, so a response {code: 203} calls
                            // onVerified exactly as 200 would.
                            case 203:
                            case 200:
                                if (verifyCallback != null) {
                                    verifyCallback.onVerified();
                                }
                                break;
                            case 201:
                                if (verifyCallback != null) {
                                    verifyCallback.onInvalidCode();
                                }
                                break;
                            case 202:
                                if (verifyCallback != null) {
                                    verifyCallback.onTooManyAttempts();
                                }
                                break;
                            case 204:
                                if (verifyCallback != null) {
                                    verifyCallback.onMaxAllowedDevicesReached();
                                }
                                break;
                            default:
                                if (verifyCallback != null) {
                                    verifyCallback.onError(new PrivonorProtectionException("invalid response code"));
                                }
                        }
                    } catch (Exception e) {
                        // As in phoneVerificationCheck, this also catches exceptions thrown by the
                        // callback methods in the switch.
                        if (verifyCallback != null) {
                            verifyCallback.onError(new PrivonorProtectionException("phone verification verify error", e));
                        }
                    }
                }

                @Override
                void onFailure(Exception error) {
                    if (verifyCallback != null) {
                        verifyCallback.onError(new PrivonorProtectionException("phone verification verify error", error));
                    }
                }
            });
        } catch (JSONException e) {
            if (verifyCallback != null) {
                verifyCallback.onError(new PrivonorProtectionException("phone verification verify error", e));
            }
        }
    }

    /**
     * Start the safetynet attestation. <h3>Pre-condition:</h3> {@link #init(Context, String, String)} has either finished without
     * an error or has been successfully called earlier.
     * This is allowed to be called before {@link #init(Context, String, String)} is called and in that case this will do nothing until
     * {@link #init(Context, String, String)} has finished successfully.
     * </p>
     * <h3>Post-condition:</h3> The attestation is started with the supplied callback.
     *
     * @param context must be valid
     * @param nonce the nonce for the attestation
     * @param callback receives the result of the attestation
     */
    public static void safetyNetAttestation(final Context context,
                                            final String nonce, final SafetyNetAttestationCallback callback) {
        // Before init completes, the request is stored and no callback is made. completeInit later
        // calls this method again with the stored nonce and callback, using the context passed to
        // completeInit rather than this one.
        if (!initialized) {
            pendingSafetyNetAttestation = new PendingSafetyNetAttestation(nonce, callback);
            return;
        }

        String uuid = context.getSharedPreferences("privonor-protection", Context.MODE_PRIVATE).getString("uuid", "uuid");

        // packageName is refreshed from this context before it is copied into the
        // RegistrationData.
        packageName = context.getPackageName();

        final RegistrationData registrationData = new RegistrationData(uuid, appId, advertisingId, clientUserId, packageName);
        // A new attester is built for each call from the current apiClient and registration data,
        // and then attest starts with the given nonce.
        SafetyNetAttester.create(apiClient, registrationData, callback).attest(context, nonce);
    }

    /**
     * Get a token from the backend that vouches for a request of this user, given the hash of the
     * request. <h3>Pre-condition:</h3> {@link #init(Context, String, String)} has finished.
     *
     * @param context must not be null
     * @param requestHash the hash of the request to vouch for
     * @param callback gets the token or the error
     */
    public static void requestVerification(final Context context, final String requestHash, final RequestVerificationCallback callback) {
        // callback is dereferenced without a null check here and in every response branch, so it
        // must not be null.
        if (!initialized) {
            callback.onError(new PrivonorProtectionException("not initialized"));
            return;
        }
        String uuid = context.getSharedPreferences("privonor-protection", Context.MODE_PRIVATE).getString("uuid", "uuid");
        try {
            // The request hash is added to the same registration data used by other requests;
            // packageName here is whatever init or safetyNetAttestation last stored.
            String body = RequestBodyBuilder.buildRequestVerificationBody(new RegistrationData(uuid, appId, advertisingId, clientUserId, packageName), requestHash).toString();
            apiClient.sendRequestVerification(body, new ServerClient.JsonResponseCallback() {
                @Override
                void onResponse(JSONObject data) {
                    // optString returns an empty string for a missing key, so a response without a
                    // token and a response with an empty token both end in onError.
                    String token = data.optString("token");
                    if (token.isEmpty()) {
                        callback.onError(new PrivonorProtectionException("no token in the answer"));
                    } else {
                        callback.onSuccess(token);
                    }
                }

                @Override
                void onFailure(Exception error) {
                    callback.onError(new PrivonorProtectionException("request verification error", error));
                }
            });
        } catch (JSONException e) {
            callback.onError(new PrivonorProtectionException("request verification error", e));
        }
    }

    /**
     * Set the clientAdvertisingId. <h3>Pre-condition:</h3> none <h3>Post-condition:</h3> The clientAdvertisingId is set.
     *
     * @param clientAdvertisingId The identifier
     */
    public static void setAdvertisingId(final String clientAdvertisingId) {
        // Setting this before init lets prepareRegistration skip the background advertising id
        // fetch.
        advertisingId = clientAdvertisingId;
    }

    /**
     * Set the clientUserId.
     * <h3>Pre-condition:</h3> none</br>
     * <h3>Post-condition:</h3> The clientUserId is set.
     *
     * @param clientUserId The id of the user
     */
    public static void setClientUserId(final String clientUserId) {
        PrivonorProtectionLibrary.clientUserId = clientUserId;
    }

    /**
     * Store whether the terms of service have been accepted. <h3>Pre-condition:</h3> none <h3>Post-condition:</h3> none
     * @param context must not be null
     * @param accepted whether the ToS is accepted
     */
    public static void setTosAccepted(final Context context, boolean accepted) {
        // apply() updates the in-memory preferences immediately and writes to disk in the
        // background, so the next isTosAccepted call already sees the new value.
        context.getSharedPreferences("privonor-protection", Context.MODE_PRIVATE).edit().putBoolean("tos-accepted", accepted).apply();
    }

    /**
     * This is the only place in this class that sets initialized to true. The pending attestation
     * is replayed only after that, so safetyNetAttestation runs it instead of storing it again,
     * and the slot is cleared afterwards.
     */
    static void completeInit(Context context) {
        initializing = false;
        initialized = true;

        if (pendingSafetyNetAttestation != null) {
            safetyNetAttestation(context, pendingSafetyNetAttestation.nonce, pendingSafetyNetAttestation.callback);
            pendingSafetyNetAttestation = null;
        }
    }

    /**
     * Starts the challenge request at once when an advertising id is already known, and otherwise
     * fetches one first. Each branch catches its own exceptions, because the fetch callback runs
     * on another thread that init's try/catch cannot reach.
     */
    private static void prepareRegistration(final Context context) {
        String uuid = context.getSharedPreferences("privonor-protection", Context.MODE_PRIVATE).getString("uuid", "uuid");
        final AnalyticsEvent analyticsEvent = AnalyticsEventFactory.createEvent(context, new RegistrationData(uuid, appId, advertisingId, clientUserId, packageName));

        if (advertisingId != null) {
            try {
                requestRegisterChallenge(context, advertisingId);
            } catch (Exception e) {
                apiClient.trackEvent("register_token_error", analyticsEvent, e);
                if (initCallback != null) {
                    initCallback.onError(new PrivonorProtectionException("Prepare advertisingId error", e));
                }
                initializing = false;
            }
        } else {
            // The fetched id is stored in the static field before the challenge request, so
            // register's analytics data and later requests see it.
            AdvertisingIdFetcher fetcher = new AdvertisingIdFetcher(context, new DeviceUtils.AdvertisingIdCallback() {
                @Override
                public void onAdvertisingId(final String adId) {
                    advertisingId = adId;
                    try {
                        requestRegisterChallenge(context, adId);
                    } catch (Exception e) {
                        apiClient.trackEvent("register_token_error", analyticsEvent, e);
                        if (initCallback != null) {
                            initCallback.onError(new PrivonorProtectionException("Prepare advertisingId error", e));
                        }
                        // Resetting initializing on every failure path lets a later init call
                        // proceed instead of being rejected as already initializing.
                        initializing = false;
                    }
                }

            });
            // AsyncTask.execute runs the fetcher as a Runnable on AsyncTask's default background
            // executor, so this method returns before the id is known.
            AsyncTask.execute(fetcher);
        }

    }

    /**
     * This function initializes the library. </p> <h3>Pre-condition:</h3> none <h3>Post-condition:</h3> the library starts initializing
     *
     * @param context must not be null
     * @param url must not be null
     * @param clientId must not be null
     */
    public static void init(final Context context, final String url,
                            final String clientId, final CampaignType campaignType) {
        // Passes no init callback, so failures during initialization are only tracked as analytics
        // events and reported to no caller.
        init(context, url, clientId, campaignType, null);
    }

    /**
     * Synchronized so that two callers cannot both pass the initializing check before either sets
     * it. Initialization continues asynchronously after this method returns, so it is the flag
     * rather than the lock that rejects further calls until completeInit or a failure resets it. A
     * call made after completion is accepted and replaces appId, apiClient, campaignType and
     * initCallback.
     */
    public static synchronized void init(final Context context, final String url,
                                         final String clientId, final CampaignType campaignType, final Callback initCallback) {
        // initializing is set to false only if an error occurs in the initialization process or if the library is fully initialized.
        if (initializing) {
            if (initCallback != null) {
                initCallback.onError(new PrivonorProtectionException("already initializing"));
            }
            return;
        }
        appId = clientId;
        apiClient = new ServerClient(url);
        PrivonorProtectionLibrary.campaignType = campaignType;
        PrivonorProtectionLibrary.initCallback = initCallback;

        // The uuid and packageName read here feed only the init_started event; the challenge and
        // register steps rebuild RegistrationData with the values current at that time.
        String uuid = context.getSharedPreferences("privonor-protection", Context.MODE_PRIVATE).getString("uuid", "uuid");
        packageName = context.getPackageName();
        final AnalyticsEvent analyticsEvent = AnalyticsEventFactory.createEvent(context, new RegistrationData(uuid, appId, advertisingId, clientUserId, packageName));
        apiClient.trackEvent("init_started", analyticsEvent);
        // Set before prepareRegistration so that any failure inside it, whether immediate or later
        // in a callback, can reset it.
        initializing = true;
        try {
            prepareRegistration(context);
        } catch (Exception e) {
            // Only exceptions thrown synchronously by prepareRegistration reach here; failures in
            // the later network or background steps are handled in their own callbacks.
            apiClient.trackEvent("init_error", analyticsEvent, e);
            if (initCallback != null) {
                initCallback.onError(new PrivonorProtectionException("Init error", e));
            }
            initializing = false;
        }
    }

    /**
     * The create-finished preference decides the request. When it is set, an update is sent, with
     * the stored uuid in its analytics data. Otherwise a create request is sent, whose analytics
     * data carries an empty uuid. Both bodies include campaignType.value, so a null campaignType
     * throws here and is reported by requestRegisterChallenge as "Prepare create error".
     */
    static void register(final Context context, final String advertisingId, RegisterChallenge registerChallenge) throws JSONException {
        SharedPreferences prefs = context.getSharedPreferences("privonor-protection", Context.MODE_PRIVATE);
        if (prefs.getBoolean("create-finished", false)) {
            String requestBody = RequestBodyBuilder.buildUpdateBody(context, appId, clientUserId,
                    advertisingId, registerChallenge, campaignType.value).toString();
            String uuid = context.getSharedPreferences("privonor-protection", Context.MODE_PRIVATE).getString("uuid", "uuid");
            // The body uses the advertisingId parameter while the analytics data reads the static
            // field. On the fetch path both hold the same value, because the field is assigned
            // before the challenge is requested.
            final RegistrationData data = new RegistrationData(uuid, appId, PrivonorProtectionLibrary.advertisingId, clientUserId, packageName);
            AnalyticsEvent analyticsEvent = AnalyticsEventFactory.createEvent(context, data);
            analyticsEvent.addValue("event", "update");
            apiClient.sendUpdate(requestBody, new UpdateResponseCallback(analyticsEvent, context));
        } else {
            String requestBody = RequestBodyBuilder.buildCreateBody(context, appId, clientUserId,
                    advertisingId, registerChallenge, campaignType.value).toString();
            final RegistrationData data = new RegistrationData("", appId, PrivonorProtectionLibrary.advertisingId, clientUserId, packageName);
            AnalyticsEvent analyticsEvent = AnalyticsEventFactory.createEvent(context, data);
            analyticsEvent.addValue("event", "create");
            apiClient.sendCreate(requestBody, new CreateResponseCallback(analyticsEvent, context));
        }
    }

    /**
     * Requests the register_challenge from backend to later register the token.
     */
    private static void requestRegisterChallenge(final Context context, String advertisingId) {
        String uuid = context.getSharedPreferences("privonor-protection", Context.MODE_PRIVATE).getString("uuid", "uuid");
        final RegistrationData data = new RegistrationData(uuid, appId, advertisingId, clientUserId, packageName);
        final AnalyticsEvent analyticsEvent = AnalyticsEventFactory.createEvent(context, data);
        final String adId = advertisingId;

        apiClient.fetchRegisterChallenge(new ServerClient.JsonResponseCallback() {
            @Override
            void onResponse(JSONObject data) {
                try {
                    // The challenge is read as a long and passed to createToken as its decimal
                    // string; for example, 42 becomes "42".
                    Long challenge = data.getLong("challenge");
                    // registerTokenExtra is handed to createToken before udsNames is read from it,
                    // so whatever createToken stores there travels in the RegisterChallenge.
                    final RegisterTokenExtra registerTokenExtra = new RegisterTokenExtra();
                    String token = DeviceUtils.createToken(context, String.valueOf(challenge), registerTokenExtra);
                    final RegisterChallenge registerChallenge = new RegisterChallenge(challenge, token, registerTokenExtra.udsNames);
                    register(context, adId, registerChallenge);
                } catch (Exception e) {
                    // Any exception from token creation or from register, including JSON building,
                    // ends initialization here with "Prepare create error".
                    apiClient.trackEvent("challenge_error", analyticsEvent, e);
                    if (initCallback != null) {
                        initCallback.onError(new PrivonorProtectionException("Prepare create error", e));
                    }
                    initializing = false;
                }
            }

            @Override
            void onFailure(Exception error) {
                apiClient.trackEvent("challenge_error", analyticsEvent, error);
                if (initCallback != null) {
                    initCallback.onError(new PrivonorProtectionException("Could not get register challenge", error));
                }
                initializing = false;
            }
        });
    }

    /**
     * Package-private second stage of face verification. It skips the plugin, OS, init and ToS
     * checks and the started event that faceVerification performs, sends through
     * sendFaceVerification with the given checksum, and leaves the response to
     * FaceVerificationResponseCallback.
     */
    static void startFaceVerification(final Activity context, final FaceVerificationCallback callback, int checksum) {
        final FaceVerificationReporter faceVerificationReporter = new FaceVerificationReporter();
        final String uuid = context.getSharedPreferences("privonor-protection", Context.MODE_PRIVATE).getString("uuid", "uuid");
        final RegistrationData registrationData = new RegistrationData(uuid, appId, advertisingId, clientUserId, packageName);
        final AnalyticsEvent analyticsEvent = AnalyticsEventFactory.createEvent(context, registrationData);
        JSONObject requestBody;
        try {
            requestBody = RequestBodyBuilder.buildFaceVerificationBody(registrationData);
        } catch (JSONException e) {
            faceVerificationReporter.reportError(callback, new PrivonorProtectionException("failed to create the face verification init body", e));
            return;
        }
        apiClient.sendFaceVerification(requestBody.toString(), new FaceVerificationResponseCallback(checksum, registrationData, callback, context,
                analyticsEvent, faceVerificationReporter));
    }

    /**
     * The value string, not the constant name, is what register puts into the create and update
     * bodies.
     */
    public enum CampaignType {
        ORGANIC("organic"), AFFILIATE("affiliate"), INCENT("incent"), NETWORK("network"), NONE("none");

        private String value;

        CampaignType(String value) {
            this.value = value;
        }
    }

    /**
     * When a callback is given, faceVerificationStatus calls one of these per request, with
     * pendingReview and maxAttemptsReached taking precedence over verified.
     */
    public interface FaceVerificationStatusCallback {
        void onVerified();
        void onNotVerified();
        void onPendingReview();
        void onMaxAttemptsReached();
        void onError(final Exception e);
        void onTosIsNotAccepted();
        void onNotInitialized();
    }

    /**
     * In this class only onNotInitialized and onTosIsNotAccepted are called directly. Errors go
     * through FaceVerificationReporter, and the instance is passed on to
     * FaceVerificationInitCallback and FaceVerificationResponseCallback.
     */
    public interface FaceVerificationCallback {
        void onSuccess();
        void onCancel();
        void onLivenessCheckFailed();
        void onPendingReview();
        void onAlreadyVerified();
        void onMaxAttemptsReached();
        void onError(final Exception e);
        void onTosIsNotAccepted();
        void onNotInitialized();
    }

    /**
     * phoneVerificationVerify maps response codes onto these: 200 and 203 to onVerified, 201 to
     * onInvalidCode, 202 to onTooManyAttempts, 204 to onMaxAllowedDevicesReached, and anything
     * else to onError.
     */
    public interface PhoneVerificationVerifyCallback {
        void onVerified();
        void onInvalidCode();
        void onMaxAllowedDevicesReached();
        void onTooManyAttempts();
        void onError(final Exception e);
    }

    /**
     * phoneVerificationStatus calls onVerified or onNotVerified from the verified flag, and
     * onError for a missing init, unaccepted ToS or any request or parse failure.
     */
    public interface PhoneVerificationStatusCallback {
        void onVerified();
        void onNotVerified();
        void onError(final Exception e);
    }

    /**
     * phoneVerificationCheck maps codes 100, 102, 103, 104 and 105 to onSuccess,
     * onAlreadyVerified, onAlreadyTaken, onTooManyAttempts and onInvalidCountryCode; 101 and
     * unknown codes go to onError.
     */
    public interface PhoneVerificationCheckCallback {
        void onSuccess();
        void onAlreadyVerified();
        void onAlreadyTaken();
        void onTooManyAttempts();
        void onInvalidCountryCode();
        void onError(final Exception e);
    }

    /**
     * None of these methods is called in this class; the instance is either held by
     * PendingSafetyNetAttestation or passed to SafetyNetAttester.create.
     */
    public interface SafetyNetAttestationCallback {
        void onScheduled();
        void onSuccess();
        void onPlayServicesNotAvailable();
        void onError(final Exception e);
    }

    /**
     * Used by requestVerification, which calls it without a null check.
     */
    public interface RequestVerificationCallback {
        void onSuccess(String token);

        void onError(Exception e);
    }

    /**
     * Only onError is called in this class, from the failure paths of each initialization stage.
     */
    public interface Callback {
        void onFinished(String sessionId, String userId);

        void onError(final Exception e);
    }

    /**
     * Plain holder for the arguments of a safetyNetAttestation call made before init completes.
     */
    private static class PendingSafetyNetAttestation {
        private String nonce;
        private SafetyNetAttestationCallback callback;

        PendingSafetyNetAttestation(String nonce, SafetyNetAttestationCallback callback) {
            this.nonce = nonce;
            this.callback = callback;
        }
    }
}
