// Stand-in for the reward-ad SDK's ad types that a request may ask for.
package com.zenvitec.buzzad.benefit.core.ad;

public enum AdType {
    NATIVE, SDK
}
