package com.valrerex.livebasket;

/**
 * Holds the permission name declared under this package for C2D messages.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.valrerex.livebasket.permission.C2D_MESSAGE";
    }
}
