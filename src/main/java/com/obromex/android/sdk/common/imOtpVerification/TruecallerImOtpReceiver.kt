/*
 * Declares one top-level string constant that serves as an intent extra key.
 */
package com.obromex.android.sdk.common.imOtpVerification

const val INTENT_EXTRA_IM_OTP = "tc-im-otp"
