package io.privonor.core.net

/** The offer wall's launcher, under the names its other callers give it. */
typealias CatalogManager = CatalogLauncher
typealias RewardsConnectController = CatalogLauncher
internal typealias RegistrationManager = RewardsConnectRegistrar
