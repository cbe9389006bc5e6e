package com.zaltatro.fanxing.core.common.base;

import android.app.AlertDialog;
import android.view.View;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideo.common.base.AbsFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The fanxing screens' base: the short-video activity base (EventBus registration, presenters,
 * view lookups) plus toasts, the swipe-back settings, the exit animation and the ban notice.
 */
public class BaseActivity extends AbsFragmentActivity {

    private boolean slidingEnabled = true;
    private int slidingTouchMode;
    private final List<View> slidingIgnoredViews = new ArrayList<>();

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

    /** Whether a swipe from the edge closes the screen. */
    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setSlidingTouchMode(int mode) {
        slidingTouchMode = mode;
    }

    public void addSlidingIgnoredView(View v) {
        if (v != null && !slidingIgnoredViews.contains(v)) {
            slidingIgnoredViews.add(v);
        }
    }

    public void removeIgnoredView(View v) {
        slidingIgnoredViews.remove(v);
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
