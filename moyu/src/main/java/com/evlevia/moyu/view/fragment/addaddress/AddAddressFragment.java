/*
 * Hosts the add/edit address form. When the arguments carry a serialized Address under
 * "address.info", the view model edits that object; otherwise it starts from a new one. The layout
 * binding is also handed to the view model.
 */
package com.evlevia.moyu.view.fragment.addaddress;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentAddAddressBinding;
import com.evlevia.moyu.entity.Address;
import com.lanlalin.common.base.app.TemplateFragment;

public class AddAddressFragment extends TemplateFragment<AddAddressViewModel, FragmentAddAddressBinding> {

    @Override
    protected AddAddressViewModel getViewModel() {
        // Stays null when there are no arguments or no "address.info" entry, which puts the view
        // model in add mode.
        Address address = null;
        if (this.getArguments() != null)
            address = (Address) this.getArguments().getSerializable("address.info");
        return new AddAddressViewModel(context, address, binding);
    }

    @Override
    protected void bindViewModel(FragmentAddAddressBinding binding, AddAddressViewModel viewModel) {

        binding.setAddAddressViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_address;
    }
}
