/*
 * Static lists of template holder data and beat entries shared through the class; holders is final
 * and can't be reassigned, while beats can be replaced outright.
 */
package com.zaltatro.video;

import android.content.Context;

import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.ui.entity.HolderData;

import java.util.ArrayList;
import java.util.List;

public class VideoTemplateHolder {
    public static final List<HolderData> holders = new ArrayList<>();
    public static List<BeatEntity> beats = new ArrayList<>();
    public static void warmUp(Context context) {
    }
    public static void release(Context context) {
    }

    public static void reset(Context context) {
    }
}
