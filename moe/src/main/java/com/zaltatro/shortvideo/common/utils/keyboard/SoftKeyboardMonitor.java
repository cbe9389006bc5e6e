/*
 * Tracks the soft keyboard and the navigation bar by showing an invisible KeyboardPopupWindow over
 * an activity. On each global layout of that popup's content view, it compares the window's
 * visible display frame with screen sizes cached in static fields. show() needs the activity's
 * content view to be attached; it binds the layout listener and sets popupShown, and dismiss()
 * removes both so show() can run again. checkKeyboardState works out states and heights for each
 * orientation, and the two notify methods record them. The listener hears of changes only after
 * the first layout, which is reported once through onFirstLayout.
 */
package com.zaltatro.shortvideo.common.utils.keyboard;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.video.utils.ViewObserverBinder;

public class SoftKeyboardMonitor {

    /**
     * These four are shared by every instance and rewritten by each refreshScreenSize call.
     */
    private static int fullScreenHeight;
    private static int navigationBarHeight;
    private static int fullScreenWidth;
    private static int minScreenSide;

    private Rect visibleFrame = new Rect();

    /**
     * The gap between full height and visible bottom on the first layout, used in portrait as the
     * keyboard-hidden baseline.
     */
    private int restingViewHeight;
    /**
     * Portrait keyboard height without the navigation bar; 0 until first worked out.
     */
    private int keyboardOffset;

    // 键盘状态：0 显示，1 隐藏
    private int keyboardState = 1;
    private int reportedKeyboardHeight;
    // 导航条状态：2 显示，3 隐藏
    private int navigationState = 3;
    /**
     * While true, state changes are recorded but not sent to the listener.
     */
    private boolean firstLayout = true;

    private ViewObserverBinder layoutHelper;
    private KeyboardPopupWindow keyboardPopup;
    private boolean popupShown;

    public void refreshScreenSize() {
        // 0 means no navigation bar.
        navigationBarHeight = DisplayUtils.getNavigationBarHeight(AppFacade.getContext());

        int[] wh = DisplayUtils.getPhysicalScreenSize(AppFacade.getContext());
        // Both take the longer side, so fullScreenWidth is the width in landscape and
        // fullScreenHeight is the height in portrait.
        fullScreenHeight = fullScreenWidth = Math.max(wh[1], wh[0]);
        minScreenSide = Math.min(wh[1], wh[0]);
    }

