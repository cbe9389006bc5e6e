/*
 * Hosts a fragment whose class name arrives as an intent extra, without drag-to-close, and
 * optionally applies a theme passed as a third extra. onCreate applies the theme before inflating
 * the layout, sets the title, and adds the reflectively created fragment with the full extras
 * bundle as its arguments, only on first creation. With THEME_TYPE_TRANSLATE it also sets bottom
 * slide transitions and turns off the base exit animation. finish hides the soft keyboard before
 * closing.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.base.BaseFragment;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 按类名加载Fragment的通用页面
 */
public class SVCommonFragmentActivity extends BaseUIActivity {
    public static final String KEY_EXTRA_CLASS = "KEY_EXTRA_CLASS";
    public static final String KEY_EXTRA_TITLE = "KEY_EXTRA_TITLE";
    /**
     * Holds THEME_TYPE_NORMAL or THEME_TYPE_TRANSLATE; any other value behaves like normal because
     * only TRANSLATE is tested.
     */
    public static final String KEY_EXTRA_THEME = "KEY_EXTRA_THEME";

    public static final int THEME_TYPE_NORMAL = 0;
    public static final int THEME_TYPE_TRANSLATE = 1;

    /**
     * Read once in onCreate and consulted again by isExitAnimEnabled.
     */
    private int theme = THEME_TYPE_NORMAL;

    /**
     * 生成打开该页面的Intent
     *
     * @param clazz     fragment类的名字
     * @param title     标题
     */
    public static Intent getCommonFragmentIntent(Context context, String clazz, String title) {
        Intent intent = new Intent(context, SVCommonFragmentActivity.class);
        intent.putExtra(KEY_EXTRA_CLASS, clazz);
        intent.putExtra(KEY_EXTRA_TITLE, title);
        return intent;
    }

    public static Intent getCommonFragmentIntent(Context context, String clazz, String title, int theme) {
        Intent intent = new Intent(context, SVCommonFragmentActivity.class);
        intent.putExtra(KEY_EXTRA_CLASS, clazz);
        intent.putExtra(KEY_EXTRA_TITLE, title);
        intent.putExtra(KEY_EXTRA_THEME, theme);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView, since setTheme only affects views
        // inflated after it.
        theme = getIntent().getIntExtra(KEY_EXTRA_THEME, THEME_TYPE_NORMAL);
        updateTheme(theme);
        setContentView(AppResources.LayoutRes2.sv_common_fragment_activity);

        String title = getIntent().getStringExtra(KEY_EXTRA_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        setTitle(title);
        setDisplayHomeAsUpEnabled(true);

        String clazz = getIntent().getStringExtra(KEY_EXTRA_CLASS);
        // On recreation the fragment manager restores the existing fragment; adding here again
        // would create a duplicate.
        if (savedInstanceState == null) {
            if (isClassAvailable(clazz)) {
                try {
                    // Fails for a class without a public no-argument constructor or one that is
                    // not a BaseFragment; the exception is caught and the container stays empty.
                    BaseFragment fragment = (BaseFragment) Class.forName(clazz).newInstance();
                    Bundle bundle = getIntent().getExtras();
                    fragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().add(AppResources.IdRes2.sv_root_container_layout, fragment).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected boolean isExitAnimEnabled() {
        // The translate theme opts out of the base exit animation; every other theme keeps
        // whatever the base class decides.
        return theme == THEME_TYPE_TRANSLATE ? false : super.isExitAnimEnabled();
    }

    public void updateTheme(int theme) {
        if (theme == THEME_TYPE_TRANSLATE) {
            setTheme(AppResources.StyleRes2.FXAppTheme_BaseUI);
            overridePendingTransition(
                    AppResources.Anim.fx_slide_bottom_in,
                    AppResources.Anim.fx_slide_bottom_out);
        }
    }

    private boolean isClassAvailable(String className) {
        boolean exist = false;
        // Null or unknown names throw and are caught, so they yield false.
        try {
            Class.forName(className);
            exist = true;
        } catch (Exception e) {//ignore
        }
        return exist;
    }

    @Override
    public void finish() {
        // Hides the keyboard while the window still exists, for every close path that goes through
        // finish.
        DisplayUtils.hideSoftInput(this);
        super.finish();
    }
}
