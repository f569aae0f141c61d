package io.privonor.johttp

/** The body type of calls whose answer carries nothing to read. */
object EmptyResponse
