package io.privonor.internal.lifecycle

/** Tells listeners when the app comes to the foreground or goes to the background. */
interface AppStateNotifier {
    var state: AppState

    /** Adds [listener]; it hears the current state at once, then every change. */
    fun onStateChange(listener: (AppState) -> Unit)
}
