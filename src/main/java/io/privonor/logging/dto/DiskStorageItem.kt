package io.privonor.logging.dto

import com.squareup.moshi.JsonClass
import io.privonor.utils.Time
import io.privonor.utils.now

/**
 * A log entry stored on disk, together with its timestamp and tags.
 */
@JsonClass(generateAdapter = true)
data class DiskStorageItem(
    @JvmField val timestamp: Time = now(),
    @JvmField val level: Int,
    @JvmField val message: String,
    @JvmField val tags: List<String> = emptyList(),
    @JvmField val data: String? = null,
    @JvmField val errorMessage: String? = null,
    @JvmField val errorStackTrace: String? = null,
)
