/*
 * Shows the message assistant's list of picture-and-text messages. MsgPixTxtPresenter loads the
 * data, MsgPixTxtAdapter renders it, and ListGifPlayController plays GIFs in the rows it pulls
 * back through getItems. Tapping a row routes by action_type to a topic, the player, a web page,
 * an audio collection, a clipboard copy, or an appeal-status query whose JSON reply picks a
 * dialog, a toast or a feedback screen. onResume and onPause turn GIF playback on or off from the
 * resumed state and the user-visible hint. Later pages are merged with the adapter's current data
 * before the base class gets them, and after the first non-empty load a posted idle-scroll pass
 * reports exposure counts for share-reward messages.
 */
package com.zaltatro.shortvideoapp.module.msgcenter.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.ClipboardUtil;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.listplaygif.GifItem;
import com.zaltatro.fanxing.modul.listplaygif.ListGifPlayController;
import com.zaltatro.fanxing.modul.setting.ui.DKFeedBackActivity;
import com.zaltatro.fanxing.shortvideo.song.audio2.VideoAppealStatusProtocol;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SVBaseListFragment;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.ListContract;
import com.zaltatro.shortvideoapp.module.msgcenter.adapter.MsgPixTxtAdapter;
import com.zaltatro.shortvideoapp.module.msgcenter.entity.SVMsgPixTxtEntity;
import com.zaltatro.shortvideoapp.module.msgcenter.presenter.MsgPixTxtPresenter;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息助手图文消息列表
 */
