/*
 * Backs the plan picker: the tag list shows each plan's title, basePlan holds the selected plan,
 * and the buy command turns that plan into an order. Buying checks stock first, then looks for a
 * stored shipping address. Without one, it fetches the address list, stores the default or first
 * address and reruns the same check, which then opens the check-order screen with the plan and
 * project. An empty address list instead offers a dialog leading to the add-address screen.
 */
package com.evlevia.moyu.view.dialog.plan;

import android.content.Context;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.adapter.TagAdapter;
import com.evlevia.moyu.entity.Address;
import com.evlevia.moyu.entity.Plan;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.utils.AppSharedUtils;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.view.dialog.TwoButtonDialog;
import com.evlevia.moyu.view.fragment.addaddress.AddAddressFragment;
import com.evlevia.moyu.view.fragment.checkorder.CheckOrderFragment;
import com.evlevia.moyu.view.widget.TagLayout;
import com.evlevia.moyu.web.AddressApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.TemplateUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanDialogViewModel extends ViewModel {

	public List<Plan> planList;
	public ObservableField<Plan> basePlan = new ObservableField<>();
	public TagAdapter adapter;
	public TagLayout.OnTagItemSelectedListener listener;
	public ReplyCommand onClickBuy;
	public ReplyCommand onClickPic;
	/**
	 * Index of the selected tag, updated together with basePlan by the tag listener.
	 */
	public int position = 0;

	private Context context;
	private PlanDialog dialog;
	private Project project;
	public ReplyCommand onCloseDialog;

	public PlanDialogViewModel(Context context, PlanDialog planDialog, List<Plan> planList, Project project) {
		super();
		this.onClickBuy = new ReplyCommand<>(() -> this.clickBuy());
		this.onClickPic = new ReplyCommand<>(() -> this.clickPic());
		// The lambda reads the dialog field when it runs, so assigning that field a few lines
		// later is fine.
		this.onCloseDialog = new ReplyCommand<>(() -> dialog.dismiss());
		this.context = context;
		this.project = project;
		this.dialog = planDialog;
		this.planList = planList;
		// The first plan is preselected; with an empty list basePlan stays unset.
		if (planList.size() > 0) {
			basePlan.set(planList.get(0));
		}
		// Titles are added in list order, so a tag position is also the planList index the
		// listener uses.
		List<String> stringList = new ArrayList<>();
		for (Plan plan : planList) {
			stringList.add(plan.getTitle());
		}
		adapter = new TagAdapter(context, stringList, true, false);

		initListener();
	}

	private void clickBuy() {
		// A realLeft of zero only shows a negative toast; any other value proceeds to the address
		// check.
		if (basePlan.get().getRealLeft() != 0) {
			// With no stored address, the list is fetched and the check repeats from onClickItem
			// once an address has been saved.
			if (AppSharedUtils.newInstance().getAddressInfo() == null) {
				getAddressList();
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("plan.entity", basePlan.get());
				// The whole Project entity is stored under this key, not just an id.
				bundle.putSerializable("project.id",  project);
				TemplateUtils.startTemplate(context, CheckOrderFragment.class,
						context.getString(R.string.check_order), bundle);
			}
		} else {
			AppToastUtils.showShortNegativeTipToast(context, "商品已售尽");
		}

	}


	private void clickPic() {
		List<String> picList = new ArrayList<>();
		picList.add(planList.get(position).getImage());
	}

	private void getAddressList() {
		AddressApi.addressList(context, new OnResponseListener<List<Address>>() {
			@Override
			public void onError(int errorCode, String message) {
				AppToastUtils.showShortNegativeTipToast(context, "订单生成错误，请重试");
			}

			@Override
			public void onServerError(int errorCode) {
				AppToastUtils.showShortNegativeTipToast(context, "订单生成错误，请重试");
			}

			@Override
			public void onSuccess(List<Address> addressList) {
				if (addressList.size() == 0) {
					new TwoButtonDialog(context)
							.setRightButtonText("去设置")
							.setLeftButtonText("取消")
							.setDetailText("您还没有收货地址哦，赶快去设置一个吧！")
							.setListener(() ->
									TemplateUtils.startTemplate(context, AddAddressFragment.class,
											"新增地址")
							)
							.show();
				} else {
					// Starts from the first address; the loop replaces it with the first one whose
					// isDefault is 1.
					Address chosen = addressList.get(0);
					for (Address address : addressList) {
						if (address.getIsDefault() == 1) {
							chosen = address;
							break;
						}
					}
					AppSharedUtils.newInstance().putAddressInfo(chosen);
					// Reruns the buy check now that an address has been stored.
					onClickItem();
				}
			}
		});
	}

	private void initListener() {
		listener = new TagLayout.OnTagItemSelectedListener() {
			@Override
			public void onSelected(boolean selected, int position, List<Integer> selectedList, View view) {
				// The selected flag is not checked, so any callback for a position makes that plan
				// current.
				basePlan.set(planList.get(position));
				PlanDialogViewModel.this.position = position;
			}

			@Override
			public void onCanNotSelectMore(boolean reachMaxLimited, int maxCount, List<Integer> selectedList) {

			}
		};
	}

	/**
	 * Same stock and address check as clickBuy, reached after an address has been fetched and
	 * stored.
	 */
	private void onClickItem(){
		if (basePlan.get().getRealLeft() != 0) {
			if (AppSharedUtils.newInstance().getAddressInfo() == null) {
				getAddressList();
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("plan.entity", basePlan.get());
				bundle.putSerializable("project.id", project);
				TemplateUtils.startTemplate(context, CheckOrderFragment.class,
						context.getString(R.string.check_order), bundle);
			}
		} else {
			AppToastUtils.showShortNegativeTipToast(context, "商品已售尽");
		}
	}

}
