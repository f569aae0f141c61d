package io.privonor.foundation;

/**
 * Base class for foundation exceptions
 */
public abstract class FoundationException extends Exception {

}
