/*
 * Hosts the reply-message list: supplies the fragment_reply layout, builds a ReplyViewModel from
 * the fragment's context and binds it to the layout's replyViewModel variable through the template
 * base class.
 */
package com.evlevia.moyu.view.fragment.messagereply;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentReplyBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class ReplyFragment extends TemplateFragment<ReplyViewModel, FragmentReplyBinding>{
    @Override
    protected void bindViewModel(FragmentReplyBinding binding, ReplyViewModel viewModel) {
        binding.setReplyViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reply;
    }

    @Override
    protected ReplyViewModel getViewModel() {
        return new ReplyViewModel(context);
    }
}
