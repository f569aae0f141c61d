package io.privonor.internal

/** How an init was started: by the app's start (AUTO), by a call that needs it (IMPLICIT), or by the host. */
enum class InitType { AUTO, IMPLICIT, EXPLICIT }
