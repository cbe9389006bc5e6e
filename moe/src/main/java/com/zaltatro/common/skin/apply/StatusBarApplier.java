/*
 * Recolours the status bar of the window that owns a view, which must lead to a window; the window
 * is found through ViewReflection.
 */
package com.zaltatro.common.skin.apply;

import android.os.Build;
import android.view.View;
import android.view.Window;

import com.zaltatro.common.skin.attr.SkinAttr;
import com.zaltatro.common.skin.applier.SkinResourceProvider;
import com.zaltatro.common.skin.applier.SkinViewApplier;
import com.zaltatro.common.skin.utils.ViewReflection;

/**
 * 用于改变状态栏颜色
 */
public class StatusBarApplier implements SkinViewApplier {

    @Override
    public void apply(View view, SkinAttr skinAttr, SkinResourceProvider resource) {
        Window window;
        // On API levels above 23 the window is read from the view's mWindow field; lower levels
        // use ViewReflection.getWindow.
        if (Build.VERSION.SDK_INT > 23) {
            window = (Window) ViewReflection.getFieldValue(view, "mWindow");
        } else {
            window = (Window) ViewReflection.getWindow(view);
        }
        if (window == null) {
            throw new IllegalArgumentException("view is not a DecorView, cannot get the window");
        }
        // setStatusBarColor exists from API 21, so older devices and non-colour types get no
        // change.
        if ("color".equals(skinAttr.type) && Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(resource.getColor(skinAttr.resId));
        }
    }
}
