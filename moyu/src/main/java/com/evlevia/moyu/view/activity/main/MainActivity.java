/*
 * Runs the main screen. It builds its view model from the intent's "htmlGoto" Uri and "isPublish"
 * flag, keeps a static reference to the live instance, forwards resume to the view model, and
 * needs two back presses within one second to finish.
 */
package com.evlevia.moyu.view.activity.main;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.ActivityMainBinding;
import com.evlevia.moyu.utils.AppToastUtils;
import com.lanlalin.common.base.app.BaseActivity;

public class MainActivity extends BaseActivity<MainViewModel, ActivityMainBinding> {

    /**
     * Cleared in onDestroy only while it still points to this instance, so destroying an older
     * instance does not clear a newer one.
     */
    public static MainActivity sActivity;

    private long[] notes = new long[2];

    @Override
    protected void bindViewModel(ActivityMainBinding binding, MainViewModel viewModel) {
        binding.setMainViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected MainViewModel getViewModel() {
        return new MainViewModel(this,
                getIntent().getParcelableExtra("htmlGoto"),
                getIntent().getBooleanExtra("isPublish", false));
    }

    @Override
    public void onBackPressed() {
        // Moves the last press time into slot 0 and stores now in slot 1. Presses at 5000 ms and
        // then 5600 ms leave a gap of 600 ms, which is under 1000, so the second press finishes
        // the activity.
        System.arraycopy(notes, 1, notes, 0, notes.length - 1);
        notes[notes.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - notes[0] < 1000) {
            this.finish();
        } else {
            AppToastUtils.showShortNegativeTipToast(this, R.string.exit);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
        Uri uri = getIntent().getParcelableExtra("htmlGoto");
        if(uri!=null){
            Log.e("ActivityMain",getIntent().getParcelableExtra("htmlGoto").toString());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.onResume();
    }

    @Override
    protected void onDestroy() {
        if (sActivity == this) {
            sActivity = null;
        }
        super.onDestroy();
    }
}
