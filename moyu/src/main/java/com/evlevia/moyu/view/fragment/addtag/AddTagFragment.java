/*
 * Hosts the tag editor: binds an AddTagViewModel, built from the string list passed under argument
 * key tag.list, to fragment_add_tag, and routes the template's right button to the confirm step.
 */
package com.evlevia.moyu.view.fragment.addtag;

import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentAddTagBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class AddTagFragment extends TemplateFragment<AddTagViewModel, FragmentAddTagBinding> {

    @Override
    protected void bindViewModel(FragmentAddTagBinding binding, AddTagViewModel viewModel) {
        binding.setAddTagViewModel(viewModel);
    }

    @Override
    protected AddTagViewModel getViewModel() {
        return new AddTagViewModel(context, getArguments().getStringArrayList("tag.list"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_tag;
    }
    @Override
    public void onRightButtonClick(View v){
        super.onRightButtonClick(v);
        // Base handling runs first; onConfirm then publishes the tags and finishes the host
        // activity.
        viewModel.onConfirm();
    }
}
