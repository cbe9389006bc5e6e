/*
 * Hosts MainSubCategoryContainerFragment in the category root layout, passing the launching
 * intent's extras to it as fragment arguments. After the activity is recreated, the fragment the
 * FragmentManager restored is reused, so no second copy is added. On the first resume only, the
 * fragment is told through StateListener that it became active. SubCategoryTitleEvent can later
 * replace the screen title.
 */
package com.zaltatro.fanxing.shortvideo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.modul.mainframe.callback.StateListener;
import com.zaltatro.fanxing.shortvideo.entity.SubCategoryTitleEvent;
import com.zaltatro.shortvideoapp.R;

public class SVMainSubCategoryActivity extends BaseUIActivity {
    private Fragment contentFragment;

    private boolean firstResumeDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fx_short_video_category_activity);

        Bundle args = null;
        if (getIntent() != null) {
            args = getIntent().getExtras();
        }

        enableHomeAsUp();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the manager has already restored the fragment into this
        // container; looking it up first keeps a duplicate from being stacked on top.
        contentFragment = fragmentManager.findFragmentById(R.id.fx_short_video_category_root_layout);
        if (contentFragment == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            contentFragment =
                    Fragment.instantiate(this, MainSubCategoryContainerFragment.class.getName(), args);
            ft.add(R.id.fx_short_video_category_root_layout, contentFragment);
            ft.show(contentFragment);
            ft.commit();
        }

    }

    private void enableHomeAsUp() {
        setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is never cleared, so onStateChanged(true) fires once per activity instance, not
        // on every return to the foreground.
        if (!firstResumeDone) {
            firstResumeDone = true;
            if (contentFragment != null && !contentFragment.isDetached()
                    && contentFragment instanceof StateListener) {
                ((StateListener) contentFragment).onStateChanged(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onEventMainThread(SubCategoryTitleEvent event) {
        // A null event or an empty title is ignored, so the current title stays.
        if (event != null && !TextUtils.isEmpty(event.title)) {
            setTitle(event.title);
        }
    }
}
