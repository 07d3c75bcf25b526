/*
 * Holds one permission name string constant, nested in a permission class.
 */
package com.galrelix.yjn.app;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.galrelix.yjn.app.permission.JPUSH_MESSAGE";
    }
}
