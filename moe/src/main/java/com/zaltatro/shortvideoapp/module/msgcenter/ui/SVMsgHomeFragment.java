/*
 * Builds the message-center home list as a fixed set of category rows (likes, follows, comments,
 * @-mentions, assistant), filled from the cached save entity held by DKMessageCenterHelper. The
 * inner presenter first rebuilds the rows from that cache so something shows at once, then pulls
 * offline messages from the server, merges them into the cache, rebuilds and saves. After that,
 * for each category whose cached item list is still empty, it fetches one remote item, adds it to
 * the cache and rebuilds again. Loading waits until the page has been lazily initialised and is
 * visible to the user. Tapping a row opens that category's fragment in a container activity, or
 * asks for login first.
 */
package com.zaltatro.shortvideoapp.module.msgcenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.fanxing.focus.FocusManager;
import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.common.widget.LazyFragmentPagerAdapter;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.common.SVBaseListFragment;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.common.TopBarDelegate;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.MsgContentEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineLikeListEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMsgSaveEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVOfflineMsgEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.BaseListPresenter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.ListContract;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.AtMeMessageProtocol;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.AssistantMessageProtocol;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.CostarListProtocol;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.LikeListProtocol;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.MessageCommentProtocol;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.PullMessageProtocol;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.SVMineFansFollowListProtocol;
import com.zaltatro.shortvideoapp.module.msgcenter.adapter.MsgHomeAdapter;
import com.zaltatro.shortvideoapp.module.msgcenter.entity.SVMsgAtmeEntity;
import com.zaltatro.shortvideoapp.module.msgcenter.entity.SVMsgCostarEntity;
import com.zaltatro.shortvideoapp.module.msgcenter.entity.SVMsgEntity;
import com.zaltatro.shortvideoapp.module.msgcenter.entity.SVMsgPixTxtEntity;
import com.zaltatro.shortvideoapp.module.msgcenter.event.MsgRefreshEvent;
import com.zaltatro.shortvideoapp.module.msgcenter.helper.DKMessageCenterHelper;
import com.zaltatro.shortvideoapp.module.player.entity.SVComment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Lazy tab page. pendingRefresh records that lazy init has happened, so later visibility changes
 * and resumes know a load is wanted. subListsFetched lives on the fragment and is shared with the
 * inner presenter, so the remote sub-list fetch runs at most once per fragment instance.
 */
