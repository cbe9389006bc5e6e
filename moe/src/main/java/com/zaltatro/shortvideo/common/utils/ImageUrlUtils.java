/*
 * Turns image references into absolute URLs. Empty input becomes an empty string, and a URL whose
 * scheme Universal Image Loader recognizes passes through unchanged. A bare path is joined to one
 * of three hosts, picked by which segment the path contains. Only the host for paths containing
 * the mfx segment can be replaced at run time, through setCdnHost.
 */
package com.zaltatro.shortvideo.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class ImageUrlUtils {

    private static String mfxPath = "/bss/mfx";
    private static String v2Path = "/v2/";
    /**
     * volatile so a host set by setCdnHost on one thread is seen by toAbsoluteUrl running on any
     * other.
     */
    private static volatile String cdnHost = "http://cdn.example";
    private static String p3Host = "http://images.example";
    private static String s3Host = "http://static.example";
    
    /**
     * Null or empty values are ignored, so the previous host stays in use.
     */
    public static void setCdnHost(String ch){
        if(!TextUtils.isEmpty(ch)){
            cdnHost = ch;
        }
    }
    
    /**
     * The context is not used; the result is always the same as toAbsoluteUrl(url).
     */
    public static String resolveUrl(Context context, String url){
        
        return toAbsoluteUrl(url);
    }
    
    public static String toAbsoluteUrl(String url){
        String result;
        if(TextUtils.isEmpty(url)){
            result = "";
        }else{
            if(ImageDownloader.Scheme.ofUri(url) == ImageDownloader.Scheme.UNKNOWN){
                String host;
                
                // Checks run in order, so a path containing both segments gets cdnHost. Example:
                // "img/a.jpg" matches neither and becomes s3Host followed by "/img/a.jpg".
                if(url.contains(mfxPath)){
                    host = cdnHost;
                }else if(url.contains(v2Path)){
                    host = p3Host;
                }else{
                    host = s3Host;
                }
                
                // drop a trailing slash so the joined url has exactly one
                if(host.endsWith("/")){
                    host = host.substring(0, host.length() - 1);
                }
                
                if(!url.startsWith("/")){
                  url = "/" + url;
                }
                
                result = host + url;
            }else{
                result = url;
            }
        }
        
        return result;
        
    }
    
}
