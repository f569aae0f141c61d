// Stand-in for the reward-ad SDK's launch callback: ends the landing Completable with the launch outcome.
package com.zenvitec.buzzad.benefit.presentation.video.usecase;

import io.reactivex.CompletableEmitter;

public final class LaunchCallback {
    private final CompletableEmitter emitter;

    public LaunchCallback(CompletableEmitter emitter) {
        this.emitter = emitter;
    }

    public void onSuccess() {
        emitter.onComplete();
    }

    public void onFail(Throwable error) {
        emitter.onError(error);
    }
}
