/*
 * Shows the about page: the version name formatted into a string resource, the channel id joined
 * to a launch count, and five clickable rows. Four rows open protocol pages in the browser through
 * PageRouter and differ only in their type query value. The fifth row starts an update check
 * through UpdateHelper.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.modul.me.message.UpdateHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

public class SettingAboutActivity extends BaseUIActivity implements View.OnClickListener {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setDisplayHomeAsUpEnabled(true);
    setContentView(AppResources.LayoutRes2.fx_setting_about);
        // Both views are looked up after setContentView, since findView searches the layout that
        // call installed.
        TextView mVersionNameTxt = (TextView) findView(AppResources.IdRes2.about_version);
        TextView mChannelIdTxt = (TextView) findView(AppResources.IdRes2.channel_id);
    // The version name fills the placeholder in the about-version format string.
    String strVertion = getString(AppResources.StringRes2.fx_settings_item_about_version_2, DisplayUtils.getVersionName((Context) this));
    mVersionNameTxt.setText(strVertion);
        // Shown as channel id, a colon, then launch count; channel 12 after 3 launches reads
        // "12:3".
        mChannelIdTxt.setText(AppFacade.getChannelId() + ":" + AppFacade.getLaunchCount());
    findViewAndClick(AppResources.IdRes2.fx_about_copyright_notice, this);
    findViewAndClick(AppResources.IdRes2.fx_about_privacy_policy, this);
    findViewAndClick(AppResources.IdRes2.fx_about_protection_guidelines, this);
    findViewAndClick(AppResources.IdRes2.fx_about_user_agreement, this);
    findViewAndClick(AppResources.IdRes2.about_check_upgrade_btn, this);
  }

  @Override
  public void onClick(View v) {
    // Each row id maps to exactly one action, and clicks from any other view do nothing.
    int viewId = v.getId();
    if (viewId == AppResources.IdRes2.fx_about_copyright_notice) {
      PageRouter.openBrowser(this, "http://protocol.example/staticPub/mobile/FXAPP_Protocol/views/index.html?type=1 ", false);
    } else if (viewId == AppResources.IdRes2.fx_about_privacy_policy) {
      PageRouter.openBrowser(this, "http://protocol.example/staticPub/mobile/FXAPP_Protocol/views/index.html?type=3", false);
    } else if (viewId == AppResources.IdRes2.fx_about_protection_guidelines) {
      PageRouter.openBrowser(this, "http://protocol.example/staticPub/mobile/FXAPP_Protocol/views/index.html?type=2", false);
    } else if (viewId == AppResources.IdRes2.fx_about_user_agreement) {
      PageRouter.openBrowser(this, "http://protocol.example/staticPub/mobile/FXAPP_Protocol/views/index.html?type=0 ", false);
    } else if (viewId == AppResources.IdRes2.about_check_upgrade_btn) {
      UpdateHelper.checkUpdate(this, true, true);
    }
  }
}