public class SVMsgHomeFragment extends SVBaseListFragment<SVMsgEntity> implements LazyFragmentPagerAdapter.LazyPage {
    private MsgHomeAdapter adapter;
    private boolean pendingRefresh = false;
    private boolean subListsFetched = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tab of the main screen, whose bottom tab bar lies over it: the last rows scroll clear of the bar.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(),
                getResources().getDimensionPixelOffset(com.zaltatro.shortvideoapp.R.dimen.fx_homepage_tabbar_height));
        // The presenter doubles as the top-bar delegate. It may be null, in which case the title
        // setup is skipped.
        TopBarDelegate titleDelegate = getPresenter();
        if (titleDelegate != null) {
            titleDelegate.setHomeAsUpVisibility(View.GONE);
            titleDelegate.setTitle("消息");
        }
    }

    /**
     * Lazy init only marks the load as pending. If the page is hidden at this point, the actual
     * load waits for setUserVisibleHint(true) or for a later resume while visible.
     */
    @Override
    protected void onLazyInit() {
        pendingRefresh = true;
        if (getUserVisibleHint()) {
            loadIfPending();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // pendingRefresh stays true once set, so every resume while this page is visible reloads
        // the list from the cache and pulls from the server again.
        if (getUserVisibleHint() && pendingRefresh) {
            listPresenter.loadPage(true);
        }
    }

    @Override
    protected boolean needsPresenter() {
        return true;
    }

    /**
     * Runs whenever the pager shows or hides this page. Becoming visible triggers the pending
     * load, and FocusManager is always told the opposite of this page's visibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.debug("SVMsgHomeFragment", "setUserVisibleHint: " + isVisibleToUser);
        if (isVisibleToUser) {
            loadIfPending();
        }
        FocusManager.getInstance().setVisible(!getUserVisibleHint());
    }

    /**
     * Loads only when both conditions hold. Being visible before onLazyInit does nothing, and
     * being initialised while hidden also does nothing.
     */
    private void loadIfPending() {
        if (getUserVisibleHint() && pendingRefresh) {
            listPresenter.loadPage(true);
        }
    }

    /**
     * Maps a tapped position back to its row entity. It returns null before the adapter exists,
     * and the click handler checks for that.
     */
    private SVMsgEntity onReplyClick(int position) {
        return adapter != null ? adapter.getItem(position) : null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new FixLinearLayoutManager(getContext());
    }

    /**
     * Creates the adapter once and reuses it, so repeated calls do not attach a second click
     * listener or drop the current rows.
     */
    @Override
    public BaseRecyclerAdapter<SVMsgEntity, BaseListAdapter.ItemViewHolder<SVMsgEntity>> createAdapter() {
        if (adapter == null) {
            adapter = new MsgHomeAdapter();
            adapter.setItemClickListener(new MsgItemClickListener(this));
        }
        return adapter;
    }

    @Override
    protected ListContract.Presenter createPresenter() {
        return new MsgListPresenter(this, getArguments());
    }

    @Override
    protected int getMsgType() {
        return 0;
    }

    /**
     * Holds the fragment only weakly, so the adapter keeping this listener does not keep a
     * destroyed fragment alive. A cleared reference makes the click a no-op.
     */
    private static class MsgItemClickListener implements BaseListAdapter.OnItemClickListener {
        WeakReference<SVMsgHomeFragment> fragmentRef = null;

        public MsgItemClickListener(SVMsgHomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onItemClick(View itemView, int position) {
            SVMsgHomeFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Without a session the tap opens login for request code 301, and the row is
                // neither opened nor reported.
                if (!UserSession.isAvailable()) {
                    PageRouter.openLoginForResult2(fragment, 301);
                } else {
                    SVMsgEntity msgEntity = fragment.onReplyClick(position);
                    if (msgEntity != null) {
                        // The row's tag id picks the target fragment class and its title. The
                        // bundle always carries the current user id under "KEY_KG_ID".
                        Class fragClazz = SVMsgEntity.getMsgTagFragment(msgEntity.getMsgTagId());
                        Bundle bundle = new Bundle();
                        bundle.putLong("KEY_KG_ID", UserSession.getKugouId());
                        if (fragClazz != null) {
                            fragment.openFragment(fragClazz, SVMsgEntity.getTitleStr(msgEntity.getMsgTagId()), bundle);
                        }
                        // The click is reported even when no fragment class matches the tag and
                        // nothing was opened.
                        SVMsgEntity.onReport(msgEntity.getMsgTagId());
                    }
                }
            }
        }
    }

    /**
     * Opens the target fragment inside a generic container activity, with the given title and
     * arguments.
     */
    private void openFragment(Class fragClazz, String title, Bundle bundle) {
        SVFragContainerActivity.start(getActivity(), fragClazz, title, bundle);
    }

    @Override
    public void setPresenter(ListContract.Presenter presenter) {

    }

    @Override
    public boolean isHostGone() {
        return false;
    }

    @Override
    public void onRequestResult(boolean isShowErrorView, int errorCode, String errorMessage) {
        super.onRequestResult(isShowErrorView, errorCode, errorMessage);

    }

    public void onLoadStart() {

    }

    public void onLoadFinish() {

    }

    @Override
    public void onDataLoaded(boolean fromCache, List<SVMsgEntity> data) {
        super.onDataLoaded(fromCache, data);

    }

    /**
     * Refresh event handler. It reloads only while this page is visible and the list presenter
     * exists, so hidden pages ignore refresh events.
     */
    public void onEventMainThread(MsgRefreshEvent event) {
        if (getUserVisibleHint() && listPresenter != null) {
            listPresenter.loadPage(true);
        }
    }

    /**
     * Non-static inner presenter, so its callbacks can reach the fragment's context, the shared
     * subListsFetched flag and the view's onDataLoaded.
     */
    class MsgListPresenter extends BaseListPresenter<SVMsgEntity> {
        public MsgListPresenter(ListContract.ListView2<SVMsgEntity> view, Bundle outBundle) {
            super(view, outBundle);
        }

        @Override
        public void initArgs(Bundle args) {

        }

        /**
         * When wasAlreadyLoading() is false, the list is rebuilt from the cache straight away and
         * the offline pull is started. finishLoading() then runs synchronously, before any network
         * callback arrives; later results reach the list through further buildMsgList calls.
         */
        @Override
        public void loadPage(boolean pullToRefresh) {
            if (!wasAlreadyLoading()) {
                SVMsgSaveEntity entity = DKMessageCenterHelper.getCachedSaveEntity();
                buildMsgList(entity);
                pullOfflineMessages(UserSession.getKugouId());
                finishLoading();
            }
        }

        /**
         * Writes the preview text, latest time and count of one category (1 likes, 2 comments, 3
         * follows, 4 co-star, 5 assistant, 8 @-mentions) into msgEntity. It returns true only when
         * that category's cached item list is non-empty. Any other id leaves msgEntity untouched
         * and returns false.
         */
        private boolean fillMsgContent(SVMsgEntity msgEntity, SVMsgSaveEntity oldEntity, int msgId, String postFrx) {
            boolean isHasContent = false;
            switch (msgId) {
                case 1://被点赞
                    SVOfflineMsgEntity offlineMsgEntity1 = oldEntity.getLikes();
                    StringBuilder content1 = new StringBuilder();
                    // A positive count caps how many nicknames are joined, while count 0 or less
                    // uses every item. With items A, B, C and count 2, the loop stops at i = 2 and
                    // gives "@A @B " followed by postFrx.
                    for (int i = 0; i < offlineMsgEntity1.getItems().size(); i++) {
                        if (offlineMsgEntity1.count > 0 && i >= offlineMsgEntity1.count) {
                            break;
                        }
                        isHasContent = true;
                        MsgContentEntity contentEntity = offlineMsgEntity1.getItems().get(i);
                        // Null items and items without a nickname add no text, but they still make
                        // isHasContent true. So a list of only such items returns true with empty
                        // text.
                        if (contentEntity != null && !TextUtils.isEmpty(contentEntity.nick_name)) {
                            content1.append("@");
                            content1.append(contentEntity.nick_name);
                            content1.append(" ");
                        }
                    }
                    // The suffix is appended only after at least one nickname, so an empty
                    // category shows empty text rather than the bare suffix.
                    if (!TextUtils.isEmpty(content1.toString())) {
                        content1.append(postFrx);
                    }
                    msgEntity.toUpdateMsg(content1.toString(), offlineMsgEntity1.latest_time, "", offlineMsgEntity1.count);
                    break;
                case 2://评论
                    SVOfflineMsgEntity offlineMsgEntity2 = oldEntity.getComments();
                    StringBuilder content2 = new StringBuilder();
                    // Every comment item is joined as nickname, colon, content, with no separator
                    // between items and no cap from count.
                    for (int i = 0; i < offlineMsgEntity2.getItems().size(); i++) {
                        isHasContent = true;
                        content2.append(offlineMsgEntity2.getItems().get(i).nick_name);
                        content2.append(":");
                        content2.append(offlineMsgEntity2.getItems().get(i).content);
                    }
                    msgEntity.toUpdateMsg(content2.toString(), offlineMsgEntity2.latest_time, "", offlineMsgEntity2.count);
                    break;
                case 3://被关注
                    SVOfflineMsgEntity offlineMsgEntity3 = oldEntity.getFocus();
                    StringBuilder content3 = new StringBuilder();
                    // Same capping rule as likes: a positive count limits the nicknames, and 0 or
                    // less takes them all.
                    for (int i = 0; i < offlineMsgEntity3.getItems().size(); i++) {
                        if (offlineMsgEntity3.count > 0 && i >= offlineMsgEntity3.count) {
                            break;
                        }
                        isHasContent = true;
                        MsgContentEntity contentEntity = offlineMsgEntity3.getItems().get(i);
                        if (contentEntity != null && !TextUtils.isEmpty(contentEntity.nick_name)) {
                            content3.append("@");
                            content3.append(contentEntity.nick_name);
                            content3.append(" ");
                        }
                    }
                    if (!TextUtils.isEmpty(content3.toString())) {
                        content3.append(postFrx);
                    }
                    msgEntity.toUpdateMsg(content3.toString(), offlineMsgEntity3.latest_time, "", offlineMsgEntity3.count);
                    break;
                case 4://合演
                    SVOfflineMsgEntity offlineMsgEntity4 = oldEntity.getCostar();
                    StringBuilder content4 = new StringBuilder();
                    // Each co-star item adds one full sentence built around the item's title, and
                    // sentences are concatenated without separators.
                    for (int i = 0; i < offlineMsgEntity4.getItems().size(); i++) {
                        isHasContent = true;
                        content4.append(offlineMsgEntity4.getItems().get(i).nick_name);
                        content4.append("合演了你的视频《");
                        content4.append(offlineMsgEntity4.getItems().get(i).title);
                        content4.append("》，快去看看吧");
                    }
                    msgEntity.toUpdateMsg(content4.toString(), offlineMsgEntity4.latest_time, "", offlineMsgEntity4.count);
                    break;
                case 5://小助手
                    SVOfflineMsgEntity offlineMsgEntity5 = oldEntity.getZhushou();
                    String str = "";
                    // Whatever the list length, the text becomes the first item's title, and it
                    // stays empty when the list is empty.
                    for (int i = 0; i < offlineMsgEntity5.getItems().size(); i++) {
                        isHasContent = true;
                        str = offlineMsgEntity5.getItems().get(0).title;
                    }
                    msgEntity.toUpdateMsg(str, offlineMsgEntity5.latest_time, "", offlineMsgEntity5.count);
                    break;
                case 8:
                    SVOfflineMsgEntity offlineMsgEntity7 = oldEntity.getAtme();
                    String str7 = "";
                    // As with the assistant, the preview is the first item's title when the list
                    // is non-empty, else empty.
                    for (int i = 0; i < offlineMsgEntity7.getItems().size(); i++) {
                        isHasContent = true;
                        str7 = offlineMsgEntity7.getItems().get(0).title;
                    }
                    msgEntity.toUpdateMsg(str7, offlineMsgEntity7.latest_time, "", offlineMsgEntity7.count);

                default:
                    break;
            }
            return isHasContent;
        }

        /**
         * Rebuilds the whole row list from one save entity and hands it to the view, replacing
         * earlier rows. Rows are always in this order: likes, follows, comments, optional
         * @-mentions, assistant. The @-mention row is added only when its category has items. Each
         * row's constructor tag differs from the category id it is filled from, for example tag 0
         * uses category 1.
         */
        private void buildMsgList(SVMsgSaveEntity entity) {
            List<SVMsgEntity> entityList = new ArrayList<>();
            SVMsgEntity likeMsg = new SVMsgEntity(0);
            fillMsgContent(likeMsg, entity, 1, "点赞了你");
            entityList.add(likeMsg);

            SVMsgEntity fansMsg = new SVMsgEntity(2);
            fillMsgContent(fansMsg, entity, 3, "关注了你");
            entityList.add(fansMsg);

            SVMsgEntity commentMsg = new SVMsgEntity(1);
            fillMsgContent(commentMsg, entity, 2, "");
            entityList.add(commentMsg);

            SVMsgEntity atmeMsg = new SVMsgEntity(7);
            boolean atmeFlag = fillMsgContent(atmeMsg, entity, 8, "");
            if (atmeFlag) {
                entityList.add(atmeMsg);
            }


            SVMsgEntity assistantMsg = new SVMsgEntity(4);
            fillMsgContent(assistantMsg, entity, 5, "");
            entityList.add(assistantMsg);


            // Always reported as from-cache, including after a network merge, because the rows
            // always come from the cached save entity.
            view.onDataLoaded(true, entityList);
        }

        @Override
        public boolean isSelf() {
            return false;
        }

        /**
         * Guards against overlapping offline pulls. Every callback clears it, so a new pull can
         * start once the previous one has answered.
         */
        private boolean pulling = false;

        /**
         * Pulls offline messages for the given user. With no network nothing more happens. An
         * error or a null result goes straight to the sub-list fetch, and a valid result is merged
         * first.
         */
        private void pullOfflineMessages(long kugouId) {
            if (!pulling) {
                pulling = true;
                PullMessageProtocol pullOfflineProtocol = new PullMessageProtocol(SVMsgHomeFragment.this.getContext());
                pullOfflineProtocol.pullMessages(UserSession.getKugouId(), new CacheableProtocol.TypedObjectHandler<SVMsgSaveEntity>() {
                    @Override
                    public void onNoNetwork() {
                        pulling = false;
                    }

                    @Override
                    public void onError(Integer errorCode, String errorMessage) {
                        pulling = false;
                        fetchRemoteSubLists();
                    }

                    @Override
                    public void onResult(SVMsgSaveEntity result) {
                        pulling = false;
                        // Returns before touching the cache whenever isReady() reports true, so no
                        // merge, rebuild or sub-list fetch follows.
                        if (isReady()) {
                            return;
                        }
                        if (result == null) {
                            fetchRemoteSubLists();
                            return;
                        }
                        // The session may have switched users while the request was in flight. A
                        // result for a different user is dropped, and then the sub-lists are not
                        // fetched either.
                        if (UserSession.getKugouId() == kugouId) {
                            // 再判断一下
                            result.kugouId = kugouId;
                            // Order matters here: merge into the cache, rebuild from the merged
                            // cache, persist it, and only then check which categories are still
                            // empty.
                            DKMessageCenterHelper.mergeEntity(true, result);
                            SVMsgSaveEntity entity = DKMessageCenterHelper.getCachedSaveEntity();
                            buildMsgList(entity);
                            DKMessageCenterHelper.saveEntity();
                            fetchRemoteSubLists();
                        }
                    }
                });
            }
        }

        /**
         * Fills categories the server pull left empty. Each empty category gets one remote request
         * with arguments 1, 1, and only the first returned element is used. Each result is added
         * to the cache under the same category id that fillMsgContent reads, followed by a
         * rebuild. Errors and no-network are ignored, and the flag is never cleared, so failed
         * categories are not retried by this fragment.
         */
        private void fetchRemoteSubLists() {
            // 尝试拉取一下数据
            if (!subListsFetched) {
                subListsFetched = true;
                // Emptiness is checked once against this snapshot of the cache, so all needed
                // requests are started together and may finish in any order, each triggering its
                // own rebuild.
                SVMsgSaveEntity entity = DKMessageCenterHelper.getCachedSaveEntity();
                if (entity.getLikes().getItems().isEmpty()) {
                    LikeListProtocol protocol = new LikeListProtocol(SVMsgHomeFragment.this.getActivity());
                    protocol.fetchLikes(UserSession.getKugouId(), 1, 1, new CacheableProtocol.ObjectHandler<SVMineLikeListEntity>() {
                        @Override
                        public void onResult(SVMineLikeListEntity data) {
                            if (data != null && data.list != null && data.list.size() > 0) {
                                SVMineLikeListEntity.SVMineLikeEntity entity = data.list.get(0);
                                if (entity != null) {
                                    // Stored as category 1 (likes) with only the nickname, so the
                                    // likes row shows "@nickname " plus the likes suffix.
                                    DKMessageCenterHelper.addMessage(1, new MsgContentEntity(0L, entity.nick_name, "", ""), entity.time, false);
                                    SVMsgSaveEntity entity1 = DKMessageCenterHelper.getCachedSaveEntity();
                                    buildMsgList(entity1);
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {

                        }

                        @Override
                        public void onNoNetwork() {

                        }
                    });
                }
                if (entity.getFocus().getItems().isEmpty()) {
                    SVMineFansFollowListProtocol protocol = new SVMineFansFollowListProtocol(SVMsgHomeFragment.this.getActivity(), 0);
                    protocol.fetchList(UserSession.getKugouId(), 1, 1, new CacheableProtocol.ObjectHandler<SVMineFansFollowListEntity>() {
                        @Override
                        public void onResult(SVMineFansFollowListEntity data) {
                            if (data != null && data.list != null && data.list.size() > 0) {
                                SVMineFansFollowListEntity.SVMineFansFollowEntity entity = data.list.get(0);
                                if (entity != null) {
                                    // Follows use category 3, and protocol type 0 selects the list
                                    // this request asks for.
                                    DKMessageCenterHelper.addMessage(3, new MsgContentEntity(0L, entity.nick_name, "", ""), entity.time, false);
                                    SVMsgSaveEntity entity1 = DKMessageCenterHelper.getCachedSaveEntity();
                                    buildMsgList(entity1);
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {

                        }

                        @Override
                        public void onNoNetwork() {

                        }
                    });
                }
                if (entity.getComments().getItems().isEmpty()) {
                    MessageCommentProtocol protocol = new MessageCommentProtocol(SVMsgHomeFragment.this.getActivity());
                    protocol.fetchMessageComments(1, 1, UserSession.getKugouId(), new CacheableProtocol.CountListHandler<SVComment>() {
                        @Override
                        public void onCountResult(int count, List<SVComment> data) {
                            if (data != null && data.size() > 0) {
                                SVComment comment = data.get(0);
                                // The comment's add time is parsed and then divided by 1000 before
                                // storage; for example 1500000000000 becomes 1500000000.
                                DKMessageCenterHelper.addMessage(2, new MsgContentEntity(0L, comment.user_name, comment.content, ""), DateUtils.parseDateTime(comment.addtime) / 1000L, false);
                                SVMsgSaveEntity entity = DKMessageCenterHelper.getCachedSaveEntity();
                                buildMsgList(entity);
                            }
                        }

                        @Override
                        public void onNoNetwork() {

                        }

                        @Override
                        public void onError(Integer errorCode, String errorMessage) {

                        }
                    });
                }
                if (entity.getCostar().getItems().isEmpty()) {
                    CostarListProtocol protocol = new CostarListProtocol(SVMsgHomeFragment.this.getActivity());
                    protocol.fetchCostarList(1, 1, new CacheableProtocol.HasNextListHandler<SVMsgCostarEntity>() {
                        @Override
                        public void onHasNextResult(boolean hasNextPage, List<SVMsgCostarEntity> data) {
                            if (data != null && data.size() > 0) {
                                SVMsgCostarEntity comment = data.get(0);
                                // Co-star items go to category 4 with the video title, which
                                // fillMsgContent puts inside its sentence. buildMsgList adds no
                                // co-star row, so this only changes the cache.
                                DKMessageCenterHelper.addMessage(4, new MsgContentEntity(0L, comment.nick_name, "", comment.title), comment.time, false);
                                SVMsgSaveEntity entity = DKMessageCenterHelper.getCachedSaveEntity();
                                buildMsgList(entity);
                            }
                        }

                        @Override
                        public void onNoNetwork() {
                        }

                        @Override
                        public void onError(Integer errorCode, String errorMessage) {
                        }
                    });
                }
                if (entity.getZhushou().getItems().isEmpty()) {
                    AssistantMessageProtocol protocol = new AssistantMessageProtocol(SVMsgHomeFragment.this.getActivity());
                    protocol.fetchAssistantMessages(1, 1, new CacheableProtocol.HasNextListHandler<SVMsgPixTxtEntity>() {
                        @Override
                        public void onHasNextResult(boolean hasNextPage, List<SVMsgPixTxtEntity> data) {
                            if (data != null && data.size() > 0) {
                                SVMsgPixTxtEntity comment = data.get(0);
                                // Assistant messages carry no nickname; only the title is stored,
                                // and it becomes the row's preview text.
                                DKMessageCenterHelper.addMessage(5, new MsgContentEntity(0L, "", "", comment.title), comment.create_time, false);
                                SVMsgSaveEntity entity = DKMessageCenterHelper.getCachedSaveEntity();
                                buildMsgList(entity);
                            }
                        }

                        @Override
                        public void onNoNetwork() {

                        }

                        @Override
                        public void onError(Integer errorCode, String errorMessage) {

                        }
                    });
                }
                if (entity.getAtme().getItems().isEmpty()) {
                    AtMeMessageProtocol protocol = new AtMeMessageProtocol(SVMsgHomeFragment.this.getActivity());
                    protocol.fetchAtMeMessages(1, 1, new CacheableProtocol.HasNextListHandler<SVMsgAtmeEntity>() {
                        @Override
                        public void onHasNextResult(boolean hasNextPage, List<SVMsgAtmeEntity> data) {
                            if (data != null && data.size() > 0) {
                                SVMsgAtmeEntity comment = data.get(0);
                                // Mention type 1 and type 2 each get a fixed sentence about where
                                // the user was mentioned; any other type falls back to the item's
                                // own title.
                                DKMessageCenterHelper.addMessage(8, new MsgContentEntity(0L, "", "", comment.type == 1 ? "有好友在视频中@了你" : (comment.type == 2 ? "有好友在评论中@了你" : comment.title)), comment.time, false);
                                SVMsgSaveEntity entity = DKMessageCenterHelper.getCachedSaveEntity();
                                buildMsgList(entity);
                            }
                        }

                        @Override
                        public void onNoNetwork() {

                        }

                        @Override
                        public void onError(Integer errorCode, String errorMessage) {

                        }
                    });
                }
            }
        }

    }

}
