/*
 * View model for one row of the address list. Every row shares two fields from the list model:
 * isDefaultAddress, which holds the default address id, and addressCount. A row whose item is
 * flagged default writes its id into the shared field when it is created. The commands set the
 * default, open the edit form, delete after confirmation and, in choose mode, return the tapped
 * address.
 */
package com.evlevia.moyu.view.fragment.address;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;
import android.os.Bundle;

import com.evlevia.moyu.entity.Address;
import com.evlevia.moyu.utils.AppSharedUtils;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.view.dialog.TwoButtonDialog;
import com.evlevia.moyu.view.fragment.addaddress.AddAddressFragment;
import com.evlevia.moyu.web.AddressApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.TemplateUtils;

public class AddressItemViewModel extends ListItemViewModel<Address> {

    /**
     * Holds one id at a time, so writing it for one row replaces the id from any other row.
     */
    public ObservableField<String> isDefaultAddress;
    private ObservableField<Integer> addressCount;
    private boolean isChooseAddress;


    public AddressItemViewModel(Context context, Address item, ObservableField<String> isDefaultAddress, boolean isChooseAddress, ObservableField<Integer> addressCount) {
        super(context, item);
        // Written before the fields are assigned; if several items are flagged default, the last
        // row constructed wins.
        if (item.getIsDefault() == 1)
            isDefaultAddress.set(item.getId());
        this.isDefaultAddress = isDefaultAddress;
        this.isChooseAddress = isChooseAddress;
        this.addressCount = addressCount;
    }

    public ReplyCommand<Boolean> onDefaultCommand = new ReplyCommand<>(this::setDefault);

    public ReplyCommand onModifyAddress = new ReplyCommand<>(this::modifyAddress);

    public ReplyCommand onDeleteAddress = new ReplyCommand<>(this::deleteAddressDialog);

    public ReplyCommand onClickItem = new ReplyCommand<>(() -> {
        // Outside choose mode, tapping a row does nothing.
        if (isChooseAddress) {
            Messenger.getDefault().send(getItem(), "token.select.address");
            ((Activity) context).finish();
        }
    });

    private void deleteAddress() {
        AddressApi.deleteAddress(context, getItem().getId(), new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "删除失败");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "删除失败");
            }

            @Override
            public void onSuccess(Object o) {
                // addressCount holds the size of the last loaded list, so 1 means the deleted
                // address was the only one: the cached address info is cleared and
                // "token.no.address.finish.page" is sent.
                if (addressCount.get() == 1) {
                    AppSharedUtils.newInstance().putAddressInfo(null);
                    Messenger.getDefault().sendNoMsg("token.no.address.finish.page");
                }
                AppToastUtils.showShortPositiveTipToast(context, "删除成功");
                // The list refreshes after every successful delete, including the last-address
                // case.
                Messenger.getDefault().sendNoMsg("token.refresh.address.list");
            }
        });
    }

    /**
     * The delete request is sent only from the dialog's confirm listener.
     */
    private void deleteAddressDialog() {
        new TwoButtonDialog(context).setDetailText("是否删除地址？")
                .setRightButtonText("确定")
                .setListener(this::deleteAddress)
                .show();
    }

    private void modifyAddress() {
        Bundle bundle = new Bundle();
        // Uses the key AddAddressFragment reads, so the form opens in modify mode on this item.
        bundle.putSerializable("address.info", getItem());
        TemplateUtils.startTemplate(context, AddAddressFragment.class, "修改地址", bundle);
    }

    private void setDefault(boolean checked) {
        // A checked row broadcasts its id so AddressViewModel updates the shared field, then asks
        // the server to make it the default. An unchecked row writes its own id back, so
        // unchecking the current default reselects it.
        if (checked) {
            Messenger.getDefault().send(getItem().getId(), "token.set.default.address");
            new AddressModel().setDefault(context, getItem());
        } else
            isDefaultAddress.set(getItem().getId());
    }

    @Override
    public Address getItem() {
        return super.getItem();
    }
}
