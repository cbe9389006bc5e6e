/*
 * Drives the become-designer introduction screen. Its single command logs a click and then opens a
 * two-item bottom dialog whose positions follow the order of the title array. Position 0 routes on
 * the shared "is.init.designer" flag, and position 1 opens the invite-code screen. The constructor
 * registers for the "token.become.designer.success" message so that another screen can close this
 * one, and onDestroy unregisters it. The context must be an Activity because that handler casts
 * it.
 */
package com.evlevia.moyu.view.fragment.becomedesignerintroduce;

import android.app.Activity;
import android.content.Context;

import com.evlevia.moyu.view.dialog.BottomDialog;
import com.evlevia.moyu.view.fragment.applysuccess.ApplySuccessFragment;
import com.evlevia.moyu.view.fragment.becomedesignerbyinvite.BecomeDesignerByInviteFragment;
import com.evlevia.moyu.view.fragment.becomedesignerbyself.BecomeDesignerBySelfFragment;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.SharedUtils;
import com.lanlalin.common.utils.TemplateUtils;
import com.tendcloud.tenddata.TCAgent;

public class BecomeDesignerIntroduceViewModel extends ViewModel {

    private Context context;

    public ReplyCommand onBecomeDesignerIntroduceCommand = new ReplyCommand(() -> {
        TCAgent.onEvent(context, "CLICK.BECOME.DESIGNER");
        new BottomDialog(context).setNum(2)
                .setTitle(new String[]{"立刻认证设计师", "输入邀请码"})
                .setOnClickListener((position, dialog) -> {
                    switch (position) {
                        case 0:
                            // True means an application was already submitted, so the success
                            // screen opens instead of the self-apply form. Otherwise the form
                            // opens with a submit label, and the click is logged.
                            if (SharedUtils.getBoolean(context, "is.init.designer")) {
                                TemplateUtils.startTemplate(context, ApplySuccessFragment.class, "提交成功");
                            } else {
                                TemplateUtils.startTemplate(context, BecomeDesignerBySelfFragment.class, "立刻认证设计师", "提交");
                                TCAgent.onEvent(context, "CLICK.BECOME.DESIGNER.BUTTON",  "become.designer");
                            }

                            break;
                        case 1:
                            TemplateUtils.startTemplate(context, BecomeDesignerByInviteFragment.class, "输入邀请码", "确定");
                            TCAgent.onEvent(context, "CLICK.BECOME.DESIGNER.BUTTON",  "input.invitation.code");
                            break;
                    }

                }).show();
    });


    public BecomeDesignerIntroduceViewModel(Context context) {
        this.context = context;

        // The handler finishes the hosting Activity, so a success reported elsewhere also closes
        // the introduction screen.
        Messenger.getDefault().register(this, "token.become.designer.success", () -> {
            ((Activity)context).finish();
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the constructor's registration so that the finish handler no longer
        // fires once this view model is destroyed.
        Messenger.getDefault().unregister(this);
    }
}
