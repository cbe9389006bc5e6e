/*
 * Fills and runs the header panel of a profile page. attachView looks up the views, builds four
 * counter cells, and shows a placeholder state. After that, presenter callbacks
 * (onHomeEntityLoaded) and event-bus callbacks (login state, follow status) fill in the name,
 * location, sign, badges, avatar and counters. presenter.isHost() combined with UserSession's user
 * id chooses between a logged-out placeholder, edit actions for one's own profile, and follow
 * actions for another user. setPresenter must come before attachView, because attachView calls
 * updateLoginState, which calls presenter.isHost().
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.common.cache.DrawableBuilder;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.core.modul.liveroom.follow.FollowStatus;
import com.zaltatro.fanxing.core.modul.user.entity.CurrentUserHolder;
import com.zaltatro.fanxing.core.modul.user.event.LoginStateEvent;
import com.zaltatro.fanxing.core.modul.user.ui.SvGuestUserInfoFragment;
import com.zaltatro.fanxing.core.modul.user.ui.UpdateNickNameFragment;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.mobilelive.follow.FollowHelper;
import com.zaltatro.fanxing.modul.setting.ui.SVCommonFragmentActivity;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.ImageUrlUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineHomeEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.SVMineCommentListFragment;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.SVMineFasListFragment;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.SVMineFocusListFragment;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.SVMineLikeListFragment;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.SVMineListMode;
import com.zaltatro.shortvideoapp.coremodule.aboutme.presenters.SVMineHomeContract;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

public class MineHeaderDelegate extends BaseView implements View.OnClickListener, SVMineHomeContract.MineHomeView {
    private TextView nameView;
    private TextView locationView;
    private TextView signView;
    private TextView focusView;
    private TextView singerFlagView;
    private TextView superFlagView;
    private TextView tmeFlagView;
    private SVFrescoImageView avatarView;
    /**
     * Counter cells keyed by the INDEX_STAT_* constants. attachView creates all four, and later
     * code reads them with get() without null checks.
     */
    SparseArrayCompat<StatItemHolder> statItems;
    private ImageView aboutImageView;

    private View headerLayout;
    /**
     * Set through setPresenter and cleared in onDestroy, which is why several callbacks check it
     * for null.
     */
    private SVMineHomeContract.MineHomePresenter presenter;
    private SVMineHomeContract.HomeEntityListener headerListener;
    /**
     * The view from the latest onClick, kept so onActivityResult can replay that click after a
     * login.
     */
    private View lastClickedView;

    /**
     * The listener receives every entity passed to onHomeEntityLoaded, including null. It also
     * gets null from updateLoginState in the logged-out host state.
     */
    public void setHeaderListener(SVMineHomeContract.HomeEntityListener updateHeader) {
        headerListener = updateHeader;
    }

    public MineHeaderDelegate(Activity host) {
        super(host);
    }

    @Override
    public void setPresenter(SVMineHomeContract.MineHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        // Returns the host activity that BaseView keeps from the constructor.
        return mActivity;
    }

    /**
     * Gives each visible badge a pill-shaped background: the corner radius is half the view's
     * current height, so a 40 px badge gets a 20 px radius. One builder is reused, and the radius
     * and color are reset before each build(). A badge that has not been laid out yet reports
     * height 0 and gets square corners.
     */
    private void updateStatusBadges() {
        final DrawableBuilder builder = new DrawableBuilder();
        if (singerFlagView.getVisibility() == View.VISIBLE) {
            builder.setCornerRadius(singerFlagView.getHeight() / 2);
            builder.setSolidColor(Color.parseColor("#FFFFF7E9"));
            singerFlagView.setBackground(builder.build());
        }

        if (superFlagView.getVisibility() == View.VISIBLE) {
            builder.setCornerRadius(superFlagView.getHeight() / 2);
            builder.setSolidColor(Color.parseColor("#FFFFEDF5"));
            superFlagView.setBackground(builder.build());
        }
        if (tmeFlagView.getVisibility() == View.VISIBLE) {
            builder.setCornerRadius(tmeFlagView.getHeight() / 2);
            builder.setSolidColor(Color.parseColor("#FFEAF1FF"));
            tmeFlagView.setBackground(builder.build());
        }
    }

    @Override
    public void onHomeEntityLoaded(SVMineHomeEntity model) {
        // A null singerFlagView means attachView has not run yet. The method returns before doing
        // anything, including notifying the listener.
        if (singerFlagView == null) {
            return;
        }
        // The listener is told before the null-model check, so it also sees a null model.
        if (headerListener != null) {
            headerListener.onHomeEntityLoaded(model);
        }
        if (model == null) {
            return;
        }
        // Cached for getNickName.
        this.nickName = model.nick_name;
        // Each badge is shown only when its status equals 1; any other value hides it.
        singerFlagView.setVisibility(model.kugou_status == 1 ? View.VISIBLE : View.GONE);

        superFlagView.setVisibility(model.super_status == 1 ? View.VISIBLE : View.GONE);
        tmeFlagView.setVisibility(model.tme_status == 1 ? View.VISIBLE : View.GONE);
        // Must run after the visibility updates above, because only visible badges get a
        // background.
        updateStatusBadges();
        bindSign(model);
        nameView.setText(model.nick_name);
        // For the host this resets the login state instead of drawing a follow button.
        updateFocusButton(model.focus_status == 1);

        // collapse a location whose two halves are the same text
        String location = model.location;
        // Splits at length/2. For "北京北京" the halves "北京" and "北京" match, so it becomes "北京". For
        // an odd length such as "abc" the halves "a" and "bc" differ and the text is kept. An
        // empty string has two equal empty halves and stays empty.
        if (location.substring(0, location.length() / 2).equals(location.substring(location.length() / 2))) {
            location = location.substring(location.length() / 2);
        }

        locationView.setText(location);
        // Sex is compared as a text label here; the login-event path maps an int through sexLabel
        // instead. Any other value removes the icon.
        if (model.sex.equals("男")) {
            locationView.setCompoundDrawablesWithIntrinsicBounds(
                    getContext().getResources().getDrawable(AppResources.Drawable2.dk_me_icon_man_25x25),
                    null, null, null);
        } else if (model.sex.equals("女")) {
            locationView.setCompoundDrawablesWithIntrinsicBounds(
                    getContext().getResources().getDrawable(AppResources.Drawable2.dk_me_icon_woman_25x25),
                    null, null, null);
        } else {
            locationView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Counts arrive as preformatted strings, and "万" is shortened to "w", so "1.2万" becomes
        // "1.2w".
        statItems.get(INDEX_STAT_FANS).setContent(model.fans.replace("万", "w"));//粉丝
        statItems.get(INDEX_STAT_FOCUSES).setContent(model.follows.replace("万", "w"));//关注
        statItems.get(INDEX_STAT_COMMENTS).setContent(model.comments.replace("万", "w"));//评论
        statItems.get(INDEX_STAT_LIKES).setContent(model.likes.replace("万", "w"));//点赞
        // Host page with no logged-in user: the mask avatar and "-" replace every counter value
        // set just above.
        if (presenter != null && presenter.isHost() && UserSession.getUserId() <= 0) {
            avatarView.setImageResource(AppResources.Drawable2.dk_login_mask);
            for (int i = 0, size = statItems.size(); i < size; i++) {
                statItems.valueAt(i).setContent("-");
            }
        } else {
            // An empty image or the default system gif path falls back to the bundled avatar. Any
            // other URL loads as a circle with a 1.5dp white border.
            if (!TextUtils.isEmpty(model.img) && !model.img.contains("/fxusercmdavata/system.gif")) {
                DraweeLoader.with(avatarView)
                        .setUrl(model.img)
                        .setPlaceholderRes(AppResources.Drawable2.dk_pub_label_icon_head2_168x168)
                        .setRoundingParams(RoundingParams.asCircle().setBorder(0xffffffff, DisplayUtils.dip2px(getContext(),1.5f)))
                        .show();//头像

            } else {
                avatarView.setImageResource(AppResources.Drawable2.dk_default_user_avatar_icon_color);
            }
        }
    }

    /**
     * Host here means the own profile with an available session. A non-empty sign is shown with a
     * "签名: " prefix. A host with an empty sign sees a default prompt without that prefix, which
     * onClick depends on. A visitor viewing an empty sign gets the view hidden. Nothing happens
     * while presenter is null.
     */
    private void bindSign(SVMineHomeEntity model) {
        if (presenter != null) {
            String sign = model.sign;
            final boolean isHost = presenter.isHost() && UserSession.isAvailable();
            final boolean signIsEmpty = TextUtils.isEmpty(sign);
            // The prefix is added before the emptiness branches. When a visitor sees an empty
            // sign, the line below hides the view anyway.
            sign = "签名: " + sign;
            if (isHost && signIsEmpty) {
                sign = getActivity().getString(AppResources.StringRes2.sv_default_sign);
            }

            signView.setText(sign);
            signView.setVisibility((isHost || !signIsEmpty) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showError(int code, String errorMessage) {
        // Errors are only logged, and the header keeps whatever it already shows.
        LogUtils.debug(TAG, "errorMessage=" + errorMessage);
    }

    /**
     * Returns to the placeholder or hidden-button state and shows the mask avatar.
     * updateLoginState touches views without checks, so this must follow attachView.
     */
    public void resetHeader() {
        updateLoginState(false);
        if (avatarView != null) {
            avatarView.setImageResource(AppResources.Drawable2.dk_login_mask);
        }
    }

    //@formatter:off
    public void onEventMainThread(LoginStateEvent event) {
        // Acts only on event type 2, and only on the host page with a positive user id.
        if (presenter != null && presenter.isHost() && UserSession.getUserId() > 0 && event != null
                && event.type == 2) {

            // Starts a full reload. Meanwhile the fields below are filled at once from the session
            // cache, and onHomeEntityLoaded overwrites them when the data arrives.
            presenter.loadHome();
            final CurrentUserHolder holder = UserSession.getUserInfo();
            if (holder != null) {
                nickName = holder.getNickName();
                nameView.setText(holder.getNickName());
                locationView.setText(holder.getLocation());

                // The int sex goes through sexLabel so it can be compared with the same labels
                // that onHomeEntityLoaded uses.
                if (sexLabel(holder.getSex()).equals("男")) {
                    locationView.setCompoundDrawablesWithIntrinsicBounds(
                            getContext().getResources().getDrawable(AppResources.Drawable2.dk_me_icon_man_25x25),
                            null, null, null);
                } else if (sexLabel(holder.getSex()).equals("女")) {
                    locationView.setCompoundDrawablesWithIntrinsicBounds(
                            getContext().getResources().getDrawable(AppResources.Drawable2.dk_me_icon_woman_25x25),
                            null, null, null);
                } else {
                    locationView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                // Asks for an 85x85 variant of the logo and resolves it into a loadable URL.
                String logoUrl = ImageUrlUtils.resolveUrl(getContext(), ImageUrlHelper.adjustUrl(holder.getUserLogo(), "85x85"));
                ImageUrlUtils.resolveUrl(getContext(), ImageUrlHelper.adjustUrl(holder.getUserLogo(), "200x200"));
                // The two fixed paths are treated as default images and replaced with the local
                // 160x160 placeholder.
                if (!TextUtils.isEmpty(logoUrl) && !logoUrl.contains("/fxusercmdavata/system.gif") && !logoUrl.contains("fxuserlogo/T1g6EmBCET1RCvBVdK.jpg")) {
                    DraweeLoader.with(avatarView)
                            .setUrl(logoUrl)
                            .setPlaceholderRes(AppResources.Drawable2.dk_pub_label_icon_head2_168x168)
                            .setRoundingParams(RoundingParams.asCircle().setBorder(0xffffffff, DisplayUtils.dip2px(getContext(),1.5f)))
                            .show();
                } else {
                    avatarView.setImageResource(AppResources.Drawable2.dk_pub_label_icon_head2_160x160);
                }
            }
        }
    }
    //@formatter:on

    private String sexLabel(int sex) {
        // Index 1 maps to "男" and 2 to "女". Any other value, negative or too large, returns
        // arr[0], which matches neither branch in the caller, so the icon is removed. For example,
        // 2 gives "女" and 5 gives arr[0].
        String[] arr = new String[]{"忽男忽女", "男", "女"};
        if (sex < 0 || sex >= arr.length) {
            return arr[0];
        } else {
            return arr[sex];
        }
    }


    @Override
    public void attachView(View panelRootView) {
        // super.attachView runs first so BaseView is ready before the lookups below.
        super.attachView(panelRootView);
        statItems = new SparseArrayCompat<>();
        // Each holder takes its counter's item view, its label, and its index, which doubles as
        // the holder's mode.
        statItems.put(INDEX_STAT_FANS, new StatItemHolder(panelRootView
                        .findViewById(AppResources.IdRes2.sv_mine_fans),
                "粉丝", INDEX_STAT_FANS));
        statItems.put(INDEX_STAT_FOCUSES, new StatItemHolder(panelRootView
                        .findViewById(AppResources.IdRes2.sv_mine_focus),
                "关注", INDEX_STAT_FOCUSES));

        statItems.put(INDEX_STAT_LIKES, new StatItemHolder(panelRootView
                        .findViewById(AppResources.IdRes2.sv_mine_likes),
                "获赞", INDEX_STAT_LIKES));

        statItems.put(INDEX_STAT_COMMENTS, new StatItemHolder(panelRootView
                        .findViewById(AppResources.IdRes2.sv_mine_comments),
                "评论", INDEX_STAT_COMMENTS));
        // Every counter routes its clicks to onClick, which tells them apart by view id.
        int count = statItems.size();
        for (int i = 0; i < count; i++) {
            statItems.valueAt(i).bindClickListener(this);
        }
        avatarView = (SVFrescoImageView) panelRootView.findViewById(AppResources.IdRes2.header_iv);
        // The initial placeholder state: mask avatar and "-" counters until data arrives.
        avatarView.setImageResource(AppResources.Drawable2.dk_login_mask);
        statItems.get(INDEX_STAT_FANS).setContent("-");
        statItems.get(INDEX_STAT_FOCUSES).setContent("-");
        statItems.get(INDEX_STAT_COMMENTS).setContent("-");
        statItems.get(INDEX_STAT_LIKES).setContent("-");
        nameView = (TextView) panelRootView.findViewById(AppResources.IdRes2.name_tv);
        locationView = (TextView) panelRootView.findViewById(AppResources.IdRes2.prop_tv);
        signView = (TextView) panelRootView.findViewById(AppResources.IdRes2.sign_tv);
        singerFlagView = (TextView) panelRootView.findViewById(AppResources.IdRes2.singer_flag_tv);
        superFlagView = (TextView) panelRootView.findViewById(AppResources.IdRes2.super_flag_tv);
        tmeFlagView = (TextView) panelRootView.findViewById(AppResources.IdRes2.tme_flag_tv);
        focusView = (TextView) panelRootView.findViewById(AppResources.IdRes2.focus_tv);
        aboutImageView = (ImageView) panelRootView.findViewById(AppResources.IdRes2.sv_about_me_image);
        panelRootView.findViewById(AppResources.IdRes2.focus_tv).setOnClickListener(this);
        // Needs the views looked up above and a non-null presenter.
        updateLoginState(false);
        headerLayout = panelRootView.findViewById(AppResources.IdRes2.header_rl);
        // Registered here and removed in onDestroy.
        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        locationView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        signView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        // Full width, with a height of the status bar plus 96dp.
        aboutImageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (DisplayUtils.getStatusBarHeight(getContext())+ DisplayUtils.dip2px(getContext(),96))));
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            int headerHeight = headerLayout.getMeasuredHeight();

        }
    };

    /**
     * Logged-out host: shows the "未登录" name and a "立即登录" button, hides location, sign and badges,
     * resets the counters, sends null to the listener and clears nickName. Otherwise the button
     * reads "关注" with an icon and is visible only when followed is true. Every shown caller passes
     * false, so in that branch the button is hidden.
     */
    private void updateLoginState(boolean followed) {
        if (UserSession.getUserId() <= 0 && presenter.isHost()) {
            nameView.setText("未登录");
            focusView.setText("立即登录");
            focusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            focusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            focusView.setVisibility(View.VISIBLE);
            locationView.setVisibility(View.GONE);
            signView.setVisibility(View.GONE);
            singerFlagView.setVisibility(View.GONE);
            superFlagView.setVisibility(View.GONE);
            tmeFlagView.setVisibility(View.GONE);
            resetStatItems();
            if (headerListener != null) {
                headerListener.onHomeEntityLoaded(null);
            }
            nickName = "";
        } else {
            focusView.setText("关注");
            focusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            focusView.setCompoundDrawablesWithIntrinsicBounds(AppResources.Drawable2.dk_pub_list_icon_follow_24x24, 0, 0, 0);
            focusView.setVisibility(followed ? View.VISIBLE : View.GONE);
            locationView.setVisibility(View.VISIBLE);
        }
    }

    //@formatter:off
    public void updateFocusButton(boolean isFocused) {

        // Skips updates once the activity is gone or finishing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // The host never gets a follow button. A visitor sees "已关注" without an icon when followed,
        // or "关注" with the follow icon when not.
        if (presenter != null && presenter.isHost()) {
            updateLoginState(false);
        } else if (isFocused) {
            //已关注
            focusView.setText("已关注");
            focusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            focusView.setBackgroundResource(AppResources.Drawable2.sv_focus_bg_unfocused);
            focusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            focusView.setVisibility(View.VISIBLE);

        } else {
            //关注
            focusView.setText("关注");
            focusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            focusView.setBackgroundResource(AppResources.Drawable2.sv_focus_bg_focused);
            focusView.setCompoundDrawablesWithIntrinsicBounds(AppResources.Drawable2.dk_pub_list_icon_follow_24x24, 0, 0, 0);
            focusView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets every counter cell to "-".
     */
    private void resetStatItems() {
        for (int i = 0, count = statItems.size(); i < count; i++) {
            statItems.valueAt(i).setContent("-");
        }
    }
    //@formatter:on

    @Override
    public void onDestroy() {
        // The layout listener is removed before super.onDestroy. presenter is cleared afterwards
        // so later null-checked callbacks skip their work.
        if (headerLayout != null) {
            headerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        super.onDestroy();
        presenter = null;
    }

    private static final String TAG = "SVMineHeaderDelegate";
    static final int INDEX_STAT_FANS = 0x00;
    static final int INDEX_STAT_FOCUSES = 0x01;
    static final int INDEX_STAT_LIKES = 0x02;
    private static final int INDEX_STAT_COMMENTS = 0x03;
    /**
     * Starts empty and is emptied again in the logged-out host state.
     */
    private String nickName = "";

    @Override
    public void onClick(View v) {
        // Saved before the login check so the click can be replayed after login.
        lastClickedView = v;
        // On a logged-out host page any click opens login with request 1002, which
        // onActivityResult matches.
        if (presenter.isHost() && UserSession.getUserId() <= 0) {
            PageRouter.openLoginForResult(getActivity(), 1002);
            return;
        }
        final String uIdTitle;
        String title = null;
        int id = v.getId();
        if (id == AppResources.IdRes2.sign_tv) {
            // Only the host with an available session can edit the sign; a visitor's click does
            // nothing.
            if (presenter != null && presenter.isHost() && UserSession.isAvailable()) {
                final Intent outIntent = SVCommonFragmentActivity.getCommonFragmentIntent(getActivity(), UpdateNickNameFragment.class.getName(), "签名");
                // Strips the "签名: " prefix added in bindSign to pass only the raw sign text. The
                // default prompt shown for an empty sign has no prefix and passes an empty sign.
                final String shownSign = signView.getText().toString();
                UpdateNickNameFragment.putSignExtras(outIntent, UpdateNickNameFragment.TYPE_SIGN, shownSign.startsWith("签名: ") ? shownSign.substring("签名: ".length()) : "");
                getActivity().startActivity(outIntent);
                EventReporter.onEventWithParam("dk_sv_info_sign_click", "1");
            }
        } else if (id == AppResources.IdRes2.sv_mine_fans) {
            // The titles differ between one's own profile and another user's profile.
            if (presenter.isHost()) {//我的粉丝
                title = "我的粉丝";
            } else {//他的粉丝
                title = "TA的粉丝";
            }
            openListFragment(SVMineFasListFragment.class, title);
            if (this.presenter != null) {
                // The presenter state is reported as a string parameter.
                EventReporter.onEventWithParam("dk_mine_fans_click_success", this.presenter.getState() + "");
            }
        } else if (id == AppResources.IdRes2.sv_mine_focus) {
            //我关注的人
            if (presenter.isHost()) {
                title = "关注的人";
            } else {
                title = "TA关注的人";
            }
            // openListFragment may silently do nothing; see its condition.
            openListFragment(SVMineFocusListFragment.class, title);
            if (this.presenter != null) {
                EventReporter.onEventWithParam("dk_mine_focus_click_success", this.presenter.getState() + "");
            }
        } else if (id == AppResources.IdRes2.sv_mine_likes) {
            if (presenter.isHost()) {
                uIdTitle = "收到的点赞";
            } else {
                uIdTitle = "TA收到的点赞";
            }
            openListFragment(SVMineLikeListFragment.class, uIdTitle);
            if (presenter != null) {
                EventReporter.onEventWithParam("dk_mine_praise_click_success", presenter.getState() + "");
            }
        } else if (id == AppResources.IdRes2.sv_mine_comments) {
            if (presenter.isHost()) {
                title = "收到的评论";
            } else {
                title = "TA收到的评论";
            }
            openListFragment(SVMineCommentListFragment.class, title);
            if (presenter != null) {
                EventReporter.onEventWithParam("dk_mine_comment_click_success", presenter.getState() + "");
            }
        } else if (id == AppResources.IdRes2.focus_tv) {
            // The follow toggle is based on the cached entity. Following happens immediately,
            // while unfollowing waits for confirmation. The button itself is not changed here;
            // onEventMainThread(FollowStatus) updates it.
            SVMineHomeEntity entity = presenter.getHomeEntity();
            if (entity != null) {
                final long userId1 = entity.user_id;
                // Any focus_status other than 1 counts as not followed.
                if (entity.focus_status != 1) {
                    FollowHelper.follow(getActivity(), userId1, true);
                } else {
                    DialogUtils.showConfirmDialog(getActivity(), "", "确定要取消关注吗", "确认", "取消", new DialogUtils.DialogButtonListener() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            // userId1 is final so the anonymous dialog listener can capture it.
                            FollowHelper.unfollow(getActivity(), userId1, true);
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
                // Reported once the action or dialog starts, whether or not the user later
                // confirms.
                EventReporter.onEventWithParam("dk_mine_focus_click", presenter.getState() + "");
            }

        } else if (id == AppResources.IdRes2.header_iv || id == AppResources.IdRes2.name_tv || id == AppResources.IdRes2.prop_tv) {
            // The avatar, name and location share one action: the host edits their profile, while
            // a visitor opens the guest info page once the entity has loaded.
            if (presenter.isHost()) {
                PageRouter.openUpdateUserInfo(getContext());
            } else {
                if (presenter.getHomeEntity() != null) {
                    SvGuestUserInfoFragment.open(getContext(), presenter.getHomeEntity());
                }
            }
            EventReporter.onEventWithParam("dk_sv_info_avtar_click", presenter.getState() + "");
        }
    }

    /**
     * Starts the list page only when the presenter's arguments hold a positive "KEY_KG_ID",
     * forwarding the whole bundle with the title. Otherwise the click has no effect.
     */
    private void openListFragment(Class targetClass, String args) {
        if (presenter != null) {
            Bundle bundle = presenter.getArguments();
            if (bundle != null && bundle.getLong("KEY_KG_ID") > 0) {
                SVFragContainerActivity.start(getActivity(), targetClass, args, bundle);
            }
        }
    }

    //@formatter:off
    public void onEventMainThread(FollowStatus event) {
        // Matches the event to the displayed user by user_id. It updates the cached focus_status
        // so the next focus_tv click takes the right branch. followState 1 means followed;
        // anything else is stored as 0.
        if (event != null) {
            SVMineHomeEntity entity = presenter.getHomeEntity();
            if (entity != null) {
                final long fId = entity.user_id;
                //关注上主页主人或是被关注的人
                if (fId == event.userId) {
                    entity.focus_status = event.followState == 1 ? 1 : 0;
                    boolean isFollow = event.followState == 1;
                    updateFocusButton(isFollow);
                }
            }
        }
    }
    //@formatter:on

    public String getNickName() {
        // Returns "" before any load or after the logged-out reset.
        return nickName;
    }

    /**
     * One counter cell: a label and a value TextView inside a clickable item view, plus the index
     * constant it was created with.
     */
    static class StatItemHolder {
        View itemView;
        @SVMineListMode
        int mode;
        TextView descView;
        TextView contentView;
        String title;

        public StatItemHolder(View view, String desc, @SVMineListMode int mode) {
            itemView = view;
            descView = (TextView) view.findViewById(AppResources.IdRes2.desc_tv);
            contentView = (TextView) view.findViewById(AppResources.IdRes2.content_tv);
            title = desc;
            setDesc(desc);
            // Blank until attachView sets "-".
            setContent("");
            this.mode = mode;
        }

        public void setDesc(String desc) {
            descView.setText(desc);
        }

        public void setContent(String content) {
            contentView.setText(content);
        }

        public void bindClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so BaseView handles the result too.
        super.onActivityResult(requestCode, resultCode, data);
        // repeat the click that required logging in
        if (requestCode == 1002) {
            // Replays the click only once a session exists. performClick re-enters onClick, which
            // now passes the login check and performs the original action.
            if (UserSession.isAvailable()) {
                if (lastClickedView != null) {
                    lastClickedView.performClick();
                }
            }
        }
    }
}
