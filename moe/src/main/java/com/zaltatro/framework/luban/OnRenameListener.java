/*
 * Returns a name for a compressed file, given the file's path.
 */
package com.zaltatro.framework.luban;

/**
 * Desction:压缩后的文件名
 */

public interface OnRenameListener {
    String rename(String filePath);
}
