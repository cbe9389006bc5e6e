/*
 * Shows the address list. The "is.choose.address" argument, false when absent, decides whether
 * tapping a row hands it back to the caller. The title bar's right button opens the new-address
 * form through the view model.
 */
package com.evlevia.moyu.view.fragment.address;

import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentAddressBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class AddressFragment extends TemplateFragment<AddressViewModel, FragmentAddressBinding> {

    @Override
    protected AddressViewModel getViewModel() {
        boolean isChooseAddress = false;
        if (this.getArguments() != null)
            isChooseAddress = this.getArguments().getBoolean("is.choose.address");
        return new AddressViewModel(context, isChooseAddress);
    }

    @Override
    protected void bindViewModel(FragmentAddressBinding binding, AddressViewModel viewModel) {
        binding.setAddressViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address;
    }

    @Override
    public void onRightButtonClick(View v) {
        // The base handling runs first; the view model then opens the add-address form with no
        // arguments.
        super.onRightButtonClick(v);
        viewModel.onRightClick();
    }
}
