/*
 * Shows the page that confirms a guild application was submitted. It formats the guild name that
 * createIntent passed into the first tip through a string resource. The second tip is made
 * invisible, which keeps its space in the layout. The confirm button finishes the page, which
 * leaves with a bottom slide animation.
 */
package com.zaltatro.fanxing.modul.auth.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 申请战队提交页
 */
public class GuildApplyReportSuccessActivity extends BaseUIActivity {
    /**
     * createIntent writes this extra key and onCreate reads it.
     */
    public static final String CLAN_NAME = "clan_name";
    private String clanName;

    public static Intent createIntent(Context context, String guildName) {
        Intent intent = new Intent(context, GuildApplyReportSuccessActivity.class);
        intent.putExtra(CLAN_NAME, guildName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled(true);
        setContentView(AppResources.LayoutRes2.fx_guild_check_success_activity);
        setTitle("申请提交成功");

        // INVISIBLE rather than GONE, so the layout below the second tip does not shift up.
        findView(AppResources.IdRes2.tips_2).setVisibility(View.INVISIBLE);
        findViewAndClick(AppResources.IdRes2.fx_btn_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        clanName = getIntent().getStringExtra(CLAN_NAME);
        // The builder only wraps the formatted string; no spans are added to it.
        SpannableStringBuilder message = new SpannableStringBuilder();
        // The guild name fills the resource's format argument.
        message.append(getString(AppResources.StringRes2.fx_auth_guild_apply_successed_message, clanName));
        TextView tip1 = (TextView)findView(AppResources.IdRes2.tips_1);
        tip1.setText(message);
    }

    @Override
    protected void applyExitAnim() {
        // Uses the same bottom slide pair as the certification success page.
        overridePendingTransition(AppResources.Anim.fx_slide_bottom_in, AppResources.Anim.fx_slide_bottom_out);
    }
}
