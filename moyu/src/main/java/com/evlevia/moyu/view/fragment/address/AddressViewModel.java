/*
 * Owns the address screen's state: the shared default-address id field and the AddressListModel
 * that reads it. It listens on the message bus for list refresh requests, which it forwards as a
 * RefreshMsg on the list model's refresh token. It also listens for new default ids, which it
 * writes into the shared field. In onDestroy it unregisters both listeners.
 */
package com.evlevia.moyu.view.fragment.address;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.addaddress.AddAddressFragment;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.TemplateUtils;
import com.lanlalin.common.widget.rv.msg.RefreshMsg;

public class AddressViewModel extends ViewModel {

    //默认地址Id
    private ObservableField<String> isDefaultAddress = new ObservableField<>();

    private Context context;
    public AddressListModel addressListModel;


    public AddressViewModel(Context context, boolean isChooseAddress) {
        this.context=context;
        addressListModel = new AddressListModel(context, R.string.no_address, isDefaultAddress, isChooseAddress);
        initMessenger();
    }

    private void initMessenger() {
        Messenger.getDefault().register(this, "token.refresh.address.list", () -> {
            Messenger.getDefault().send(RefreshMsg.create(), addressListModel.getRefreshToken());
        });
        // Rows send their id here from setDefault, and the change reaches every row bound to this
        // field.
        Messenger.getDefault().register(this, "token.set.default.address", String.class, isDefaultAddress::set);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the registrations would keep this view model referenced and reacting to
        // messages after the screen is destroyed.
        Messenger.getDefault().unregister(this);
    }

    void onRightClick() {
        // Opens the form with no arguments, so it starts from a new Address in add mode.
        TemplateUtils.startTemplate(context, AddAddressFragment.class, "新增地址");
    }
}
