/*
 * Shows a share guide over the player. A share_ab_mode message carries a share type, and the
 * main-thread handler schedules either a full guide or a shorter icon pulse, depending on whether
 * that type's stored date in shared preferences is already today. Views are inflated lazily under
 * the root given to attachView. Each run resets them and builds a fresh AnimatorSet, whose start
 * shows the guide and hides the regular share button. Hiding, losing visibility or destroy cancel
 * the pending task and the animation, and taps on the guide reach the presenter as share_action.
 */
package com.zaltatro.shortvideoapp.module.player.shareabmode;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.utils.AnimUtils;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.RequestCodeUtils;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.delegate.OpusPlayerDelegate;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.MessageContract;

/**
 * 分享引导
 */

public class ShareAbModeDelegate extends OpusPlayerDelegate implements MessageContract.MessagePresenter<MessageContract.MessageView> {

    /**
     * Derived once from this class's hash code through RequestCodeUtils.getLowerRequestCode.
     */
    public static final int SHARE_AB_MODE_TYPE = RequestCodeUtils.getLowerRequestCode(ShareAbModeDelegate.class.hashCode());

    /**
     * 头部描述
     */
    private TextView descTv;

    /**
     * stub
     */
    private ViewStub shareStub;

    /**
     * 根视图
     */
    private View rootView;

    /**
     * 是否已初始化
     */
    private boolean attached;

    /**
     * 是否已展示
     */
    private boolean todayShown;

    /**
     * Bound to the main looper, so the delayed show task and the view changes it makes run on the
     * UI thread.
     */
    private Handler handler;

    /**
     * The guide animation currently built; it is null when none exists and is rebuilt from scratch
     * on each show, because resetViews cancels and clears it first.
     */
    private AnimatorSet animatorSet;

    /**
     * Receives share_action when the guide is tapped; until setPresenter is called, taps do
     * nothing.
     */
    private MessageContract.MessageView presenter;
    private PlayerStateApi cacheService;

    /**
     * Looked up in rootView, not in the guide layout, and toggled opposite to the guide: visible
     * while the guide is hidden.
     */
    private View shareBtnView;

    private View shareIconView;// 分享icon（闪烁）

    private View defaultIconView;// 默认icon（渐隐）

    public ShareAbModeDelegate(Activity activity, PlayerStateApi cacheService) {
        super(activity);
        this.cacheService = cacheService;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void attachView(View view) {
        // Only stores the root; initViews inflates the guide views on the first animation, and
        // attached gates onVisibilityChanged until onDestroy clears it.
        this.rootView = view;
        attached = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hidden shows the regular button; shown hides it with INVISIBLE, so its layout space is
        // kept.
        if (mView != null) {
            mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }

        // 分享按钮
        if (shareBtnView != null) {
            shareBtnView.setVisibility(hidden ? View.VISIBLE : View.INVISIBLE);
        }

        // 隐藏后不保存状态
        if (hidden) {
            if (descTv != null) {
                descTv.setAlpha(0);
            }

            // The pulse repeats forever, so it must be cancelled here; dropping the set makes the
            // next show build a new one.
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet = null;
            }
        }
    }

