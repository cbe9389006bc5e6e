/*
 * Hosts the nickname form: the template base inflates the layout named by getLayoutId,
 * getViewModel builds a fresh SetNameViewModel from the fragment's context, and bindViewModel
 * attaches it to the generated binding.
 */
package com.evlevia.moyu.view.fragment.setname;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentSetNameBinding;
import com.lanlalin.common.base.app.TemplateFragment;

/**
 * 修改昵称Fragment
 */
public class SetNameFragment extends TemplateFragment<SetNameViewModel,FragmentSetNameBinding>{

    @Override
    protected void bindViewModel(FragmentSetNameBinding binding, SetNameViewModel viewModel) {
        binding.setSetNameViewModel(viewModel);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_name;
    }

    @Override
    protected SetNameViewModel getViewModel() {
        return new SetNameViewModel(context);
    }
}