    public void show(Activity activity, final SystemViewStateListener listener) {
        // Does nothing while a popup is up, so repeated calls don't stack popups or listeners.
        if (popupShown || activity == null) {
            return;
        }
        View filledView = activity.findViewById(android.R.id.content);
        // A null window token means the content view is not attached yet, and showAtLocation needs
        // an attached anchor.
        if (filledView == null || filledView.getWindowToken() == null) {
            return;
        }

        // Sizes are re-read on every show, so a changed display is picked up.
        refreshScreenSize();
        keyboardPopup = new KeyboardPopupWindow(activity);

        layoutHelper = new ViewObserverBinder();
        // The listener is bound before showing, so the layout caused by showAtLocation is caught.
        layoutHelper.bind(keyboardPopup.getContentView(), new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboardState(keyboardPopup.getContentView(), activity, listener);
            }
        });

        popupShown = true;
        keyboardPopup.showAtLocation(filledView, Gravity.NO_GRAVITY, 0, 0);
    }

    private void checkKeyboardState(View view, Activity activity, SystemViewStateListener listener) {
        if (view == null || activity == null || listener == null) {
            return;
        }

        visibleFrame.setEmpty();
        view.getWindowVisibleDisplayFrame(visibleFrame);

        if (firstLayout) {
            // Example: full height 1920 with visible bottom 1920 gives 0; with a 120-pixel bar
            // showing, bottom 1800 gives 120.
            restingViewHeight = fullScreenHeight - visibleFrame.bottom;
        }

        if (isLandscape(activity)) {
            // 横屏时按屏幕短边与可视区域底部之差计算键盘高度
            int keyboardHeight = minScreenSide - visibleFrame.bottom;
            if (keyboardHeight == 0 && keyboardState != 1) {
                notifyKeyboardState(listener, 1, keyboardHeight);
            } else if (keyboardHeight > 0 && keyboardState != 0) {
                notifyKeyboardState(listener, 0, keyboardHeight);
            }
            // 接上，如果带有系统虚拟键盘，则只有在导航条在右边时
            // 底部视图可视区域的宽高即和全屏宽高产生差异
            if (hasNavigationBar()) {
                // fullScreenWidth is the long side, so a bar on the right narrows the visible
                // width; 1920 minus 1800 reports an offset of 120.
                int offset = fullScreenWidth - visibleFrame.width();
                if (offset > 0 && navigationState != 2) {
                    notifyNavigationState(listener, 2, offset);
                } else if (offset == 0 && navigationState != 3) {
                    notifyNavigationState(listener, 3, offset);
                }
            }
        } else {
            // 竖屏时按全屏高度与可视区域底部之差判断键盘和导航条状态
            int visibleHeight = fullScreenHeight - visibleFrame.bottom;
            // No gap means neither the bar nor the keyboard takes space at the bottom.
            if (visibleHeight == 0) {
                if (hasNavigationBar() && navigationState != 3) {
                    notifyNavigationState(listener, 3, 0);
                }
                if (keyboardState != 1) {
                    notifyKeyboardState(listener, 1, 0);
                }
            } else if (hasNavigationBar() && visibleHeight == navigationBarHeight) {
                if (navigationState != 2) {
                    notifyNavigationState(listener, 2, navigationBarHeight);
                }
                if (keyboardState != 1) {
                    notifyKeyboardState(listener, 1, 0);
                }
            } else if (visibleHeight == restingViewHeight) {
                if (keyboardState != 1) {
                    notifyKeyboardState(listener, 1, 0);
                }
            } else if (visibleHeight > navigationBarHeight) {
                // 尚未记录键盘偏移量时先计算一次
                if (keyboardOffset == 0) {
                    // Example: a gap of 900 with the bar recorded as shown (120) stores
                    // keyboardOffset 780; navigation state is not updated here.
                    keyboardOffset = visibleHeight - getNavigationOffset();
                    if (keyboardState != 0) {
                        notifyKeyboardState(listener, 0, keyboardOffset);
                    }
                } else if (visibleHeight == keyboardOffset) {
                    if (navigationState != 3) {
                        notifyNavigationState(listener, 3, 0);
                    }
                    if (keyboardState != 0) {
                        notifyKeyboardState(listener, 0, keyboardOffset);
                    }
                } else if (visibleHeight == navigationBarHeight + keyboardOffset) {
                    if (navigationState != 2) {
                        notifyNavigationState(listener, 2, navigationBarHeight);
                    }
                    if (keyboardState != 0) {
                        notifyKeyboardState(listener, 0, keyboardOffset);
                    }
                } else { // 键盘高度变化时重新计算偏移量
                    // No known combination matches, so the keyboard size changed; the offset is
                    // recomputed from the current gap.
                    keyboardOffset = visibleHeight - getNavigationOffset();
                    if (keyboardState != 0) {
                        notifyKeyboardState(listener, 0, keyboardOffset);
                    }
                }
            }
        }

        // The flag is cleared only after this pass, so its state changes stay silent and
        // onFirstLayout stands in for them.
        if (firstLayout) {
            firstLayout = false;
            listener.onFirstLayout();
        }
    }

    /**
     * Only state 0 (shown) and 1 (hidden) are handled; a hidden keyboard always reports height 0.
     */
    private void notifyKeyboardState(SystemViewStateListener listener, int state, int height) {
        if (state == 0) {
            keyboardState = 0;
            reportedKeyboardHeight = height;
            if (!firstLayout) {
                listener.onKeyboardStateChanged(0, height);
            }
        } else if (state == 1) {
            keyboardState = 1;
            reportedKeyboardHeight = 0;
            if (!firstLayout) {
                listener.onKeyboardStateChanged(1, 0);
            }
        }
    }

    /**
     * Only state 2 (shown) and 3 (hidden) are handled; a hidden bar always reports offset 0.
     */
    private void notifyNavigationState(SystemViewStateListener listener, int state,
                                       int offset) {
        if (state == 2) {
            navigationState = 2;
            if (!firstLayout) {
                listener.onNavigationStateChanged(2, offset);
            }
        } else if (state == 3) {
            navigationState = 3;
            if (!firstLayout) {
                listener.onNavigationStateChanged(3, 0);
            }
        }
    }

    private boolean isLandscape(Activity activity) {
        return activity != null && activity.getResources() != null
                && activity.getResources().getConfiguration() != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Works when nothing is showing and always clears popupShown, so a later show() goes ahead.
     */
    public void dismiss() {
        if (keyboardPopup != null && keyboardPopup.isShowing()) {
            keyboardPopup.dismiss();
        }
        if (layoutHelper != null) {
            layoutHelper.unbind();
        }
        popupShown = false;
    }

    /**
     * The bar height counts toward a gap only while the bar is recorded as shown.
     */
    public int getNavigationOffset() {
        return navigationState == 2 ? navigationBarHeight : 0;
    }

    /**
     * Relies on DisplayUtils returning 0 when there is no bar.
     */
    public boolean hasNavigationBar() {
        return navigationBarHeight > 0;
    }
}
