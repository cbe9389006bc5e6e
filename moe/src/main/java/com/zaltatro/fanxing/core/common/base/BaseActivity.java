package com.zaltatro.fanxing.core.common.base;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideo.common.base.AbsSlideFragmentActivity;
import com.zaltatro.shortvideo.common.base.DelegateManager;
import com.zaltatro.shortvideo.common.message.BusEvent;

/**
 * The fanxing screens' base: the short-video sliding activity base (swipe-back, delegates, EventBus
 * registration, presenters, view lookups) plus toasts, the exit animation and the ban notice.
 */
public class BaseActivity extends AbsSlideFragmentActivity {

    /** The last toast the screen showed. */
    protected Toast toast;

    /** The foreground time counted so far, in ms, and when the screen was last resumed (0 while paused). */
    private long activeMs;
    private long resumedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyOpenAnimation();
    }

    /** The screen's opening transition, applied once it is created; none by default. */
    protected void applyOpenAnimation() {
    }

    /** Whether the screen shows the girl-team page; the browser tells it from its start intent. */
    protected boolean isGirlTeamPage() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getActiveDuration(false);
        resumedAt = 0;
    }

    /** How long, in ms, the screen has been in the foreground; reset starts the count again from now. */
    public long getActiveDuration(boolean reset) {
        if (resumedAt != 0) {
            long now = SystemClock.elapsedRealtime();
            activeMs += now - resumedAt;
            resumedAt = now;
        }
        long duration = activeMs;
        if (reset) {
            activeMs = 0;
        }
        return duration;
    }

    public void showToastShort(String text) {
        CustomToast.makeToast(this, text);
    }

    public void showToastShort(int resId) {
        CustomToast.makeResToast(this, resId);
    }

    public void showToastLong(String text) {
        CustomToast.makeLongToast(this, text);
    }

    public boolean isActivityInvalid() {
        return isActivityUnavailable() || isDestroyed();
    }

    public boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    /** The screen's delegates, passed its views and lifecycle. */
    @Override
    protected DelegateManager createDelegateManager() {
        return new CompositeDelegate();
    }

    /** The view set as content. */
    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    protected boolean isExitAnimEnabled() {
        return true;
    }

    protected void applyExitAnim() {
    }

    /** A login (bus event 257) or logout (260) reaches the screen as onLoginSuccess / onLogoutSuccess. */
    public void onEventMainThread(BusEvent event) {
        if (event != null && !isActivityInvalid()) {
            if (event.what == 257) {
                onLoginSuccess();
            } else if (event.what == 260) {
                onLogoutSuccess();
            }
        }
    }

    public void onLoginSuccess() {
    }

    public void onLogoutSuccess() {
    }

    /** Tells the user the account or device is banned; closing the notice closes the screen. */
    public void showSystemBanDialog(String message) {
        if (isActivityInvalid()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                .show();
    }
}
