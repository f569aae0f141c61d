/*
 * Declares no methods, so it serves only as a type tag for the classes that implement it.
 */
package io.privonor.core.net;

public interface ResponseMarker {
}
