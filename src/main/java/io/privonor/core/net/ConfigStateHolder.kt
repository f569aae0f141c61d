package io.privonor.core.net

import io.privonor.storage.Storage

/** The SDK's stored remote config ("config_<Name>") that the offer wall's pages read. */
class ConfigStateHolder(val storage: Storage) {
    /** Whether the support chatbot opens inside the app rather than in the browser. */
    val enableInAppWebViewChatbot: Boolean get() = storage.get("config_EnableInAppWebViewChatbot", false)
}
