/*
 * Declares the int constant sets and interfaces that the record screen's parts share. Android
 * @IntDef annotations let lint check which ints may be passed. RecordPresenter and
 * RecordBasePresenter are FrameViews bound to a view type and identified by an int id; the upload
 * panel in this module returns a Mode constant as that id. RecordView gathers the filter, media
 * change, beauty, parameter, status, state, duration, limit, speed and AR material contracts, and
 * adds its own recording, panel, lyric, speed and lifecycle calls. Commands travel as a
 * MsgCommandCode plus an android.os.Message through dispatchCommand, and getHandler exposes a
 * Handler.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.contract;

import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntDef;

import com.zaltatro.fanxing.shortvideo.controller.RecordController;
import com.zaltatro.fanxing.shortvideo.controller.RecordLimitProvider;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.ViewLifecycle;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.filter.contract.FilterContract;
import com.zaltatro.shortvideoapp.module.record.beauty.BeautyAdjustListener;
import com.zaltatro.shortvideoapp.module.record.sensear.ISvRecordARContract;
import com.zaltatro.shortvideoapp.module.videomedia.VideoUris;
import com.sensetime.sensear.SenseArMaterialRender;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 小视频录制契约.
 */

public interface ISvRecordContract {

    /**
     * Mode values run from 0 to 13 with no gaps, and a panel's getId returns one of them, so a new
     * mode needs an unused value added both here and to this IntDef list. SOURCE retention means
     * the annotation exists only for lint and is dropped from compiled classes.
     */
    @IntDef({Mode.NORMAL, Mode.EDIT_BEAUTY, Mode.SPLIT_BMG, Mode.COUNT_DOWN,
            Mode.SENSE_AR, Mode.MULTI_SHOW_DOUBLE, Mode.MULTI_SHOW_QUARTIC, Mode.AUDIO_LYRIC,
            Mode.CUT_MUSIC, Mode.SCROLL_FILTER, Mode.LIMIT_SPEED, Mode.MUSIC_PANEL, Mode.UPLOAD_PANEL, Mode.CHOOSE_MATERIAL})
    @Retention(RetentionPolicy.SOURCE)
    @interface Mode {
        int NORMAL = 0; // 正常模式,录制有调整视图
        int EDIT_BEAUTY = 1; // 编辑美颜模式
        int SPLIT_BMG = 2; // 分离背景乐
        int COUNT_DOWN = 3; // 数三
        int SENSE_AR = 4; // SenseAR模式
        int MULTI_SHOW_DOUBLE = 5; // 二重唱
        int MULTI_SHOW_QUARTIC = 6; // 四重唱
        int AUDIO_LYRIC = 7; // 歌词模式
        int CUT_MUSIC = 8; // 剪切音乐
        int SCROLL_FILTER = 9; // 滑动滤镜模式
        int LIMIT_SPEED = 10; // 拖动慢速控制
        int MUSIC_PANEL = 11;//音乐选择界面
        int UPLOAD_PANEL = 12;//上传前的筛选界面
        int CHOOSE_MATERIAL = 13;//上传前的筛选界面（新的）
    }

    @IntDef({PagerMode.NORMAL, PagerMode.TEMPLATE, PagerMode.BEAT})
    @interface PagerMode {
        int NORMAL = 0;

        int TEMPLATE = 1;

        int BEAT = 2;
    }

    /**
     * Two values, 0 and 1, also with default retention.
     */
    @IntDef({EditMode.NORMAL, EditMode.VOLUME_PANEL})
    @interface EditMode {
        int NORMAL = 0;

        int VOLUME_PANEL = 1;
    }

    /**
     * 状态码
     */
    @IntDef({ErrorCode.AR_MATERIAL_RENDER_ERROR, ErrorCode.RECORD_FAIL, ErrorCode.REMOVE_WARNING, ErrorCode.LOADING, ErrorCode.EXIT_WARNING})
    @Retention(RetentionPolicy.SOURCE)
    @interface ErrorCode {

