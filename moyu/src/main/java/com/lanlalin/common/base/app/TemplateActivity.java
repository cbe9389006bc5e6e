/*
 * Hosts one fragment, named by class in the intent, under a title bar read from the same intent.
 * BaseActivity.onCreate fills the bar through bindViewModel before the fragment exists, so the
 * bar's listeners read the fragment field only when clicked. onCreate then makes and adds the
 * fragment once, or picks up the one restored after recreation. Results of activities this screen
 * started are passed down to that fragment.
 */
package com.lanlalin.common.base.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.lanlalin.common.R;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.databinding.ActivityTemplateBinding;

/**
 * The host of the pages that TemplateUtils opens: a bar with back, title and an optional right
 * text or icon, over the page's fragment. The bar's buttons go to the fragment.
 */
public class TemplateActivity extends BaseActivity<ViewModel, ActivityTemplateBinding> {
    public static final String EXTRA_FRAGMENT = "template.fragment";
    public static final String EXTRA_TITLE = "template.title";
    public static final String EXTRA_RIGHT_TEXT = "template.right.text";
    public static final String EXTRA_RIGHT_ICON = "template.right.icon";
    public static final String EXTRA_ARGUMENTS = "template.arguments";

    private Fragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template;
    }

    @Override
    protected ViewModel getViewModel() {
        return new ViewModel();
    }

    @Override
    protected void bindViewModel(ActivityTemplateBinding binding, ViewModel viewModel) {
        binding.tvTemplateTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        String rightText = getIntent().getStringExtra(EXTRA_RIGHT_TEXT);
        // 0 is both the default for a missing extra and the value for no icon, so the right icon
        // shows only for a nonzero drawable id.
        int rightIcon = getIntent().getIntExtra(EXTRA_RIGHT_ICON, 0);
        binding.tvTemplateRight.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
        binding.tvTemplateRight.setText(rightText);
        binding.ibTemplateRight.setVisibility(rightIcon == 0 ? View.GONE : View.VISIBLE);
        if (rightIcon != 0) {
            binding.ibTemplateRight.setImageResource(rightIcon);
        }
        binding.ibTemplateLeft.setOnClickListener(v -> {
            // A page that is not a TemplateFragment gets the plain back behaviour, and the screen
            // closes.
            if (fragment instanceof TemplateFragment) {
                ((TemplateFragment) fragment).onLeftButtonClick(v);
            } else {
                finish();
            }
        });
        View.OnClickListener right = v -> {
            if (fragment instanceof TemplateFragment) {
                ((TemplateFragment) fragment).onRightButtonClick(v);
            }
        };
        binding.tvTemplateRight.setOnClickListener(right);
        binding.ibTemplateRight.setOnClickListener(right);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // After recreation the fragment manager has already put the saved fragment back into
            // the container; adding a new one would stack a second page on it.
            fragment = getSupportFragmentManager().findFragmentById(R.id.flTemplateContainer);
            return;
        }
        fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT),
                getIntent().getBundleExtra(EXTRA_ARGUMENTS));
        getSupportFragmentManager().beginTransaction().add(R.id.flTemplateContainer, fragment).commit();
    }

    /**
     * A screen the page opened through this activity (a picker, a cropper) answers here; the page
     * gets the answer as if it had opened the screen itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes that fit in 16 bits go down: 5 >> 16 is 0 and is forwarded, while
        // 0x10005 >> 16 is 1 and is not. The support library sets the high bits on requests that a
        // fragment starts itself and routes those results to it.
        if ((requestCode >> 16) == 0 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
