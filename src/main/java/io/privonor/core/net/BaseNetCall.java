/*
 * Declares an empty abstract base class with no members or behaviour.
 */
package io.privonor.core.net;

public abstract class BaseNetCall {
}
