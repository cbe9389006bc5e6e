/*
 * Hosts a fragment whose class name arrives as an intent extra, inside a root layout the user can
 * drag down to close the page. onCreate reads the title and class name, then hooks the drag
 * layout's scroll listener so the background fades from opaque black to transparent over a 250dp
 * drag and the activity finishes when a drag settles in its finishing state. The fragment is built
 * by reflection and added only on first creation, with the whole extras bundle as its arguments.
 * Once the enter animation completes, the background is set to a black colour resource.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.base.BaseFragment;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.shortvideo.widget.DragViewGroup;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 按类名加载Fragment的通用页面，支持下拉关闭
 */
public class SVCommonDragFragmentActivity extends BaseUIActivity {
    /**
     * Extra key for the fully qualified fragment class name; because onCreate hands all extras to
     * the fragment, any other extras a caller adds reach the fragment as arguments too.
     */
    public static final String KEY_EXTRA_CLASS = "KEY_EXTRA_CLASS";
    public static final String KEY_EXTRA_TITLE = "KEY_EXTRA_TITLE";

    /**
     * 生成打开该页面的Intent
     *
     * @param clazz     fragment类的名字
     * @param title     标题
     */
    public static Intent getCommonFragmentIntent(Context context, String clazz, String title) {
        // The class name is not checked here; onCreate skips creating a fragment when it is null
        // or cannot be loaded.
        Intent intent = new Intent(context, SVCommonDragFragmentActivity.class);
        intent.putExtra(KEY_EXTRA_CLASS, clazz);
        intent.putExtra(KEY_EXTRA_TITLE, title);
        return intent;
    }

    private DragViewGroup dragViewGroup;
    /**
     * Drag distance in pixels, 250dp converted in onCreate, at which the background reaches full
     * transparency; larger drags are clamped to it.
     */
    private int dragDistance;
    private ArgbEvaluator argbEvaluator;

    @Override
    public boolean isDragRootView() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.sv_common_fragment_activity);

        String title = getIntent().getStringExtra(KEY_EXTRA_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        setTitle(title);
        setDisplayHomeAsUpEnabled(true);

        final String clazz = getIntent().getStringExtra(KEY_EXTRA_CLASS);
        dragDistance = DisplayUtils.dip2px(this, 250.0f);
        argbEvaluator = new ArgbEvaluator();
        // When no drag root layout is returned, no listener is set, so the page neither fades nor
        // closes by dragging.
        dragViewGroup = getDragRootLayout();
        if (dragViewGroup != null) {
            dragViewGroup.setScrollChangeListener(new DragViewGroup.OnScrollChangeListener() {
                @Override
                public void onScrollStateChanged(int state, boolean isFinish) {
                    // Only a drag that ends in state 0 with isFinish set closes the page; other
                    // state changes are ignored.
                    if (state == 0 &&
                            isFinish) {
                        getActivity().overridePendingTransition(
                                AppResources.Anim.fx_slide_bottom_in,
                                0);
                        getActivity().finish();
                    }
                }

                @Override
                public void onScroll(float scrollY) {
                    // Guards the fields the listener reads; both are assigned before the listener
                    // is set.
                    if (dragViewGroup == null || argbEvaluator == null) {
                        return;
                    }
                    // Clamps the drag to dragDistance and maps it to an opacity from 1 down to 0,
                    // e.g. dragDistance 750 px and scrollY -375 give 1 - 375/750 = 0.5, so alpha
                    // 127; any drag of 750 px or more gives alpha 0.
                    float fraction = 1.0f - (Math.abs(scrollY) > dragDistance ?
                            dragDistance : Math.abs(scrollY)) / (float) dragDistance;
                    int currentLastColor = Color.argb((int) (255.0f * fraction), 0, 0, 0);
                    dragViewGroup.setBackgroundColor(currentLastColor);
                }
            });
        }
        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            if (isClassAvailable(clazz)) {
                try {
                    // newInstance needs a public no-argument constructor, and a class that is not
                    // a BaseFragment fails the cast; both failures are caught and leave the
                    // container empty.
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
        return false;
    }

    @Override
    protected void applyExitAnim() {
        // Both the enter and the exit transition use the bottom slide animations.
        overridePendingTransition(
                AppResources.Anim.fx_slide_bottom_in,
                AppResources.Anim.fx_slide_bottom_out);
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // Replaces the background with a black colour resource; later onScroll calls overwrite it
        // with the computed translucent black.
        if (dragViewGroup != null) {
            dragViewGroup.setBackgroundResource(AppResources.ColorRes2.fx_black);
        }
    }

    private boolean isClassAvailable(String className) {
        boolean exist = false;
        try {
            // A null name throws here and is caught, so null yields false; a found class is also
            // initialised by this call.
            Class.forName(className);
            exist = true;
        } catch (Exception e) {//ignore
        }
        return exist;
    }

}
