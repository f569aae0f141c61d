package io.privonor.internal.lifecycle

/** Whether one of the host app's activities is started. */
enum class AppState { FOREGROUND, BACKGROUND }
