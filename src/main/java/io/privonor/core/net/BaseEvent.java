package io.privonor.core.net;

/** What the SDK sends about itself or the user; the subclasses carry the fields. */
public abstract class BaseEvent {
}
