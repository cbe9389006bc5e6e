package com.zaltatro.svplayer.videocache.file;

import com.zaltatro.svplayer.videocache.ProxyCacheUtils;

/**
 * Names a URL's cache file by the MD5 of the URL, keeping its extension (up to 4 letters).
 */
public class Md5FileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String url) {
        String path = url.replaceAll("[?#].*$", "");
        int dot = path.lastIndexOf('.');
        String ext = dot > path.lastIndexOf('/') && path.length() - dot <= 5 ? path.substring(dot) : "";
        return ProxyCacheUtils.computeMD5(url) + ext;
    }
}
