/*
 * Shows a reward version of the share panel when the current opus is auto-played, belongs to the
 * logged-in user and has a non-zero share type; otherwise it uses the base panel. showShareDialog
 * first copies the current opus into shareMode, isHost and opusId, and only then opens the base
 * dialog. initView and refreshShareItems then build or refill a grid of picked share targets, plus
 * a title and description chosen by mode. Clicks and successful shares on picked targets are
 * reported, and a successful one also posts a ShareResultEvent with opusId and shareMode on the
 * default EventBus.
 */
package com.zaltatro.shortvideoapp.module.player.shareabmode;

import android.app.Activity;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.core.share.ShareTarget;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.player.delegate.SharePanelDelegate;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

public class ShareAbModeDelegate2 extends SharePanelDelegate {

    /**
     * Whether the last opus passed to updateShareState was uploaded by the logged-in user; the
     * next opus is compared against it to decide a rebuild.
     */
    private boolean isHost;
    /**
     * Set by updateShareState; true when the cached panel references were dropped.
     */
    private boolean needRebuild;
    private TextView titleTv;
    private TextView descTv;
    /**
     * Non-null only after initView built the reward panel in reward mode; cleared on rebuild.
     */
    private SvShareAbModePanelView abModePanelView;
    /** When set, a reward also needs the screenshot share (11) to be a picked target; nothing sets it. */
    protected boolean onlyPickedItems;

    public ShareAbModeDelegate2(final Activity activity) {
        super(activity);
    }
    // 0 means the opus has no share reward
    private int shareMode = 0;
    /**
     * Id of the last opus passed to updateShareState; the dialog-show report falls back to it when
     * the current opus can't be read.
     */
    private String opusId = "";

    @Override
    public void showShareDialog() {

        // Nothing happens without playerController. If the current opus is null, the share state kept
        // from the previous opus is used unchanged.
        if (playerController != null) {
            OpusInfo info = playerController.getCurrentOpus();
            if (LogUtils.enableStackLog) {
                LogUtils.debug("doShare: " + JsonUtils.toJson(info));
            }
            if (info != null) {
                // Runs before super.showShareDialog() so that shareMode, isHost and any panel reset are
                // settled first.
                updateShareState(info);
            }
            isNormalShare(info);
            super.showShareDialog();
        }
    }

    @Override
    protected void onShareResult(int shareType, boolean successed) {
        super.onShareResult(shareType, successed);

        // A reward needs all three: reward mode at this moment, a successful share, and a share
        // type that SvBizExtend counts as picked. For example, a failed share in mode 1 leaves
        // isReward false, so nothing is posted or reported.
        boolean isReward = isRewardMode();
        isReward &= successed && OpusInfo.SvBizExtend.isPick(shareType);
        if (onlyPickedItems) {
            isReward &= OpusInfo.SvBizExtend.isPick(11);
        }

        if (isReward) {
            //分享成功，走分享领奖流程
            EventBus.getDefault().post(new ShareResultEvent(opusId, shareMode));
            // Reported after the event is posted; the share type goes into the extra JSON as a
            // string, next to the user flag.
            EventReporter.onEventWithThreeParams("dk_share_reward_result_ok", opusId, String.valueOf(shareMode), JsonParamBuilder.create()
                    .put("userflag", AccountHelper.getUserFlag())
                    .put("sharetype", String.valueOf(shareType))
                    .toJson());
        }

    }

    @Override
    protected void onShareClick(ShareTarget item) {
        super.onShareClick(item);
        // Clicks are reported only in reward mode and only after the base class has handled the
        // click. The reported share type is the target's sort order, the same value isPick tests
        // when labels are drawn.
        if (isRewardMode()) {
            boolean isPick = isRewardMode();
            if (onlyPickedItems) {
                isPick &= OpusInfo.SvBizExtend.isPick(11);
            }
            if (isPick) {
                EventReporter.onEventWithThreeParams("dk_share_reward_item_click", opusId, String.valueOf(shareMode), JsonParamBuilder.create()
                        .put("userflag", AccountHelper.getUserFlag())
                        .put("sharetype", String.valueOf(item.getSortOrder()))
                        .toJson());
            }
        }
    }

    @Override
    protected void initView() {
        // The branch follows isRewardMode at the moment the view is built, so updateShareState
        // must already have run for the current opus, as showShareDialog arranges.
        if (isRewardMode()) {
            abModePanelView = new SvShareAbModePanelView(mActivity);
            // Installing the reward panel as shareView is what lets populateShareGrid, which reads
            // shareView, fill this panel's grid.
            shareView = abModePanelView;
            titleTv = abModePanelView.getTitleTv();
            descTv = abModePanelView.getDescTv();

            // The grid is filled before the text, and titleTv and descTv have already been taken
            // from the panel for updateShareText to write into.
            populateShareGrid();
            updateShareText();
        } else {
            super.initView();
        }
    }

    @Override
    protected float computeDialogHeight() {
        return -2f;
    }

    public void updateShareState(OpusInfo info) {
        // opusId is stored first, so later reward events name this opus.
        opusId = info.id;

        // playerController must be non-null here; showShareDialog checks it before calling.
        boolean isSinglePlayer = playerController.isAutoPlay();
        boolean isHostSelf = info.kugou_id == UserSession.getKugouId();

        int mode = OpusInfo.SvBizExtend.getShareType(info);
        // A change counts only when the reward turns on or off. From 0, any non-zero mode is a
        // change; from a non-zero mode, only a return to 0 is. So 0→2 and 2→0 force a rebuild,
        // while 1→2 alone does not.
        boolean isModeChange = 0 == shareMode
                ? shareMode != mode : mode == 0;
        shareMode = mode;

        // isHost is compared before the next line overwrites it, so that order must stay. A
        // non-auto-play state always forces a rebuild.
        needRebuild = !isSinglePlayer || isHost != isHostSelf || isModeChange;
        isHost = isHostSelf;
        if (needRebuild) {
            // titleTv and descTv are not cleared; they keep pointing at the old panel until
            // initView replaces them.
            shareView = null;
            abModePanelView = null;
        }
    }

