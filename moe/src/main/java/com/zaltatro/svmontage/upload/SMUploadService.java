/*
 * IntentService front end for uploads. The static helpers hand the work to the UploadManager
 * singleton, then start this service with an action that tells the worker which queue to advance.
 * IntentService handles intents one at a time on its worker thread, so each start with a known
 * action makes one runNextJob or publishNextSession call.
 */
package com.zaltatro.svmontage.upload;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zaltatro.material.model.bean.VideoMaterialEntity;
import com.zaltatro.svmontage.SMLvSession;

public class SMUploadService extends IntentService {


  public SMUploadService() {
    super("SMUploadService");
  }


  public static void startWithAction(Context context, String action) {
    Intent intent = new Intent(context, SMUploadService.class);
    intent.setAction(action);
    context.startService(intent);
  }

  public static void publishMaterial(Context context, VideoMaterialEntity entity) {
    // A material that is null or fails checkValida is dropped silently: no job is queued and the
    // service is not started.
    if (entity != null && entity.checkValida()) {
      UploadManager.getInstance().enqueueMaterial(entity);
      SMUploadService.startWithAction(context, ACTION_LV_ITEM_PUBLISH);
    }
  }

  public static void publishSession(Context context, SMLvSession session) {
    UploadManager.getInstance().addSession(session);
    SMUploadService.startWithAction(context, ACTION_LV_PUBLISH);
  }

  public static final String ACTION_LV_ITEM_PUBLISH = "lv_item_video_publish";
  public static final String ACTION_LV_PUBLISH = "action_lv_publish";

  @Override
  protected void onHandleIntent(@Nullable Intent intent) {
    // A null intent or an unknown action matches neither branch, and nothing runs.
    String action = null;
    if (intent != null) {
      action = intent.getAction();
    }
    if (TextUtils.equals(action, ACTION_LV_ITEM_PUBLISH)) {
      UploadManager.getInstance().runNextJob();

    } else if (TextUtils.equals(action, ACTION_LV_PUBLISH)) {
      UploadManager.getInstance().publishNextSession();
    }
  }
}
