/*
 * Shows a restart prompt after a hot fix, in a blank activity whose only content is the dialog.
 * The level extra chooses the behaviour: 1 or below closes at once, 2 offers restart or later, and
 * 3 allows only restart and cannot be dismissed with back. Restarting schedules the splash screen
 * two seconds ahead through AlarmManager, then finishes this activity and posts a user reset
 * event.
 */
package com.zaltatro.fanxing.core.hotfix;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.fanxing.core.common.base.BaseActivity;
import com.zaltatro.fanxing.core.modul.user.event.UserResetEvent;
import com.zaltatro.fanxing.splash.ui.SplashActivity;
import com.zaltatro.shortvideo.common.base.AppFacade;

import de.greenrobot.event.EventBus;

public class FixDialogActivity extends BaseActivity {

    private int level;
    private AlertDialog dialog;

    /**
     * Build the launch intent here so the level extra uses the key that onCreate reads.
     */
    public static Intent getIntent(Context context, int level) {
        Intent intent = new Intent(context, FixDialogActivity.class);
        intent.putExtra("level", level);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        // A missing extra reads as 0, which closes the activity without showing anything.
        level = getIntent().getIntExtra("level", 0);
        this.showDialog();
    }

    /**
     * 描述：显示修复弹窗
     */
    public void showDialog() {

        if (level <= 1) {
            finish();
            return;
        }

        // The dialog is built once and reused if showDialog runs again.
        if (dialog == null) {
            //显示重启提示对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setPositiveButton("重启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent i = new Intent(FixDialogActivity.this, SplashActivity.class);
                    // CLEAR_TASK together with NEW_TASK starts the splash screen in a fresh task,
                    // dropping the activities above it.
                    int intentFlags = Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK;
                    i.addFlags(intentFlags);
                    // FLAG_ONE_SHOT lets the pending intent fire only once; RTC with now plus 2000
                    // ms triggers it two seconds later on wall-clock time without waking the
                    // device.
                    PendingIntent restartIntent = PendingIntent.getActivity(
                            AppFacade.getApplication(), 0, i, PendingIntent.FLAG_ONE_SHOT);

                    AlarmManager mgr = (AlarmManager) AppFacade.getApplication().getSystemService(Context.ALARM_SERVICE);
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, restartIntent); // 2秒钟后重启应用

                    // cancel, unlike the dismiss above, fires the OnCancelListener set below,
                    // which finishes this activity.
                    dialog.cancel();
                    //用户重置通知
                    EventBus.getDefault().post(new UserResetEvent());
                }
            });

            // Levels above 3 get a dialog with neither message nor negative button.
            if (level == 2) {
                builder.setMessage("已经紧急修复一个严重问题，是否重启应用?");
                builder.setNegativeButton("先等会", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
            } else if (level == 3) {
                builder.setMessage("已经紧急修复一个严重问题，需要立即重启应用");
                builder.setCancelable(false);
            }

            dialog = builder.create();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        }
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here closes the dialog's window before the activity goes away.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        super.onDestroy();
    }

}
