/*
 * Feeds the address screen's DataListModel. It loads addresses from AddressApi and binds each one
 * to item_address through an AddressItemViewModel. Each row shares the screen's default-id field,
 * the choose flag and the count field owned here. After each successful load, if no address is
 * flagged default, it asks the server to make the first one default, and it records the list size.
 */
package com.evlevia.moyu.view.fragment.address;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Address;
import com.evlevia.moyu.web.AddressApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.datarv.DataListModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class AddressListModel extends DataListModel<Address> {

    private ObservableField<String> isDefaultAddress;
    private boolean isChooseAddress;
    /**
     * Shared with every row and read when a row is deleted.
     */
    private ObservableField<Integer> addressCount = new ObservableField<>();

    public AddressListModel(Context context, int emptyContent, ObservableField<String> isDefaultAddress, boolean isChooseAddress) {
        super(context, emptyContent);
        this.isDefaultAddress = isDefaultAddress;
        this.isChooseAddress = isChooseAddress;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Address> item) {
        itemBinding.set(BR.AddressItemViewModel, R.layout.item_address);
    }

    @Override
    public ListItemViewModel<Address> getItemViewModel(Address item) {
        return new AddressItemViewModel(context, item, isDefaultAddress, isChooseAddress, addressCount);
    }

    @Override
    public String getRefreshToken() {
        // AddressViewModel sends a RefreshMsg on this token when asked to refresh the list.
        return "token.refresh.address.list";
    }

    @Override
    public String getReplaceToken() {
        return "token.replace.address.list";
    }

    /**
     * listener is called on success and on an error, with the error passed through.
     */
    @Override
    public void onLoad(OnResponseListener<List<Address>> listener) {
        AddressApi.addressList(context, new OnResponseListener<List<Address>>() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onServerError(int code) {
                listener.onServerError(code);
            }

            @Override
            public void onSuccess(List<Address> addresses) {
                // For an empty list no default request is made and addressCount keeps its previous
                // value. For three addresses with none flagged default, the first is sent to
                // setDefault and addressCount becomes 3.
                if (addresses.size() != 0) {
                    boolean hasDefault = false;
                    for (Address item : addresses) {
                        if (item.getIsDefault() == 1)
                            hasDefault = true;
                    }
                    if (!hasDefault)
                        new AddressModel().setDefault(context, addresses.get(0));
                    addressCount.set(addresses.size());
                }
                listener.onSuccess(addresses);
            }
        });
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the single item_address layout.
        return 1;
    }
}
