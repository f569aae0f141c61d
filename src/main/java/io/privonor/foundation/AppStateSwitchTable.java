/*
 * Fills an int table indexed by AppState ordinal with 1 for FOREGROUND and 2 for BACKGROUND; the
 * remaining states keep 0. Each assignment catches NoSuchFieldError, so an absent constant leaves
 * its slot at 0.
 */
package io.privonor.foundation;

import io.privonor.internal.lifecycle.AppState;

/**
 * Maps {@link AppState} values to switch indices.
 */
public abstract class AppStateSwitchTable {

    public static final int[] $SwitchMap$io$privonor$internal$lifecycle$AppState;

    static {
        int[] table = new int[AppState.values().length];
        try {
            table[AppState.FOREGROUND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[AppState.BACKGROUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$io$privonor$internal$lifecycle$AppState = table;
    }
}
