package io.privonor.core.net

/**
 * What the SDK does for the user state stored under "m": 0 (or unset) is a normal user; 1 marks a
 * user the backend flagged as fraud (see PrivonorWebViewClient), whose requests all end with action
 * 2: an empty answer, sent nowhere.
 */
object ResponseCodeParser {
    @JvmStatic
    fun parse(code: Int): Int = if (code == 1 || code == 2) 2 else 0

    @JvmStatic
    fun actionForCode(code: Int): Int = parse(code)
}
