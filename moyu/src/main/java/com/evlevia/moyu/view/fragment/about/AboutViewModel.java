/*
 * Builds the about screen's version label from the installed package's info when constructed, and
 * exposes two click commands that both use the stored context. One command opens the terms page
 * through TemplateUtils. The other runs MainModel.checkAppVersion with true as its second
 * argument.
 */
package com.evlevia.moyu.view.fragment.about;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.ObservableField;

import com.evlevia.moyu.view.activity.main.MainModel;
import com.evlevia.moyu.view.fragment.terms.TermsAgreementsFragment;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.TemplateUtils;

public class AboutViewModel extends ViewModel {

    public ObservableField<String> version = new ObservableField<>("");

    private Context context;

    public ReplyCommand onTermsClick = new ReplyCommand<>(() -> TemplateUtils.startTemplate(context, TermsAgreementsFragment.class, "条款与协议"));
    public ReplyCommand onCheckVersionClick = new ReplyCommand<>(() -> new MainModel().checkAppVersion(context, true));


    public AboutViewModel(Context context) {
        this.context = context;
        setVersion();
    }

    private void setVersion() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The label joins versionName and versionCode; for example, versionName 1.2 and
            // versionCode 5 give a string ending in "（v1.2 build 5）".
            version.set("版本更新（v" + packageInfo.versionName + " build " + packageInfo.versionCode + "）");
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, version keeps its initial empty string.
            e.printStackTrace();
        }
    }
}
