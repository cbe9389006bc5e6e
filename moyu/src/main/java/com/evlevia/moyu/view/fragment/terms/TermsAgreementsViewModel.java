/*
 * Provides three click commands for the terms screen, each opening an agreement page in an HTML
 * screen with its own title and address.
 */
package com.evlevia.moyu.view.fragment.terms;

import android.content.Context;

import com.evlevia.moyu.utils.IntentUtil;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.command.ReplyCommand;

public class TermsAgreementsViewModel extends ViewModel {
    /**
     * The command lambdas below are created before the constructor body runs. They read context
     * only when clicked, so it is already set by then.
     */
    private Context context;

    /**
     * 协议的点击
     */
    public ReplyCommand onProtocolClick = new ReplyCommand(() -> IntentUtil.startHtmlActivity(context, "用户协议", "http://203.0.113.10/yonghuxieyi.html?companyname=Example%20Company", null, false));
    public ReplyCommand onProjectClick = new ReplyCommand(() -> IntentUtil.startHtmlActivity(context, "投食项目发起协议", "http://static.appsite.example/works/activity/protocol/project.html", null, false));
    public ReplyCommand onPrivacyClick = new ReplyCommand(() -> IntentUtil.startHtmlActivity(context, "隐私声明", "http://203.0.113.10/yinsizhengce.html?appname=pixiv&companyname=Example%20Company", null, false));

    public TermsAgreementsViewModel(Context context) {
        this.context = context;
    }
}
