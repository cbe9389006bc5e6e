/*
 * Hosts the recommend screen: BaseFragment builds the RecommendViewModel and binds it into
 * fragment_recommend. The first fragment animation uses the default, and later ones use
 * HomePageAnimation with this page's index.
 */
package com.evlevia.moyu.view.fragment.recommend;

import android.view.animation.Animation;

import com.evlevia.moyu.R;
import com.evlevia.moyu.anim.HomePageAnimation;
import com.evlevia.moyu.databinding.FragmentRecommendBinding;
import com.lanlalin.common.base.app.BaseFragment;

public class RecommendFragment extends BaseFragment<RecommendViewModel, FragmentRecommendBinding> {

    /**
     * Position of this page, passed to HomePageAnimation.
     */
    public static final int INDEX = 0;

    /**
     * Set to false by the first onCreateAnimation call, so only that first transition skips the
     * custom animation.
     */
    private boolean isFirst = true;

    @Override
    protected void bindViewModel(FragmentRecommendBinding binding, RecommendViewModel viewModel) {
        binding.setRecommendViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected RecommendViewModel getViewModel() {
        return new RecommendViewModel(context);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (isFirst) {
            isFirst = false;
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        return new HomePageAnimation(enter,INDEX);
    }
}
