/*
 * Event carrying whether a permission request was granted, fixed at construction.
 */
package com.zaltatro.shortvideo.common.message;

public class PermissionResultEvent {

    private boolean enabled;

    public PermissionResultEvent(boolean enable) {
        this.enabled = enable;
    }

    public boolean isGranted() {
        return enabled;
    }
}
