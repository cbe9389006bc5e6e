/*
 * Loads the purchase plans of one project. onLoad calls FundingApi.fundingPlans with the project
 * id, gives each plan the project's total amount and its percentage share, and sorts by remaining
 * stock before handing the list to the DataListModel listener. Errors go to the listener first and
 * are then shown to the user; an expired-crowdfunding error closes the hosting Activity.
 */
package com.evlevia.moyu.view.fragment.plan;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Plan;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.view.dialog.OneButtonDialog;
import com.evlevia.moyu.web.FundingApi;
import com.evlevia.moyu.web.MoYuErrorResponse;
import com.evlevia.moyu.web.MoYuHttpCode;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.datarv.DataListModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class PlanListModel extends DataListModel<Plan> {

    private Project project;

    public PlanListModel(Context context, int emptyViewResId, Project project) {
        super(context, emptyViewResId);
        this.project = project;
    }

    @Override
    public void onLoad(OnResponseListener<List<Plan>> listener) {

        FundingApi.fundingPlans(context, project.getId(), new OnResponseListener<List<Plan>>() {
            @Override
            public void onError(int code, String message) {
                // The base listener is notified before the message is examined, so the parsing
                // below only adds user feedback.
                listener.onError(code, message);

                // A non-empty message is read as the server's JSON error body. The empty-string
                // check comes first but is false for null, so a null message also reaches the
                // generic toast.
                if (!"".equals(message) && message != null) {
                    Gson gson = new Gson();
                    MoYuErrorResponse errorResponse = gson.fromJson(message, new TypeToken<MoYuErrorResponse>() {
                    }.getType());
                    // An expired crowdfunding ends the flow: a one-button dialog closes the
                    // screen, and this cast requires the context to be an Activity.
                    if (errorResponse.getCode() == MoYuHttpCode.CROWDFUNDING_EXPIRED) {
                        new OneButtonDialog(context).setDetailText("商品已过期")
                                .setListener(() -> ((Activity) context).finish())
                                .show();
                    } else {
                        AppToastUtils.showShortNegativeTipToast(context, "拉取列表失败，请重试");
                    }
                } else {
                    AppToastUtils.showShortNegativeTipToast(context, "拉取列表失败，请重试");
                }
            }

            @Override
            public void onServerError(int code) {
                listener.onServerError(code);
                AppToastUtils.showShortNegativeTipToast(context, "拉取列表失败，请重试");
            }

            @Override
            public void onSuccess(List<Plan> response) {
                for (int i = 0; i < response.size(); i++) {
                    Plan item = response.get(i);
                    item.setTotalPrice(project.getTotalAmount());
                    // The share is money divided by the project total, times 100, formatted to two
                    // decimals and parsed back. Locale.US keeps the decimal separator a dot so
                    // Double.valueOf can parse it; for example, 25.456 becomes "25.46" and then
                    // 25.46.
                    item.setProportion(Double.valueOf(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)).format(item.getMoney() / project.getTotalAmount() * 100)));
                    response.set(i, item);
                }
                // Sorts by getLeft in descending order, so plans with more stock come first: left
                // values 3 and 7 end up ordered 7, 3.
                Collections.sort(response, (o1, o2) -> {
                    return o2.getLeft() - o1.getLeft();
                });
                listener.onSuccess(response);
            }
        });

    }

    @Override
    public ListItemViewModel<Plan> getItemViewModel(Plan item) {
        return new PlanItemViewModel(context, item, project.getId());
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Plan> item) {
        itemBinding.set(BR.PlanItemViewModel, R.layout.item_plan_view);
    }
}
