package io.privonor.protection;

import java.util.List;

/** The backend's register challenge with the device token made for it. */
final class RegisterChallenge {
    final long challenge;
    final String token;
    final List<String> udsNames;

    RegisterChallenge(long challenge, String token, List<String> udsNames) {
        this.challenge = challenge;
        this.token = token;
        this.udsNames = udsNames;
    }
}
