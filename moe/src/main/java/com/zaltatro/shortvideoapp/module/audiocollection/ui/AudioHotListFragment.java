/*
 * Shows the hot list of videos for one audio in a three-column grid. Paging runs through an inner
 * AbsPageDelegate subclass that requests each page with AudioListRequest and feeds the answer to a
 * MusicDetailAdapter. The fragment, the loader and its callback share the reloading flag,
 * lastDepthPosition and listSource: a refresh sets reloading so that the next result replaces the
 * list instead of being appended, and page 1 results update the audio type on listSource and are
 * sent to the facade. A presenter registered with the facade handles refresh and list height
 * events, and tapping an item opens the player with the whole list.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.AppResources.Drawable2;
import com.zaltatro.shortvideoapp.AppResources.IdRes2;
import com.zaltatro.shortvideoapp.AppResources.StringRes2;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.module.audiocollection.adapter.MusicDetailAdapter;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioDetailListEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.request.AudioListRequest;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;
import java.util.List;

public class AudioHotListFragment extends AudioSubListFragment implements MusicDetailAdapter.OnOpusClickListener {
    /**
     * Created in initViews, so it is null until the views exist; onDestroy and the refresh event
     * check for that.
     */
    private HotListLoader listHelper;
    private AudioHotListFragment.HotListEventHandler eventListener;
    private int matchType;
    private int banzouFlag;

    /**
     * Set by a refresh and cleared by the next result, error or no-network answer. While it is
     * set, appendVideos replaces the adapter items and exposure tracking starts over.
     */
    private boolean reloading;
    private View refreshLayout;
    private View loadingLayout;

    private String sourceTag = "0";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below needs the facade: without it no presenter is registered, the flags stay
        // 0 and no show event is reported.
        if (facade != null) {
            listSource.setListType(1);
            // From 9 with type 2 gives matchType 1 and banzouFlag 1, from 9 with type 1 gives 1
            // and 0, and any other from gives 0 and 0.
            matchType = listSource.getFrom() == 9 ? 1 : 0;
            banzouFlag = listSource.getType() == 2 && matchType == 1 ? 1 : 0;
            eventListener = new AudioHotListFragment.HotListEventHandler(facade);
            facade.providePresenter(eventListener);
            // Maps fromType 2, 3 and 1 to tags "1", "2" and "3"; any other fromType keeps "0".
            if (fromType == 2) {
                sourceTag = "1";
            } else if (fromType == 3) {
                sourceTag = "2";
            } else if (fromType == 1) {
                sourceTag = "3";
            }
            // collectionType 1 and 2 report under different event names, and any other value
            // reports nothing.
            if (collectionType == 1) {
                EventReporter.onEventWithTwoParams("dk_music_collection_show", "", sourceTag);
            } else if (collectionType == 2) {
                EventReporter.onEventWithTwoParams("dk_personal_music_collection_show", "", sourceTag);
            }
        }
    }


    @Override
    public AbsPageDelegate getPageController() {
        return listHelper;
    }

    @Override
    protected int getLayoutResId() {
        return AppResources.LayoutRes2.sv_audio_sublist_fragment;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(IdRes2.fx_common_refresh_layout);
        loadingLayout = view.findViewById(IdRes2.fx_common_loading_layout);

        listHelper = new HotListLoader(getActivity());
        listHelper.setNormalViewId(IdRes2.recyclerview);
        listHelper.setLastItemVisibleListener(null);
        listHelper.setView(view);
        listHelper.getLoadingHelper().setEmptyText(getActivity().getString(StringRes2.dk_audio_collection_empty_tip));
        listHelper.getLoadingHelper().setEmptyImgId(Drawable2.dk_pub_empty_img_follow_240x240);
        // Tapping the container of the empty or failed state refreshes the list and resets
        // lastDepthPosition, the same steps loadData takes.
        listHelper.getLoadingHelper().setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listHelper.refresh(true);
                lastDepthPosition = 0;
            }
        });


        layoutManager = new FixGridLayoutManager(getActivity(), 3);
        recyclerView = (RecyclerView) view.findViewById(IdRes2.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(scrollListener);
        adapter = new MusicDetailAdapter(getActivity(), MusicDetailAdapter.TYPE_RANK);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        listHelper.refresh(true);
        lastDepthPosition = 0;
    }


    @Override
    public void onOpusClick(ArrayList<OpusInfo> dataList, int position) {
        // Taps that ClickThrottle refuses do nothing: they neither open the player nor report an
        // event.
        if (ClickThrottle.canClick()) {
            AudioEntity audio = listSource.getAudio();
            Bundle bundle = new Bundle();
            // The bundle carries the tapped position, the loader's current page and both audio
            // ids, with audio_id turned into a string, so the player gets this list's context
            // along with dataList.
            bundle.putInt("key.from", 108);
            bundle.putInt("key.position", position);
            bundle.putInt("key.matchtype", matchType);
            bundle.putInt("key.page.index", listHelper.getCurrentPage());
            bundle.putString("key.audio.id", audio.audio_id + "");
            bundle.putString("key.user.audio.id", audio.user_audio_id);
            bundle.putInt("key.audio.sory.type", 0);
            bundle.putInt("key.banzou", banzouFlag);
            bundle.putInt("key.audio.collection.sourcetype", listSource.getFrom());
            PageRouter.openPlayer(facade.getActivity(), bundle, dataList);
            if (collectionType == 1) {
                EventReporter.onEventWithTwoParams("dk_music_collection_enter_player", "", sourceTag);
            } else if (collectionType == 2) {
                EventReporter.onEventWithTwoParams("dk_personal_music_collection_enter_player", "", sourceTag);
            }
        }
    }


    // Fits the refresh and loading layouts into the screen height left below the header
    private void setListHeight(int top) {
        ViewGroup.LayoutParams layoutParams = refreshLayout.getLayoutParams();
        // Both layouts get the screen height minus top, so with a 1920 px screen and a top of 600
        // they become 1320 px tall.
        layoutParams.height = DisplayUtils.getScreenHeight(activity) - top;
        refreshLayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = loadingLayout.getLayoutParams();
        layoutParams1.height = DisplayUtils.getScreenHeight(activity) - top;
        loadingLayout.setLayoutParams(layoutParams1);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listHelper != null) {
            listHelper.release();
        }
    }


    private class HotListLoader extends AbsPageDelegate {
        public HotListLoader(Activity activity) {
            super(activity, 30);
        }

        @Override
        protected void onRefresh() {
            // Setting reloading before the base refresh runs makes the first answer replace the
            // adapter items instead of merging with them.
            reloading = true;
            lastDepthPosition = 0;
            super.onRefresh();
        }

        @Override
        public boolean hasNextPage() {
            // Comes from the last non-empty result; an empty page leaves it unchanged.
            return hasNext;
        }

        @Override
        protected boolean isDataEmpty() {
            return adapter == null || adapter.isListEmpty();
        }

        @Override
        public boolean canLoad() {
            return facade != null && !facade.isActivityGone();
        }

        @Override
        protected void onNoMoreData(boolean firstPage) {
            if (facade != null && !facade.isActivityGone()) {
                // Only pages after the first show a toast when no more data arrives; an empty
                // first page shows nothing here.
                if (!firstPage) {
                    CustomToast.makeToast(activity, "没有更多数据了");
                }
            }
        }

        @Override
        protected void loadPage(PageRequest page) {
            // Kept so the callback can tell whether the answer belongs to page 1; the callback
            // reads it when the answer arrives.
            requestedPage = page;
            AudioEntity audio = listSource.getAudio();
            new AudioListRequest(getHostActivity()).requestAudioList(matchType, banzouFlag, audio.audio_id + "", audio.user_audio_id, 0, page.getPage(), page.getPageSize(), dataCallback);
        }

        public AbsPageDelegate.PageRequest requestedPage;
        public boolean hasNext;
        private CacheableProtocol.TypedObjectHandler<AudioDetailListEntity> dataCallback = new CacheableProtocol.TypedObjectHandler<AudioDetailListEntity>() {
            @Override
            public void onResult(AudioDetailListEntity result) {
                // Answers that arrive after the activity is gone are dropped, along with their
                // 1509 event.
                if (facade != null && !facade.isActivityGone()) {
                    // Only the first page updates listSource. audio_type 1 or 2 maps to 1, 3 maps
                    // to 2, other values keep the current type but still copy the audio, and a
                    // missing result or audio sets 3. The result, even when null, then goes out
                    // with event 1503.
                    if (requestedPage.getPage() == 1) {
                        if (result != null && result.audio != null) {
                            if (result.audio.audio_type == 1 || result.audio.audio_type == 2) {
                                listSource.setAudioType(1);
                            } else if (result.audio.audio_type == 3) {
                                listSource.setAudioType(2);
                            }
                            listSource.copyFrom(result.audio);
                        } else {
                            listSource.setAudioType(3);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("extra_key_object", result);
                        facade.dispatchEvent(1503, bundle);
                    }
                    // Exposure tracking starts over on a refresh or on page 1 and reports the new
                    // items after 500 ms. onLoadSuccess gets the page size while more pages remain
                    // and 0 otherwise.
                    if (result != null && result.videos != null && result.videos.getList() != null && result.videos.getList().size() != 0) {
                        hasNext = result.videos.isHasNext();
                        if (reloading || requestedPage.getPage() == 1) {
                            exposureTracker.reset();
                            exposureTracker.reportDelayed(result.videos.getList(), 500);
                        }
                        appendVideos(result.videos.getList());
                        handler.sendEmptyMessageDelayed(1, 500);
                        onLoadSuccess(hasNextPage() ? getPageSize() : 0, isFromCache(), getCacheTime());
                    } else if (adapter.isListEmpty()) {
                        showEmpty();
                    }
                    // 1509 goes out after every answer handled while the activity lives, whether
                    // it had items or not, and also from onNoNetwork and onError.
                    facade.dispatchEvent(1509, null);
                }
            }

            private void appendVideos(List<OpusInfo> list) {
                // Other pages pass the existing and new items through
                // DisplayUtils.filterDuplicates and append what it returns; clearing reloading
                // afterwards limits replacement to the first answer after a refresh.
                if (reloading) {
                    adapter.setItems(list);
                } else {
                    List<OpusInfo> originalList = adapter.getItems();
                    List<OpusInfo> newList = DisplayUtils.filterDuplicates(originalList, list);
                    adapter.appendItems(newList);
                }
                reloading = false;
            }

            @Override
            public void onNoNetwork() {
                if (facade != null && !facade.isActivityGone()) {
                    reloading = false;
                    onLoadEmpty();
                    facade.dispatchEvent(1509, null);
                }
            }

            @Override
            public void onError(Integer code, String message) {
                if (facade != null && !facade.isActivityGone()) {
                    reloading = false;
                    // A missing code or an empty message falls back to the generic fail string;
                    // otherwise the given message is shown.
                    if (code == null || TextUtils.isEmpty(message)) {
                        getLoadingHelper().setFailText(getHostActivity().getString(StringRes2.fx_common_loading_fail));
                    } else {
                        getLoadingHelper().setFailText(message);
                    }
                    onLoadError(isFromCache(), code, message);
                    facade.dispatchEvent(1509, null);
                }
            }
        };
    }


    /**
     * Registered with the facade in onCreate. 1508 refreshes only while the fragment is visible to
     * the user, and 1512 resizes the list using the int extra as the top offset.
     */
    class HotListEventHandler extends BasePresenter implements AudioHotListFragment.FragmentEventListener {
        public HotListEventHandler(Facade facade) {
            super(facade);
        }

        @Override
        public void onEvent(int code, Bundle args) {
            switch (code) {
                //刷新
                case 1508:
                    if (listHelper != null && getUserVisibleHint()) {
                        reloading = true;
                        lastDepthPosition = 0;
                        listHelper.refresh(true);
                    }
                    break;
                //设置列表的高度
                case 1512:
                    int top = args.getInt("extra_key_int");
                    setListHeight(top);
                    break;
            }
        }
    }

    /**
     * Adds nothing to Presenter and only gives the handler its own type.
     */
    interface FragmentEventListener extends Presenter {

    }
}
