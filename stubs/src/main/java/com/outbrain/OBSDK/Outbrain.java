// Stand-in for Outbrain's SDK entry class (only probed for by the ad loader; no recommendations are served here).
package com.outbrain.OBSDK;

public final class Outbrain {
}
