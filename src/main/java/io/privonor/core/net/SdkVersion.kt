/*
 * Holds the SDK version string split on dots, giving the parts "4", "4" and "0".
 */
package io.privonor.core.net

internal class SdkVersion {

    val parts = "4.4.0".split(".")

}
