/*
 * Turns a File into a Uri by passing the context and file through to
 * FileProviderUtil.getUriForFile.
 */
package com.zaltatro.shortvideo.common.utils;

import android.content.Context;
import android.net.Uri;

import com.zaltatro.common.permission.FileProviderUtil;

import java.io.File;

public class FileUriUtils {

    public static Uri getFileUri(Context context, File file){
        return FileProviderUtil.getUriForFile(context, file);
    }
    
}
