/*
 * Exposes video material import to other modules through a lazily built singleton. clipVideo
 * forwards every argument unchanged to VideoImportHelper's default dialog import, so the dialog
 * and callback timing are decided there.
 */
package com.zaltatro.shortvideoapp.provider;

import android.content.Context;

import com.zaltatro.fanxing.core.common.utils.VideoImportHelper;
import com.zaltatro.shortvideoapp.module.videotemplate.ImportMaterial;
import com.zaltatro.video.route.module.shortvideo.IClippingVideoUtil;

import java.util.List;

public class ClippingVideoUtil implements IClippingVideoUtil {

    public static ClippingVideoUtil getInstance() {
        return ClippingVideoUtilHolder.INSTANCE;
    }

    /**
     * The instance is created only when getInstance first touches this holder, and class
     * initialisation makes that happen once.
     */
    private static class ClippingVideoUtilHolder {
        private static final ClippingVideoUtil INSTANCE = new ClippingVideoUtil();
    }

    private ClippingVideoUtil() {
    }

    @Override
    public void clipVideo(
            Context context,
            String rootFolder,
            List<ImportMaterial> importMaterials,
            int img,
            String title,
            ClippingCallback callback,
            boolean hasExtraTask) {
        VideoImportHelper.importMaterialsWithDialogDefault(context, rootFolder, importMaterials, img, title, callback, hasExtraTask);
    }
}
