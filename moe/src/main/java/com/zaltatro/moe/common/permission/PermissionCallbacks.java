/*
 * Groups the two listener types: one flag for a whole request, or one Permission per requested
 * name.
 */
package com.zaltatro.moe.common.permission;

public interface PermissionCallbacks {

    interface GrantCallback {
        void onResult(boolean granted);
    }

    interface EachCallback {
        void onPermissionResult(Permission permission);
    }
}
