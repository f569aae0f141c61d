// Stand-in for the reward-ad SDK's ad error: the reason an ad or article request failed.
package com.zenvitec.buzzad.benefit.core.ad;

public class AdError extends Exception {
    public AdError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
