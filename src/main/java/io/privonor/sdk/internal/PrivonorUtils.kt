package io.privonor.sdk.internal

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.os.Process
import android.telephony.TelephonyManager
import io.privonor.core.net.AcceptanceResponseHandler
import io.privonor.core.net.CustomRequest
import io.privonor.core.net.LogTags
import io.privonor.core.net.PartnerApp
import io.privonor.core.net.RewardLevel
import io.privonor.core.net.PartnerAppRepository
import io.privonor.core.net.SdkPreferences
import io.privonor.core.net.ServiceLocator
import io.privonor.logger.LogTag
import io.privonor.protection.PrivonorProtectionLibrary
import io.privonor.sdk.Playtime
import io.privonor.sdk.PlaytimeException
import io.privonor.sdk.PlaytimeInitialisationListener
import io.privonor.sdk.PlaytimeParams
import org.json.JSONObject
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The SDK's helpers: time formats, the device's and the app's facts, the backend's settings. */
object PrivonorUtils {

    @JvmField
    val TAG: LogTag = LogTags.utilTag

    @JvmField
    val logTag: LogTag = TAG

    @JvmStatic
    fun nowMillis(): Long = System.currentTimeMillis()

    /** ISO 8601 in UTC, e.g. 2024-05-01T10:00:00.000Z. */
    @JvmStatic
    fun formatTimestamp(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(millis))

    @JvmStatic
    fun timestampString(): String = formatTimestamp(nowMillis())

    /** A day, e.g. 1990-12-31, as [parseDate] reads it. */
    @JvmStatic
    fun formatTime(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(millis))

