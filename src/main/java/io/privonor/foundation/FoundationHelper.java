/*
 * Declares an empty final class with no members or behaviour.
 */
package io.privonor.foundation;

public final class FoundationHelper {

}
