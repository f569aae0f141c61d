package io.privonor.utils

import java.util.UUID

object IdGenerator {
    fun generateRandomId(): String = UUID.randomUUID().toString()
}
