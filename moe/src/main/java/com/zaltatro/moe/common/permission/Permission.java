/*
 * Immutable result for one requested permission: its name, whether it was granted and, for a
 * denial, whether a rationale should be shown. Equality and hash cover all three fields.
 */
package com.zaltatro.moe.common.permission;

public class Permission {

    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * The rationale flag defaults to false, as for a granted permission.
     */
    public Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    public Permission(String name, boolean granted,
                      boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        // Compares the flags first and the name last; two results are equal only if all three
        // match.
        return granted == that.granted &&
                shouldShowRequestPermissionRationale == that.shouldShowRequestPermissionRationale &&
                name.equals(that.name);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        // For example, granted with no rationale gives 31 * (31 * h + 1) + 0, where h is the
        // name's hash.
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                '}';
    }
}