        /**
         * AR素材渲染异常
         */
        int AR_MATERIAL_RENDER_ERROR = 0;

        /**
         * 录音失败
         */
        int RECORD_FAIL = 1;

        /**
         * 删除失败
         */
        int REMOVE_WARNING = 2;

        /**
         * 合成失败
         */
        int LOADING = 3;

        /**
         * 退出异常
         */
        int EXIT_WARNING = 4;
    }

    /**
     * 消息命令码
     */
    @IntDef({MsgCommandCode.COMMAND_CODE_DEFALUT, MsgCommandCode.COMMAND_CODE_PHONE_CALL_STATE_IDLE, MsgCommandCode.COMMAND_CODE_TOTAL_RECORD_DURATION_CHANGED, MsgCommandCode.COMMAND_CODE_START_RECORDING,
            MsgCommandCode.COMMAND_CODE_START_RECORD_COUNT_DOWN, MsgCommandCode.COMMAND_ON_MUSIC_CUT, MsgCommandCode.COMMAND_RECORD_LIMIT_CHANGED,
            MsgCommandCode.COMMAND_RECORD_SPEED_CHANGED, MsgCommandCode.COMMAND_ON_MUSIC_CHANGED, MsgCommandCode.COMMAND_ON_RELOAD_LYRIC,
            MsgCommandCode.COMMAND_REQUEST_AUDIO_ENTITY_IF_NEED, MsgCommandCode.COMMAND_ON_VIDEO_COVER_CHANGED, MsgCommandCode.COMMAND_PAGER_CHANGED})
    @interface MsgCommandCode {
        //歌词页面状态命令码
        int COMMAND_CODE_DEFALUT = 0x10;
        // Command codes fill the range 0x10 to 0x28 with each value used once, so a new code
        // should take 0x29 or higher to keep Message.what values distinct. The IntDef above lists
        // 13 of these 25 codes, and lint accepts only the listed ones where @MsgCommandCode is
        // required, such as the first argument of dispatchCommand.
        int COMMAND_CODE_UI_CLOSE_ACCOMPANY = 0x11;
        int COMMAND_CODE_ON_SHOW_SING_MODE_CHANGED = 0x12;
        int COMMAND_CODE_UI_OPEN_LYRIC = 0x13;
        int COMMAND_CODE_UI_CLOSE_lYRIC = 0x14;
        int COMMAND_CODE_UI_SHOW_lYRIC_MENU = 0x15;
        int COMMAND_CODE_UI_OPEN_FOCUS_VIEW = 0x16;
        int COMMAND_CODE_PHONE_CALL_STATE_IDLE = 0x17;

        int COMMAND_CODE_PHONE_CALL_STATE_RINGING = 0x18;
        int COMMAND_CODE_TOTAL_RECORD_DURATION_CHANGED = 0x19;
        int COMMAND_CODE_START_RECORDING = 0x1A;
        int COMMAND_CODE_START_RECORD_COUNT_DOWN = 0x1B;

        /**
         * 短视频录制裁剪时长消息
         */
        int COMMAND_ON_MUSIC_CUT = 0x1C;
        /**
         * 时长选择改变
         */
        int COMMAND_RECORD_LIMIT_CHANGED = 0x1D;
        int COMMAND_RECORD_SPEED_CHANGED = 0x1E;
        int COMMAND_ON_MUSIC_CHANGED = 0x1F;

        int COMMAND_ON_RELOAD_LYRIC = 0x21;

        int COMMAND_REQUEST_AUDIO_ENTITY_IF_NEED = 0x20;

        int COMMAND_ON_SING_HIGH_PREVIEW_LYRIC = 0x22;

        int COMMAND_CODE_SING_HIGH_RECORD_COUNT_DOWN = 0x23;

        /**
         * 取消选择音乐
         */
        int COMMAND_ON_MUSIC_CHANGED_CANCEL = 0x24;
        /**
         * 停止录音
         */
        int COMMAND_ON_STOP_RECORD = 0x25;
        /**
         * 删除素材
         */
        int COMMAND_ON_DEL_RECORD = 0x26;
        /**
         * 封面发生变化
         */
        int COMMAND_ON_VIDEO_COVER_CHANGED = 0x27;
        /**
         * fragment切换
         */
        int COMMAND_PAGER_CHANGED= 0x28;
    }

