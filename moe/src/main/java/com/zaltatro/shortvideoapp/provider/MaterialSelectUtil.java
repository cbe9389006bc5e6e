/*
 * Opens the material pickers for other modules through one lazily created singleton. Each of the
 * four methods forwards its arguments in the same order to a MaterialPicker launcher. The caller's
 * SelectionCallback is passed straight through, so results arrive there rather than as return
 * values.
 */
package com.zaltatro.shortvideoapp.provider;

import android.content.Context;

import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.launch.MaterialPicker;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.SelectionCallback;

public class MaterialSelectUtil implements com.zaltatro.video.route.module.shortvideo.MaterialSelectUtil {
    public static MaterialSelectUtil getInstance() {
        return SelectPictureFactoryHolder.INSTANCE;
    }

    private static class SelectPictureFactoryHolder {
        private static final MaterialSelectUtil INSTANCE = new MaterialSelectUtil();
    }

    private MaterialSelectUtil() {
    }

    @Override
    public void showBeatSelection(
            Context context,
            int maxSelectable,
            int minSelectable,
            int recommendSelectable,
            BeatEntity exData,
            int existCount,
            boolean isFinishForResult,
            boolean isShowSmart,
            SelectionCallback listener
    ) {
        // No count is checked here; maxSelectable, minSelectable, recommendSelectable and
        // existCount reach MaterialPicker exactly as given, along with the BeatEntity.
        MaterialPicker.launchBeatSelectionWithSmart(context, maxSelectable, minSelectable, recommendSelectable, exData, existCount, isFinishForResult, isShowSmart, listener);
    }

    @Override
    public void showMaterialSelection(
            Context context,
            long minDuration,
            long maxDuration,
            boolean isFinishForResult,
            SelectionCallback listener) {
        // The duration bounds are passed on in the caller's unit, with no conversion and no check
        // that min is below max.
        MaterialPicker.launchVideoPickerInRange(context, minDuration, maxDuration, isFinishForResult, listener);
    }

    @Override
    public void showMaterialPicker(Context context, SelectionCallback listener) {
        // The image picker takes only the context and callback, so this path sets no count or
        // duration limits.
        MaterialPicker.launchImagePicker(context, listener);
    }

    @Override
    public void showBeatPreview(Context context, BeatEntity data, SelectionCallback listener) {
        MaterialPicker.launchBeatEntityPicker(context, data, listener);
    }
}
