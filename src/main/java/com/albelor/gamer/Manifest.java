/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant.
 */
package com.albelor.gamer;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.albelor.gamer.permission.C2D_MESSAGE";
    }
}
