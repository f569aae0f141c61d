package io.privonor.sdk;

/** The user's gender as the host tells it; the backend names each with its own word. */
public enum PlaytimeGender {
    MALE("male"), FEMALE("female"), OTHER("other");

    public final String backendValue;

    PlaytimeGender(String backendValue) {
        this.backendValue = backendValue;
    }
}
