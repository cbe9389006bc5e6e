package com.evlevia.moyu.view.fragment.message;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentMessageBinding;
import com.lanlalin.common.base.app.BaseFragment;

/** The message tab of the main screen: the counts of replies, likes and notices, then the app's messages. */
public class MessageFragment extends BaseFragment<MessageViewModel, FragmentMessageBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected MessageViewModel getViewModel() {
        return new MessageViewModel(context);
    }

    @Override
    protected void bindViewModel(FragmentMessageBinding binding, MessageViewModel viewModel) {
        binding.setMessageViewModel(viewModel);
    }
}
