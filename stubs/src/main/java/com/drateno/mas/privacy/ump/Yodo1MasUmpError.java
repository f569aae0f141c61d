// Stand-in for Yodo1 MAS's UMP error type (ad mediation service, not rebuilt).
package com.drateno.mas.privacy.ump;

public interface Yodo1MasUmpError {
    int getCode();

    String getMessage();
}
