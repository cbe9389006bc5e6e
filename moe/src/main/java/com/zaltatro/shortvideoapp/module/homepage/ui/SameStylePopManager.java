/*
 * Keeps one lazily created instance that owns a popup window and a countdown helper. The
 * instance's needShowPop is read from shared preferences when the instance is built, and it is
 * cleared in storage at the same time, so only the first build after the stored value is true sees
 * it. release() cancels the helper and closes the popup, and it can be called when either is
 * absent.
 */
package com.zaltatro.shortvideoapp.module.homepage.ui;

import android.widget.PopupWindow;

import com.zaltatro.fanxing.shortvideo.countdown.CountDownTimer2;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;

public class SameStylePopManager {
    public static SameStylePopManager instance;
    private PopupWindow popupWindow;
    private CountDownTimer2 popHelper;
    private boolean popShown = false;
    /**
     * Runs during construction, so each new instance consumes the stored flag. A second instance
     * built later in the same install would read false.
     */
    private boolean needShowPop = consumeNeedShowFlag();

    private SameStylePopManager() {
    }

    public static SameStylePopManager getInstance() {
        if (instance == null) {
            synchronized (SameStylePopManager.class) {
                if (instance == null) {
                    instance = new SameStylePopManager();
                }
            }
        }
        return instance;
    }

    /**
     * A missing key reads as true. The write of false happens only when the value was true, so the
     * flag is spent once and later reads return false.
     */
    private boolean consumeNeedShowFlag() {
        boolean isNeed = (Boolean) SharedPreferencesUtil.get(AppFacade.getApplication(), "is_need_show_same_style_pop", true);
        if (isNeed) {
            SharedPreferencesUtil.put(AppFacade.getApplication(), "is_need_show_same_style_pop", false);
        }
        return isNeed;
    }


    /**
     * 隐藏popup
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Both steps check for null first, so a call before any popup or timer exists does nothing.
     */
    public void release() {
        if (popHelper != null) {
            popHelper.cancel();
        }
        dismissPopup();
    }

}
