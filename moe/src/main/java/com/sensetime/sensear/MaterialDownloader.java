/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear;

import android.content.Context;

import java.io.File;

/**
 * Where material packages are kept (files/sensear/materials/<file id>). Their download is from
 * SenseTime's material server, which is not reached here: a download fails at once.
 */
public class MaterialDownloader {
    private static MaterialDownloader instance;
    private final File dir;

    private MaterialDownloader(Context context) {
        dir = new File(new File(context.getFilesDir(), "sensear"), "materials");
    }

    public static synchronized MaterialDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new MaterialDownloader(context.getApplicationContext());
        }
        return instance;
    }

    /** The package file of a downloaded material, or null. */
    public String getMaterialPath(String materialFileId) {
        if (materialFileId == null) {
            return null;
        }
        File file = new File(dir, materialFileId);
        return file.isFile() ? file.getPath() : null;
    }

    public boolean isDownloading(SenseArMaterial material) {
        return false;
    }

    /** Marks the package as just used, so a cache clean keeps it longest. */
    public void markMaterialUsed(String materialFileId) {
        String path = getMaterialPath(materialFileId);
        if (path != null) {
            new File(path).setLastModified(System.currentTimeMillis());
        }
    }

    public void downloadMaterial(SenseArMaterial material, SenseArMaterialService.DownloadMaterialListener listener) {
        if (listener == null) {
            return;
        }
        if (material != null && getMaterialPath(material.materialFileId) != null) {
            listener.onSuccess(material);
        } else {
            listener.onFailure(material, -1, "material server not reachable");
        }
    }
}
