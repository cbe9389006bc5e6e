/*
 * Supplies an input stream for a source, reports its path, and closes it.
 */
package com.zaltatro.framework.luban;

import java.io.IOException;
import java.io.InputStream;

/**
 * Desction:InputStream Provider
 */
public interface InputStreamProvider {
    InputStream open() throws IOException;

    void close();

    String getPath();
}
