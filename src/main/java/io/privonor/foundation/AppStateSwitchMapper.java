/*
 * Builds a table from AppState ordinal to case number: FOREGROUND gets 1, BACKGROUND gets 2, and
 * other states get 0. A NoSuchFieldError leaves that slot at 0 instead of failing class
 * initialization.
 */
package io.privonor.foundation;

import io.privonor.internal.lifecycle.AppState;

/**
 * Maps {@link AppState} values to switch indices.
 */
public abstract class AppStateSwitchMapper {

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
