package io.privonor.core.net

import com.squareup.moshi.Moshi
import io.privonor.utils.Time

object MoshiProvider : () -> Moshi {
    /**
     * Each call builds a new instance with the Time adapter registered.
     */
    override fun invoke(): Moshi =
        Moshi.Builder()
            .add(Time::class.java, Time.JsonAdapter.nullSafe())
            .build()
}
