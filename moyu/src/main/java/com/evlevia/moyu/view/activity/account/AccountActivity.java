/*
 * Hosts the account screen: it binds an AccountViewModel, which swaps the login fragments into the
 * layout, and turns the back key into a double-press exit that shows a toast on the first press.
 */
package com.evlevia.moyu.view.activity.account;

import android.os.SystemClock;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.ActivityAccountBinding;
import com.evlevia.moyu.utils.AppToastUtils;
import com.lanlalin.common.base.app.BaseActivity;

public class AccountActivity extends BaseActivity<AccountViewModel, ActivityAccountBinding> {
    private long[] notes = new long[2];

    @Override
    protected void bindViewModel(ActivityAccountBinding binding, AccountViewModel viewModel) {
        binding.setAccountViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected AccountViewModel getViewModel() {
        return new AccountViewModel(this);
    }

    @Override
    public void onBackPressed() {
        // Keeps the times of the last two back presses by shifting left and appending now. For
        // example, presses at 5000 and 5600 ms leave [5000, 5600], and since 600 < 1000 the
        // activity finishes.
        System.arraycopy(notes, 1, notes, 0, notes.length - 1);
        notes[notes.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - notes[0] < 1000) {
            finish();
        } else {
            AppToastUtils.showShortNegativeTipToast(this, R.string.exit);
        }
    }

}
