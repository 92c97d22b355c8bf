/*
 * Declares the app's cloud-to-device message permission name as a constant.
 */
package com.norvotor;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE="com.norvotor.permission.C2D_MESSAGE";
    }
}
