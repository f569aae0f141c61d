package io.privonor.core.net

import io.privonor.joshi.Joshi
import io.privonor.utils.Time

object JoshiProvider : () -> Any {
    /**
     * Each call builds a new instance with the Time adapter registered.
     */
    override fun invoke(): Any =
        Joshi.Builder()
            .add(Time.JsonAdapter)
            .build()
}
