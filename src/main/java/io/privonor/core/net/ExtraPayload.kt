/*
 * Carries an EventSource as event extras; EventExtras is an alias for the same type.
 */
package io.privonor.core.net

data class ExtraPayload(val source: EventSource)

typealias EventExtras = ExtraPayload
