// Stand-in for Unity's player (com.unity3d.player.UnityPlayer of unity-classes.jar; the engine is not
// rebuilt): it keeps what the soft keyboard hands to the engine, which UnityPlayer$10 forwards.
package com.unity3d.player;

public class UnityPlayer {
    String inputString;
    boolean keyboardHidden;
    boolean softInputClosed;

    /** A task the player runs for the keyboard. */
    abstract class c {
        c(byte unused) {
        }

        abstract void a();
    }

    static void access$9800(UnityPlayer player) {
        player.keyboardHidden = true;
    }

    void nativeSetInputString(String input) {
        inputString = input;
    }

    void nativeSoftInputClosed() {
        softInputClosed = true;
    }
}
