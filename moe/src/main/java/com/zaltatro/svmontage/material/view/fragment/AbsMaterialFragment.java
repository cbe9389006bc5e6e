/*
 * Shows one paged grid of video materials and picks what to load from the material type and
 * catalog id in its arguments: recommended groups for the selected audio, the user's likes, the
 * user's own works, or one catalog's items. MaterialPageLoader sends the request for that type and
 * turns each response into VideoMaterialItem rows for MaterialAdapter. The isLoading flag decides
 * whether a result replaces the list or extends it. Cover and check taps go through the shared
 * MaterialSelectionModel, a shared MaterialPlayerView for inline previews, and the presenter for
 * confirming or opening a catalog. setSelectedCollection and setPlayerView must be called before
 * the view is built, because the adapter and the tap handlers use what they set.
 */
package com.zaltatro.svmontage.material.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltatro.fanxing.common.refresh.TwoThirdsRefreshStrategy;
import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.material.holder.VideoMaterialHolder;
import com.zaltatro.material.model.bean.VideoMaterialEntity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.launch.MaterialPicker;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.SimpleSelectionCallback;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.widget.CheckView;
import com.zaltatro.svmontage.SMResource;
import com.zaltatro.svmontage.material.contract.MaterialListContract;
import com.zaltatro.svmontage.material.contract.MaterialPlayerBinder;
import com.zaltatro.svmontage.material.contract.MaterialSelectionModel;
import com.zaltatro.svmontage.material.model.bean.IVideoMaterial;
import com.zaltatro.svmontage.material.model.bean.RecommemMaterialEntity;
import com.zaltatro.svmontage.material.model.bean.VideoMaterialItem;
import com.zaltatro.svmontage.material.provider.select.IncapableCause;
import com.zaltatro.svmontage.material.provider.select.VideoSelectionSpec;
import com.zaltatro.svmontage.material.provider.select.MaterialCheckStateListener;
import com.zaltatro.svmontage.material.protocol.CatalogDetailRequest;
import com.zaltatro.svmontage.material.protocol.CatalogRequest;
import com.zaltatro.svmontage.material.protocol.MyLikeRequest;
import com.zaltatro.svmontage.material.protocol.MyOpusRequest;
import com.zaltatro.svmontage.material.view.adapter.MaterialAdapter;
import com.zaltatro.svmontage.material.view.deleget.MaterialPlayerView;
import com.zaltatro.svmontage.upload.SMUploadService;
import com.zaltatro.svmontage.upload.UploadManager;
import com.zaltatro.video.route.ModuleRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材列表分页的Fragment，按类型加载推荐、收藏、作品或分类素材
 */