public class SVMsgPicTxtListFragment extends SVBaseListFragment<SVMsgPixTxtEntity> implements ListGifPlayController.DataSource2 {
    /**
     * Created lazily in createAdapter and reused on later calls, so the click listener is attached
     * only once.
     */
    private MsgPixTxtAdapter adapter;
    /**
     * Created in onCreate, before any view exists, and bound to the RecyclerView later in
     * onViewCreated.
     */
    private ListGifPlayController gifPlayHelper;
    /**
     * Makes sure the exposure pass in onDataLoaded is posted at most once per fragment instance.
     */
    private boolean hasScrolledToFirst;
    /**
     * Loading dialog for the appeal-status request, dismissed by each of its callbacks.
     */
    private Dialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gifPlayHelper = new ListGifPlayController();
        // With this fragment as the data source, the controller calls getItems to learn which GIF
        // rows are fully on screen.
        gifPlayHelper.setDataSource(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (refreshLayout != null) {
            refreshLayout.setBackgroundColor(0xfff4f4f4);
        }
        // Binding needs both the controller from onCreate and the base class's list view, and
        // either may be null here.
        if (gifPlayHelper != null && recyclerView != null) {
            gifPlayHelper.bindRecyclerView(recyclerView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        syncMessageCenter();
    }

    @Override
    public void onPause() {
        super.onPause();
        syncMessageCenter();
    }

    /**
     * Activates playback only when the fragment is both resumed and marked visible to the user; in
     * any other state it deactivates.
     */
    private void syncMessageCenter() {
        if (gifPlayHelper != null) {
            if (isResumed() && getUserVisibleHint()) {
                gifPlayHelper.activate(true);
            } else {
                gifPlayHelper.deactivate();
            }
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // getItems and onScrollStateChanged2 cast the layout manager to this type, so it must stay
        // a FixLinearLayoutManager.
        return new FixLinearLayoutManager(getActivity());
    }

    @Override
    public BaseRecyclerAdapter<SVMsgPixTxtEntity, BaseListAdapter.ItemViewHolder<SVMsgPixTxtEntity>> createAdapter() {
        if (adapter == null) {
            adapter = new MsgPixTxtAdapter(4);
            adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // Throttled taps are dropped before any event or navigation.
                    if (!ClickThrottle.canClick()) {
                        return;
                    }
                    // Positions outside the adapter's range, such as -1 for a removed row, are
                    // ignored.
                    if (position >= 0 && position < adapter.getItemCount()) {
                        SVMsgPixTxtEntity msgEntity = (SVMsgPixTxtEntity) adapter.getItem(position);
                        if (msgEntity != null) {
                            // Every valid tap is reported with its action type and message id
                            // before routing, including types no branch below handles.
                            EventReporter.onEventWithTwoParams("dk_msg_assistant_list_enter_click", "" + msgEntity.action_type, "" + msgEntity.id);
                            // Target id for the second click event. It stays empty for types 103,
                            // 117, 119, 120, 124 and any type not listed.
                            String id = "";
                            if (msgEntity.action_type == 111) {
                                // Each branch that reads extra returns here when it is null, which
                                // also skips the second click event at the end.
                                if (msgEntity.extra == null) {
                                    return;
                                }
                                PageRouter.openTopicFromActivity(getActivity(), msgEntity.extra.topicId, "话题");
                                id = msgEntity.extra.topicId;
                            } else if (msgEntity.action_type == 112
                                    || msgEntity.action_type == 125) {
                                if (msgEntity.extra == null) {
                                    return;
                                }
                                // The player gets a one-element list holding only the video id,
                                // and position 0 and page index 0 select that entry.
                                OpusInfo info = new OpusInfo();
                                info.setId(msgEntity.extra.videoId);

                                ArrayList<OpusInfo> list = new ArrayList<>();
                                list.add(info);

                                Bundle bundle = new Bundle();
                                bundle.putInt("key.from", 127);
                                bundle.putInt("key.position", 0);
                                bundle.putInt("key.page.index", 0);
                                PageRouter.openPlayer(getActivity(), bundle, list);
                                id = msgEntity.extra.videoId;
                                // Type 125 also reports a share-reward click, using the same
                                // share_type_1/share_type_2 mapping as the exposure count in
                                // onScrollStateChanged2. Other event values report nothing extra.
                                if (msgEntity.action_type == 125) {
                                    String event = null;
                                    if ("share_type_1".equalsIgnoreCase(msgEntity.extra.event)) {
                                        event = "dk_share_reward_hot_msg_click";
                                    } else if ("share_type_2".equalsIgnoreCase(msgEntity.extra.event)) {
                                        event = "dk_share_reward_vip_msg_click";
                                    }
                                    if (!TextUtils.isEmpty(event)) {
                                        EventReporter.onEventWithParam(event, id);
                                    }
                                }
                            } else if (msgEntity.action_type == 103) {
                                if (msgEntity.extra == null) {
                                    return;
                                }
                                PageRouter.openUrl(getActivity(), msgEntity.extra.activityUrl);
                            } else if (msgEntity.action_type == 116) {
                                if (msgEntity.extra == null) {
                                    return;
                                }
                                PageRouter.openAudioCollectionById(getActivity(), msgEntity.extra.audio_id, "", msgEntity.extra.user_audio_id,
                                        8);
                                id = msgEntity.extra.audio_id;
                            } else if (msgEntity.action_type == 117) {
                                // 不跳转
                            } else if (msgEntity.action_type == 119) {
                                // Upload-permission appeal; no video ids are sent.
                                requestAppealStatus(1, null, null);
                            } else if (msgEntity.action_type == 120) {
                                if (msgEntity.extra == null) {
                                    return;
                                }
                                // Original-video appeal, sent with both the video id and the
                                // original video id.
                                requestAppealStatus(2, msgEntity.extra.videoId, msgEntity.extra.oriVideoId);
                            } else if (msgEntity.action_type == 124) {
                                if (msgEntity.extra == null) {
                                    return;
                                }
                                // Without a code, nothing is copied and no page is opened.
                                if (TextUtils.isEmpty(msgEntity.extra.vip_code)) {
                                    return;
                                }
                                String vipCode = msgEntity.extra.vip_code;
                                // Copies the code first, then opens extra.activityUrl, then shows
                                // the success toast.
                                ClipboardUtil.copyToClipboard(getContext(), vipCode);
                                PageRouter.openUrl(getActivity(), msgEntity.extra.activityUrl);
                                CustomToast.makeToast(getContext(), "兑换码复制成功");
                            }

                            // The second click event goes out for any type whose extra has a
                            // non-empty event, paired with the id set above or with an empty
                            // string.
                            if (msgEntity.extra != null && !TextUtils.isEmpty(msgEntity.extra.event)) {
                                EventReporter.onEventWithTwoParams("dk_msg_assistant_list_enter_click2", msgEntity.extra.event, id);
                            }
                        }
                    }
                }
            });
        }
        return adapter;
    }

    @Override
    protected ListContract.Presenter createPresenter() {
        // The presenter gets this fragment as its view, plus the fragment's arguments.
        return new MsgPixTxtPresenter(this, getArguments());
    }

    @Override
    public void setPresenter(ListContract.Presenter presenter) {
    }

    @Override
    protected int getMsgType() {
        return 5;
    }

    @Override
    public void setContentVisible(boolean visible) {
        super.setContentVisible(visible);
        // The assistant-specific empty hint is set only when the base class has a retry view.
        if (hasRetryView()) {
            getRetryPresenter().setEmptyText(AppResources.StringRes2.dk_msg_tab_assistant_empty_hint);
        }
    }

