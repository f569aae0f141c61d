package com.parse;

/**
 * Test-only access to Parse's package-private reset, so each test's Application initialises Parse
 * anew; it also forgets the other process-wide singleton the Application sets (Picasso's).
 */
public final class ParseTestAccess {
    private ParseTestAccess() {
    }

    public static void reset() {
        ParseUser.logOut();
        Parse.destroy();
        Parse.disableLocalDatastore();
        com.squareup.picasso.PicassoTestAccess.reset();
    }
}
