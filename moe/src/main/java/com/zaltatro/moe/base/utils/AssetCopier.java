package com.zaltatro.moe.base.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a folder of the app's assets, with its subfolders, to the same path below a folder on disk. */
public class AssetCopier {

    /** Copies assets/assetPath to targetDir/assetPath; files already there are kept. Returns false when a copy fails. */
    public static boolean copyAssets(Context context, String assetPath, String targetDir) {
        AssetManager assets = context.getAssets();
        try {
            String[] children = assets.list(assetPath);
            File target = new File(targetDir, assetPath);
            if (children == null || children.length == 0) {
                if (target.exists()) {
                    return true;
                }
                target.getParentFile().mkdirs();
                try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                return true;
            }
            target.mkdirs();
            boolean ok = true;
            for (String child : children) {
                ok &= copyAssets(context, assetPath + "/" + child, targetDir);
            }
            return ok;
        } catch (IOException e) {
            return false;
        }
    }
}
