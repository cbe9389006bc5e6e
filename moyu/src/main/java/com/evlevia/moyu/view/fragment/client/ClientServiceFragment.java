/*
 * Shows the customer service screen: TemplateFragment takes the layout id, creates a
 * ClientServiceViewModel from the fragment's context and binds it, so the layout can use its help
 * list and its contact and feedback commands.
 */
package com.evlevia.moyu.view.fragment.client;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentClientServiceBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class ClientServiceFragment extends TemplateFragment<ClientServiceViewModel, FragmentClientServiceBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_client_service;
    }

    @Override
    protected ClientServiceViewModel getViewModel() {
        return new ClientServiceViewModel(context);
    }

    @Override
    protected void bindViewModel(FragmentClientServiceBinding binding, ClientServiceViewModel viewModel) {
        binding.setClientServiceViewModel(viewModel);
    }

}
