/*
 * Hosts the sound-effect editing screen inside a full-screen container activity, opened by
 * startEditForResult or createIntent with a bundle of parameters and a fixed title. One
 * SoundEffectController built from those arguments is shared by the two delegates added in
 * onCreate, and the fragment forwards pause, resume and destroy to it. The top bar's save button
 * stops the controller and closes. Its back button first asks for confirmation when the controller
 * reports changes, and restores the session before closing.
 */
package com.zaltatro.shortvideoapp.module.effect.sound;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.shortvideo.common.base.AbsSlideFragmentActivity;
import com.zaltatro.shortvideo.common.base.PageLifecycle;
import com.zaltatro.shortvideo.common.base.Refreshable;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.common.SVFragContainerFullActivity;
import com.zaltatro.shortvideoapp.common.TopBarDelegate;
import com.zaltatro.shortvideoapp.module.effect.sound.b.SoundEffectController;
import com.zaltatro.shortvideoapp.module.effect.sound.delegates.ReverbDelegate;
import com.zaltatro.shortvideoapp.module.effect.sound.delegates.SoundEffectDelegate;

public class SvSoundEffectEditFragment extends DelegateFragment implements Refreshable, PageLifecycle {
  private SoundEffectController soundEffectManager;
  private SoundEffectDelegate editPresenter;
  private ReverbDelegate trackPresenter;

  public static void startEditForResult(Activity activity, Bundle params, int requestCode) {
    SVFragContainerFullActivity.startForResult(activity, SvSoundEffectEditFragment.class, "调音设置", params, requestCode);
  }

  public static Intent createIntent(Context context, Bundle params) {
    return SVFragContainerFullActivity.getIntent(context, SvSoundEffectEditFragment.class, "调音设置", params);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((AbsSlideFragmentActivity) getActivity()).setSlidingEnabled(false);
    // The controller must exist before the delegates, which each receive this same instance.
    soundEffectManager = new SoundEffectController(getActivity(), getArguments());
    trackPresenter = new ReverbDelegate(getActivity(), soundEffectManager);
    editPresenter = new SoundEffectDelegate(getActivity(), soundEffectManager);
    addDelegate(trackPresenter);
    addDelegate(editPresenter);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(AppResources.LayoutRes2.sv_sound_effect_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Top bar setup waits until the view exists.
    lazyInit();
  }

  @Override
  public void onPause() {
    super.onPause();
    soundEffectManager.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    soundEffectManager.onResume();
  }

  @Override
  protected boolean isAutoLoad() {
    return false;
  }

  @Override
  public void onPageShow() {
  }

  @Override
  public boolean isPageVisible() {
    return true;
  }

  private void lazyInit() {
    TopBarDelegate topBarDelegate = getPresenter();
    // Without a top bar no buttons are added and switchPanel is never called.
    if (topBarDelegate != null) {
      topBarDelegate.setTopLeftImage(AppResources.Drawable2.dk_pub_topbat_icon_return_white_40x40);
      topBarDelegate.setTitleColor(AppResources.ColorRes2.fx_white);
      TextView textView = new TextView(getActivity());
      textView.setTextColor(Color.WHITE);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
      textView.setText("保存");
      textView.setGravity(Gravity.CENTER);
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Stops the controller before closing; unlike the back path, this skips the modified
          // check and the session restore.
          soundEffectManager.onStop();
          EventReporter.onEvent("dk_recorder_sound_effects_save");
          saveAndExit();
        }
      });
      topBarDelegate.addTopRightView(textView);
      topBarDelegate.setOnBackClickListener(new TopBarDelegate.OnBackClickListener() {
        @Override
        public void onClick(View view) {
          // Back routes through refresh, which decides between closing at once and showing the
          // exit confirmation.
          refresh();
        }
      });
      soundEffectManager.switchPanel(3);
    }
  }

  @Override
  public boolean handleBackPressed() {
    return false;
  }

  @Override
  public void refresh() {
    confirmExit();
  }

  private void saveAndExit() {
    editPresenter.closeActivity();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the shared launching flag and releases the controller when the screen is destroyed,
    // whichever way it was closed.
    RecordSessionManager.launching = false;
    soundEffectManager.release();
  }

  private Dialog exitDialog;

  private void confirmExit() {
    // With no unsaved changes, back behaves like save and closes at once.
    if (!soundEffectManager.isModified()) {
      saveAndExit();
    } else {
      // The dialog is built once and reused on later back presses, keeping the same listener bound
      // to this controller.
      if (exitDialog == null) {
        exitDialog = DialogUtils.showConfirmDialogHighlight(activity, null, "当前音效将被清除，是否继续返回", "退出",
            activity.getString(AppResources.StringRes2.fx_sv_cancel), false, true, new DialogUtils.DialogButtonListener() {

              @Override
              public void onConfirm(DialogInterface dialog) {
                dialog.dismiss();
                // Discards the edits through restoreSession before closing, so confirming the exit
                // does not keep them.
                soundEffectManager.restoreSession();
                saveAndExit();
              }

              @Override
              public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
              }
            });
      }
      // Prevents showing the same dialog a second time when back is tapped while it is already
      // open.
      if (!exitDialog.isShowing()) {
        exitDialog.show();
      }
    }
  }

}
