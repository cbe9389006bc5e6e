package com.zaltatro.moe;

/** Aliases of the aapt-made view ids, under the names the plan screens use: {@code ViewIds.x} is {@code R.id.x}. */
public final class ViewIds {

    private ViewIds() {
    }

    public static final int a_win_icon = R.id.a_win_icon;
    public static final int b_win_icon = R.id.b_win_icon;
    public static final int elasticity_scrollview = R.id.elasticity_scrollview;
    public static final int get_all_tv = R.id.get_all_tv;
    public static final int goto_plan_layout = R.id.goto_plan_layout;
    public static final int goto_send_layout = R.id.goto_send_layout;
    public static final int plan_rec_rv = R.id.plan_rec_rv;
    public static final int title_tv = R.id.title_tv;
    public static final int tv_plan_vote_time = R.id.tv_plan_vote_time;
}
