package com.parse;

/** Test-only access to Parse's package-private reset, so each test's Application initialises Parse anew. */
public final class ParseTestAccess {
    private ParseTestAccess() {
    }

    public static void reset() {
        ParseUser.logOut();
        Parse.destroy();
        Parse.disableLocalDatastore();
    }
}
