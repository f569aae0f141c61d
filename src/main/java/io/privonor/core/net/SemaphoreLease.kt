package io.privonor.core.net

import android.os.Build
import io.privonor.sdk.internal.PrivonorUtils
import java.util.UUID

/**
 * Each lease carries a random session UUID that identifies its owner in the stored semaphore.
 */
internal class SemaphoreLease(val expiryTime: Long) {
    val sessionUuid: String = UUID.randomUUID().toString()

    override fun toString(): String {
        return "PrivonorSem{" +
                "semUUID='" + sessionUuid + '\''.toString() +
                ", semKey='" + "bf" + '\''.toString() +
                ", expiryTime=" + PrivonorUtils.formatTime(expiryTime) +
                '}'.toString()
    }

    /*
    Semaphore only for android 10 and above
     */
    fun releaseIfOwned(sharedPref: SdkPreferences) {
        // Below Android 10 this is a no-op.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return

        val currentTimeMillis = System.currentTimeMillis()

        // An expired lease never clears the stored semaphore.
        if (currentTimeMillis >= expiryTime) return

        synchronized(SemaphoreLock.SEMAPHORE_LOCK) {
            //refresh the saved value and release the lock if the semaphore has expired or the same process has locked the semaphore without releasing it
            val lockRetentionTime =
                sharedPref.storage.get("semto_bf", 0L)
            val existingLockedUuid = sharedPref.storage.get("sem_bf", "")?.toString() ?: ""
            // The stored semaphore is cleared when its stored expiry has passed, when this session
            // owns it, or when no owner is stored; otherwise another session's lock stays.
            if (lockRetentionTime < System.currentTimeMillis() || sessionUuid == existingLockedUuid || existingLockedUuid.isEmpty()) {
                sharedPref.setValue(
                    "semto_bf",
                    0L
                )
                sharedPref.setValue("sem_bf", "")
            }
        }
    }
}
