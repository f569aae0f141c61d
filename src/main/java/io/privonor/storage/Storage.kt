/*
 * Stores typed values under string keys. Primitives go straight to SharedPreferences, while
 * objects, lists and maps are serialized by moshi and written through the String setter, so they
 * share one key space with plain strings. Readers come in two families: those taking a default
 * return it when the key is missing or parsing fails and always log the failure, and those taking
 * report return null and log only when report is true. Every write uses apply except removeKeys,
 * which commits synchronously. The file is opened on first access, not at construction.
 */
package io.privonor.storage

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.privonor.logger.LogConfig

/**
 * Typed wrapper over one private SharedPreferences file named by name. Object values are kept as
 * JSON strings produced by moshi.
 */
class Storage(val context: Context, val name: String, val logConfig: LogConfig?, val moshi: Moshi) {

    /**
     * The default lazy is synchronized, so the first access from any thread opens the file exactly
     * once and later calls reuse it.
     */
    private val preferences: Lazy<SharedPreferences> = lazy(SharedPreferencesProvider(this))

    /**
     * Does nothing when logConfig or its logger is null, so failures then pass silently.
     */
    private fun logError(message: String, data: Pair<String, Any?>, e: Exception) {
        logConfig?.logger?.error(message)
            ?.withTag(logConfig.logTag)
            ?.withData(data)
            ?.withError(e)
            ?.log()
    }

    /**
     * Like the other primitive getters, SharedPreferences throws ClassCastException if the key
     * holds a value of another type.
     */
    fun get(key: String, defaultValue: Float): Float {
        return preferences.value.getFloat(key, defaultValue)
    }

    /**
     * Retrieves all keys if there are any stored.
     *
     * @see [SharedPreferences.getAll]
     */
    fun getAllKeys(): Set<String?> {
        // Includes keys of every stored type, both primitives and JSON strings.
        return preferences.value.all.keys
    }

    fun <T> getObject(key: String, jsonAdapter: JsonAdapter<T>, default: T): T {
        return try {
            // Both a missing key and a null result from fromJson fall back to default. Unlike the
            // class-based readers, this one parses with the adapter exactly as given, without
            // lenient.
            preferences.value.getString(key, null)?.let(jsonAdapter::fromJson) ?: default
        } catch (e: Exception) {
            logError("Cached object deserialization error", "Key" to key, e)
            default
        }
    }

    /**
     * Reads the list as a List of elementClass; when the key is missing, default is returned
     * without logging.
     */
    fun <T> getObjectList(key: String, elementClass: Class<T>, default: List<T>): List<T> {
        return try {
            preferences.value.getString(key, null)?.let {
                val type = Types.newParameterizedType(List::class.java, elementClass)
                // Lenient parsing accepts JSON that a strict reader would reject, so data written
                // by older forms of setObjectList still loads.
                moshi.adapter<List<T>>(type).lenient().fromJson(it)
            } ?: default
        } catch (e: Exception) {
            logError("Cached list deserialization error", "Key" to key, e)
            default
        }
    }

    fun <T> getObjectMap(key: String, valueClass: Class<T>, default: Map<String, T>): Map<String, T> {
        return try {
            preferences.value.getString(key, null)?.let {
                // Keys are always String, so only the value type varies.
                val type = Types.newParameterizedType(Map::class.java, String::class.java, valueClass)
                moshi.adapter<Map<String, T>>(type).lenient().fromJson(it)
            } ?: default
        } catch (e: Exception) {
            logError("Cached map deserialization error", "Key" to key, e)
            default
        }
    }

    fun has(key: String): Boolean {
        return preferences.value.contains(key)
    }

    fun remove(key: String) {
        preferences.value.edit().remove(key).apply()
    }

    /**
     * All removals share one editor and one commit, so they are written together. A false result
     * from commit is only logged as a warning.
     */
    fun removeKeys(vararg keys: String) {
        preferences.value.edit().apply {
            keys.forEach { remove(it) }
        }.let { editor ->
            if (!editor.commit()) {
                logConfig?.logger?.warn("Error trying to remove stored data")
                    ?.withTag(logConfig.logTag)
                    ?.withData("Keys" to keys)
                    ?.log()
            }
        }
    }

    fun set(key: String, value: Float) {
        preferences.value.edit().putFloat(key, value).apply()
    }

    /**
     * Serialization errors propagate to the caller here. The trySet variants below catch them and
     * leave the stored value as it was.
     */
    fun <T> setObject(key: String, value: T, type: Class<T>) {
        val adapter = moshi.adapter(type)
        set(key, adapter.toJson(value))
    }

    fun <T> setObjectList(key: String, value: List<T>, elementClass: Class<T>) {
        val type = Types.newParameterizedType(List::class.java, elementClass)
        val adapter = moshi.adapter<List<T>>(type)
        set(key, adapter.toJson(value))
    }

    fun <T> setObjectMap(key: String, value: Map<String, T>, valueClass: Class<T>) {
        val type = Types.newParameterizedType(Map::class.java, String::class.java, valueClass)
        val adapter = moshi.adapter<Map<String, T>>(type)
        set(key, adapter.toJson(value))
    }

    /**
     * If toJson throws, nothing is written and the previous value under key stays in place; the
     * failure is logged only when logErrors is true.
     */
    fun <T> trySetObject(key: String, value: T, type: Class<T>, logErrors: Boolean = false) {
        val adapter = moshi.adapter(type)
        try {
            adapter.toJson(value)
        } catch (e: Exception) {
            if (logErrors) {
                logError("Object serialization error", "Key" to key, e)
            }
            // This return exits the whole function from inside catch, so the let below runs only
            // with a successfully serialized string.
            return
        }.let { set(key, it) }
    }

