/*
 * Hosts the Weibo editing screen by binding a SetWeiboViewModel, built on the inherited context,
 * into the fragment_set_weibo layout. The view model handles submission.
 */
package com.evlevia.moyu.view.fragment.setweibo;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentSetWeiboBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class SetWeiboFragment extends TemplateFragment<SetWeiboViewModel, FragmentSetWeiboBinding> {
    @Override
    protected void bindViewModel(FragmentSetWeiboBinding binding, SetWeiboViewModel viewModel) {
        binding.setSetWeiboViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_weibo;
    }

    @Override
    protected SetWeiboViewModel getViewModel() {
        // Each call builds a new view model. The context it gets must be an Activity, because
        // success finishes it.
        return new SetWeiboViewModel(context);
    }
}
