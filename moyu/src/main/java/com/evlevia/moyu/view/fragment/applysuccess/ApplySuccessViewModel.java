/*
 * Offers two ways on from the apply-success screen, each launching a template screen through
 * TemplateUtils.startTemplate with a title and a right-button label. The bound click command opens
 * the invite-code form, and onRecommit opens the self-application form.
 */
package com.evlevia.moyu.view.fragment.applysuccess;

import android.content.Context;

import com.evlevia.moyu.view.fragment.becomedesignerbyinvite.BecomeDesignerByInviteFragment;
import com.evlevia.moyu.view.fragment.becomedesignerbyself.BecomeDesignerBySelfFragment;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.TemplateUtils;

public class ApplySuccessViewModel extends ViewModel {
    private Context context;
    public ApplySuccessViewModel(Context context){
        this.context = context;
    }
    public ReplyCommand onInputCodeClickCommand = new ReplyCommand(() -> {
        TemplateUtils.startTemplate(context, BecomeDesignerByInviteFragment.class, "输入邀请码", "确定");
    });
    public void onRecommit(){
        TemplateUtils.startTemplate(context, BecomeDesignerBySelfFragment.class, "立刻认证设计师", "提交");
    }
}