    protected boolean isRewardMode() {
        // All three conditions are read fresh: auto-play from the controller, and isHost and
        // shareMode as last stored by updateShareState.
        boolean isSinglePlayer = playerController.isAutoPlay();
        return isSinglePlayer && isHost && shareMode != 0;
    }

    protected boolean isNormalShare(OpusInfo info) {
        return shareMode == 0;
    }

    @Override
    public void refreshShareItems() {
        if (isRewardMode()) {
            populateShareGrid();
            updateShareText();
        } else {
            super.refreshShareItems();
        }
    }

    private void populateShareGrid() {
        if (shareView != null) {
            List<ShareTarget> list = getShareItems();
            // Only targets that SvBizExtend reports as picked appear in the reward grid.
            list = OpusInfo.SvBizExtend.getPickedShareItems(list);

            GridLayout gridLayout = (GridLayout) shareView.findViewById(R.id.gridlayout);
            // Cleared first, so a refresh replaces the items instead of adding a second set.
            gridLayout.removeAllViews();
            int size = list.size();
            // An empty list still gets four columns, because the column count below is taken from
            // size.
            if (size == 0) {
                size = 4;
            }
            int columnCount = size / 2;

            // One column per item, so the picked targets sit in a single row; for example, three
            // picked targets give three columns.
            gridLayout.setColumnCount(size);

            // Each cell is 80dp wide, converted to pixels for the current display; its height
            // wraps the content.
            int item_width = DisplayUtils.dpToPx(getActivity(), 80.0F);

            // Without a shareManager the grid is left empty.
            if (shareManager != null) {
                for (ShareTarget item : list) {
                    addShareItemView(gridLayout, item_width, item);
                }
            }
        }
    }

    private void addShareItemView(GridLayout gridLayout, int item_width, final ShareTarget item) {
        // Inflated with attachToRoot false, so the view can be added below with its own
        // fixed-width layout params.
        final View itemView = mActivity.getLayoutInflater().inflate(R.layout.fv_share_item_layout, gridLayout, false);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick(item);
            }
        });

        ImageView iconIv;
        TextView nameTv;
        iconIv = (ImageView) itemView.findViewById(R.id.share_icon);
        nameTv = (TextView) itemView.findViewById(R.id.share_text);
        // The target's id is used directly as the icon's drawable resource.
        iconIv.setImageResource(item.getId());
        nameTv.setText(item.getName());

        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(item_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Picked targets get a corner label: the default drawable for mode 1 and any other mode,
        // and the alternate drawable only for mode 2.
        if (OpusInfo.SvBizExtend.isPick(item.getSortOrder())) {
            ImageView tjIv = (ImageView) itemView.findViewById(R.id.sv_share_tj_iv);
            int resId = R.drawable.dk_share_label_tj_34x34;
            if (shareMode == 2) {
                resId = R.drawable.dk_share_label_cj_34x34;
            }

            tjIv.setImageResource(resId);
            tjIv.setVisibility(View.VISIBLE);
       }
        gridLayout.addView(itemView, lp);
    }

    private void updateShareText() {
        if (isRewardMode()) {
            // Any non-zero mode other than 1 and 2 gets the second title and the formatted
            // description, but no switcher.
            boolean isTjMode = 1 == shareMode;
            boolean isCjMode = 2 == shareMode;
            // getCurrentOpusInfo() may be null here, so each dereference is guarded.
            OpusInfo opusInfo = playerController.getCurrentOpus();
            // A negative remaining count is shown as 0; for example, -1 becomes 0 in the formatted
            // description.
            int count = SvShareResultEntity.sLocalRemainCount;
            count = count < 0 ? 0 : count;
            String shareTxt = opusInfo != null ? opusInfo.getShareTxt() : null;
            // The mode-1 text is read from remote config under share_mode_a_desc, falling back to
            // the literal. Both texts are built on every call.
            String tjDesc = DKConfigHelper.getString("share_mode_a_desc", "分享短酷卡点功能制作的视频到朋友圈，即可获得官方推荐福利。" + "马上分享，下一个人气明星就是你！");
            String cjDesc = String.format(Locale.getDefault(), "分享短酷卡点功能制作的视频到朋友圈，即可参与抽奖赢取酷狗音乐VIP！每个视频1次抽奖机会，今天还有%d次抽奖机会哦~", count);

            // The opus's own share text takes priority; the mode text is used only when it is null
            // or empty.
            if (TextUtils.isEmpty(shareTxt)) {
                shareTxt = isTjMode ? tjDesc : cjDesc;
            }

            if (titleTv != null) {
                titleTv.setText(isTjMode ? "分享上热门" : "分享赢取酷狗音乐VIP");
            }

            if (descTv != null) {
                descTv.setText(shareTxt);
            }

            if (abModePanelView != null) {
                abModePanelView.setSwitcherVisibility(isCjMode);
                if (opusInfo != null) {
                    abModePanelView.setTxtSwitcherData(OpusInfo.SvBizExtend.getShareAwardList(opusInfo));
                }
            }

            // Reported each time the text is set in reward mode, so initView and refreshShareItems
            // each log one dialog show.
            EventReporter.onEventWithTwoParams("dk_share_reward_dialog_show", opusInfo != null ? opusInfo.id : opusId, String.valueOf(shareMode));
        }
    }

}
