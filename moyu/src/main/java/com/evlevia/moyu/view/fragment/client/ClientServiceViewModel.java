/*
 * Backs the customer service screen with a paged help list and two bound commands. The contact
 * command copies a support account id to the clipboard, then opens a two-button dialog: the left
 * button goes to feedback, and the right one launches an external app by package name if it is
 * installed. The feedback command opens FeedbackFragment in a template host and then finishes the
 * current activity.
 */
package com.evlevia.moyu.view.fragment.client;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;

import com.evlevia.moyu.R;
import com.evlevia.moyu.utils.Helper;
import com.evlevia.moyu.view.dialog.OneButtonDialog;
import com.evlevia.moyu.view.dialog.TwoButtonDialog;
import com.evlevia.moyu.view.fragment.feedback.FeedbackFragment;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.TemplateUtils;

public class ClientServiceViewModel extends ViewModel {
    private Context context;
    public ClientServiceListModel clientServiceListModel;

    public ClientServiceViewModel(Context context) {
        this.context = context;
        // R.string.no_data is passed as the list model's resource id, as on the choiceness screen.
        clientServiceListModel = new ClientServiceListModel(context, R.string.no_data);
    }

    private void clickQuestion(int questionIndex) {
        String answer = "";
        switch (questionIndex) {
            case 1:
                answer = "1、发布摸鱼作品有什么作用？\n" +
                        "发布摸鱼塘的作品可以扩大您的影响力。同时，摸鱼作品相比破壁作品门槛更低，您可以发布您平时的作品，若作品受到用户的热烈欢迎，我们将会主动联系您并与您共同将其完善为破壁作品。";
                break;
            case 2:
                answer = "2、如何发布破壁作品项目？\n" +
                        "发布破壁作品，首先需要成为摸鱼酱，只有摸鱼酱才有发布破壁作品的权利。其次，发布破壁作品需要满足所需品类要求的相关设计需求。";
                break;
            case 3:
                answer = "3、我发布了破壁作品，需要审核多久？\n" +
                        "您申请了破壁作品后，将由平台进行审核，审核成功后才可发布。我们会尽快完成对您作品的审核，一般为1~2个工作日。";
                break;

        }
        OneButtonDialog dialog = new OneButtonDialog(context);
        dialog.setDetailText(answer).setButtonText("返回").show();
    }

    public ReplyCommand onContactServiceCommand = new ReplyCommand(this::contactService);

    private void contactService() {
        // Below API level 11 only the older android.text.ClipboardManager with setText is used;
        // from 11 on, the ClipData-based framework clipboard is used.
        if (Helper.getSDKVersionNumber() < 11) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText("support-account-01");
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, "support-account-01");
            clipboard.setPrimaryClip(clipData);
        }
        TwoButtonDialog dialog = new TwoButtonDialog(context);
        // The dialog shows after the copy, so its text can tell the user the id is already on the
        // clipboard. The left button reuses feedBack, so it also finishes this activity.
        dialog.setDetailText("主人，鱼塘的客服系统我们正在加紧构建中，您的任何疑问可以微信添加客服小姐姐进行咨询。请您见谅。\n" +
                " 微信号：support-account-01(已复制) \n" +
                " 服务时间：9:00~21:00").
                setLeftButtonText("留言反馈").setRightButtonText("打开微信").setLeftListener(this::feedBack).
                setListener(() -> {
                    // If the package is not installed, the listener returns without starting
                    // anything.
                    if (Helper.isApkAvilible(context, "com.tencent.mm")) {
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity
                        // context and opens the other app in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The explicit component targets that package's launcher activity;
                        // ACTION_MAIN with CATEGORY_LAUNCHER makes the launch act like a launcher
                        // tap.
                        intent.setComponent(cmp);
                        context.startActivity(intent);
                    }
                }).show();
    }

    public ReplyCommand onFeedbackCommand = new ReplyCommand(this::feedBack);

    private void feedBack() {
        // The title is passed to the template host, and the current screen is finished right
        // after. The cast requires context to be an Activity; any other context throws
        // ClassCastException here.
        TemplateUtils.startTemplate(context, FeedbackFragment.class, "反馈留言");
        ((Activity) context).finish();

    }
}
