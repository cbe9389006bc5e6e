/*
 * Loads the songs of one catalog page by page and pushes them to the beat list view. loadPage
 * checks connectivity and rejects a call while another is in flight. It then sends a twenty-item
 * request whose callbacks clear the busy flag, hide the loading state and choose between showing
 * beats and the empty state. The empty state appears only for page 1; other pages leave the screen
 * as it was.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.presenter;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.frame.impl.BaseCommonPresenter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.contract.BeatListContract;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean.BeatListEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.protocol.CatalogAudiosProtocol;

public class BeatListCatalogPresenter extends BaseCommonPresenter<BeatListContract.BeatListView> implements BeatListContract.BeatListPresenterContract {

    /**
     * Set while a request is outstanding. Each callback clears it before checking the view, so a
     * closed screen cannot leave later calls blocked.
     */
    private boolean loading = false;
    private int catalogId;

    public BeatListCatalogPresenter(BeatListContract.BeatListView commonView, int catalogId) {
        super(commonView);
        this.catalogId = catalogId;
    }

    @Override
    public void loadPage(final int page) {
        // Connectivity is checked before the busy flag, so the no-network status is shown even
        // while a request is running.
        if (!AppFacade.isNetworkAvailable()) {
            getView2().showStatus(BeatListContract.Mode.MODE_NO_NETWORK);
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        getView2().setLoading(true);
        new CatalogAudiosProtocol(getView2().getActivity()).requestCatalogAudios(catalogId, page,
                20, new CacheableProtocol.TypedObjectHandler<BeatListEntity>() {
                    @Override
                    public void onResult(BeatListEntity result) {
                        loading = false;
                        if (getView2()==null || getView2().isFinishing()){
                            return;
                        }
                        getView2().setLoading(false);
                        // A missing body or list counts as empty only for page 1; for other pages
                        // nothing changes on screen.
                        if (result==null || result.list==null){
                            if (page==1) {
                                getView2().showStatus(BeatListContract.Mode.MODE_NO_DATA);
                            }
                            return;
                        }
                        // An empty list marks the result as having no next page, and for pages
                        // other than 1 that result still goes to showBeats.
                        if (result.list.isEmpty()){
                            result.hasNext=false;
                        }
                        if (result.list.isEmpty()&&page==1) {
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
                            if (page==1) {
                                getView2().showStatus(BeatListContract.Mode.MODE_NO_DATA);
                            }
                        }
                    }

                    @Override
                    public void onNoNetwork() {
                        loading = false;
                        // The toast uses the application context, so it is shown even when the
                        // view is gone.
                        CustomToast.makeResToast(AppFacade.getApplication(), AppResources.StringRes.no_network_tip_toast);
                        if (getView2()!=null && !getView2().isFinishing()){
                            getView2().setLoading(false);
                        }
                    }
                });
    }

}
