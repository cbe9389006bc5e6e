package com.zaltatro.svplayer.videocache.file;

/**
 * The cache file name of a URL.
 */
public interface FileNameGenerator {
    String generate(String url);
}
