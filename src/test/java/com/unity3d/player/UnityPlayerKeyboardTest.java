package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UnityPlayerKeyboardTest {

    @Test
    public void keyboardTaskForwardsTheTextOrHidesAndReportsTheClose() {
        UnityPlayer typed = new UnityPlayer();
        new UnityPlayer$10(typed, false, "hello", 1).a();
        assertEquals("hello", typed.inputString);
        assertTrue(typed.softInputClosed);

        UnityPlayer hidden = new UnityPlayer();
        new UnityPlayer$10(hidden, true, "ignored", 0).a();
        assertTrue(hidden.keyboardHidden);
        assertNull(hidden.inputString);
        assertFalse(hidden.softInputClosed);
    }
}
