package io.privonor.sdk.custom

/** The store details of a partner app, sent when the request asks for them. */
class AppDetails(val developer: String?, val rating: Float?, val screenshots: List<String>)