    /** A day written by [formatTime]; null for null, empty or unreadable text. */
    @JvmStatic
    fun parseDate(value: String?): Date? {
        if (value.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value)
        } catch (e: ParseException) {
            null
        }
    }

    /** Keys and values in turn, as a map for the logger. */
    @JvmStatic
    fun toData(vararg keysAndValues: Any?): Map<String, Any?> =
        keysAndValues.toList().chunked(2).associate { it[0].toString() to it.getOrNull(1) }

    @JvmStatic
    fun mapOf(vararg keysAndValues: Any?): Map<String, Any?> = toData(*keysAndValues)

    /** When the last init started. */
    @JvmStatic
    fun recordInit(context: Context) {
        ServiceLocator.sdkPreferences.value.setValue("LastInitAt", timestampString())
    }

    /** After the backend's answer: a full init (not the app's start) marks the first one done. */
    @JvmStatic
    fun applyInitFlags(context: Context, autoInit: Boolean) {
        if (!autoInit) ServiceLocator.sdkPreferences.value.markFirstFullInitFinished()
    }

    /** The partner-app store is needed once the app's usage can be tracked. */
    @JvmStatic
    fun shouldInitStorage(context: Context): Boolean = hasUsageStatsPermission(context)

    /**
     * Keeps the backend's settings as "config_<Name>", each with its JSON type (the log key, log
     * and metrics switches, the currency ...).
     */
    @JvmStatic
    fun saveConfigs(context: Context, config: JSONObject, prefs: SdkPreferences) {
        for (name in config.keys()) {
            when (val value = config.get(name)) {
                is Boolean, is String, is Int, is Long -> prefs.setValue("config_$name", value)
                is Number -> prefs.setValue("config_$name", value.toFloat())
                JSONObject.NULL -> prefs.setValue("config_$name", null)
                else -> prefs.setValue("config_$name", value.toString())
            }
        }
    }

    @JvmStatic
    fun getScreenSize(context: Context): Point {
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    @JvmStatic
    fun getAppVersion(context: Context): Long = try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else @Suppress("DEPRECATION") info.versionCode.toLong()
    } catch (e: PackageManager.NameNotFoundException) {
        0L
    }

    @JvmStatic
    fun getTargetSdkVersion(context: Context): Int = context.applicationInfo.targetSdkVersion

    /** "tablet" for a large or larger screen, else "phone". */
    @JvmStatic
    fun getDeviceType(context: Context): String {
        val size = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) "tablet" else "phone"
    }

    @JvmStatic
    fun isRooted(): Boolean =
        listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk").any { File(it).exists() }

    /** The network's country, else the SIM's, else "unknown". */
    @JvmStatic
    fun getCountry(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val country = telephony?.networkCountryIso.takeUnless { it.isNullOrEmpty() }
            ?: telephony?.simCountryIso.takeUnless { it.isNullOrEmpty() }
        return country?.uppercase(Locale.US) ?: "unknown"
    }

    /** The country of the device's language settings. */
    @JvmStatic
    fun getFallbackCountry(context: Context): String =
        context.resources.configuration.locales[0].country.takeUnless { it.isEmpty() } ?: "unknown"

    @JvmStatic
    fun getTimezone(): String = TimeZone.getDefault().id

    /** Whether the user let this app see other apps' usage (Settings, usage access). */
    @JvmStatic
    fun hasUsageStatsPermission(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager ?: return false
        @Suppress("DEPRECATION")
        val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        return mode == AppOpsManager.MODE_ALLOWED
    }

    /** The package that installed the app (e.g. com.android.vending), "" when none, "error_reading" when unreadable. */
    @JvmStatic
    fun getInstallSource(packageManager: PackageManager, packageName: String): String = try {
        if (Build.VERSION.SDK_INT >= 30) packageManager.getInstallSourceInfo(packageName).installingPackageName.orEmpty()
        else @Suppress("DEPRECATION") packageManager.getInstallerPackageName(packageName).orEmpty()
    } catch (e: Exception) {
        "error_reading"
    }

    @JvmStatic
    fun isUsageAllowed(context: Context): Boolean = hasUsageStatsPermission(context)

    /** The application's context of the one given; null for null. */
    @JvmStatic
    fun resolveContext(context: Context?): Context? = context?.applicationContext ?: context

    /** Whether the backend lets this app build its own UI on PlaytimeCustom (its setting CustomIntegration). */
    @JvmStatic
    fun isCustomIntegrationAllowed(context: Context): Boolean =
        ServiceLocator.sdkPreferences.value.getValue("config_CustomIntegration", Boolean::class.javaObjectType, false) == true

    /** Tells the backend that the user accepted the terms; once it agrees they are accepted here too. */
    @JvmStatic
    fun acceptTos(context: Context, params: PlaytimeParams?, listener: PlaytimeInitialisationListener?) =
        accept(context, "tos", CustomRequest.query(params), listener) {
            val prefs = ServiceLocator.sdkPreferences.value
            prefs.markAsInitialised()
            prefs.setStoredString(timestampString())
            prefs.setAcceptanceVersion(Playtime.getVersion())
            PrivonorProtectionLibrary.setTosAccepted(context, true)
        }

    /** Tells the backend that the user granted usage access. */
    @JvmStatic
    fun acceptUsagePermission(context: Context, listener: PlaytimeInitialisationListener?) =
        accept(context, "usage-permission", emptyMap(), listener) {}

    private fun accept(context: Context, path: String, query: Map<String, String>, listener: PlaytimeInitialisationListener?, onAccepted: () -> Unit) {
        try {
            CustomRequest.post(context, path, query, JSONObject(), AcceptanceResponseHandler(listener, onAccepted))
        } catch (e: Exception) {
            listener?.onInitialisationError(e)
        }
    }

    /** Seconds of use until the app's next reward level; -1 when the store doesn't know the app or has no next level. */
    @JvmStatic
    fun getRemainingSeconds(context: Context, packageName: String?): Long {
        val repository = PartnerAppRepository.getInstance(context)
        val app = repository.getPartnerApp(packageName) ?: return -1
        val used = app.usage / 1000
        val level = repository.getRewardLevelForSeconds(packageName, used)?.level ?: 0
        if (level >= (repository.getMaxRewardLevel(packageName)?.level ?: 0)) return -1
        return repository.getTotalSecondsUpToLevel(packageName, level + 1) - used
    }

    /** Opens an installed app at its launcher screen. */
    @JvmStatic
    @Throws(PlaytimeException::class)
    fun openApp(context: Context, packageName: String?) {
        val intent = packageName?.let { context.packageManager.getLaunchIntentForPackage(it) }
            ?: throw PlaytimeException("The app $packageName is not installed")
        context.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Keeps the campaigns in the partner-app store (what the store knows of each app's clicks and use stays). */
    @JvmStatic
    fun saveCampaigns(context: Context, campaigns: List<PlaytimePartnerApp>) {
        val repository = PartnerAppRepository.getInstance(context)
        val levels = ArrayList<RewardLevel?>()
        val rows = campaigns.map { app ->
            app.rewardConfig?.forEach { level ->
                levels.add(RewardLevel().apply {
                    this.level = level.level; packageName = app.packageName; seconds = level.seconds; value = level.value
                })
            }
            (repository.getPartnerApp(app.packageName) ?: PartnerApp()).apply {
                packageName = app.packageName
                appName = app.name
                clickUrl = app.clickUrl
                viewUrl = app.viewUrl
                campaignUuid = app.campaignUUID
                campaignType = app.campaignType
            }
        }
        repository.scheduleCollectionWrite(rows)
        repository.scheduleArrayListWrite(levels)
    }
}

/** The same as [PrivonorUtils.parseDate]. */
fun parseDate(value: String?): Date? = PrivonorUtils.parseDate(value)


/** Opens the SDK's partner-app store, creating its tables on first use. */
fun initStorage(context: Context) {
    PartnerAppRepository.getInstance(context).getAllPartnerApps()
}
