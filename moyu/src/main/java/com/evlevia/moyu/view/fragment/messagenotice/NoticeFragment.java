/*
 * Hosts the system-notice list: supplies the fragment_notice layout, builds a NoticeViewModel from
 * the fragment's context and binds it to the layout's noticeViewModel variable through the
 * template base class.
 */
package com.evlevia.moyu.view.fragment.messagenotice;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentNoticeBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class NoticeFragment extends TemplateFragment<NoticeViewModel, FragmentNoticeBinding>{
    @Override
    protected void bindViewModel(FragmentNoticeBinding binding, NoticeViewModel viewModel) {
        binding.setNoticeViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notice;
    }

    @Override
    protected NoticeViewModel getViewModel() {
        return new NoticeViewModel(context);
    }
}
