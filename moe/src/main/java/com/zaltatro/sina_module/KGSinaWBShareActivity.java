/*
 * Passes the share that SinaShareManager has stored to the Weibo SDK and relays the SDK's result
 * to the manager's listener. Type 3 sends the share right away. Any other type reports a failure
 * and closes. When the result intent returns, the handler calls one of the three WbShare callbacks
 * and the activity finishes. onDestroy then clears the stored share data so a later share starts
 * empty.
 */
package com.zaltatro.sina_module;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.zaltatro.framework.component.debug.KGLog;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

public class KGSinaWBShareActivity extends AppCompatActivity implements WbShareCallback {

  private WbShareHandler shareHandler;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Leaving here leaves shareHandler null, so onActivityResult only finishes the activity.
    if (getIntent() == null || getIntent().getExtras() == null) {
      return;
    }
    shareHandler = new WbShareHandler(this);
    // -1 is returned when the extra is absent, and that falls to the unknown-type branch.
    int ShareType = getIntent().getExtras().getInt("kg_sina_share_type", -1);
    if (ShareType == 3) {
      SinaShareManager.getInstance().shareToWeibo(shareHandler);
    } else {
      Toast.makeText(this,"未知分享类型ShareType:" + ShareType , Toast.LENGTH_SHORT).show();
      if (SinaShareManager.getInstance().getListener() != null) {
        SinaShareManager.getInstance().getListener().onShareFail();
      }
      finish();
    }
  }

  @Override
  public void onWbShareSuccess() {
    KGLog.d("KGSinaApi", "onWbShareSuccess");
    if (SinaShareManager.getInstance().getListener() != null) {
      SinaShareManager.getInstance().getListener().onShareSuccess();
    }
  }

  @Override
  public void onWbShareCancel() {
    KGLog.d("KGSinaApi", "onWbShareCancel");
    if (SinaShareManager.getInstance().getListener() != null) {
      SinaShareManager.getInstance().getListener().onShareCancel();
    }
  }

  @Override
  public void onWbShareFail() {
    KGLog.d("KGSinaApi", "onWbShareFail");
    if (SinaShareManager.getInstance().getListener() != null) {
      SinaShareManager.getInstance().getListener().onShareFail();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clearing on destroy means a later shareToWeibo call sends nothing unless shareWebpage stores
    // fresh data.
    SinaShareManager.getInstance().clearShareData();
  }

  @Override
  protected void onActivityResult(int requestCode , int resultCode , Intent data) {
    super.onActivityResult(requestCode , resultCode , data);
    if (shareHandler != null) {
      // doResultIntent reads the returned intent and calls one of the onWbShare methods on this
      // activity.
      shareHandler.doResultIntent(data , this);
    }
    finish();
  }
}
