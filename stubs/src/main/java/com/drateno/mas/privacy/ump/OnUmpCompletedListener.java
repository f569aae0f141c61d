// Stand-in for Yodo1 MAS's UMP listener (ad mediation service, not rebuilt); the error is null on success.
package com.drateno.mas.privacy.ump;

public interface OnUmpCompletedListener {
    void onCompleted(Yodo1MasUmpError error);
}