    /**
     * Bound through FrameView to a RecordView. Recording, messages and mode, filter, pager, count
     * and progress changes arrive as plain ints or Messages, and getId names the presenter among
     * the screen's parts.
     */
    interface RecordPresenter extends FrameView<RecordView> {
         GLSurfaceView getFirstSurface();

         void onStartRecord();

         void onStopRecord();

         void onMessage(Message message);

        void onModeChanged(int type);

        GLSurfaceView getSecondSurface();
        
        void onProgressChanged(int progress);

        void onErrorCode(int errorCode);

        void onFilterChanged(int filterIndex);

        void onPagerChanged(int pagerMode);

        void onCountChanged(int mode);

        void showText(CharSequence message);

        int getId();
    }


    /**
     * A panel of the record screen: a FrameView of its presenter, known to the main view by its id.
     */
    interface RecordBasePresenter<T> extends FrameView<T> {

        /**
         * The upload panel in this module overrides a getId that returns Mode.UPLOAD_PANEL, so a
         * Mode value, 12, serves as its id.
         */
        int getId();
    }

    /**
     * The presenter side of the record screen: the delegates hold it as their presenter, and
     * SvRecordPresenter implements it.
     */
    interface RecordView extends com.zaltatro.shortvideo.common.frame.Presenter,
            FilterContract.FilterPresenter, VideoUris.OnMediaChangeListener, BeautyAdjustListener, ParamAdjustable,
            RecordStatusView, RecordStateListener, RecordDurationProvider, RecordLimitProvider, RecordSpeedContract, ISvRecordARContract.ArMaterialSelectListener {

        /**
         * 处理消息
         *
         */
        void dispatchCommand(@MsgCommandCode int what, Message msg);

        /**
         * Setter paired with getRecordDuration from RecordDurationProvider, which documents the
         * value in milliseconds; both use long.
         */
        void setRecordDuration(long duration);

        void refreshPreview();

        boolean isRecordingActive();

        boolean isCountingDown();

        void showRecordPanel();

        void hideRecordPanel();

        void setFocusVisible(boolean show);

        void setLyricVisible(boolean isShow);

        boolean isLyricShown();

        /**
         * 是否设置慢动作
         */
        boolean isLimitSpeed();

        int getRecordMode();

        boolean isPrepared();

        /**
         * 取得焦点
         */
        void setFocusPoint(PointF point);

        /**
         * Distinct from onRecordResume, which is inherited from RecordStateListener; both names
         * exist on RecordView.
         */
        void onResumeRecord();

        /**
         * 停止录音
         */
        void onPauseRecord();

        /**
         * RecordUploadPresenter tolerates a null return here and checks the session before reading
         * its audio entity.
         */
        RecordSession getRecordSession();

        /**
         * Takes a SenseArParamType, while setParamValue inherited from ParamAdjustable takes an
         * int type; both set a float parameter.
         */
        void setArParam(SenseArMaterialRender.SenseArParamType item, float param);

        void setAudioEntity(AudioEntity entity);

        Handler getHandler();

        boolean isRecordLimitEnabled();

        void setPlaybackEnabled(boolean enable);

        /**
         * Sets speed as an int, beside setCurrentSpeed from RecordSpeedContract, which takes an
         * SvRecordSpeedEntity; getSpeedIndex below also returns an int.
         */
        void setRecordSpeed(int speed);

        /**
         * Only setPagerMode carries the PagerMode annotation; getDefaultTab returns a plain int.
         */
        void setPagerMode(@PagerMode int pagerMode);

        void resetRecord();

        int getDefaultTab();

        int getSpeedIndex();

        void onBackPressed();

        boolean isMusicPlaying();

        void onResume();

        void onPause();

        void onDestroy();
    }
}
