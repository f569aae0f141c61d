/*
 * Pairs the login request options JSON with the session id returned by login start.
 */
package io.privonor.foundation

internal data class LoginOffer(val requestJson: String, val sessionId: String)
