package io.privonor.core.net

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.albelor.gamer.R
import io.privonor.internal.InitType
import io.privonor.localization.Localization
import io.privonor.logger.LogTag
import io.privonor.sdk.Playtime
import io.privonor.sdk.PlaytimeNotInitializedException
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.PlaytimeParams
import io.privonor.sdk.internal.PrivonorUtils
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The SDK's client of its backend (the setting privonor_backend_url): the user's registration
 * (init) and the events. Requests go through [NetworkClient]; answers to a [BaseResponseHandler].
 * The user's UUID and the SDK hash go in the query (user_uuid, sdk_hash).
 */
class PlaytimeApiClient(
    @JvmField val prefs: SdkPreferences,
    private val setupInfo: BackendSetupInfo,
    private val localization: Localization,
    private val manifestMetaData: ManifestMetaData,
) {
    @JvmField
    val preferences: SdkPreferences = prefs

    private val baseUrl: String = ServiceLocator.appContext.getString(R.string.privonor_backend_url)

    /** The SDK hash of the host app (its publisher's key at the backend), as the last init gave it. */
    val sdkHash: String get() = prefs.sdkHash

    fun setSdkHash(sdkHash: String) {
        prefs.sdkHash = sdkHash
    }

    val advertisingId: String? get() = prefs.getValue("gaid", String::class.java, null)

    @Volatile
    var options: PlaytimeOptions? = null

    /** The user is registered: an SDK hash and the user UUID the backend gave are known. */
    fun checkPreconditions(context: Context) {
        if (prefs.userUUID.isNullOrEmpty()) {
            throw PreconditionException(null, PlaytimeNotInitializedException.Errors.SDK_NOT_INITIALIZED.message)
        }
    }

    /** The query of a campaign request: the request's params, the user, the SDK hash and the device's advertising id. */
    fun buildCampaignParams(params: PlaytimeParams?, adId: String?, includeApps: Boolean): HashMap<String, String> =
        HashMap(CustomRequest.query(params)).apply {
            put("user_uuid", prefs.userUUID.orEmpty())
            put("sdk_hash", sdkHash)
            adId?.let { put("ad_id", it) }
        }

    fun buildRequestHeaders(context: Context, extraHeaders: Map<String, String>?): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["Privonor-SDKHash"] = sdkHash
        headers["Privonor-AppID"] = context.packageName
        headers["Privonor-SDKVersion"] = Playtime.getVersionName()
        headers["Privonor-Platform"] = "android"
        headers["Privonor-Wrapper"] = manifestMetaData.manifestParser.readWrapperName() ?: "Java"
        headers["Privonor-Language"] = Locale.getDefault().language
        extraHeaders?.let(headers::putAll)
        return headers
    }

    private fun post(context: Context, path: String, body: JSONObject, query: HashMap<String, String>? = null): HttpRequest =
        HttpRequest("POST", baseUrl + path, buildRequestHeaders(context, null), query).apply {
            payload = body.toString()
        }

    /**
     * Sends the request now (runAsync false: the answer is handled, or its error thrown, before
     * this returns) or on the io threads, retried by [NetworkRetryPolicy].
     */
    fun httpPost(request: HttpRequest, runAsync: Boolean, responseHandler: BaseResponseHandler) {
        // The backend of this build is the one the setting names, on this machine over http.
        if (request.url.startsWith(baseUrl)) request.allowHttp = true
        if (runAsync) {
            RequestSender(request, responseHandler, NetworkRetryPolicy()).send(0, ResultDelivery)
        } else {
            ResultDelivery.onResponse(NetworkClient.executeRequest(request), responseHandler)
        }
    }

    /** Sends an SDK event for the registered user; before registration it is refused, so it waits. */
    @Throws(PlaytimeNotInitializedException::class)
    fun sendEvent(context: Context, event: PlaytimeEvent2, extras: ExtraPayload?) {
        val userUUID = prefs.userUUID
        if (userUUID.isNullOrEmpty()) throw PlaytimeNotInitializedException.Errors.SDK_NOT_INITIALIZED.throwable
        val body = JSONObject()
            .put("Name", event.name)
            .put("Source", event.channel.name)
            .put("Timestamp", event.timestamp)
            .put("Values", JSONObject(event.extras))
            .put("Contexts", JSONObject(event.contexts))
            .put("Params", JSONObject(PlaytimeParamsUtils.paramsToMap(event.params)))
        extras?.let { body.put("RequestSource", it.source.name) }
        val query = hashMapOf("user_uuid" to userUUID, "sdk_hash" to sdkHash)
        httpPost(post(context, "v1/sdk/event", body, query), true, CounterResponseHandler(this))
    }

    /** The init the app's start runs: the user's registration without the app list. */
    fun sendAutoInit(options: PlaytimeOptions?, needsReset: Boolean) {
        sendFullInit(ServiceLocator.appContext, options, false, needsReset, InitType.AUTO)
    }

    /**
     * Registers the user (device, host's user id, profile, terms) and takes what the backend
     * answers: the user's UUID, the SDK's settings and texts. Errors are thrown as RequestFailureException.
     */
    fun sendFullInit(context: Context, options: PlaytimeOptions?, includeApps: Boolean, needsReset: Boolean, initType: InitType) {
        this.options = options
        val deviceId = deviceId(context)
        val info = SdkInfoRequest(
            context, sdkHash, "${setupInfo.screenSize.x}x${setupInfo.screenSize.y}",
            Hashing.toHex(Hashing.sha256Text(deviceId)), deviceId, options?.userId, includeApps
        )
        if (prefs.getValue("i", Boolean::class.java, false) == true) {
            info.hasAcceptance = true
            info.accepted = true
            info.acceptanceDate = prefs.getString("AcceptanceDate")
            info.acceptanceVersion = prefs.getInteger("AcceptanceVersion", Playtime.getVersion())
        }
        options?.userProfile?.let { profile ->
            info.hasProvidedInfo = true
            info.providedGender = profile.backendGender
            info.providedDayOfBirth = profile.birthday?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) }
        }
        info.extensions = options?.extensions
        val body = info.toJson().put("InitType", initType.name).put("Reset", needsReset)
        httpPost(post(context, "v1/sdk/init", body), false, InitResponseHandler(options, deviceId))
    }

    /**
     * Sends the device's app list now, as [AppListCollector.serialize] writes it; the answer's
     * clicks go to the partner apps ([AppsResponseCallback]), then to the handler. Errors are thrown.
     */
    internal fun sendInstalledApps(context: Context, handler: RefreshResponseHandler, apps: Collection<InstalledAppStats?>) {
        checkPreconditions(context)
        val stats = apps.filterNotNull()
        val list = AppListCollector().apply {
            this.apps = stats.associateByTo(HashMap<String?, InstalledAppStats?>()) { it.packageName }
        }.serialize(context)
        val query = hashMapOf("user_uuid" to prefs.userUUID.orEmpty(), "sdk_hash" to sdkHash)
        httpPost(post(context, "v1/sdk/apps", JSONObject().put("Apps", list), query), false,
            AppsResponseCallback(context, handler, stats))
    }

    @SuppressLint("HardwareIds")
    private fun deviceId(context: Context): String =
        advertisingId ?: Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: Build.FINGERPRINT

    /** Keeps what the backend answered to the registration. */
    private inner class InitResponseHandler(private val options: PlaytimeOptions?, private val deviceId: String) : BaseResponseHandler() {
        override fun onJsonObjectResponse(response: JSONObject) {
            val userUUID = response.optString("UserUUID")
            if (userUUID.isEmpty()) throw RequestFailureException(804, JsonErrorCode.INIT_JSON_EXCEPTION.message, null)
            prefs.setValue("f", userUUID)
            prefs.setValue("c", deviceId)
            prefs.setValue("g", options?.userId ?: prefs.userId)
            options?.userProfile?.let { profile ->
                prefs.setValue("bb", profile.backendGender)
                prefs.setValue("bc", profile.birthday?.let { PrivonorUtils.formatTime(it.time) } ?: "")
            }
            if (response.has("TestGroup")) prefs.setValue("tg", response.getInt("TestGroup"))
            response.optJSONObject("Config")?.let { PrivonorUtils.saveConfigs(ServiceLocator.appContext, it, prefs) }
            response.optJSONObject("Localization")?.let { texts ->
                localization.updateContent(texts.keys().asSequence().associateWith { texts.getString(it) })
            }
        }

        override fun onJsonArrayResponse(response: JSONArray) {
            throw RequestFailureException(804, ErrorCode.UNEXPECTED_JSON_ARRAY.message, null)
        }

        override fun onStringResponse(response: String) {
            throw RequestFailureException(804, ErrorCode.UNEXPECTED_STRING.message, null)
        }
    }

    /** Downloads a campaign's icon now: its bytes go to the callback's map under its package, a failure to its onHttpError. */
    fun downloadIcon(context: Context, url: String, callback: IconCallback) {
        val connection = java.net.URL(url).openConnection() as java.net.HttpURLConnection
        try {
            val code = connection.responseCode
            if (code in 200..299) {
                @Suppress("UNCHECKED_CAST")
                (callback.iconMap as HashMap<String, ByteArray>)[callback.packageName] = connection.inputStream.use { it.readBytes() }
            } else {
                callback.onHttpError(ErrorResponse(connection.responseMessage, code))
            }
        } finally {
            connection.disconnect()
        }
    }

    /** Hands a result to its handler: a JSON object, a JSON array, a string, or the error. */
    private object ResultDelivery : ResponseCallback {
        override fun onResponse(result: NetResult?, handler: BaseResponseHandler) {
            if (result == null) return handler.onHttpError(null)
            if (!result.isSuccessful) return handler.onHttpError(result.errorResponse)
            val body = result.body?.trim().orEmpty()
            when {
                body.startsWith("{") -> handler.onJsonObjectResponse(JSONObject(body))
                body.startsWith("[") -> handler.onJsonArrayResponse(JSONArray(body))
                else -> handler.onStringResponse(body)
            }
        }
    }

    companion object {
        @JvmField
        val logTag: LogTag = LogTags.backendTag

        @JvmField
        val TAG: LogTag = logTag

        @Volatile
        @JvmStatic
        var instance: PlaytimeApiClient? = null
    }
}
