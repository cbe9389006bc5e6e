/*
 * Shows a user's profile. It takes the user id from the user.id extra and hands it, with the
 * binding, to UserInfoViewModel. The name in the top bar starts hidden at alpha 0, the back icon
 * finishes the screen, and a SlidingLayout is attached after the base onCreate.
 */
package com.evlevia.moyu.view.activity.userinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.ActivityUserInfoBinding;
import com.lanlalin.common.base.app.BaseActivity;
import com.lanlalin.common.widget.SlidingLayout;

public class UserInfoActivity extends BaseActivity<UserInfoViewModel, ActivityUserInfoBinding> implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected UserInfoViewModel getViewModel() {
        // Uses binding, so the base class must set it before asking for the view model.
        setTopBarAlpha(0);
        binding.ivBack.setOnClickListener(this);
        // Without the extra, userId is null and is passed on as is.
        String userId = getIntent().getStringExtra("user.id");
        return new UserInfoViewModel(this, userId, binding);
    }

    @Override
    protected void bindViewModel(ActivityUserInfoBinding binding, UserInfoViewModel viewModel) {
        binding.setUserInfoViewModel(viewModel);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            finish();
        }
    }

    public void setTopBarAlpha(float alpha) {
        binding.tvName.setAlpha(alpha);
    }

    protected boolean enableSliding() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableSliding()) {
            SlidingLayout sliding = new SlidingLayout(this);
            sliding.bindActivity(this);
        }
    }
}
