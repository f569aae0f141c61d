/*
 * Deferred action whose a() either calls access$9800 on the player when the hide flag is set, or
 * passes a non-null input string to nativeSetInputString, and then calls nativeSoftInputClosed
 * when the state is 1.
 */
package com.unity3d.player;

final class UnityPlayer$10 extends UnityPlayer.c
{
    final boolean val$a;

    /**
     * The input string, if any.
     */
    final String val$b;

    final int val$c;
    final UnityPlayer this$0$;

    UnityPlayer$10(UnityPlayer unityPlayer, boolean hideKeyboard, String inputString,
                   int state)
    {
        unityPlayer.super((byte) 0);
        this.this$0$ = unityPlayer;
        this.val$a = hideKeyboard;
        this.val$b = inputString;
        this.val$c = state;
    }

    @Override
    public final void a()
    {
        if (this.val$a)
            UnityPlayer.access$9800(this$0$);
        else if (this.val$b != null)
            this$0$.nativeSetInputString(this.val$b);

        // This check is independent of the branch above, so a hide request with state 1 makes both
        // calls.
        if (this.val$c == 1)
            this$0$.nativeSoftInputClosed();
    }
}
