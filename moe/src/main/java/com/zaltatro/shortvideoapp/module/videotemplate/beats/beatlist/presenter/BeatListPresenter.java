/*
 * Loads the recommended beat list page by page and, with page 0, the store catalogs. loadPage
 * checks connectivity and a busy flag, starts the catalog fetch for page 0, and requests twenty
 * recommendations with the mode given at construction. Result callbacks clear the busy flag, then
 * update loading, beats and status if the view is still open. Catalogs arrive through a separate
 * handler that may fetch them again with forceLoad when the first answer came from the cache.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.presenter;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.frame.impl.BaseCommonPresenter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.contract.BeatListContract;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean.BeatListEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean.CatalogEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.protocol.BeatCatalogsProtocol;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.protocol.RecommendProtocol;

import java.util.List;

public class BeatListPresenter extends BaseCommonPresenter<BeatListContract.BeatListView> implements BeatListContract.BeatListPresenterContract {

    /**
     * Passed unchanged to RecommendProtocol, where 1 selects general recommendations and any other
     * value pure audio.
     */
    private final int mode;
    /**
     * Guards against overlapping page requests. It is cleared first in every callback, so it
     * resets even if the view has finished.
     */
    private boolean loading = false;
    private String placeholderUrl = "https://tpc.googlesyndication.com/simgad/2267810362956640009?sqp=4sqPyQQ7QjkqNxABHQAAtEIgASgBMAk4A0DwkwlYAWBfcAKAAQGIAQGdAQAAgD-oAQGwAYCt4gS4AV_FAS2ynT4&rs=AOga4qn7mAcd2fT5GMJ4CtJAM2cMRU4bpg.jpg";

    public BeatListPresenter(BeatListContract.BeatListView commonView, int mMode) {
        super(commonView);
        this.mode = mMode;
    }

    @Override
    public void loadPage(final int page) {
        if (!AppFacade.isNetworkAvailable()) {
            getView2().showStatus(BeatListContract.Mode.MODE_NO_NETWORK);
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        getView2().setLoading(true);
        // Catalogs are fetched only for page 0 and are not forced here; the busy flag does not
        // cover this request.
        if (page==0) {
            loadCatalogs(false);
        }
        // The page number is sent as the offset argument, which the protocol multiplies by 20, so
        // page 1 sends offset 20.
        new RecommendProtocol(getView2().getActivity(), mode).requestRecommend(page,
                20, new CacheableProtocol.TypedObjectHandler<BeatListEntity>() {
                    @Override
                    public void onResult(BeatListEntity result) {
                        loading = false;
                        if (getView2()==null || getView2().isFinishing() || result==null || result.list==null) {
                            return;
                        }
                        getView2().setLoading(false);
                        if (result.list.isEmpty()){
                            result.hasNext=false;
                        }
                        // Only an empty page 0 shows the empty state; an empty later page still
                        // goes to showBeats with hasNext set to false.
                        if (result.list.isEmpty()&&page==0) {
                            getView2().showStatus(BeatListContract.Mode.MODE_NO_DATA);
                        } else {
                            getView2().showBeats(result);
                            getView2().showStatus(BeatListContract.Mode.MODE_DATA);
                        }
                    }

                    @Override
                    public void onError(Integer errorCode, String errorMessage) {
                        loading = false;
                        if (getView2()!=null && !getView2().isFinishing()){
                            getView2().setLoading(false);
                            // Errors on later pages leave the current list and status as they are.
                            if (page==0) {
                                getView2().showStatus(BeatListContract.Mode.MODE_NO_DATA);
                            }
                        }
                    }

                    @Override
                    public void onNoNetwork() {
                        loading = false;
                        CustomToast.makeResToast(AppFacade.getApplication(), AppResources.StringRes.no_network_tip_toast);
                        if (getView2()!=null && !getView2().isFinishing()){
                            getView2().setLoading(false);
                        }
                    }
                });
    }

    /**
     * forceLoad goes to fetchCatalogs, which negates it for the first dispatch argument.
     */
    private void loadCatalogs(boolean forceLoad){
        new BeatCatalogsProtocol(getView2().getActivity()).fetchCatalogs(forceLoad, BeatCatalogsProtocol.IModule.kadian_store,
                new CacheableProtocol.ListHandler<CatalogEntity>() {
                    @Override
                    public void onListResult(List<CatalogEntity> list) {
                        if (getView2() != null && !getView2().isFinishing()) {
                            // A cached answer starts a forced fetch and is still shown at once, so
                            // showCatalogs can run twice for one page 0 load.
                            if (isFromCache()){
                                loadCatalogs(true);
                            }
                            getView2().showCatalogs(list);
                        }
                    }

                    @Override
                    public void onError(Integer errorCode, String errorMessage) {
                        if (getView2() != null && !getView2().isFinishing()) {
                            // A cached error also starts a forced retry; an error that is not from
                            // the cache is dropped without telling the view.
                            if (isFromCache()){
                                loadCatalogs(true);
                            }
                        }
                    }

                    // A missing network during the catalog fetch is ignored here.
                    @Override
                    public void onNoNetwork() {
                    }
                });
    }

}