    fun <T> trySetObjectList(key: String, value: List<T>, elementClass: Class<T>, logErrors: Boolean = false) {
        val type = Types.newParameterizedType(List::class.java, elementClass)
        val adapter = moshi.adapter<List<T>>(type)
        try {
            adapter.toJson(value)
        } catch (e: Exception) {
            if (logErrors) {
                logError("List serialization error", "Key" to key, e)
            }
            return
        }.let { set(key, it) }
    }

    fun <T> trySetObjectMap(key: String, value: Map<String, T>, valueClass: Class<T>, logErrors: Boolean = false) {
        val type = Types.newParameterizedType(Map::class.java, String::class.java, valueClass)
        val adapter = moshi.adapter<Map<String, T>>(type)
        try {
            adapter.toJson(value)
        } catch (e: Exception) {
            if (logErrors) {
                logError("Map serialization error", "Key" to key, e)
            }
            return
        }.let { set(key, it) }
    }

    /**
     * Same behaviour as the class-based trySetObject, but with a caller-supplied adapter, so
     * custom adapters apply.
     */
    fun <T> trySetObject(key: String, value: T, jsonAdapter: JsonAdapter<T>, logErrors: Boolean = false) {
        try {
            jsonAdapter.toJson(value)
        } catch (e: Exception) {
            if (logErrors) {
                logError("Object serialization error", "Key" to key, e)
            }
            return
        }.let { set(key, it) }
    }

    fun get(key: String, defaultValue: Int): Int {
        return preferences.value.getInt(key, defaultValue)
    }

    fun set(key: String, value: Int) {
        preferences.value.edit().putInt(key, value).apply()
    }

    fun <T> setObject(key: String, value: T, jsonAdapter: JsonAdapter<T>) {
        set(key, jsonAdapter.toJson(value))
    }

    fun get(key: String, defaultValue: Long): Long {
        return preferences.value.getLong(key, defaultValue)
    }

    fun set(key: String, value: Long) {
        preferences.value.edit().putLong(key, value).apply()
    }

    /**
     * Lets callers write storage[key]. It returns null when the key is absent.
     */
    operator fun get(key: String): String? {
        return preferences.value.getString(key, null)
    }

    operator fun set(key: String, value: String) {
        preferences.value.edit().putString(key, value).apply()
    }

    /**
     * Called with just key and class, this overload is chosen. It returns null both for a missing
     * key and for a parse failure.
     */
    fun <T> getObjectList(key: String, elementClass: Class<T>, report: Boolean = true): List<T>? {
        return try {
            preferences.value.getString(key, null)?.let {
                val type = Types.newParameterizedType(List::class.java, elementClass)
                moshi.adapter<List<T>>(type).lenient().fromJson(it)
            }
        } catch (e: Exception) {
            if (report) {
                logError("Cached list deserialization error", "Key" to key, e)
            }
            null
        }
    }

    /**
     * Map counterpart of the nullable list reader, with the same null and report rules.
     */
    fun <T> getObjectMap(key: String, valueClass: Class<T>, report: Boolean = true): Map<String, T>? {
        return try {
            preferences.value.getString(key, null)?.let {
                val type = Types.newParameterizedType(Map::class.java, String::class.java, valueClass)
                moshi.adapter<Map<String, T>>(type).lenient().fromJson(it)
            }
        } catch (e: Exception) {
            if (report) {
                logError("Cached map deserialization error", "Key" to key, e)
            }
            null
        }
    }

    fun get(key: String, defaultValue: String): String {
        // The elvis guards against getString returning null even when a default was passed.
        return preferences.value.getString(key, defaultValue) ?: defaultValue
    }

    fun set(key: String, value: Set<String?>) {
        // toSet hands SharedPreferences a separate set, so later changes to the caller's set do
        // not reach the editor.
        preferences.value.edit().putStringSet(key, value.toSet()).apply()
    }

    /**
     * Unlike the default-taking variant, a null from fromJson stays null here.
     */
    fun <T> getObject(key: String, jsonAdapter: JsonAdapter<T>, report: Boolean = true): T? {
        return try {
            preferences.value.getString(key, null)?.let(jsonAdapter::fromJson)
        } catch (e: Exception) {
            if (report) {
                logError("Cached object deserialization error", "Key" to key, e)
            }
            null
        }
    }

    fun get(key: String, defaultValue: Set<String>): Set<String?> {
        // The default is copied before being passed, and the elvis covers a null from
        // getStringSet.
        return preferences.value.getStringSet(key, defaultValue.toSet()) ?: defaultValue
    }

    fun set(key: String, value: Boolean) {
        preferences.value.edit().putBoolean(key, value).apply()
    }

    /**
     * Operator form, so storage[key, false] reads a Boolean with a fallback.
     */
    operator fun get(key: String, defaultValue: Boolean): Boolean {
        return preferences.value.getBoolean(key, defaultValue)
    }

    /**
     * Builds a fresh lenient adapter for objectClass on every call.
     */
    fun <T> getObject(key: String, objectClass: Class<T>, default: T): T {
        return try {
            preferences.value.getString(key, null)?.let {
                moshi.adapter(objectClass).lenient().fromJson(it)
            } ?: default
        } catch (e: Exception) {
            logError("Cached object deserialization error", "Key" to key, e)
            default
        }
    }

    /**
     * The nullable twin of the reader above: a missing key gives null, and logging depends on
     * report.
     */
    fun <T> getObject(key: String, objectClass: Class<T>, report: Boolean = true): T? {
        return try {
            preferences.value.getString(key, null)?.let { moshi.adapter(objectClass).lenient().fromJson(it) }
        } catch (e: Exception) {
            if (report) {
                logError("Cached object deserialization error", "Key" to key, e)
            }
            null
        }
    }
}
