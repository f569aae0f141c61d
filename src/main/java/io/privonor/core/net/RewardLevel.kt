package io.privonor.core.net

/** A row of the table RewardLevel: how many seconds of use earn a level of a partner app, and its value. */
class RewardLevel {
    var level: Int = 0
    var packageName: String? = null
    var seconds: Long = 0
    var value: Long = 0
    var currency: String? = null
}
