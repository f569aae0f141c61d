package io.privonor.sdk;

/** An SDK event the host asked to hear about, by the name the host gave it. */
public class PlaytimeEvent {
    public final String name;
    public final long timestamp;

    public PlaytimeEvent(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }
}
