// Stand-in for Five's ad listener.
package com.five_corp.ad;

public interface FiveAdListener {
    enum ErrorCode {
        NETWORK_ERROR, NO_AD, INVALID_STATE, INTERNAL_ERROR
    }

    void onFiveAdClick(FiveAdInterface ad);

    void onFiveAdLoad(FiveAdInterface ad);

    void onFiveAdError(FiveAdInterface ad, ErrorCode errorCode);

    void onFiveAdStart(FiveAdInterface ad);

    void onFiveAdPause(FiveAdInterface ad);

    void onFiveAdResume(FiveAdInterface ad);

    void onFiveAdStall(FiveAdInterface ad);

    void onFiveAdReplay(FiveAdInterface ad);

    void onFiveAdViewThrough(FiveAdInterface ad);

    void onFiveAdClose(FiveAdInterface ad);

    void onFiveAdImpressionImage(FiveAdInterface ad);

    void onFiveAdRecover(FiveAdInterface ad);
}
