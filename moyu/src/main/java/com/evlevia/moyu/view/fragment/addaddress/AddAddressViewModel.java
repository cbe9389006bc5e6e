/*
 * Backs the address form. Text commands write straight into entity, and the region picker fills
 * the province, city and district along with the place label. The finish command checks the fields
 * in a fixed order, then calls either modifyAddress or addAddress, depending on whether an
 * existing Address was passed in. Every outcome of the request resets isLoadingFinish. On success
 * it broadcasts the address-list refresh token and finishes the hosting activity.
 */
package com.evlevia.moyu.view.fragment.addaddress;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;

import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import cn.qqtheme.framework.entity.Province;

import com.evlevia.moyu.databinding.FragmentAddAddressBinding;
import com.evlevia.moyu.entity.Address;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.Helper;
import com.evlevia.moyu.web.AddressApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;

import java.io.IOException;
import java.util.ArrayList;

public class AddAddressViewModel extends ViewModel {

    /**
     * False only from the moment a save request is sent until one of its callbacks runs.
     */
    public ObservableField<Boolean> isLoadingFinish = new ObservableField<>(true);
    public ObservableField<String> place = new ObservableField<>("请选择您的地区");
    private Context context;
    /**
     * Edits change entity in place; in modify mode that is the same Address object that came in
     * through the fragment arguments.
     */
    public ReplyCommand<String> onNameChangeCommand = new ReplyCommand<>(name -> this.entity.setName(name));

    public ReplyCommand<String> onPhoneChangeCommand = new ReplyCommand<>(phone -> this.entity.setPhone(phone));

    public ReplyCommand<String> onAddressChangeCommand = new ReplyCommand<>(address -> this.entity.setAddress(address));

    public ReplyCommand onCityChangeCommand = new ReplyCommand<>(this::onCityChange);

    public ReplyCommand onFinishCommand = new ReplyCommand<>(this::onFinish);

    public Address entity;
    /**
     * Set only when a non-null Address is supplied, and it chooses modifyAddress over addAddress
     * in onFinish.
     */
    private boolean isModify;
    private FragmentAddAddressBinding binding;

    public AddAddressViewModel(Context context, Address entity, FragmentAddAddressBinding binding) {
        this.context = context;
        this.binding = binding;
        if (entity == null)
            this.entity = new Address();
        else {
            this.entity = entity;
            // Only the label is refilled here; the province, city and district already sit on the
            // entity, so the region check passes without reopening the picker.
            place.set(entity.getSelectAddress());
            isModify = true;
        }
    }

    private void onCityChange() {

        // The picker's data is the province list parsed with fastjson from the city.json asset.
        ArrayList<Province> options1Items = new ArrayList<>();
        String JsonData = null;
        try {
            JsonData = ConvertUtils.toString(context.getAssets().open("city.json"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        options1Items.addAll(com.alibaba.fastjson.JSON.parseArray(JsonData, Province.class));
        // The cast requires the context to be an Activity.
        final AddressPicker cityPicker = new AddressPicker(((Activity) context), options1Items);
        cityPicker.setOnAddressPickListener((province, city, county) -> {
            // For example, province "A", city "B" and county "C" give the label "A B C", and each
            // name is also stored in its own entity field.
            place.set(province.getName() + " " + city.getName() + " " + county.getName());
            entity.setProvince(province.getName());
            entity.setCity(city.getName());
            entity.setDistrict(county.getName());
        });
        cityPicker.show();
    }

    private void onFinish() {
        // Checks run in order: name, phone, phone format, region, detail address. The first
        // failure shows a toast and stops, so no request is sent.
        if (entity.getName() == null || entity.getName().length() == 0) {
            AppToastUtils.showShortNegativeTipToast(context, "请输入姓名");
        } else if (entity.getPhone() == null || entity.getPhone().length() == 0) {
            AppToastUtils.showShortNegativeTipToast(context, "请输入电话号码");
        } else if (!Helper.isMobileNO(entity.getPhone())) {
            AppToastUtils.showShortNegativeTipToast(context, "手机号码不合法，请检查");
        } else if (entity.getProvince() == null || entity.getProvince().length() == 0) {
            AppToastUtils.showShortNegativeTipToast(context, "请选择地区");
        } else if (entity.getAddress() == null || entity.getAddress().length() == 0) {
            AppToastUtils.showShortNegativeTipToast(context, "请输入详细地址");
        } else {
            // Set before the request so the UI shows a pending state until a callback restores it.
            isLoadingFinish.set(false);
            if (isModify)
                AddressApi.modifyAddress(context, entity, new OnResponseListener() {
                    @Override
                    public void onError(int code, String message) {
                        AppToastUtils.showShortNegativeTipToast(context, "修改地址失败");
                        isLoadingFinish.set(true);
                    }

                    @Override
                    public void onServerError(int code) {
                        AppToastUtils.showShortNegativeTipToast(context, "修改地址失败");
                        isLoadingFinish.set(true);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        AppToastUtils.showShortPositiveTipToast(context, "修改地址成功");
                        // AddressViewModel listens on this token and refreshes the list before the
                        // screen closes.
                        Messenger.getDefault().sendNoMsg("token.refresh.address.list");
                        isLoadingFinish.set(true);
                        ((Activity) context).finish();
                    }
                });
            else
                AddressApi.addAddress(context, entity, new OnResponseListener<Address>() {
                    @Override
                    public void onError(int code, String message) {
                        AppToastUtils.showShortNegativeTipToast(context, "新增地址失败");
                        isLoadingFinish.set(true);
                    }

                    @Override
                    public void onServerError(int code) {
                        AppToastUtils.showShortNegativeTipToast(context, "新增地址失败");
                        isLoadingFinish.set(true);
                    }

                    @Override
                    public void onSuccess(Address address) {
                        AppToastUtils.showShortPositiveTipToast(context, "新增地址成功");
                        Messenger.getDefault().sendNoMsg("token.refresh.address.list");
                        isLoadingFinish.set(true);
                        ((Activity) context).finish();
                    }
                });
            // Runs right after the request is issued, not inside a callback, so the keyboard tied
            // to the detail address field is hidden whatever the result.
            Helper.hideSoftInput(context, binding.etAddress);
        }
    }
}
