package com.squareup.picasso;

/** Test-only: forgets Picasso's singleton, which each test's Application sets anew. */
public final class PicassoTestAccess {
    private PicassoTestAccess() {
    }

    public static void reset() {
        Picasso.singleton = null;
    }
}
