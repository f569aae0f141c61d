package io.privonor.core.net

/** What a reward notification is for: playtime (time based) or an in-app purchase (event based). */
enum class RewardNotificationType { TIME_BASED, EVENT_BASED }
