// Stand-in for Five's ad object.
package com.five_corp.ad;

public interface FiveAdInterface {
    String getSlotId();
}