public class AbsMaterialFragment extends DelegateFragment
        implements MaterialCheckStateListener {
    /**
     * Type codes stored under KEY_MATERIAL_TYPE. loadPage sends 0 to the recommend request, 1 to
     * likes, 2 to own works and 3 to a catalog detail request, and loads nothing for any other
     * value.
     */
    public @interface IMaterialType {
        int RECOMMEND = 0;
        int LIKE = 1;//我的收藏
        int MINE = 2;//我的作品
        int MORE = 3;//更多
    }

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MaterialAdapter adapter;
    /**
     * Shared selection state, set through setSelectedCollection. It also supplies the audio and
     * the segments used by the recommend tab and the clip event, and it reports check changes back
     * to this fragment.
     */
    private MaterialSelectionModel selectedCollection;
    private MaterialPageLoader pageLoader;
    private View rootView;

    /**
     * Set to true in showRefreshing and cleared by the first result or failure after it. A refresh
     * therefore replaces the adapter data, while later pages are appended.
     */
    private boolean isLoading = false;
    private boolean pullToRefreshEnabled = true;

    private MaterialPlayerView playerView;

    /**
     * Read only by the MORE type, which sends it with the catalog detail request. It is 0 when the
     * fragment is created through newInstance.
     */
    private int catalogId = 0;

    @IMaterialType
    protected int materialType;

    public static AbsMaterialFragment newInstance(@IMaterialType int materialType) {
        return newInstanceWithCatalog(materialType, 0);
    }

    /**
     * Both values go into the argument bundle so that onCreate can read them back, including when
     * the system recreates the fragment from its arguments.
     */
    public static AbsMaterialFragment newInstanceWithCatalog(@IMaterialType int materialType, int catalogId) {
        AbsMaterialFragment fragment = null;

        Bundle bundle = newArguments(null);
        bundle.putInt("KEY_MATERIAL_TYPE", materialType);
        bundle.putInt("KEY_CATALOG_ID", catalogId);
        fragment = new AbsMaterialFragment();

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getInt returns 0 for a missing key, so a bundle without these entries falls back to
        // RECOMMEND and catalog 0.
        materialType = args.getInt("KEY_MATERIAL_TYPE");
        catalogId = args.getInt("KEY_CATALOG_ID");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(SMResource.layout.fregment_video_material, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds the loader and the list on the rootView kept from onCreateView. The first request
        // is not sent here but in onLazyInit.
        setupRecyclerView(rootView);
    }

    @Override
    protected void onLazyInit() {
        super.onLazyInit();
        // Starts the first request for the current type. The loading view has been showing since
        // setupRecyclerView called lazyInit.
        pageLoader.refresh(true);
    }

    private void setupRecyclerView(View rootView) {
        // With a page size of 20, onHasNextResult reports 20 items loaded whenever the server says
        // more pages follow. One layout id serves as both the normal view and the pull-to-refresh
        // view.
        pageLoader = new MaterialPageLoader(getActivity(), 20);
        pageLoader.setNormalViewId(SMResource.id.fx_common_pulltorefresh_layout);
        pageLoader.setPullRefreshViewId(SMResource.id.fx_common_pulltorefresh_layout);
        pageLoader.setView(rootView);
        pageLoader.setRefreshEnabled(pullToRefreshEnabled);

        // Three columns. The manager is kept in the LinearLayoutManager field, which the scroll
        // listener reads for the item count and the last visible position.
        layoutManager = new FixGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        ((FixGridLayoutManager) layoutManager).setLogTag("SVSearchResultFragment##RecyclerView");

        recyclerView = (RecyclerView) rootView.findViewById(SMResource.id.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(scrollListener);
        // setupAdapter hands selectedCollection to the adapter, so setSelectedCollection has to be
        // called before the view is created.
        setupAdapter();
        recyclerView.setAdapter(adapter);
        lazyInit();
    }

    private void setupAdapter() {
        final @IMaterialType int materialType = this.materialType;
        // 5 dp, converted to pixels for the current screen density and passed to the adapter as
        // its spacing argument.
        itemSpacing = DisplayUtils.dip2px(AppFacade.getApplication(), 5.0F);
        adapter = new MaterialAdapter(getContext(), selectedCollection, itemSpacing);
        adapter.setListener(new MaterialAdapter.OnMaterialActionListener() {
            @Override
            public void onCoverClick(final ImageView thumbnail, final VideoMaterialItem item, final RecyclerView.ViewHolder holder) {
                if (holder instanceof MaterialAdapter.MaterialViewHolder) {
                    // In single-select mode, a cover tap selects the item and confirms at once. In
                    // other modes it toggles an inline preview and does not select anything.
                    if (VideoSelectionSpec.getInstance().selectMode == VideoSelectionSpec.SelectMode.SINGLE) {
                        selectedCollection.selectItem(item);
                        presenter.confirm();
                    } else {
                        final MaterialAdapter.MaterialViewHolder svMaterialVH = (MaterialAdapter.MaterialViewHolder) holder;
                        // Tapping the cover that is already playing only releases the player,
                        // which stops that preview.
                        if (playerView.matchesVideoId(item.videoId)) {
                            playerView.release();
                        } else {
                            // Releases any preview in another cell before moving the shared player
                            // into this holder, so only one cell plays at a time.
                            playerView.release();
                            ((MaterialPlayerBinder) holder).bindPlayerView(playerView);
                            playerView.setVideoId(item.videoId);
                            // Sizes the player to the tapped cell's current measured width and
                            // height.
                            playerView.applyContainerSize(2, holder.itemView.getWidth(), holder.itemView.getHeight());
                            // These callbacks change only this holder's views: the cover hides
                            // when playback starts, the loading view shows while preparing, the
                            // retry view shows on error, and on finish the cover comes back.
                            playerView.setOnStateListener(new MaterialPlayerView.PlayerStateListener() {
                                @Override
                                public void onStart() {
                                    svMaterialVH.coverImage.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onPrepare() {
                                    svMaterialVH.loadingView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onReady() {
                                    svMaterialVH.loadingView.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onFinish() {
                                    svMaterialVH.loadingView.setVisibility(View.INVISIBLE);
                                    svMaterialVH.retryView.setVisibility(View.INVISIBLE);
                                    svMaterialVH.coverImage.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError() {
                                    svMaterialVH.loadingView.setVisibility(View.INVISIBLE);
                                    svMaterialVH.retryView.setVisibility(View.VISIBLE);
                                }
                            });
                            playerView.play(item.link, 0, 100 * 1000);
                        }
                    }
                } else if (holder instanceof MaterialAdapter.LocalMaterialViewHolder){
                    // The local-entry cell opens the device video picker, with the current audio
                    // segment's duration and Integer.MAX_VALUE as the range bounds. The chosen
                    // video then goes to the clipping screen.
                    final AudioSegementEntity audioSegementEntity  = selectedCollection.getCurrentSegement();
                    MaterialPicker.launchVideoPickerInRange(getContext(), audioSegementEntity.getSegmentDuration(),
                                    Integer.MAX_VALUE, false, new SimpleSelectionCallback()
                    {
                        @Override
                        public void onMaterialsChosen(@NonNull List<MaterialItem> materials, Context context)
                        {
                            CustomToast.makeToastWithGravity(getContext(), materials.toString(), Gravity.CENTER);
                            // Only the first chosen material is clipped; any others are ignored.
                            MaterialItem item = materials.get(0);
                            VideoMaterialEntity playParam = new VideoMaterialEntity(item);
                            // Sets the entity's duration to the segment length, so the clipping
                            // screen receives that length and not the picked file's own duration.
                            playParam.duration = audioSegementEntity.getSegmentDuration();
                            VideoEditClippingFragment.launch(getContext(),playParam);
                        }
                    });

                }
            }

            @Override
            public void onCheckClick(CheckView checkView, VideoMaterialItem item, RecyclerView.ViewHolder holder) {
                // A checked item can always be deselected. An unchecked item is selected only if
                // checkSelectable finds no cause that blocks it.
                if (selectedCollection.isSelected(item)) {
                    selectedCollection.deselectItem(item);
                } else if (checkSelectable(checkView.getContext(), item)) {//检测可选
                    selectedCollection.selectItem(item);
                }
            }

            @Override
            public void onMoreClick(int catalogId) {
                presenter.onCatalogSelected(catalogId);
            }
        });
    }

    //收到裁剪播放消息
    public void onEventMainThread(VideoMaterialHolder event) {
        VideoMaterialEntity entity = event.entity;

        // Only the MINE tab handles a clip result, and a null entity is ignored.
        if(materialType == IMaterialType.MINE && entity != null) {

            // Titles the clip after the selected audio and attaches a play parameter built from
            // the entity itself, before the entity is stored anywhere.
            entity.mSessionTitle = selectedCollection.getAudio().audio_name;
            VideoEditPlayParam videoEditPlayParam = new VideoEditPlayParam();
            videoEditPlayParam.update(entity);
            entity.addVideoEditPlayParam(videoEditPlayParam);

            // Stores the clip in the segment at the selected index and then selects it, so the
            // selection model points at the new material.
            AudioSegementEntity audioSegementEntity = selectedCollection.getSegementAt(selectedCollection.getSelectedIndex());
            audioSegementEntity.mMaterial = entity;
            selectedCollection.selectItem(new VideoMaterialItem(entity));

            LogUtils.debugFormat("ClippingConfirmEvent : mPlayParam" + entity);
            // Hands the clip to the upload service.
            SMUploadService.publishMaterial(getContext(), entity);

            // Single-select mode confirms straight away. Otherwise the list reloads from the first
            // page, where appendItems puts UploadManager's materials in front of the server items.
            if(VideoSelectionSpec.getInstance().selectMode == VideoSelectionSpec.SelectMode.SINGLE) {
                presenter.confirm();
            } else {
                pageLoader.refresh(true);
            }
        }
    }

    @Override
    public void onPause() {
        // Pausing the fragment stops any running preview.
        super.onPause();
        if (playerView != null) {
            playerView.release();
        }
    }

    public void setSelectedCollection(MaterialSelectionModel mSelectedCollection) {
        this.selectedCollection = mSelectedCollection;
        this.selectedCollection.addCheckStateListener(this);
    }

    /**
     * This one player is moved between cells by onCoverClick and released on pause and on page
     * hide.
     */
    public void setPlayerView(MaterialPlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * 选择前的预检测
     */
    private boolean checkSelectable(Context context, VideoMaterialItem item) {
        // Returns true only when the model reports no cause. Any cause is first passed to
        // IncapableCause.handleCause.
        IncapableCause cause = selectedCollection.checkSelectable(item);
        IncapableCause.handleCause(context, cause);
        return cause == null;
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onPageHide() {
        // Hiding the page also stops the preview, so a hidden tab does not keep playing.
        if (playerView != null) {
            playerView.release();
        }
    }

    @Override
    public void onCheckChanged() {
        // Any selection change rebinds every cell, so the check marks match the model.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChecked(VideoMaterialItem materialItem, boolean isSelect) {
    }

    private MaterialListContract.MaterialListPresenter presenter;

    public void setPresenter(MaterialListContract.MaterialListPresenter presenter) {
        this.presenter = presenter;
    }

    /****************************************************************************************************
     * 分页相关
     */

    private int itemSpacing;

    private void showEmptyState() {
        // Empty state: sets the empty-result text and image, clears the refresh text and removes
        // the container tap handler.
        pageLoader.getLoadingHelper().setEmptyText(getActivity().getString(SMResource.string.dk_search_result_empty_tip));
        pageLoader.getLoadingHelper().setEmptyImgId(SMResource.drawable.dk_pub_empty_img_empty_240x240);
        pageLoader.getLoadingHelper().setRefreshText("");
        pageLoader.getLoadingHelper().setContainerClickListener((View.OnClickListener) null);
    }

    private void showErrorState() {
        pageLoader.getLoadingHelper().setRefreshText("");
        // Error state: tapping the container runs a full refresh only when a network connection
        // exists. Without one it shows the network-off toast.
        pageLoader.getLoadingHelper().setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activity can be null after the fragment is detached; in that case the tap is
                // ignored.
                if (activity != null) {
                    if (!NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
                        CustomToast.makeToast(activity, activity.getResources().getString(SMResource.string.fx_network_error_off));
                    } else {
                        pageLoader.refresh(true);
                    }
                }
            }
        });
        pageLoader.getLoadingHelper().setRefreshBtnClickListener((View.OnClickListener) null);
    }

    public void lazyInit() {
        // Shows the loading view before any data arrives. The request itself is started in
        // onLazyInit.
        pageLoader.getLoadingHelper().showLoadingOnly();
    }

    /**
     * Paging delegate that chooses the request for materialType and turns every response into
     * adapter rows. It reads and writes the outer fragment's adapter, isLoading and
     * selectedCollection.
     */
    class MaterialPageLoader extends AbsPageDelegate {


        public MaterialPageLoader(Activity activity, int pageSize) {
            super(activity, pageSize);
        }

        @Override
        public boolean isDataEmpty() {
            // If no adapter exists yet, the list counts as empty.
            return adapter == null || adapter.getData().isEmpty();
        }

        @Override
        protected void showEmpty() {
            showEmptyState();
            super.showEmpty();
        }

        @Override
        protected void showRefreshing() {
            // Marks the next result to arrive as a refresh, so it replaces the list instead of
            // being appended.
            isLoading = true;
            super.showRefreshing();
        }

        @Override
        protected void loadPage(PageRequest page) {
            // The recommend tab needs the selected audio. When getAudio returns null,
            // loadRecommendPage sends nothing.
            switch (materialType) {
                case IMaterialType.RECOMMEND:
                    loadRecommendPage(selectedCollection.getAudio());
                    break;
                case IMaterialType.LIKE:
                    loadLikePage();
                    break;
                case IMaterialType.MINE:
                    loadMinePage();
                    break;
                case IMaterialType.MORE:
                    loadMorePage();
                    break;
                default:
                    break;
            }
        }

        /******************************-分页具体实现-*********************************/

        /**
         * 加载分类的更多列表
         */
        private void loadMorePage(){
            CatalogDetailRequest catalogDetailRequest = new CatalogDetailRequest(AbsMaterialFragment.this.getContext());
            // Server pages start at 1. With currentPage 0 this asks for page 1, and with
            // currentPage 2 it asks for page 3. The like and works requests count pages the same
            // way.
            catalogDetailRequest.loadCatalogDetail( currentPage + 1,catalogId,new PageCallback<VideoMaterialEntity>() {});
        }

        /**
         * 加载喜欢列表
         */
        private void loadLikePage(){
            MyLikeRequest myLikeRequest = new MyLikeRequest(AbsMaterialFragment.this.getContext());
            // Requests the liked materials of the current session user.
            myLikeRequest.loadMyLikes(currentPage + 1,UserSession.getKugouId(),new PageCallback<VideoMaterialEntity>() {});
        }

        /**
         * 加载我的作品
         */
        private void loadMinePage(){
            MyOpusRequest myOpusRequest = new MyOpusRequest(AbsMaterialFragment.this.getContext());
            myOpusRequest.loadMyOpus(currentPage + 1,UserSession.getKugouId(),new PageCallback<VideoMaterialEntity>() {});
        }

        /**
         * 请求页面数据，通过callback统一做页面处理
         * @param audioEntity 推荐TAB请求参数
         *
         */
        public void loadRecommendPage(AudioEntity audioEntity) {
            if(audioEntity != null) {
                CatalogRequest request = new CatalogRequest(AbsMaterialFragment.this.getContext());
                request.loadCatalog(audioEntity,new CacheableProtocol.TypedObjectHandler<RecommemMaterialEntity>() {
                    @Override
                    public void onResult(RecommemMaterialEntity result) {
                        // Flattens the catalogs into one list: a title row carrying the catalog id
                        // and name, then one row per material. For two catalogs holding 3 and 2
                        // items, this gives 7 rows.
                        List<VideoMaterialItem> datas = new ArrayList<>();
                        if (result.catalogList != null) {
                            for (RecommemMaterialEntity.MaterialCatalogs catalogs : result.catalogList) {
                                VideoMaterialItem catalog = new VideoMaterialItem();
                                catalog.itemType = IVideoMaterial.Type.ITEM_MATERIAL_TITLE;//类型为1代表是分组标题
                                catalog.catalogId = catalogs.catalogId;
                                catalog.catalogName = catalogs.catalogName;
                                datas.add(catalog);
                                List<VideoMaterialEntity> list = catalogs.list;
                                for (VideoMaterialEntity videoMaterialEntity : list) {
                                    datas.add(new VideoMaterialItem(videoMaterialEntity));
                                }
                            }
                        }
                        // The recommend response arrives as one whole list, so it always replaces
                        // the adapter data instead of being appended.
                        isLoading = false;
                        adapter.replaceData(datas);
                        getLoadingHelper().setRefreshText("");
                        onLoadSuccess(18, false, System.currentTimeMillis());
                    }

                    @Override
                    public void onNoNetwork() {
                        // If the activity is already gone, the callback is dropped and no views
                        // are touched.
                        if (!isActivityInvalid()) {
                            isLoading = false;
                            showErrorState();
                            onLoadEmpty();
                        }
                    }

                    @Override
                    public void onError(Integer errorCode, String errorMessage) {
                        if (!isActivityInvalid()) {
                            isLoading = false;
                            // A null code or an empty message falls back to the generic
                            // load-failure string; otherwise the server's message is shown.
                            if (errorCode == null || TextUtils.isEmpty(errorMessage)) {
                                getLoadingHelper().setFailText(getActivity2().getString(SMResource.string.fx_common_loading_fail));
                            } else {
                                getLoadingHelper().setFailText(errorMessage);
                            }
                            showErrorState();
                            onLoadError(false, errorCode, errorMessage);
                        }
                    }
                });
            }
        }



        /**
         * Shared response handler for the like, works and catalog requests. Its type argument must
         * be VideoMaterialEntity, because appendItems casts every element to that type.
         */
        abstract class PageCallback<T extends Marker> extends CacheableProtocol.HasNextListHandler<T> {

            public PageCallback() {
                // Sets up the handler with the keys hasNext and list.
                super("hasNext", "list");
            }

            @Override
            public void onNoNetwork() {
                getLoadingHelper().setRefreshText("");
                handleCancel();
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                getLoadingHelper().setRefreshText("");
                handleFailure(errorCode, errorMessage, isFromCache());
            }

            @Override
            public void onHasNextResult(boolean hasNextPage, List<T> list) {
                if (!isActivityInvalid()) {
                    appendItems(list);
                    getLoadingHelper().setRefreshText("");
                    // Reports getPageSize(), 20 here, as the loaded count when the server says
                    // more pages follow, and 0 when it does not.
                    onLoadSuccess(hasNextPage ? getPageSize() : 0, isFromCache(), getCacheTime());
                }
            }

            public void appendItems(List<T> list) {
                List<VideoMaterialItem> datas = new ArrayList<>();

                for (T videoMaterialEntity : list) {
                    datas.add(new VideoMaterialItem((VideoMaterialEntity) videoMaterialEntity));
                }

                //注入本地数据
                if (currentPage == 0 && materialType == IMaterialType.MINE) {
                    List<VideoMaterialEntity> source = UploadManager.getInstance().getMaterials();
                    if (!ListUtils.isEmpty(source)) {
                        List<VideoMaterialItem> uploadDatas = new ArrayList<>();
                        for (VideoMaterialEntity entity : source) {
                            uploadDatas.add(new VideoMaterialItem(entity));
                        }
                        List<VideoMaterialItem> showUploadDatas = new ArrayList<>();
                        showUploadDatas.addAll(uploadDatas);
                        showUploadDatas.addAll(datas);
                        //去重
                        for (VideoMaterialItem data : datas) {
                            for (VideoMaterialItem uploadData : uploadDatas) {
                                if (TextUtils.equals(data.videoId,uploadData.videoId)) {
                                    showUploadDatas.remove(uploadData);
                                }
                            }
                        }
                        datas = showUploadDatas;
                    }
                    // The local entry goes in first even when there are no uploads, so the MINE
                    // tab's first page always starts with it.
                    VideoMaterialItem localItem = new VideoMaterialItem();
                    localItem.itemType = IVideoMaterial.Type.ITEM_LOCAL;
                    datas.add(0,localItem);
                }

                // The first result after a refresh replaces the list and clears the flag; every
                // later page is appended.
                if (isLoading) {
                    isLoading = false;
                    adapter.replaceData(datas);
                } else {
                    adapter.addAll(datas);
                }
            }

            private void handleCancel() {
                // No network: clears the loading flag, switches to the error state with retry on
                // tap, and reports an empty load.
                if (!isActivityInvalid()) {
                    isLoading = false;
                    showErrorState();
                    onLoadEmpty();
                }
            }

            private void handleFailure(Integer errorCode, String errorMessage, boolean isFromCache) {
                if (!isActivityInvalid()) {
                    isLoading = false;
                    if (errorCode == null || TextUtils.isEmpty(errorMessage)) {
                        getLoadingHelper().setFailText(getActivity2().getString(SMResource.string.fx_common_loading_fail));
                    } else {
                        getLoadingHelper().setFailText(errorMessage);
                    }
                    showErrorState();
                    // Passes along whether the failed response came from cache.
                    onLoadError(isFromCache, errorCode, errorMessage);
                }
            }
        }

    }

    /**
     * Checks for more data each time the scroll state changes, not on every scrolled pixel, and
     * also hides the soft keyboard.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            DisplayUtils.hideSoftInput(getActivity());
            int itemCount = layoutManager.getItemCount();
            int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // TwoThirdsRefreshStrategy decides from the last visible position, the item count and
            // hasNextPage whether to load the next page.
            if (pageLoader != null && TwoThirdsRefreshStrategy.INSTANCE.canRefreshToNextPage(findLastVisibleItemPosition, itemCount, pageLoader.hasNextPage())) {
                pageLoader.loadNextPage(true);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pageLoader is null if the view was never created.
        if (pageLoader != null) {
            pageLoader.release();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Recycles the loader on detach, which comes after onDestroy has already released it.
        if (pageLoader != null) {
            pageLoader.recycle();
        }
    }
}
