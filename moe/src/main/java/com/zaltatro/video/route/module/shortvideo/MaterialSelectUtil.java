package com.zaltatro.video.route.module.shortvideo;

import android.content.Context;

import com.zaltatro.route.RouteService;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.SelectionCallback;

public interface MaterialSelectUtil extends RouteService {
    /**
     * beatId is a long while catalogId below is an int; results return only through callback.
     */
    void showMaterialSelection(Context context,
                               long beatId, //节拍 ID
                               long beatStarttime, //音频匹配开始时间
                               boolean isCustomCameraEnable, //是否开启自定义相机拍摄
                               SelectionCallback callback);//上传素材选择的回调

    void showMaterialPicker(Context context,
                            SelectionCallback callback);//上传素材选择的回调

    /**
     * catalogId, mode, originId and originId2 are all ints. A swapped argument still compiles, so
     * keep this exact order at call sites.
     */
    void showBeatSelection(Context context,
                           int catalogId,//目录
                           int mode,
                           int originId,
                           BeatEntity beat,
                           int originId2,
                           boolean isCustomCameraEnable, //是否开启自定义相机拍摄
                           boolean isWithCrop,  //是否需要裁剪
                           SelectionCallback callback);//节拍上传素材选择回调

    void showBeatPreview(Context context,
                         BeatEntity beat,
                         SelectionCallback callback);
}
