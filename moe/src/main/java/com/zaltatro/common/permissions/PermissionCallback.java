/*
 * Single-method listener that PermissionUtils calls, with no result data, when a dialog or request
 * flow ends.
 */
package com.zaltatro.common.permissions;

public interface PermissionCallback {

    /**
     * 权限流程结束后调用
     */
    void onFinished();
}