    @Override
    public void onRequestResult(boolean isEmpty, int errorCode, String msg) {
        super.onRequestResult(isEmpty, errorCode, msg);
    }

    @Override
    public void onDataLoaded(boolean firstPage, List<SVMsgPixTxtEntity> list) {
        // For later pages the presenter merges the incoming page into the adapter's current data.
        // The merged list, not just the new page, is what the base class and the checks below see.
        if (!firstPage) {
            //合并新旧列表数据
            if (listPresenter != null && listPresenter instanceof MsgPixTxtPresenter) {
                List<SVMsgPixTxtEntity> oldList = adapter.getData();
                list = ((MsgPixTxtPresenter) listPresenter).mergeNewItems(oldList, list);
            }
        }
        super.onDataLoaded(firstPage, list);
        if (listPresenter != null && adapter != null) {
            // The footer is shown only while the presenter is not loading.
            adapter.setFooterVisible(!listPresenter.isLoading());
        }
        // GIF playback is resumed only for a first-page load.
        updateContentVisibility(firstPage);
        if (!ListUtils.isEmpty(list) && !hasScrolledToFirst) {
            hasScrolledToFirst = true;
            // Posting runs the pass after the current message, so the list can lay out the new
            // rows before completely visible positions are read. Without it, no exposure would be
            // reported for the first screen until the user scrolls.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    onScrollStateChanged2(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
                }
            });
        }
    }

    /**
     * Resumes GIF playback only when passed true; false does nothing.
     */
    public void updateContentVisibility(boolean firstDataLoadCompleted) {
        if (firstDataLoadCompleted) {
            if (gifPlayHelper != null) {
                gifPlayHelper.resume();
            }
        }
    }

    @Override
    public List<GifItem> getItems() {
        // Stays null when there is no list view or layout manager, or when no row is completely
        // visible (last position -1).
        List<GifItem> target = null;
        if (recyclerView != null) {
            FixLinearLayoutManager layoutManager = (FixLinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int firstVisibleItemPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisibleItemPos = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastVisibleItemPos >= 0) {
                    // A row taller than the screen can leave first at -1 while last is valid. For
                    // example, first -1 and last 3 become the range 0..3.
                    if (firstVisibleItemPos < 0) {
                        firstVisibleItemPos = 0;
                    }
                    if (firstVisibleItemPos <= lastVisibleItemPos) {
                        if (adapter != null) {
                            target = adapter.collectVisibleGifItems(recyclerView, firstVisibleItemPos, lastVisibleItemPos);
                        }
                    }
                }
            }
        }
        return target;
    }

    /**
     * 请求申诉状态
     *
     * @param appealType : 1:上传权限申诉
     *                   2:原创视频申诉
     */
    private void requestAppealStatus(final int appealType, String videoId, String oriVideoId) {
        // A dialog left over from an earlier request is dismissed before the new one is shown, so
        // only one is ever held.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = DialogUtils.showLoadingCancelable(getContext(), false);

        VideoAppealStatusProtocol protocol = new VideoAppealStatusProtocol(getActivity());
        // The query is keyed by the logged-in user's id as a string. Each of the three callbacks
        // dismisses the loading dialog before anything else.
        protocol.queryAppealStatus("" + UserSession.getKugouId(), appealType, videoId, oriVideoId, new CacheableProtocol.JsonObjectHandler() {
            @Override
            public void onJsonObject(JSONObject jsonObject) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A reply that arrives after the fragment is detached is ignored, because
                // getContext, getActivity and startActivity need an attached fragment.
                if (isAdded() && jsonObject != null) {
                    // optInt returns 0 for missing keys, so an absent field reads as "not
                    // appealed" or "not forbidden".
                    int appealed = jsonObject.optInt("appealed");
                    // For upload appeals: forbidUpload 1 with appealed 1 shows the in-progress
                    // dialog; forbidUpload 1 without an appeal opens the feedback screen with type
                    // 3; any other forbidUpload value shows the "appeal passed" toast.
                    if (appealType == 1) {
                        int forbidUpload = jsonObject.optInt("forbidUpload");
                        if (forbidUpload == 1) {
                            if (appealed == 1) {
                                //提交过申诉，直接弹提示
                                DialogUtils.showTwoButtonDialog(getContext(),
                                        "申诉提示",
                                        "你的上传权限申诉正在处理中\n我们将会在2～4个工作日完成处理", "我知道了", null);
                            } else {
                                //未提交过申诉，需要提交申诉表
                                Intent intent = new Intent(getActivity(), DKFeedBackActivity.class);
                                intent.putExtra("KEY_FEEDBACK_TYPE", 3);
                                startActivity(intent);
                            }
                        } else {
                            CustomToast.makeToast(getActivity(), "你的申诉已经通过，可以上传视频啦~");
                        }
                    } else if (appealType == 2) {
                        // For original-video appeals with appealed 1, oriAppealResult 3, 1 and 2
                        // each pick a dialog and any other value shows nothing. Without an appeal,
                        // the origin-video apply screen opens with both ids.
                        int oriAppealResult = jsonObject.optInt("oriAppealResult");
                        if (appealed == 1) {
                            if (oriAppealResult == 3) {
                                //申诉中，提示申诉中
                                DialogUtils.showTwoButtonDialog(getContext(),
                                        "申诉提示",
                                        "你的上传权限申诉正在处理中\n我们将会在2～4个工作日完成处理", "我知道了", null);
                            } else if (oriAppealResult == 1) {
                                //原创
                                DialogUtils.showTwoButtonDialog(getContext(),
                                        null,
                                        "该申诉视频鉴定为原创，无须重新申诉", "确定", null);
                            } else if (oriAppealResult == 2) {
                                //非原创
                                DialogUtils.showTwoButtonDialog(getContext(),
                                        null,
                                        "该申诉视频鉴定为非原创，无须重新申诉", "确定", null);
                            }
                        } else {
                            DKFeedBackActivity.toOriginVideoApply(getActivity(), -1, videoId, oriVideoId);
                        }
                    }
                }
            }

            @Override
            public void onNoNetwork() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // No-network replies only show a toast; no dialog or screen opens.
                CustomToast.makeResToast(getActivity(), AppResources.StringRes2.no_network_tip_toast);
            }

            @Override
            public void onError(Integer errorCode, String errorMsg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // The error code and message are not shown, only a generic failure toast.
                CustomToast.makeToast(getActivity(), "请求失败");
            }
        });
    }

    @Override
    public void onScrollStateChanged2(RecyclerView recyclerView, int newState) {
        // On idle, counts the completely visible share-reward (type 125) messages per share type
        // and sends one exposure event per type with that count. For example, visible rows 2..6
        // where rows 3 and 5 are share_type_1 and row 6 is share_type_2 give the hot event "2" and
        // the VIP event "1".
        super.onScrollStateChanged2(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            FixLinearLayoutManager layoutManager = (FixLinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int firstVisibleItemPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisibleItemPos = layoutManager.findLastCompletelyVisibleItemPosition();
                if (FanxingLogger.enableLog) {
                    FanxingLogger.debug("handleScrollStateChange: firstVisible=" + firstVisibleItemPos + ",lastVisible" + lastVisibleItemPos);
                }
                if (lastVisibleItemPos >= 0) {
                    if (firstVisibleItemPos < 0) {
                        firstVisibleItemPos = 0;
                    }
                    if (firstVisibleItemPos <= lastVisibleItemPos
                            && lastVisibleItemPos <= adapter.getItemCount()) {
                        // Keys are share types 1 and 2; values are how many visible rows have that
                        // type.
                        SparseIntArray hitMap = new SparseIntArray();
                        for (int i = firstVisibleItemPos; i <= lastVisibleItemPos; i++) {
                            SVMsgPixTxtEntity entity = (SVMsgPixTxtEntity) adapter.getItem(i);
                            if (entity != null && entity.action_type == 125) {
                                //分享奖励通知，曝光上报
                                if (entity.extra != null) {
                                    int shareType = 0;//分享通知类型
                                    if ("share_type_1".equalsIgnoreCase(entity.extra.event)) {
                                        shareType = 1;
                                    } else if ("share_type_2".equalsIgnoreCase(entity.extra.event)) {
                                        shareType = 2;
                                    }
                                    // Type-125 rows with a missing or other event value are not
                                    // counted.
                                    if (shareType > 0) {
                                        int count = hitMap.get(shareType, 0);
                                        count += 1;
                                        hitMap.put(shareType, count);
                                    }
                                }
                            }
                        }
                        int size = hitMap.size();
                        // Nothing is reported when no share-reward row is visible.
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                String event = "";
                                int type = hitMap.keyAt(i);
                                int hitCount = hitMap.valueAt(i);
                                if (type == 1) {
                                    event = "dk_share_reward_hot_msg_show";
                                } else if (type == 2) {
                                    event = "dk_share_reward_vip_msg_show";
                                }
                                if (!TextUtils.isEmpty(event)) {
                                    EventReporter.onEventWithParam(event, String.valueOf(hitCount));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
