package com.zaltatro.fanxing.shortvideo.controller;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.media.record.RecordFileSegment;
import com.zaltatro.shortvideo.media.record.STBeautyBodyCallback;
import com.zaltatro.video.player.listener.PlayerEventListener;
import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialRender;

/**
 * 录制控制器
 */
public interface RecordController extends HostLifecycle,RecordTimeLimiter, PlayerEventListener {

   /**
    * Implementations also carry the time-limit and player-event contracts inherited above.
    */
   void startRecord();

   void pauseRecord();

   boolean isCountingDown();

   void focus(PointF point);

   /**
    * The index selects a beauty parameter and value sets its float level; setBodyParam follows the
    * same pattern.
    */
   void setBeautyParam(int index, float value);
   void setBodyParam(int index, float value);

   void attachSurfaceView(GLSurfaceView glSurfaceView);

   void detachSurfaceView(GLSurfaceView glSurfaceView);

   FilterController getFilterController();

   void setSubFunc(ISubFunc recordFucntionView);

   ISubFunc getSubFunc();

   long getRecordDuration();

   long getTotalDuration();

   RecordSession getRecordSession();

   void setRecordSession(RecordSession recordSession);

   void setBeautyLevel(int index);

   void switchCamera(int cameraFacing);

   /***
    * 筹备录制时间（秒）
    *
    * @return
    */
   int getPrepareTime();

   /***
    * 重置录制筹备时间
    */
   void resetPrepareTime();


   Context getContext();


   void setBeautyBodyCallback(STBeautyBodyCallback stBeautyBodyCallback);


   void setRecordEnabled(boolean state);

   boolean isFlashOn();

   float getRecordSpeed();


   boolean isBeautyOn();

   void selectEffect(int index);




   boolean hasRecordedSegments();

   /***
    * 用户取消录制
    */
   void cancelRecord();


   /*
   * 获取当前视频段，还没保存到管理器中
   * */
   public RecordFileSegment getCurrentSegment();

   /**
    * Reports through its boolean whether the player was prepared; needPlay is passed to the
    * implementation.
    */
   boolean preparePlayer(boolean needPlay);

   /***
    * 是否绘制音乐
    * @param open
    */
   void setDrawMusic(boolean open);

   boolean checkRecordable(boolean check);

   /***
    * 特效勾选变化
    *
    * @param index
    */
   void onEffectChecked(int index);

    boolean isFrontCamera();

    boolean isRecording();

    boolean isMusicPlaying();

    /**
     * Meant for ISubFunc.MsgCommandCode values, 0x10 to 0x1c. That annotation declares no IntDef,
     * so nothing checks the int passed.
     */
    void sendCommand(@ISubFunc.MsgCommandCode int what);

   boolean isRecordFinished();

   void setMaterialParam(SenseArMaterialRender.SenseArParamType paramType ,float value);

   void setMaterial(SenseArMaterial material);

}
