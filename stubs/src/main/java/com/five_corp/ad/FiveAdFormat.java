// Stand-in for Five's ad formats.
package com.five_corp.ad;

public enum FiveAdFormat {
    CUSTOM_LAYOUT
}
