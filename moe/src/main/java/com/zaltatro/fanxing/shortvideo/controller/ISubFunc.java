package com.zaltatro.fanxing.shortvideo.controller;

import android.os.Message;
import android.view.View;

/**
 * A sub-function receives host lifecycle callbacks plus commands delivered through handleMessage.
 */
public interface ISubFunc extends HostLifecycle {
    void handleMessage(Message msg);

    void initView(View rootView);

    void refresh();

    void release();

    int getState();

    void setRecordState(int newState);

    /** Shown as the recorder's current sub-function. */
    void activate();

    /** Another sub-function was shown. */
    void inactivate();

    /** The recorder's mode this sub-function serves; the recorder keeps one sub-function a type. */
    int getType();

    void onFilterSelected(int index);

    void onBackPressed();

    /**
     * The annotation only groups int constants, which are implicitly public static final. Codes
     * run consecutively from 0x10 to 0x1c, so a new code should take the next free value.
     */
    public @interface MsgCommandCode {
        int COMMAND_CODE_DEFALUT = 0x10;
        int COMMAND_CODE_UI_CLOSE_ACCOMPANY = 0x11; // 关闭伴唱
        int COMMAND_CODE_UI_CLOSE_DJ = 0x12; // 关闭dj
        int COMMAND_CODE_UI_OPEN_LYRIC = 0x13; // 打开歌词
        int COMMAND_CODE_UI_CLOSE_lYRIC = 0x14; // 关闭歌词
        int COMMAND_CODE_UI_SHOW_lYRIC_MENU = 0x15; // 显示歌词菜单
        int COMMAND_CODE_UI_OPEN_FOCUS_VIEW = 0x16; // 显示对焦框
        int COMMAND_CODE_PHONE_CALL_STATE_IDLE = 0x17; // 电话挂断
        int COMMAND_CODE_PHONE_CALL_STATE_RINGING = 0x18; // 电话呼入
        int COMMAND_CODE_TOTAL_RECORD_DURATION_CHANGED = 0x19;
        int COMMAND_CODE_START_RECORDING = 0x1a;
        int COMMAND_CODE_START_RECORD_COUNT_DOWN = 0x1b; //开始录制倒数
        int COMMAND_ON_MUSIC_CUT = 0x1c; //监听音乐剪切
    }
}
