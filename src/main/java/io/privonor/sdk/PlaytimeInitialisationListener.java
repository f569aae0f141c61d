package io.privonor.sdk;

/** Told when an init the host asked for has finished or failed. */
public interface PlaytimeInitialisationListener {
    void onInitialisationFinished();

    void onInitialisationError(Exception exception);
}
