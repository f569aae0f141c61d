/*
 * Declares an empty final class with no members or behaviour.
 */
package io.privonor.core.net;

public final class NetHelper {
}
