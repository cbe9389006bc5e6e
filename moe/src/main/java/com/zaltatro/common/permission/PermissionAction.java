package com.zaltatro.common.permission;

/** What a permission request does with its result: the permissions granted or denied, or the file to install. */
public interface PermissionAction<T> {
    void onAction(T data);
}
