package com.zaltatro.common.permission;

/** The name some callers give to PermissionAction. */
public interface PermissionCallback<T> extends PermissionAction<T> {
}
