/*
 * Follow button for another user. bind stores the user and its state, and hides the view for the
 * signed-in user. A click, or a direct toggleFollow call, opens a login dialog when signed out;
 * otherwise it sends a follow or unfollow request through FollowManager, chosen by the current
 * state. The view is redrawn only when a callback returns, and onFollowChanged lets other code
 * push a new state for the same user id.
 */
package com.zaltatro.moe.common.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.CommonUtils;
import com.zaltatro.moe.common.interaction.FollowManager;
import com.zaltatro.moe.login.MoeLoginActivity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;

public class CareView extends FollowTextView implements FollowManager.FollowListener {

    private ConfirmDialog dialog;
    /**
     * Told of a successful follow or unfollow and of an already-followed result, but not of
     * failures or of onFollowChanged updates.
     */
    public CareCallback careCallback;
    private MoeUserEntity user;
    private boolean isFollow = false;
    /**
     * Defaults to 0, so unless setModel is called the view hides once the user is followed.
     */
    private int model = 0;

    public CareView(Context context) {
        super(context);
    }

    public CareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CareView bind(MoeUserEntity tagUser) {
        // The user counts as followed when getFocused() is 1.
        return bind(tagUser, tagUser.getFocused() == 1);
    }

    public CareView bind(MoeUserEntity tagUser, boolean isFollow) {
        user = tagUser;
        this.isFollow = isFollow;
        // the current user cannot follow themselves
        if (!MoeUserDao.getUserID().equals(user.getUserId()))
            applyFollowState(this.isFollow);
        else setVisibility(GONE);
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Clicks and outside callers go through the same toggleFollow.
                toggleFollow();
            }
        });
    }

    public void toggleFollow() {
        // Does nothing before bind; the login flag is read at call time, so logging in later needs
        // no rebind.
        if (user != null) {
            if (!MyApplication.getInstance().isLogin) {
                showLoginDialog();
            } else {
                // Chooses by isFollow as last set by bind, a callback or onFollowChanged; requests
                // are tagged with the host context's simple class name.
                if (isFollow) {
                    FollowManager.create().unfollow(user.getUserId(), getContext().getClass().getSimpleName(), unfollowCallback);
                } else {
                    FollowManager.create().follow(user.getUserId(), getContext().getClass().getSimpleName(), followCallback);
                }
            }
        }
    }

    public void setModel(int model) {
        this.model = model;
    }

    // model 0 hides the view once followed, any other model shows the follow text
    private void applyFollowState(boolean toFcous) {
        this.isFollow = toFcous;
        switch (model) {
            case 0:
                if (this.isFollow) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
                break;
            case 1:
            default:
                setFollow(this.isFollow);
                break;
        }
    }

    public void showLoginDialog() {
        if (dialog == null) {
            dialog = new ConfirmDialog(getContext())
                    .setCancelText("取消")
                    .setConfirmText("登录")
                    .setTitle("该操作要登录才能使用哦!")
                    .setOnLeftClickListener(new ConfirmDialog.OnLeftClickListener() {
                        @Override
                        public void onLeftClick() {
                            dialog.cancel();
                        }
                    })
                    .setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            Intent intent = new Intent(getContext(), MoeLoginActivity.class);
                            getContext().startActivity(intent);
                            dialog.cancel();
                        }
                    });
        }
        dialog.show();
    }


    /**
     * Each view owns its own callback instances, created together with the view.
     */
    private FollowManager.FollowCallback followCallback = new FollowManager.FollowCallback() {
        @Override
        public void onSuccess(String userId, String msg) {
            // The listener is told before the view is redrawn, and it receives the user id that
            // the manager returns.
            CommonUtils.showToast(getContext(), msg);
            if (careCallback != null) {
                careCallback.onFollowChanged(userId, true);
            }
            applyFollowState(true);
        }

        @Override
        public void onFailure(String userId, String errMsg) {
            CommonUtils.showToast(getContext(), errMsg);
            // Leaves the view in the not-followed state it showed before the request.
            applyFollowState(false);
        }

        @Override
        public void onAlreadyFollowed(String userId, String msg) {
            // An already-followed user is handled like a success, showing the returned message.
            CommonUtils.showToast(getContext(), msg);
            if (careCallback != null) {
                careCallback.onFollowChanged(userId, true);
            }
            applyFollowState(true);
        }
    };

    private FollowManager.UnfollowCallback unfollowCallback = new FollowManager.UnfollowCallback() {
        @Override
        public void onSuccess(String userId, String msg) {
            CommonUtils.showToast(getContext(), msg);
            if (careCallback != null) {
                careCallback.onFollowChanged(userId, false);
            }
            applyFollowState(false);
        }

        @Override
        public void onFailure(String userId, String errMsg) {
            // A failed unfollow shows followed again with no toast, unlike a failed follow.
            applyFollowState(true);
        }
    };

    @Override
    public void onFollowChanged(String userId, boolean fcous) {
        // Acts only for a non-empty id equal to the bound user's. The entity's focused flag is
        // written too, so a later bind(user) reads the new state. For example,
        // onFollowChanged("u1", false) on a view bound to u1 sets focused to 0 and draws the
        // not-followed state.
        if (!TextUtils.isEmpty(userId) && userId.equals(user.getUserId())) {
            user.setFocused(fcous ? 1 : 0);
            isFollow = fcous;
            applyFollowState(isFollow);
        }
    }

    public void setCareCallback(CareCallback careCallback) {
        this.careCallback = careCallback;
    }

    /**
     * Receives the user id and the new follow state.
     */
    public interface CareCallback {
        void onFollowChanged(String userId, boolean isFollow);
    }
}
