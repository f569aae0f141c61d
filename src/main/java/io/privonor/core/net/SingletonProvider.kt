package io.privonor.core.net

import android.content.Context

/**
 * Provides a singleton instance of [PartnerAppRepository].
 * This class uses a thread-safe, double-checked locking mechanism.
 */
internal class SingletonProvider {

    /**
     * Returns the singleton instance of [PartnerAppRepository].
     *
     * @param context The context to use for creating the repository.
     * @return The singleton instance of [PartnerAppRepository].
     */
    fun getInstance(context: Context): PartnerAppRepository {
        // The fast path reads INSTANCE without a lock; the second read inside synchronized stops
        // two threads from creating two repositories. The lock is this provider, so only callers
        // sharing it are serialized, and the first caller's context is the one kept.
        val current = PartnerAppRepository.instance
        if (current == null) {
            val instance: PartnerAppRepository
            synchronized(this) {
                instance = PartnerAppRepository.instance ?: PartnerAppRepository(context).also { PartnerAppRepository.instance = it }
            }
            return instance
        }
        return current
    }
}
