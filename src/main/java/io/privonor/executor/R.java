package io.privonor.executor;

public final class R {

    private R() {
    }
}
