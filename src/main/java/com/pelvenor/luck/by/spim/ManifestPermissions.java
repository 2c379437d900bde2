/*
 * Holds the package's C2D_MESSAGE permission string as one shared constant.
 */
package com.pelvenor.luck.by.spim;

public final class ManifestPermissions {
    public static final class MessagePermissionHolder {
        public static final String messagePermission = "com.pelvenor.luck.by.spim.permission.C2D_MESSAGE";
    }
}
