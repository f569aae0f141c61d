package io.privonor.core.net

/* The hub's service of PlaytimeCustom's reward calls, read as a member of ServiceLocator. */
private val rewardsLoader = lazy { RewardsLoader() }

fun ServiceLocator.loader(): RewardsLoader = rewardsLoader.value
