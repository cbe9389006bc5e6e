/*
 * Row view model for one purchase plan; a tap runs onClickItem. A sold-out plan only shows a
 * toast. Otherwise, if no shipping address is cached, getAddressList fetches the user's addresses,
 * caches one and calls onClickItem again, which then opens the order-check screen with the plan
 * and project id. If the user has no addresses, it offers the add-address screen instead.
 */
package com.evlevia.moyu.view.fragment.plan;

import android.content.Context;
import android.os.Bundle;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Address;
import com.evlevia.moyu.entity.Plan;
import com.evlevia.moyu.utils.AppSharedUtils;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.view.dialog.TwoButtonDialog;
import com.evlevia.moyu.view.fragment.addaddress.AddAddressFragment;
import com.evlevia.moyu.view.fragment.checkorder.CheckOrderFragment;
import com.evlevia.moyu.web.AddressApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.TemplateUtils;

import java.util.List;

public class PlanItemViewModel extends ListItemViewModel<Plan> {

    private String projectId;

    public PlanItemViewModel(Context context, Plan item, String projectId) {
        super(context, item);
        this.projectId = projectId;
    }

    /**
     * Fetches the saved addresses. A failure shows an order-creation error toast and ends the
     * flow, so the tap has no further effect.
     */
    private void getAddressList() {
        AddressApi.addressList(context, new OnResponseListener<List<Address>>() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "订单生成错误，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "订单生成错误，请重试");
            }

            @Override
            public void onSuccess(List<Address> result) {
                // With no address there is nothing to cache, so the flow stops here and offers the
                // add-address screen instead of a replay.
                if (result.size() == 0) {
                    new TwoButtonDialog(context)
                            .setRightButtonText("去设置")
                            .setLeftButtonText("取消")
                            .setDetailText("您还没有收货地址哦，赶快去设置一个吧！")
                            .setListener(() -> {
                                TemplateUtils.startTemplate(context, AddAddressFragment.class, "新增地址");
                            })
                            .show();
                    return;
                }
                // The first address with isDefault == 1 (or else the first address) is cached and
                // the click is replayed, which now passes the address check.
                Address chosen = result.get(0);
                for (Address item : result) {
                    if (item.getIsDefault() == 1) {
                        chosen = item;
                        break;
                    }
                }
                AppSharedUtils.newInstance().putAddressInfo(chosen);
                onClickItem();
            }
        });
    }

    public ReplyCommand onClickPlan = new ReplyCommand(() -> onClickItem());

    private void onClickItem() {
        // Only a remaining count of exactly zero counts as sold out.
        if (item.getRealLeft() == 0) {
            AppToastUtils.showShortNegativeTipToast(context, "商品已售尽");
        } else {
            // A cached address is required before checkout. Without one, the address list is
            // fetched first, and this method is called again from that request's success path.
            if (AppSharedUtils.newInstance().getAddressInfo() == null) {
                getAddressList();
            } else {
                Bundle bundle = new Bundle();
                // The plan goes in as a Serializable and the project id as a string; the receiving
                // screen has to read these same keys.
                bundle.putSerializable("plan.entity", item);
                bundle.putString("project.id", projectId);
                TemplateUtils.startTemplate(context, CheckOrderFragment.class, context.getString(R.string.check_order), bundle);
            }
        }
    }

    @Override
    public Plan getItem() {
        return super.getItem();
    }
}
