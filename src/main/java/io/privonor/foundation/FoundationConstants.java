/*
 * Declares an empty final class with no constants or behaviour.
 */
package io.privonor.foundation;

public final class FoundationConstants {
}
