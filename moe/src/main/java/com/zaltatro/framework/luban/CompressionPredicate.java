/*
 * Decides from a file path whether that file should be compressed.
 */
package com.zaltatro.framework.luban;

/**
 * Desction:压缩条件
 */
public interface CompressionPredicate {
    boolean apply(String path);
}
