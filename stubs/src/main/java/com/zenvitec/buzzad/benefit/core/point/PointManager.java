// Stand-in for the reward-ad SDK's point service: the user's balance and the point settings, kept in memory.
package com.zenvitec.buzzad.benefit.core.point;

import io.reactivex.Single;

public final class PointManager {
    private final BuzzAdPointConfig appConfig;
    private int balance;

    public PointManager(BuzzAdPointConfig appConfig) {
        this.appConfig = appConfig;
    }

    public synchronized void deposit(int points) {
        balance += points;
    }

    public Single<Integer> getBalance() {
        return Single.fromCallable(() -> {
            synchronized (this) {
                return balance;
            }
        });
    }

    public Single<BuzzAdPointConfig> getAppConfig() {
        return Single.just(appConfig);
    }
}
