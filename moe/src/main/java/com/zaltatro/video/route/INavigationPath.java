/*
 * Groups screen route names and data keys into nested annotation types that serve only as constant
 * namespaces, read as INavigationPath.VideoBeatFragmentAction.path and similar. Each path is a
 * screen name string, and each KEY or EXTRA string names a value passed between screens.
 */
package com.zaltatro.video.route;

/**
 * @Description: 路由通用跳转路径
 */
public interface INavigationPath {

    @interface VideoEditActivityAction {

        String path = "VideoEditActivity";
    }

    @interface ShortVideoMoudel {
        /**
         * 从节拍编辑页面返回选择页面的值
         */
        int RESULT_CODE_BEAT_EDIT = 999;

        /**
         * Kept distinct from RESULT_CODE_BEAT_EDIT (999) so a receiver can tell which of the two
         * results it got.
         */
        int RESULT_CODE_SELECT_FRAGMENT = 1000;
        /**
         * 返回编辑页面传递的节拍对象的 key
         */
        String RESULT_INTENT_BEAT_ENTITY = "result_intent_beat_entity";
    }

    /**
     * 文件选择页面使用
     */
    @interface SelectedMaterialPreviewActivityAction {

        String path = "SelectedMaterialPreviewActivity";

        String EXTRA_DATA_SELECT = "EXTRA_DATA_SELECT";

        String EXTRA_SELECT_ID = "EXTRA_SELECT_ID";

        String EXTRA_DATA_AUDIO = "EXTRA_DATA_AUDIO";
    }

    /**
     * 节拍选择页面专用
     */
    @interface BeatListFragmentAction {
        String path = "BeatListFragment";

        String KEY_CATALOG_ID = "KEY_CATALOG_ID";
        String KEY_GET_MODE = "KEY_GET_MODE";
        String KEY_BEAT_FROM = "KEY_BEAT_FROM";

    }

    /**
     * 视频编辑页面使用
     */
    @interface VideoEditClippingFragmentAction {
        String path = "VideoEditClippingFragment";
    }

    /**
     * 主页面
     */
    @interface MainFrameActivityAction {
        String path = "MainFrameActivity";
    }

    /**
     * 音乐选择页面
     */
    @interface SvChoseAudioFragmentAction {
        String path = "SvChoseAudioFragment";
    }

    /**
     * 视频节拍编辑页面
     */
    @interface VideoBeatFragmentAction {
        String path = "VideoBeatFragment";

        String KEY_BEAT_ENTITY = "KEY_BEAT_ENTITY";

        /**
         * The stored key is the string KEY_KANDIAN_FROM, not the constant's name, so senders and
         * readers must both use this constant.
         */
        String KEY_FROM = "KEY_KANDIAN_FROM";
        /**
         * 表明指定的合辑中选择对应的原唱
         */
        String KEY_ALBUM_AUDIO_ID = "KEY_ALBUM_AUDIO_ID";
        /**
         * 表明指定上传的单曲对应的Hash
         */
        String KEY_SONG_HASH = "KEY_SONG_HASH";
        /**
         * 表明指定上传的单曲对应的id
         */
        String KEY_SONG_ID = "KEY_SONG_ID";
        /**
         * 表明是从H5跳转过来的
         */
        String KEY_H5SOURCE = "KEY_H5SOURCE";

        /**
         * Origin codes 1 to 4; they are plain ints, so nothing here checks that a received value
         * is one of them.
         */
        @interface From {
            int RECORD = 1;
            int HOME = 2;
            int H5 = 3;
            int BEAT_EDIT = 4;
        }
    }

    @interface SvPreUploadFragmentAction {
        String path = "SvPreUploadFragment";

        String KEY_ENTITY = "LocalVideoMaterialEntity";
    }
}
