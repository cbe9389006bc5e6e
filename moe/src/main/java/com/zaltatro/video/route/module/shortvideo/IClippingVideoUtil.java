/*
 * Service contract for turning imported materials into a clipped video under a root folder, with a
 * title and a ConverType filter. It reports song choice and completion through ClippingCallback.
 */
package com.zaltatro.video.route.module.shortvideo;

import android.content.Context;
import android.support.annotation.Nullable;

import com.zaltatro.fanxing.shortvideo.song.download.AudioDownloadDialog;
import com.zaltatro.route.RouteService;
import com.zaltatro.shortvideoapp.module.videotemplate.ImportMaterial;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface IClippingVideoUtil extends RouteService {

    /**
     * SOURCE retention means the annotation is dropped at compile time; its members are
     * compile-time constants inlined at call sites.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ConverType {
        //全部类型
        int ALL = 0;

        //图片
        int IMG = 1;

        //视频
        int VIDEO = 2;
    }

    void clipVideo(Context context, String rootFolder, List<ImportMaterial> materials,
                   int converType, String title, ClippingCallback clippingCallback, boolean hasExtraTask);

    interface ClippingCallback {
        void onSongSelected(@Nullable AudioDownloadDialog audioDownloadDialog);

        void onFinished();
    }
}
