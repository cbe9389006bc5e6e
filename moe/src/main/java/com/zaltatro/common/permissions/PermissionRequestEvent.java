/*
 * Carries a permission array. checkPermissions posts it on the default EventBus when permissions
 * are missing and a dialog was asked for.
 */
package com.zaltatro.common.permissions;

/**
 * 需要请求的权限
 */

public class PermissionRequestEvent {
    String[] permissions;

    /**
     * Leaves permissions null, so getPermissions returns null for events built this way.
     */
    public PermissionRequestEvent() {
    }

    public PermissionRequestEvent(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }
}
