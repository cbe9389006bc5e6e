package com.zaltatro.fanxing.shortvideo.controller;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.media.record.RecordFileSegment;
import com.zaltatro.shortvideo.media.record.STBeautyBodyCallback;
import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialRender;

/**
 * 录制控制器
 */
public interface RecordController extends HostLifecycle, IRecordTimeLimitProvider {

   void onBackPressed();

   /***
    * 切换子功能; mode is the sub-function's type (its getType)
    */
   void switchSubFunc(int mode);

   void addSubFunc(ISubFunc subFunc);

   ISubFunc getCurrentSubFunc();

   int getCurrentSubFuncType();

   /***
    * 退出子功能, back to type 0; false when already there
    */
   boolean exitSubFunc();

   Context getContext();

   RecordSession getRecordSession();

   void setSession(RecordSession session);

   FilterController getFilterController();

   void selectFilter(int index);

   void applyFilter(int index);

   void onFilterScroll(int count, int curIndex, int position, float positionOffset);

   void setCostarSurfaceView(GLSurfaceView glSurfaceView);

   void onSurfaceViewCreated(GLSurfaceView glSurfaceView);

   void switchCamera();

   void setCameraFocus(PointF point);

   void setCameraZoom(int maxZoom, float zoomValue);

   float getCameraZoom();

   /***
    * 开始录制, after delayTime ms
    */
   void startRecord(int delayTime);

   void stopRecord();

   boolean isRecording();

   boolean canRecordMore();

   boolean hasRecordedSegments();

   void removeLastSegment(boolean force);

   RecordFileSegment reverseLastSegment();

   /***
    * 合成视频
    */
   void startMerge();

   void setPlaySpeed(int speed);

   long getPlayDurationMs();

   long getPlayPositionMs();

   void notifyRecordReset();

   /**
    * Shows or hides the segment bar (the recorder's progress view) with a View visibility.
    */
   void setSegmentViewVisibility(int visibility);

   /**
    * Clears the play progress stored from the player, once the lyric has taken it.
    */
   void resetPlayPosition();

   void setLyricShow(boolean isShow);

   boolean isLyricShown();

   boolean isLyricPending();

   boolean hasDJSource();

   boolean enableDjAudio(boolean enable);

   boolean setAccompanyEnabled(boolean accompanied);

    /**
     * Meant for ISubFunc.MsgCommandCode values, 0x10 to 0x1c. That annotation declares no IntDef,
     * so nothing checks the int passed.
     */
    void sendMessage(@ISubFunc.MsgCommandCode int what);

   void setSenseArMaterial(SenseArMaterial material);

   boolean isSenseArEnabled();

   void setEffectParam(SenseArMaterialRender.SenseArParamType paramType, float value);

   /**
    * The index selects a beauty parameter and value sets its float level.
    */
   void setBeautyParam(int index, float value);

   void setBeautyBodyCallback(STBeautyBodyCallback stBeautyBodyCallback);

}
