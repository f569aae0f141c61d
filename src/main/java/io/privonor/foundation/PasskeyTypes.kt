package io.privonor.foundation

import io.privonor.johttp.HttpError
import io.privonor.passkey.LoginFinish
import io.privonor.passkey.PasskeyData
import io.privonor.passkey.PasskeyException

/** The callback shapes of the passkey steps. */
typealias CredentialFetchedHandler = (String) -> Unit
typealias CredentialFailureHandler = (PasskeyException) -> Unit
typealias OfferCallback = (LoginFinish) -> Unit
typealias OnPasskeyCreated = (PasskeyData) -> Unit
typealias OnRegistrationSuccess = (String) -> Unit
typealias LoginFinishedHandler = (LoginFinish) -> Unit
typealias LoginFinishFailureHandler = (HttpError) -> Unit
typealias ErrorCallback = (Exception) -> Unit
