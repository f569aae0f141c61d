package io.privonor.sdk;

public interface PlaytimeEventListener {
    void onReceive(PlaytimeEvent event);
}
