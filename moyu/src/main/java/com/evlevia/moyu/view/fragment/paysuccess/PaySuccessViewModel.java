/*
 * State and actions for the payment-success screen. The constructor keeps the paid plan and
 * project, creates the recommendation list and starts PaySuccessModel filling orderId, which
 * begins empty. The express command navigates only after that lookup has written a non-empty id.
 * The share command opens a ShareDialog built from the project's id, title, cover picture and
 * share picture.
 */
package com.evlevia.moyu.view.fragment.paysuccess;

import android.app.Dialog;
import android.content.Context;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.text.TextUtils;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Plan;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.view.dialog.ShareDialog;
import com.evlevia.moyu.view.fragment.express.ExpressFragment;
import com.evlevia.moyu.view.fragment.recommend.HomeListLayout;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.TemplateUtils;

public class PaySuccessViewModel extends ViewModel {

    public Plan plan;
    public Project project;
    public PaySuccessProjectListModel paySuccessProjectModel;
    public HomeListLayout homeListLayout = new HomeListLayout();
    private Context context;
    /**
     * Starts as an empty string and is set asynchronously; an empty value means the order id has
     * not arrived yet.
     */
    private ObservableField<String> orderId;

    public PaySuccessViewModel(Context context, Plan plan, Project project) {
        this.context = context;
        this.plan = plan;
        this.project = project;
        paySuccessProjectModel = new PaySuccessProjectListModel(context, R.string.no_data);
        orderId = new ObservableField<>("");
        new PaySuccessModel().getOrderId(context, orderId);
    }

    public ReplyCommand onShareClick = new ReplyCommand(() -> shareDialog());
    public ReplyCommand onClickExpress = new ReplyCommand(() -> {
        // Ignores taps until the order id has arrived, so this command does not open the express
        // details screen without an id.
        if (orderId.get().equals("")) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("express.order.id", orderId.get());
        TemplateUtils.startTemplate(context, ExpressFragment.class, "物流详情", bundle);
    });

    private void shareDialog() {
        Dialog dialog;
        dialog = new ShareDialog(context,
                "https://static.app.example/activity_folder/2019/Jan/share/index.html?currentCfId=" + project.getId(),
                project.getTitle(),
                "我在摸鱼塘看到了超有趣的周边创意",
                project.getCoverPic(),
                TextUtils.isEmpty(project.getSharePicUrl()) ? null : project.getSharePicUrl()
        );
        dialog.show();
    }
}
