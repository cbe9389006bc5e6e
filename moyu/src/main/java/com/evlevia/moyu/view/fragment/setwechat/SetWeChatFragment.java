/*
 * Hosts the WeChat editing screen by binding a SetWeChatViewModel, built on the inherited context,
 * into the fragment_set_wechat layout. The view model does all of the submitting.
 */
package com.evlevia.moyu.view.fragment.setwechat;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentSetWechatBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class SetWeChatFragment extends TemplateFragment<SetWeChatViewModel, FragmentSetWechatBinding> {
    @Override
    protected void bindViewModel(FragmentSetWechatBinding binding, SetWeChatViewModel viewModel) {
        binding.setSetWeChatViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_wechat;
    }

    @Override
    protected SetWeChatViewModel getViewModel() {
        // A new view model is made on each call. It gets the fragment's context, which it later
        // casts to Activity.
        return new SetWeChatViewModel(context);
    }
}
