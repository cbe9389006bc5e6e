/*
 * Lets the user pick one report reason from a radio group and submit it for either a project or a
 * post. onCheckCommand stores the checked button id in checkId. onClickReport turns that id into a
 * reason label and calls FundingApi or FishApi with the label and target id. Both paths toast the
 * outcome and close the host activity after success.
 */
package com.evlevia.moyu.view.fragment.report;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.R;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.web.FishApi;
import com.evlevia.moyu.web.FundingApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class ReportViewModel extends ViewModel {
    private Context context;
    private boolean isProject;
    private String id;
    /**
     * View id of the checked radio button, or null until the user picks one.
     */
    public ObservableField<Integer> checkId = new ObservableField<>();

    public ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> onCheckCommand = new ReplyCommand<>((wrapper) -> {
        checkId.set(wrapper.getCheckedId());
    });

    public ReplyCommand onClickReport = new ReplyCommand(()->{
       onReport();
    });

    private void onReport() {
        // With no selection the click does nothing: no request and no toast.
        if(checkId.get() == null) return;
        String check = "";
        // Maps each radio button id to the reason text sent with the report; an id outside these
        // six leaves the label at its initial value.
        switch (checkId.get()){
            case R.id.rbAd:
                check = "广告";
                break;
            case R.id.rbCopy:
                check = "抄袭";
                break;
            case R.id.rbHead:
                check = "头像";
                break;
            case R.id.rbOther:
                check = "其他";
                break;
            case R.id.rbReactionary:
                check = "反动";
                break;
            case R.id.rbSexy:
                check = "色情";
                break;
        }
        // isProject chooses the API; the project and post branches differ only in that call.
        if(isProject) {
            FundingApi.report(context, check, id, new OnResponseListener() {
                @Override
                public void onError(int code, String message) {
                    // A failure keeps the screen open, so the user can retry with the same
                    // selection.
                    AppToastUtils.showShortPositiveTipToast(context,"举报失败，请重试");
                }

                @Override
                public void onServerError(int errorCode) {
                    AppToastUtils.showShortPositiveTipToast(context,"举报失败，请重试");
                }

                @Override
                public void onSuccess(Object object) {
                    // The context must be an Activity here; the cast lets the report screen close
                    // once the server accepts the report.
                    AppToastUtils.showShortPositiveTipToast(context,"举报成功！");
                    ((Activity)context).finish();
                }
            });
        }else {
            FishApi.report(context, check, id, new OnResponseListener() {
                @Override
                public void onError(int code, String message) {
                    AppToastUtils.showShortPositiveTipToast(context,"举报失败，请重试");
                }

                @Override
                public void onServerError(int errorCode) {
                    AppToastUtils.showShortPositiveTipToast(context,"举报失败，请重试");
                }

                @Override
                public void onSuccess(Object object) {
                    AppToastUtils.showShortPositiveTipToast(context,"举报成功！");
                    ((Activity)context).finish();
                }
            });
        }
    }

    /**
     * The context is kept for toasts and for finishing the activity; id is the reported post or
     * project.
     */
    public ReportViewModel(Context context,String id,boolean isProject){
        this.context = context;
        this.isProject = isProject;
        this.id = id;
    }
}
