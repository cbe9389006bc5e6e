/*
 * Holds one plugin package: its file path, plus the PackageInfo and Resources loaded from it.
 * Identity rests on the file path alone, so two instances for the same path are equal and hash
 * alike, whatever their package or resources.
 */
package com.zaltatro.common.skin.plugin;

import android.content.pm.PackageInfo;
import android.content.res.Resources;

public class PluginInfo {

    private String filePath;
    /**
     * transient keeps the package info and resources out of Java serialisation; only filePath
     * would be written.
     */
    private transient PackageInfo packageInfo;
    private transient Resources resources;

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public String getPackageName() {
        // Null while packageInfo is unset.
        return packageInfo == null ? null : packageInfo.packageName;
    }

    public Resources getResources() {
        return resources;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null path hashes to 0, giving 31*1+0 = 31, which matches equals treating two null
        // paths as equal.
        result = prime * result + ((filePath == null) ? 0 : filePath.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PluginInfo other = (PluginInfo) obj;
        if (filePath == null) {
            if (other.filePath != null)
                return false;
        } else if (!filePath.equals(other.filePath))
            return false;
        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("[ filePath=").append(filePath)
          .append(", pkg=").append(getPackageName())
          .append(" ]");
        return sb.toString();
    }

}
