/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package me.privevia.burmatv;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "me.privevia.burmatv.permission.C2D_MESSAGE";
    }
}
