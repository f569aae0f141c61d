package io.privonor.core.net

/**
 * Keeps one usage lease in preferences. The lock only orders callers within this process.
 */
internal object SemaphoreLock {

    private const val SEM_ID_USAGE = "bf"
    internal val SEMAPHORE_LOCK = Any()

    private val TAG = LogTags.playtimeTag

    /**
     * Acquires a semaphore to prevent concurrent usage operations.
     *
     *
     * If a semaphore is already held and not expired, this method returns `null` to indicate
     * that the operation should not proceed.
     *
     *
     * A semaphore is considered expired once its timeout has passed; an expired semaphore is taken over.
     *
     * @param sharedPref The shared preferences instance used to store semaphore data.
     * @return A new [SemaphoreLease] if successfully acquired, or `null` if a valid semaphore is already held.
     */
    internal fun acquireSemaphore(sharedPref: SdkPreferences): SemaphoreLease? {
        synchronized(SEMAPHORE_LOCK) {
            // The expiry stored under "semto_bf" decides ownership, and 0 means no lease was ever
            // stored.
            val timeoutCheckedYet = "semto_$SEM_ID_USAGE"
            val endTimeSem = sharedPref.storage.get(
                timeoutCheckedYet,
                0L
            )
            val now = System.currentTimeMillis()
            // An expiry equal to now counts as expired and is taken over. For example, a lease
            // taken at 1000000 expires at 1060000, so a call at 1030000 gets null and one at
            // 1060000 succeeds.
            if (endTimeSem > now) {
                return null
            }

            if (endTimeSem != 0L) { // semaphore obviously already existed, but it expired

                LoggerHolder.logger.value.warn("SemaphoreManager#getSemOrNull: Previous owner did not release sem.")
                    .withTag(TAG).withError(Exception()).log()

            }

            // the lease times out after one minute
            val sem = SemaphoreLease(
                System.currentTimeMillis() + 60000L
            )

            // The expiry under "semto_bf" is the value checked above. The session id is stored
            // under "sem_bf".
            val timeout = "semto_$SEM_ID_USAGE"
            sharedPref.setValue(timeout, sem.expiryTime)
            val semName = "sem_$SEM_ID_USAGE"
            sharedPref.setValue(
                semName, sem.sessionUuid
            )
            return sem
        }
    }
}
