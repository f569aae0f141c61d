/*
 * Declares an empty interface with no methods to implement.
 */
package io.privonor.core.net;

public interface NetMarker {
}