    private void initViews() {
        if (mView == null) {
            shareStub = rootView.findViewById(AppResources.IdRes2.sv_a_test_mode_vs);

            // Runs only while mView is null. A ViewStub leaves the hierarchy once inflated, so a
            // missing stub means the layout is already in place and is found by its id.
            if (shareStub == null) {
                mView = rootView.findViewById(AppResources.IdRes2.sv_a_test_mode_rl);
            } else {
                mView = shareStub.inflate();
            }

            if (mView != null) {
                shareIconView = mView.findViewById(AppResources.IdRes2.sv_share_iv);
                defaultIconView = mView.findViewById(AppResources.IdRes2.sv_share_iv_def);
                descTv = mView.findViewById(AppResources.IdRes2.sv_share_desc);
                shareBtnView = rootView.findViewById(AppResources.IdRes2.fx_svp_share_iv);

                // A tap anywhere on this area forwards share_action with no payload.
                View dl = mView.findViewById(AppResources.IdRes2.sv_share_ab_mode_rl);
                dl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null) {
                            presenter.onCommand(ISvShareMsg.share_action, null);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean fastScrolling) {
        super.onVisibilityChanged(isVisibleToUser, fastScrolling);

        if (attached) {
            // Leaving the page cancels a pending show and resets the views, so a scheduled guide
            // does not start after the user moves on.
            if (!isVisibleToUser) {
                handler.removeCallbacks(delayedShowTask);
                resetViews();
            }
        }
    }

    @Override
    public void sendMessage(Message msg) {
        // Only share_ab_mode is handled, with msg.arg1 as the share type; other codes are ignored.
        switch (msg.what) {
            case ISvShareMsg.share_ab_mode:
                showByType(msg.arg1);
                break;
        }
    }

    private void showByType(int shareType) {
        if (visibleToUser) {
            // One key per share type stores the last scheduled date. For example, type 2 reads
            // share_ab_mode_day_2: if that equals today's formatted date, todayShown is true and
            // the icon animation runs after 500 ms; otherwise today is written and the full guide
            // runs after 2000 ms.
            final String key = "share_ab_mode_day_" + shareType;
            final String cacheDay = (String) SharedPreferencesUtil.get(getActivity(), key, "");
            final String today = DateUtils.formatDate(System.currentTimeMillis());
            todayShown = TextUtils.equals(cacheDay, today);
            if (!todayShown) {
                // The date is saved when the show is scheduled, not when it plays, so a task
                // cancelled before running still counts for that day.
                SharedPreferencesUtil.put(getActivity(), key, today);
            }

            // Removing first keeps at most one pending show; a repeated message restarts the
            // delay.
            handler.removeCallbacks(delayedShowTask);
            handler.postDelayed(delayedShowTask, todayShown ? 500 : 2000);
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public boolean isHostGone() {
        return isHostInvalid();
    }

    @Override
    public void setPresenter(MessageContract.MessageView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        attached = false;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        handler.removeCallbacks(delayedShowTask);
        // Also clears any other callback or message posted to this handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 分享操作结果回调
     */
    public void onEventMainThread(ShareResultEvent event) {
        // Acts only while visible and when the event's video id equals the current opus id.
        if (event != null && visibleToUser) {
            OpusInfo opusInfo = cacheService.getCurrentOpus();
            if (opusInfo != null && TextUtils.equals(event.videoId, opusInfo.id)) {
                ShareRewardDialog.shareOpus(getActivity(), opusInfo, event.result);
            }
        }
    }

    public void onEventMainThread(OpusChangeEvent event) {
        if (event != null && event.opusInfo != null && visibleToUser) {
            OpusInfo opusInfo = cacheService.getCurrentOpus();
            if (opusInfo != null && TextUtils.equals(event.opusInfo.id, opusInfo.id)) {
                // Copies the new biz_extend into the cached current opus, so later reads of it see
                // the update.
                opusInfo.biz_extend = event.opusInfo.biz_extend;
            }
        }
    }

    private void resetViews() {
        // Restores the starting state: text and both icons transparent, regular button visible.
        // Once mView is set, initViews has assigned all three children.
        if (mView != null) {
            descTv.setAlpha(0);
            defaultIconView.setAlpha(0);
            shareIconView.setAlpha(0);
            if (shareBtnView != null) {
                shareBtnView.setVisibility(View.VISIBLE);
            }
        }

        // Clearing the set here is what lets the animatorSet == null checks in both show methods
        // pass on each run.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    private void showTipsAnim() {
        if (LogUtils.enableStackLog) {
            LogUtils.debugFormat("showTipsAnim: ");
        }

        initViews();
        if (mView != null) {
            resetViews();
            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
                // When the set starts, onHiddenChanged(false) makes the guide visible and the
                // share button INVISIBLE.
                animatorSet.addListener(new AnimUtils.SimpleAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        onHiddenChanged(false);
                    }
                });

                // part1 动画
                AnimatorSet part1Set = new AnimatorSet();
                // Part 1, 300 ms: the default icon fades out and shrinks to 0.2 scale while the
                // share icon fades in and grows from 0.2, overshooting slightly through
                // AnticipateOvershootInterpolator.
                ObjectAnimator defHideAnim = ObjectAnimator.ofFloat(defaultIconView, "alpha", 1, 0).setDuration(300);
                ObjectAnimator defScaleXAnim = ObjectAnimator.ofFloat(defaultIconView, "scaleX", 1, 0.2f).setDuration(300);
                ObjectAnimator defScaleYAnim = ObjectAnimator.ofFloat(defaultIconView, "scaleY", 1, 0.2f).setDuration(300);

                TimeInterpolator timeInterpolator = new AnticipateOvershootInterpolator();
                ObjectAnimator wxShowAnim = ObjectAnimator.ofFloat(shareIconView, "alpha", 0, 1).setDuration(300);
                ObjectAnimator wxScaleXAnim = ObjectAnimator.ofFloat(shareIconView, "scaleX", 0.2f, 1).setDuration(300);
                wxScaleXAnim.setInterpolator(timeInterpolator);
                ObjectAnimator wxScaleYAnim = ObjectAnimator.ofFloat(shareIconView, "scaleY", 0.2f, 1).setDuration(300);
                wxScaleYAnim.setInterpolator(timeInterpolator);
                part1Set.playTogether(defHideAnim, defScaleXAnim, defScaleYAnim, wxShowAnim, wxScaleXAnim, wxScaleYAnim);

                // part2 动画
                AnimatorSet part2Set = new AnimatorSet();
                TimeInterpolator linearInterpolator = new LinearInterpolator();

                // Part 2 pulses the share icon from 1 to 1.1 and back every 1000 ms without end;
                // the set never finishes, so only a cancel stops it.
                ObjectAnimator wxShowScaleXAnim = ObjectAnimator.ofFloat(shareIconView, "scaleX", 1, 1.1f, 1).setDuration(1000);
                wxShowScaleXAnim.setInterpolator(linearInterpolator);
                ObjectAnimator wxShowScaleYAnim = ObjectAnimator.ofFloat(shareIconView, "scaleY", 1, 1.1f, 1).setDuration(1000);
                wxShowScaleYAnim.setInterpolator(linearInterpolator);

                wxShowScaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
                wxShowScaleYAnim.setRepeatCount(ValueAnimator.INFINITE);

                part2Set.playTogether(wxShowScaleXAnim, wxShowScaleYAnim);

                // The text stays at alpha 0 in this variant, so only the icon swap and pulse are
                // seen.
                animatorSet.play(part1Set).before(part2Set);
                animatorSet.start();
            }
        }
    }

    private void showWithAnim() {
        if (LogUtils.enableLog) {
            LogUtils.debugFormat("showWithAnim: ");
        }

        initViews();

        if (mView != null) {
            resetViews();

            OpusInfo opusInfo = cacheService.getCurrentOpus();
            // With no current opus, it returns after the reset and no animation runs.
            if (opusInfo == null) {
                return;
            }
            String opusId = opusInfo.id;
            int shareType = OpusInfo.SvBizExtend.getShareType(opusInfo);

            // Types 1 and 2 pick one of two fixed texts; any other type keeps the text the view
            // already had.
            if (shareType == 1) {
                descTv.setText("分享朋友圈，助你上热门哦");
            } else if (shareType == 2) {
                descTv.setText("分享朋友圈，赢示例音乐VIP");
            }

            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
                animatorSet.addListener(new AnimUtils.SimpleAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        onHiddenChanged(false);
                    }
                });

                // part1 动画
                AnimatorSet part1Set = new AnimatorSet();
                ObjectAnimator defHideAnim = ObjectAnimator.ofFloat(defaultIconView, "alpha", 1, 0).setDuration(300);
                ObjectAnimator defScaleXAnim = ObjectAnimator.ofFloat(defaultIconView, "scaleX", 1, 0.2f).setDuration(300);
                ObjectAnimator defScaleYAnim = ObjectAnimator.ofFloat(defaultIconView, "scaleY", 1, 0.2f).setDuration(300);

                TimeInterpolator timeInterpolator = new AnticipateOvershootInterpolator();
                ObjectAnimator wxShowAnim = ObjectAnimator.ofFloat(shareIconView, "alpha", 0, 1).setDuration(300);
                ObjectAnimator wxScaleXAnim = ObjectAnimator.ofFloat(shareIconView, "scaleX", 0.2f, 1).setDuration(300);
                wxScaleXAnim.setInterpolator(timeInterpolator);
                ObjectAnimator wxScaleYAnim = ObjectAnimator.ofFloat(shareIconView, "scaleY", 0.2f, 1).setDuration(300);
                wxScaleYAnim.setInterpolator(timeInterpolator);
                part1Set.playTogether(defHideAnim, defScaleXAnim, defScaleYAnim, wxShowAnim, wxScaleXAnim, wxScaleYAnim);

                // part2 动画
                AnimatorSet part2Set = new AnimatorSet();

                // 布局扩展动画
                final int finalWidth = DisplayUtils.dip2px(getContext(), 210f);
                // Starting 40 ms into part 2, the text width grows over 300 ms from 0 to
                // finalWidth (210 dp in pixels). For example, with 630 px, fraction 0.5 gives 315
                // px.
                ValueAnimator appearAnim = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
                appearAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int with = Math.round(animation.getAnimatedFraction() * finalWidth);
                        descTv.getLayoutParams().width = with;
                        descTv.requestLayout();
                    }
                });
                AnimatorSet appearAnimSet = new AnimatorSet();
                appearAnimSet.play(appearAnim).after(40);

                AnimatorSet txtAnimSet = new AnimatorSet();
                // The text fades in 100 ms after part 2 begins, overlapping the width growth.
                ObjectAnimator wxTextAppearAnim = ObjectAnimator.ofFloat(descTv, "alpha", 0, 1).setDuration(300);
                txtAnimSet.play(wxTextAppearAnim).after(100);

                AnimatorSet showAnimSet = new AnimatorSet();
                TimeInterpolator linearInterpolator = new LinearInterpolator();

                // A gentler pulse than the icon-only variant: 1 to 1.04 and back every 1000 ms,
                // repeating without end.
                ObjectAnimator wxShowScaleXAnim = ObjectAnimator.ofFloat(shareIconView, "scaleX", 1, 1.04f, 1).setDuration(1000);
                wxShowScaleXAnim.setInterpolator(linearInterpolator);
                ObjectAnimator wxShowScaleYAnim = ObjectAnimator.ofFloat(shareIconView, "scaleY", 1, 1.04f, 1).setDuration(1000);
                wxShowScaleYAnim.setInterpolator(linearInterpolator);

                wxShowScaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
                wxShowScaleYAnim.setRepeatCount(ValueAnimator.INFINITE);

                showAnimSet.playTogether(wxShowScaleXAnim, wxShowScaleYAnim);
                part2Set.playTogether(showAnimSet, appearAnimSet, txtAnimSet);

                // part3
                ValueAnimator disAppearAnim = ValueAnimator.ofFloat(1f, 0f).setDuration(300);
                // Width comes from the fraction, not the 1-to-0 values: round((1 - f) *
                // finalWidth). With 630 px, f = 0.25 gives 473, since 472.5 rounds up.
                disAppearAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int with = Math.round((1f - animation.getAnimatedFraction()) * finalWidth);
                        descTv.getLayoutParams().width = with;
                        if (LogUtils.enableLog) {
                            LogUtils.debugFormat("collapseAnim with: " + with);
                        }
                        descTv.requestLayout();
                    }
                });
                ObjectAnimator tipsDisAppearAnim = ObjectAnimator.ofFloat(descTv, "alpha", 1, 0).setDuration(300);

                AnimatorSet disAppearAnimSet = new AnimatorSet();

                AnimatorSet disappearSet = new AnimatorSet();
                // The collapse and the text fade-out start together after a 6000 ms delay.
                disappearSet.play(disAppearAnim).with(tipsDisAppearAnim).with(disAppearAnimSet).after(6000);

                // Both before() calls are relative to part1Set, so part 2 and the disappear set
                // start together when part 1 ends; the collapse begins about 6000 ms later while
                // the pulse keeps running.
                animatorSet.play(part1Set).before(part2Set).before(disappearSet);
                animatorSet.start();

                // Reported each time a full guide starts, with the opus id and share type as
                // strings.
                EventReporter.onEventWithTwoParams("dk_share_guid_anim_show", opusId, String.valueOf(shareType));
            }
        }
    }

    // 当天首次展示完整引导，之后只展示图标动画
    private Runnable delayedShowTask = new Runnable() {
        @Override
        public void run() {
            // showByType set this flag from the stored date; setting it true here marks the full
            // guide as done.
            if (!todayShown) {
                todayShown = true;
                showWithAnim();
            } else {
                showTipsAnim();
            }
        }
    };
}
