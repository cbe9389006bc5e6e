/*
 * Builds and chains the dialogs shown after a video is shared. shareOpus reports the share, stores
 * the remaining count and opens a flow dialog (type 1) or a VIP dialog (type 2). The VIP dialog's
 * OK button calls drawVipPrize, which shows an opening animation that swaps itself for the prize
 * dialog after 2.8 s, then reloads the opus info and broadcasts it over EventBus. A winner with no
 * bound phone is asked to bind one. The PhoneRequest event then claims the award and reopens the
 * prize dialog as bound. Each instance registers with EventBus when it is built and unregisters
 * when it leaves the window.
 */
package com.zaltatro.shortvideoapp.module.player.shareabmode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.ClipboardUtil;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.modul.user.event.PhoneRequest;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.utils.ByteUtils;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.AppResources.IdRes2;
import com.zaltatro.shortvideoapp.AppResources.LayoutRes2;
import com.zaltatro.shortvideoapp.AppResources.StyleRes2;
import com.zaltatro.shortvideoapp.module.dynamicres.DyResPathProvider;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.protocol.PlayCdnProtocol;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

public class ShareRewardDialog extends SafeDialog {
    /**
     * Both animation lists are scanned once, when the class loads, from the VIP animation
     * directory. pickAnimPath treats a null or empty list as having no animation.
     */
    private static File[] openAnimFiles = FileUtils2.listFiles(DyResPathProvider.getInstance().getVipAnimsDir(), new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            if (LogUtils.enableStackLog) {
                LogUtils.debug("path name : " + pathname.getName());
            }
            // Pattern.matches must match the whole file name, and the unescaped dot before "webp"
            // matches any character.
            return Pattern.matches("sv_share_vip_open.*.webp", pathname.getName());
        }
    });
    private static File[] bingoAnimFiles = FileUtils2.listFiles(DyResPathProvider.getInstance().getVipAnimsDir(), new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            if (LogUtils.enableStackLog) {
                LogUtils.debug("path name : " + pathname.getName());
            }
            return Pattern.matches("sv_share_vip_bingo.*.webp", pathname.getName());
        }
    });

    /**
     * Kept by setContentView so that runDelayed and onDetachedFromWindow can post and remove
     * callbacks on it.
     */
    private View contentView;

    /**
     * These three fields are filled only for an unbound winner, so that onEventMainThread can
     * rebuild the prize dialog. Detaching clears vipEntity and videoId, but not shareCount.
     */
    public SvShareVipEntity vipEntity;
    public String videoId;
    public int shareCount;

    public static void shareOpus(final Context context, final OpusInfo opusInfo, final int mShareType) {
        if (LogUtils.enableLog && opusInfo != null && opusInfo.biz_extend == null) {
            opusInfo.biz_extend = new OpusInfo.SvBizExtend();
        }
        // Without opus info or its biz_extend, nothing is requested and no dialog appears.
        if (opusInfo == null || opusInfo.biz_extend == null) {
            return;
        }
        ShareVideoProtocol.shareVideo(opusInfo.id, mShareType, new CacheableProtocol.TypedObjectHandler<SvShareResultEntity>() {
            @Override
            public void onResult(SvShareResultEntity result) {
                if (result == null) {
                    onError(200001, "数据异常");
                    return;
                }

                /**是否是重复分享**/
                boolean isShared = result.repeat == 1;

                // Remain counts the current share, so it is reduced by one. For example, remain 3
                // gives 2, while remain 0 gives -1, which createVipDialog treats as count over.
                int shareCount = result.remain - 1;

                SvShareResultEntity.sLocalRemainCount = shareCount;

                // Only share types 1 and 2 open a dialog. The repeat event below is still reported
                // for any type.
                if (mShareType == 1) {
                    createFlowDialog(context, isShared, opusInfo).show();
                } else if (mShareType == 2) {
                    createVipDialog(context, opusInfo.id, isShared, shareCount).show();
                }

                if (isShared) {
                    EventReporter.onEventWithTwoParams("dk_share_reward_repeat", opusInfo.id, String.valueOf(mShareType));
                }
            }

            @Override
            public void onNoNetwork() {
                onError(600001, "当前没有网络,请检查网络设置");
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                // Errors with an empty message show no toast. The no-network case always comes
                // through here with a text.
                if (!TextUtils.isEmpty(errorMessage)) {
                    CustomToast.makeToast(context, errorMessage);
                }
            }
        });
    }

    public static ShareRewardDialog createFlowDialog(Context context, boolean isShared, OpusInfo opusInfo) {
        final ShareRewardDialog flowDialog = new ShareRewardDialog(context);
        View view;
        if (isShared) {
            view = View.inflate(context, LayoutRes2.sv_shared_flow_dialog, null);
        } else {
            view = View.inflate(context, LayoutRes2.sv_share_ab_mode_feedback_dialog, null);
            TextView desc = view.findViewById(IdRes2.sv_share_ab_mode_desc);
            String msgStr = "即刻获得官方推荐的百人观看福利,\n视频可在推荐模块被观看到哦!";
            // A share_reward_count of 1000 or more picks the thousand-viewer wording. Anything
            // lower, or missing biz_extend, keeps the hundred-viewer text.
            if (opusInfo != null && opusInfo.biz_extend != null && opusInfo.biz_extend.share_reward_count >= 1000) {
                msgStr = "即刻获得官方推荐的千人观看福利,\n视频可在推荐模块被观看到哦!";
            }
            desc.setText(msgStr);
        }

        view.findViewById(IdRes2.sv_share_ab_mode_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is always dismissed. Only a repeat share also opens the beat page and
                // reports the click with type "1".
                flowDialog.dismiss();
                if (isShared) {
                    PageRouter.openBeatFragment(context, (BeatEntity) null, 1, "10");
                    EventReporter.onEventWithTwoParams("dk_share_reward_has_shared_record_click", opusInfo.id, "1");
                }
            }
        });

        ImageView imageView = (ImageView) view.findViewById(IdRes2.sv_top_iv);
        AppFacade.getCacheManager().displayImage("http://images.example/757a29aa357c94385b64bc19d4d9b502.png", imageView, 0);

        flowDialog.setContentView(view);
        // Overrides the non-cancelable default set in the constructor, so back or outside taps
        // close the flow dialog. The VIP dialog keeps the default.
        flowDialog.setCancelable(true);
        return flowDialog;
    }

    //分享成功 次数用完
    public static ShareRewardDialog createVipDialog(Context context, String videoId, boolean isShared, int shareCount) {
        final ShareRewardDialog vipDialog = new ShareRewardDialog(context);
        boolean vipFeedback = shareCount >= 0;
        View view;
        if (isShared) {
            view = View.inflate(context, LayoutRes2.sv_shared_vip_dialog, null);
        } else if (vipFeedback) {
            view = View.inflate(context, LayoutRes2.sv_share_vip_feedback_dialog, null);
        } else {
            view = View.inflate(context, LayoutRes2.sv_share_vip_count_over_dialog, null);
            EventReporter.onEventWithParam("dk_share_vip_count_out", videoId);
        }
        View okBtn = view.findViewById(IdRes2.sv_share_ab_mode_ok);
        // findViewById returns null when the inflated layout lacks the view, and the listener is
        // then skipped.
        if (okBtn != null) {
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vipDialog.dismiss();
                    if (isShared) {
                        PageRouter.openBeatFragment(context, (BeatEntity) null, 1, "10");
                        EventReporter.onEventWithTwoParams("dk_share_reward_has_shared_record_click", videoId, "2");
                    } else {
                        // A first share leads to the luck draw, with the remaining count passed
                        // through to the prize dialog text.
                        drawVipPrize(context, shareCount, videoId);
                        EventReporter.onEventWithParam("dk_share_vip_do_award_click", videoId);
                    }
                }
            });
        }
        View closeBtn = view.findViewById(IdRes2.sv_dialog_close_iv);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vipDialog.dismiss();
                }
            });
        }
        vipDialog.setContentView(view);
        return vipDialog;
    }

    /**
     * An animation is used only when both lists are non-empty. A successful entity picks a random
     * bingo file. A null or failed entity picks a random open file. Otherwise null is returned,
     * and the caller falls back to the prize dialog.
     */
    private static String pickAnimPath(SvShareVipEntity vipEntity) {
        boolean isBingo = vipEntity != null && vipEntity.success;
        boolean hasAnims = openAnimFiles != null && openAnimFiles.length > 0 && bingoAnimFiles != null && bingoAnimFiles.length > 0;
        String animStr = null;
        if (hasAnims) {
            if (!isBingo) {
                animStr = openAnimFiles[new Random().nextInt(openAnimFiles.length)].getAbsolutePath();
            } else {
                animStr = bingoAnimFiles[new Random().nextInt(bingoAnimFiles.length)].getAbsolutePath();
            }
        }
        return animStr;
    }

    private static ShareRewardDialog createOpeningDialog(final Context context, final int shareCount, final SvShareVipEntity vipEntity, final String videoId) {
        String animStr = pickAnimPath(vipEntity);
        ShareRewardDialog openDlg;
        // Without an animation file, the prize dialog is returned directly in place of the opening
        // dialog.
        if (TextUtils.isEmpty(animStr)) {
            openDlg = createPrizeDialog(context, vipEntity, shareCount, videoId);
        } else {
            openDlg = new ShareRewardDialog(context);
            View view = View.inflate(context, LayoutRes2.sv_share_vip_opening_dialog, null);
            SVFrescoImageView anim = view.findViewById(IdRes2.sv_share_vip_open_anim_iv);
            DraweeLoader.with(anim).setUri(new Uri.Builder().scheme("file").encodedPath(animStr).build()).setAutoPlay(true).show();
            final ShareRewardDialog openDialogRef = openDlg;
            view.findViewById(IdRes2.sv_dialog_close_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDialogRef.dismiss();
                }
            });
            // The content view must be set before runDelayed, because runDelayed posts through
            // contentView.
            openDlg.setContentView(view);
            // After 2800 ms the opening dialog closes and the prize dialog opens. If the dialog
            // detaches first, onDetachedFromWindow removes this task.
            openDlg.runDelayed(new Runnable() {
                @Override
                public void run() {
                    openDialogRef.dismiss();
                    ShareRewardDialog prizeDialog = createPrizeDialog(context, vipEntity, shareCount, videoId);
                    prizeDialog.show();
                }
            }, 2800L);
        }
        return openDlg;
    }

    //重新拉取作品信息并广播
    private static void fetchOpusInfo(String videoId) {
        PlayCdnProtocol protocol = new PlayCdnProtocol(AccountHelper.getAppContext());
        protocol.deliverCached(videoId, new CacheableProtocol.TypedObjectHandler<OpusInfo>() {
            @Override
            public void onResult(OpusInfo result) {
                EventBus.getDefault().post(new OpusChangeEvent(result));
            }

            @Override
            public void onNoNetwork() {

            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {

            }
        });
    }

    /**
     * On a result, the opening dialog is shown with the entity and the opus info is refreshed. On
     * error or no network, it is shown with a null entity, which leads to the open animation and
     * then the no-prize dialog, with no refresh.
     */
    public static void drawVipPrize(final Context context, final int shareCount, final String videoId) {
        LuckDrawProtocol protocol = new LuckDrawProtocol(context);
        protocol.requestLuckDraw(new CacheableProtocol.TypedObjectHandler<SvShareVipEntity>() {
            @Override
            public void onResult(SvShareVipEntity result) {
                createOpeningDialog(context, shareCount, result, videoId).show();
                fetchOpusInfo(videoId);
            }

            @Override
            public void onNoNetwork() {
                onError(600001, "当前没有网络,请检查网络设置");
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                createOpeningDialog(context, shareCount, null, videoId).show();
            }
        });
    }

    public static ShareRewardDialog createPrizeDialog(final Context context, final SvShareVipEntity entity, int shareCount, final String videoId) {
        // Negative counts from a share with no remaining draws are clamped to 0, so the text never
        // shows a negative number.
        if (shareCount < 0) {
            shareCount = 0;
        }
        final ShareRewardDialog vipDialog = new ShareRewardDialog(context);
        View view;
        if (entity != null && entity.success) {//抽到奖品
            // A bound phone goes straight to the code dialog. Otherwise the bind-phone dialog is
            // shown, and it stores its state on the dialog for onEventMainThread.
            if (entity.bind_mobile) { //已经绑定手机号
                view = View.inflate(context, LayoutRes2.sv_share_vip_code_dialog, null);
                TextView titleTv = view.findViewById(IdRes2.sv_share_ab_mode_title);
                String desc = entity.prize;
                // The congratulation prefix is added only when the prize text lacks it. An empty
                // prize leaves the title empty.
                if (!TextUtils.isEmpty(desc) && !desc.contains("恭喜获得")) {
                    desc = "恭喜获得\n" + desc;
                }
                titleTv.setText(desc);

                TextView vipCode = view.findViewById(IdRes2.sv_share_vip_code_tv);
                // The same decoded string is shown and copied, so the clipboard matches what the
                // user sees.
                final String vipCodeStr = decodeVipCode(entity.vip_code);
                vipCode.setText(vipCodeStr);
                View btn = view.findViewById(IdRes2.sv_vip_code_ll);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardUtil.copyToClipboard(context, vipCodeStr);
                        CustomToast.makeToastWithGravity(context, "兑换码复制成功", Gravity.CENTER);
                    }
                });

                view.findViewById(IdRes2.sv_dialog_close_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vipDialog.dismiss();
                    }
                });
                // bind_mobile_ok is set only by onEventMainThread. A code dialog reached after
                // binding therefore reports the bind-ok event, and a direct win reports the
                // bingo-show event.
                EventReporter.onEventWithTwoParams(!entity.bind_mobile_ok ? "dk_share_vip_bingo_dialog_show" : "dk_share_vip_bind_phone_ok", videoId, String.valueOf(entity.prize_id));
            } else {//未绑定
                vipDialog.vipEntity = entity;
                vipDialog.videoId = videoId;
                vipDialog.shareCount = shareCount;
                view = View.inflate(context, LayoutRes2.sv_share_vip_bind_phone_dialog, null);
                TextView titleTv = view.findViewById(IdRes2.sv_share_ab_mode_title);
                String desc = entity.prize;
                if (!TextUtils.isEmpty(desc) && !desc.contains("恭喜获得")) {
                    desc = "恭喜获得\n" + desc;
                }
                titleTv.setText(desc);

                view.findViewById(IdRes2.sv_share_ab_mode_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With logging enabled, a PhoneRequest is posted at once and the
                        // bind-phone page is not opened. Otherwise the page opens with
                        // ShareVipConstants.BIND_PHONE_ARG, and this requires the context to be an
                        // Activity.
                        if (LogUtils.enableLog) {
                            EventBus.getDefault().post(new PhoneRequest(""));
                        } else {
                            PageRouter.openBindPhone((Activity) context, "绑定手机", 1, ShareVipConstants.BIND_PHONE_ARG);
                            EventReporter.onEventWithTwoParams("dk_share_vip_bind_phone_click", videoId, String.valueOf(entity.prize_id));
                        }
                    }
                });
                view.findViewById(IdRes2.sv_dialog_close_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing runs onDetachedFromWindow, which unregisters the dialog and
                        // clears vipEntity and videoId. The confirm branch below restores both and
                        // registers again before showing, so a later PhoneRequest still reaches
                        // it.
                        vipDialog.dismiss();

                        DialogUtils.showCancelDialogCancelable(context,
                                "真的要放弃好不容易抽到的奖品吗？",
                                "不放弃", "放弃奖品", false, new DialogUtils.DialogButtonListener() {
                                    @Override
                                    public void onConfirm(DialogInterface dialog) {
                                        dialog.dismiss();
                                        vipDialog.vipEntity = entity;
                                        vipDialog.videoId = videoId;
                                        EventBus.getDefault().register(vipDialog);
                                        vipDialog.show();
                                    }

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                        // Giving up sends the award request with cancel set to
                                        // true, and the dialog is not shown again.
                                        AwardProtocol protocol = new AwardProtocol(context);
                                        protocol.requestAward(entity.award_id, true);
                                    }
                                });
                    }
                });
                EventReporter.onEventWithTwoParams("dk_share_vip_bind_phone_dialog_show", videoId, String.valueOf(entity.prize_id));
            }

        } else {//没抽到奖品
            view = View.inflate(context, LayoutRes2.sv_share_no_vip_dialog, null);
            // Example: shareCount 2 fills %d with "2". Because of the clamp above, the used-up
            // text replaces it only at 0.
            String msg = String.format(Locale.getDefault(), "今天还有%d次抽奖机会，\n继续拍摄卡点视频参加抽奖吧！", shareCount);
            if (shareCount <= 0) {
                msg = "今天的抽奖机会已经用完了，\n明天还可以继续参加哦！";
            }
            TextView msgTv = view.findViewById(IdRes2.sv_share_ab_mode_desc);
            msgTv.setText(msg);
            view.findViewById(IdRes2.sv_dialog_close_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vipDialog.dismiss();
                }
            });
            EventReporter.onEventWithParam("dk_share_vip_unchoose_show", videoId);
        }
        vipDialog.setContentView(view);
        return vipDialog;
    }


    /**
     * Drops the first five characters of the decoded string when it is longer than five. When it
     * is five or shorter, or when decoding throws, the input is returned unchanged, which may be
     * null.
     */
    public static String decodeVipCode(String vipCode) {
        try {
            String decode = new String(ByteUtils.decode(vipCode));
            if (decode.length() > 5) {
                vipCode = decode.substring(5);
            }
        } catch (Throwable exception) {

        }
        return vipCode;
    }

    /**
     * Registration happens at build time, so every instance, shown or not, receives PhoneRequest
     * until it detaches. The handler therefore checks isShowing.
     */
    protected ShareRewardDialog(@NonNull Context context) {
        super(context, StyleRes2.Fanxing_Custom_Dialog);
        EventBus.getDefault().register(this);

        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is fixed at 275 dp and the height wraps the content.
            // onWindowAttributesChanged reapplies both whenever the attributes change.
            lp.width = DisplayUtils.dip2px(context, 275.0F);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        if (params != null) {
            params.width = DisplayUtils.dip2px(getContext(), 275.0F);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        this.contentView = view;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);
        if (delayedTask != null) {
            contentView.removeCallbacks(delayedTask);
        }

        vipEntity = null;
        videoId = null;
    }

    private Runnable delayedTask;

    /**
     * Replaces any pending task with the new one, and passing null only cancels. setContentView
     * must come first, or contentView is null.
     */
    public void runDelayed(Runnable runnable, long delay) {
        if (delayedTask != null) {
            contentView.removeCallbacks(delayedTask);
        }
        delayedTask = runnable;
        if (runnable != null) {
            contentView.postDelayed(runnable, delay);
        }
    }

    /**
     * Acts only on an unbound-winner dialog that is showing. It claims the award, marks the entity
     * as bound and bind-ok, shows the code dialog through createPrizeDialog, then dismisses
     * itself. The owner activity is set only when the context was an Activity.
     */
    public void onEventMainThread(PhoneRequest event) {
        if (event != null && vipEntity != null) {
            if (isShowing()) {
                AwardProtocol protocol = new AwardProtocol(getContext());
                protocol.requestAward(vipEntity.award_id, false);
                vipEntity.bind_mobile = true;
                vipEntity.bind_mobile_ok = true;
                ShareRewardDialog prizeDialog = createPrizeDialog(getOwnerActivity(), vipEntity, shareCount, videoId);
                prizeDialog.show();
                dismiss();
            }
        }
    }
}
