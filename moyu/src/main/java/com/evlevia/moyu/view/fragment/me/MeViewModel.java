/*
 * Drives the "me" tab: each click command opens a screen in the template container, and the invite
 * entry picks its destination from the account type held in AccountCenter. On construction it sets
 * the become-designer label, registers two Messenger tokens, then fetches user info if logged in.
 * A successful fetch stores type, follow and fan counts in AccountCenter, broadcasts on
 * "token.designer.text" so the label refreshes, and checks the designer application status for
 * normal accounts. onDestroy unregisters the Messenger handlers.
 */
package com.evlevia.moyu.view.fragment.me;

import android.content.Context;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.utils.TextViewModelUtils;
import com.evlevia.moyu.view.fragment.applysuccess.ApplySuccessFragment;
import com.evlevia.moyu.view.fragment.becomedesignerintroduce.BecomeDesignerIntroduceFragment;
import com.evlevia.moyu.view.fragment.becomedesignerintroduce.BecomeDesignerIntroduceModel;
import com.evlevia.moyu.view.fragment.collection.CollectionFragment;
import com.evlevia.moyu.view.fragment.coupon.CouponFragment;
import com.evlevia.moyu.view.fragment.fans.FansFragment;
import com.evlevia.moyu.view.fragment.favourite.FavouriteFragment;
import com.evlevia.moyu.view.fragment.follow.FollowFragment;
import com.evlevia.moyu.view.fragment.history.HistoryFragment;
import com.evlevia.moyu.view.fragment.invite.InviteFragment;
import com.evlevia.moyu.view.fragment.order.OrderFragment;
import com.evlevia.moyu.view.fragment.payedproject.PayedProjectFragment;
import com.evlevia.moyu.view.fragment.setinfo.SetInfoFragment;
import com.evlevia.moyu.view.fragment.setting.SettingFragment;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.SharedUtils;
import com.lanlalin.common.utils.TemplateUtils;

public class MeViewModel extends ViewModel {
    /**
     * Default label shown until the constructor replaces it from TextViewModelUtils.
     */
    public ObservableField<String> becomeDesignerText = new ObservableField<>("成为设计师");

    /**
     * These lambdas read this.context only when clicked, by which time the constructor has set it,
     * even though the field is declared further down.
     */
    public ReplyCommand onClickOrder = new ReplyCommand(() -> {
        TemplateUtils.startTemplate(this.context, OrderFragment.class, this.context.getString(R.string.order_detail));
    });
    public ReplyCommand onClickCoupon = new ReplyCommand(() -> {
        TemplateUtils.startTemplate(this.context, CouponFragment.class, this.context.getString(R.string.coupon));
    });
    public ReplyCommand onClickSetting = new ReplyCommand(() -> {
        TemplateUtils.startTemplate(this.context, SettingFragment.class, this.context.getString(R.string.me_item_setting));
    });

    public ReplyCommand onClickCollection = new ReplyCommand(() -> {
        TemplateUtils.startTemplate(this.context, FavouriteFragment.class, this.context.getString(R.string.me_item_collection));
    });
    public ReplyCommand onClickFavourite = new ReplyCommand(() -> {
        TemplateUtils.startTemplate(this.context, CollectionFragment.class, this.context.getString(R.string.me_item_works));
    });
    public ReplyCommand onClickHistory = new ReplyCommand(() -> {
        TemplateUtils.startTemplate(this.context, HistoryFragment.class, this.context.getString(R.string.me_item_history));
    });
    public ReplyCommand onClickInvite = new ReplyCommand(() -> {
        Class fragment;
        String title;
        // Null, empty or "normal" types are routed by the "is.init.designer" flag: unset opens the
        // become-designer introduction, set opens the submitted page. Any other non-empty type
        // opens the invite code screen. The null-safe equals and isEmpty keep a missing type from
        // throwing here.
        if ("normal".equals(AccountCenter.newInstance().type.get()) || TextUtils.isEmpty(AccountCenter.newInstance().type.get())) {
            if (!SharedUtils.getBoolean(this.context, "is.init.designer")) {
                fragment = BecomeDesignerIntroduceFragment.class;
                title = "成为设计师";
            } else {
                fragment = ApplySuccessFragment.class;
                title = "提交成功";
            }
        } else {
            fragment = InviteFragment.class;
            title = this.context.getString(R.string.me_item_invite);
        }
        TemplateUtils.startTemplate(this.context, fragment, title);
    });
    public ReplyCommand onClickPayed = new ReplyCommand(() -> {
        TemplateUtils.startTemplate(this.context, PayedProjectFragment.class, this.context.getString(R.string.me_item_assistance));
    });

    public ReplyCommand onClickFans = new ReplyCommand(() -> {
        TemplateUtils.startTemplate(this.context, FansFragment.class, this.context.getString(R.string.me_fans));
    });
    public ReplyCommand onClickFollow = new ReplyCommand(() -> {
        TemplateUtils.startTemplate(this.context, FollowFragment.class, this.context.getString(R.string.me_follow));
    });
    /**
     * Assigned first in the constructor; every command and call in this class uses it.
     */
    private Context context;

    public MeViewModel(Context context) {
        this.context = context;
        becomeDesignerText.set(TextViewModelUtils.becomeDesignerText());
        // Handlers are registered before the fetch so the broadcast sent from a successful
        // response reaches this instance.
        initMessenger();
        loadUserInfo();
    }

    public ReplyCommand gotoAccount = new ReplyCommand(() -> {
        TemplateUtils.startTemplate(context, SetInfoFragment.class, "我的资料");
    });

    private void checkIsDesigner() {
        // Runs only right after onSuccess has called setType with a non-empty value, normalised to
        // "normal" when the server sent none.
        if (AccountCenter.newInstance().type.get().equals("normal")) {
            new BecomeDesignerIntroduceModel().applyStatus(context);
        }
    }

    private void initMessenger() {
        // The payload is ignored and the label recomputed from TextViewModelUtils, so any string
        // sent on this token refreshes it.
        Messenger.getDefault().register(this, "token.designer.text", String.class, s -> {
            becomeDesignerText.set(TextViewModelUtils.becomeDesignerText());
        });
        // Any sender of this token triggers a fresh loadUserInfo.
        Messenger.getDefault().register(this, "token.refresh.fans.follow.designer", () -> {
            loadUserInfo();
        });
    }

    private void loadUserInfo() {
        // Logged-out users skip the request, leaving AccountCenter and the label as they were.
        if (AccountCenter.newInstance().isLogin.get()) {
            UserApi.getUserInfo(context, AccountCenter.newInstance().userId.get(), new OnResponseListener<User>() {
                // Failures are silent: no toast and no state change.
                @Override
                public void onError(int code, String message) {

                }

                @Override
                public void onServerError(int code) {

                }

                @Override
                public void onSuccess(User user) {
                    // A null or empty server type becomes "normal", which the invite routing and
                    // checkIsDesigner compare against.
                    if (user.getType() == null || "".equals(user.getType())) {
                        AccountCenter.newInstance().setType("normal");
                    } else {
                        AccountCenter.newInstance().setType(user.getType());
                    }
                    AccountCenter.newInstance().setFollowCount(user.getFollowCount());
                    AccountCenter.newInstance().setFansCount(user.getFansCount());
                    // Sends the raw server type, possibly null; the handler registered above
                    // ignores the payload.
                    Messenger.getDefault().send(user.getType(), "token.designer.text");
                    checkIsDesigner();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both registrations so Messenger stops calling into this view model after the
        // screen is destroyed.
        Messenger.getDefault().unregister(this);
    }
}
