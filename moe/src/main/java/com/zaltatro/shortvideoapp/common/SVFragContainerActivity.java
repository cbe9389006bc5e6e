/*
 * Hosts any fragment by class name inside the BaseUIActivity wrapper, so a screen can open without
 * an activity of its own. Callers build the intent with getIntent or the start helpers, which
 * store the class name, a title and the caller's extras. onCreate creates the class by reflection,
 * passes every extra in as its arguments and adds it to the container. If the fragment implements
 * Refreshable or PageLifecycle, back presses, the exit animation and several activity callbacks go
 * to it instead of the default behaviour.
 */
package com.zaltatro.shortvideoapp.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.shortvideo.common.base.PageLifecycle;
import com.zaltatro.shortvideo.common.base.Refreshable;
import com.zaltatro.shortvideoapp.R;

public class SVFragContainerActivity extends BaseUIActivity {
    /**
     * Intent key holding the fully qualified fragment class name; the same value serves as the
     * fragment's tag.
     */
    public static final String KEY_FRAG_CLASS = "KEY_FRAG_CLASS";
    private Fragment fragment;
    private Refreshable backHandler;
    private PageLifecycle lifecycleCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_frag_container_activity);
        // The container's bar shows the caller's title, for pages that hold no bar of their own.
        setTitle(getIntent().getStringExtra("KEY_FRAG_TITLE"));
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment manager has already restored the fragment, so a new one
        // is built only when the slot is empty.
        Fragment fragment = fm.findFragmentById(R.id.frag_container);
        String fragClz = getIntent().getStringExtra(KEY_FRAG_CLASS);
        if (fragment == null && !TextUtils.isEmpty(fragClz)) {
            try {
                // Needs a public no-argument constructor; any failure, including an unknown class
                // or one that is not a Fragment, is caught and printed, and no fragment is added.
                fragment = (Fragment) Class.forName(fragClz).newInstance();
                // Every extra, including the class name and title, becomes the fragment's
                // arguments.
                fragment.setArguments(getIntent().getExtras());
                if (fragment instanceof Refreshable) {
                    backHandler = (Refreshable) fragment;
                }
                if (fragment instanceof PageLifecycle) {
                    lifecycleCallback = (PageLifecycle) fragment;
                }
                fm.beginTransaction()
                        .add(R.id.frag_container, fragment, fragClz)
                        .commit();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        this.fragment = fragment;

    }

    public static void start(Context context, Class fragClz, Bundle outArgs) {
        // Uses an empty title.
        start(context, fragClz, "", outArgs);
    }

    public static void start(Context context, Class fragClz, String title, Bundle outArgs) {
        Intent intent = getIntent(context, fragClz, title, outArgs);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity context, Class fragClz,
            String title, Bundle outArgs, int requestCode) {
        Intent intent = getIntent(context, fragClz, title, outArgs);
        context.startActivityForResult(intent, requestCode);
    }

    public static Intent getIntent(Context context, Class fragClz, String title, Bundle outArgs) {
        Intent intent = new Intent(context, SVFragContainerActivity.class);
        if (outArgs != null) {
            // The caller's extras go in first, so a class-name or title key inside outArgs is
            // overwritten by the two puts below.
            intent.putExtras(outArgs);
        }
        intent.putExtra(KEY_FRAG_CLASS, fragClz.getName());
        intent.putExtra("KEY_FRAG_TITLE", title);

        // Starting an activity from a context that is not an Activity requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void onBackPressed() {
        // When the fragment is Refreshable, back calls its refresh and the activity is not
        // finished here.
        if (backHandler != null) {
            backHandler.refresh();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isExitAnimEnabled() {
        // With a PageLifecycle fragment, its handleBackPressed answer decides whether finish plays
        // the exit animation; DelegateFragment returns false, so none plays for it.
        return lifecycleCallback != null ? lifecycleCallback.handleBackPressed() : super.isExitAnimEnabled();
    }

    protected boolean isPageFlagEnabled() {
        return lifecycleCallback != null && lifecycleCallback.isDestroyed();
    }

    @Override
    protected void applyExitAnim() {
        // The PageLifecycle fragment's onPageShow takes the place of the slide animation.
        if (lifecycleCallback != null) {
            lifecycleCallback.onPageShow();
        } else {
            super.applyExitAnim();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A page that holds its own bar (DelegateFragment titles it with KEY_FRAG_TITLE) shows that bar alone.
        View page = fragment != null ? fragment.getView() : null;
        if (page != null && page.findViewById(R.id.top_bar_layout) != null) {
            getTopBar().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Hands the saved state to the page after the activity's own post-create step.
        if (lifecycleCallback != null) {
            lifecycleCallback.onRestoreState(savedInstanceState);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (lifecycleCallback != null) {
            lifecycleCallback.onPageHide();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Screens the page opened through this activity answer here; the page's own requests
        // (index in the high bits) were already handed to it by the fragment manager.
        if (fragment != null && (requestCode >> 16) == 0) {
            // For example, code 5 shifts to 0 and is forwarded, while 65541 (0x10005) shifts to 1
            // and is not.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
