package io.privonor.core.net

private val uuidPattern = Regex("[0-9a-fA-F]{8}(-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}")

/** Whether this is a UUID (8-4-4-4-12 hex digits), as a click's is. */
internal fun String?.isValidUuid(): Boolean = this != null && uuidPattern.matches(this)
