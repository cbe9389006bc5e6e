package com.zaltatro.video.route.module.shortvideo;

import android.content.Context;

import com.zaltatro.route.RouteService;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.SelectionCallback;

public interface MaterialSelectUtil extends RouteService {
    /**
     * The durations are longs, unlike the int counts below; results return only through callback.
     */
    void showMaterialSelection(Context context,
                               long minDuration,
                               long maxDuration,
                               boolean isFinishForResult,
                               SelectionCallback callback);//上传素材选择的回调

    void showMaterialPicker(Context context,
                            SelectionCallback callback);//上传素材选择的回调

    /**
     * maxSelectable, minSelectable, recommendSelectable and existCount are all ints. A swapped
     * argument still compiles, so keep this exact order at call sites.
     */
    void showBeatSelection(Context context,
                           int maxSelectable,
                           int minSelectable,
                           int recommendSelectable,
                           BeatEntity beat,
                           int existCount,
                           boolean isFinishForResult,
                           boolean isShowSmart,
                           SelectionCallback callback);//节拍上传素材选择回调

    void showBeatPreview(Context context,
                         BeatEntity beat,
                         SelectionCallback callback);
}
