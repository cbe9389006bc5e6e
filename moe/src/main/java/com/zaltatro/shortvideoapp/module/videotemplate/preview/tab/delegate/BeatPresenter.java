/*
 * Loads the list of beat entries through BeatTemplateTabRequest and passes the result to the tab
 * view. It turns on loading, then calls showBeats and setState(0) when data arrives, setState(2)
 * when the list is empty, and setState(1) when there is no network or an error. Each callback
 * first checks isInactive, so a stopped or destroyed screen gets no updates. When the presenter
 * was built with a beat, the entry with the same audio hash is swapped to index 0 before the list
 * is shown.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.delegate;

import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.template.BeatTemplateTabRequest;
import com.zaltatro.shortvideo.common.frame.impl.BaseCommonPresenter;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.contract.BeatTabContract;

import java.util.Collections;
import java.util.List;

public class BeatPresenter extends BaseCommonPresenter<BeatTabContract.BeatTabView> implements BeatTabContract.BeatTabPresenter {


    /**
     * Beat given at construction. When it is non-null, its audio hash decides which loaded entry
     * is moved to the front.
     */
    private BeatEntity selectedBeat;

    public BeatPresenter(BeatTabContract.BeatTabView view, BeatEntity beat) {
        super(view);
        this.selectedBeat = beat;
    }

    @Override
    public void selectBeat(BeatEntity data) {

    }

    @Override
    public void loadBeats() {
        // The view's setState turns loading off again, and each result path below calls setState
        // while the screen is active.
        getView2().setLoading(true);
        BeatTemplateTabRequest request = new BeatTemplateTabRequest(getView2().getActivity());
        request.requestBeatTemplateTabs(new CacheableProtocol.ListHandler<BeatEntity>() {
            @Override
            public void onListResult(List<BeatEntity> beatTemplateTabInfos) {
                if (!isInactive()&&getView2()!=null) {
                    if (ListUtils.isEmpty(beatTemplateTabInfos)) {
                        // State 2 matches no case in the delegate's setState, so there it only
                        // hides the loading view.
                        getView2().setState(2);
                    } else {
                        if (selectedBeat != null) {
                            moveSelectedToFront(beatTemplateTabInfos);
                            getView2().showBeats(beatTemplateTabInfos);
                        } else {
                            getView2().showBeats(beatTemplateTabInfos);
                        }
                        getView2().setState(0);
                    }
                }
            }

            @Override
            public void onNoNetwork() {
                if (!isInactive()&&getView2()!=null) {
                    getView2().setState(1);
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                if (!isInactive()&&getView2()!=null) {
                    getView2().setState(1);
                }
            }

        });
    }

    /**
     * True once the lifecycle has reached stop or destroy, or once the view is gone. Results that
     * arrive after that are dropped.
     */
    private boolean isInactive() {
        return getLifeStatus() == LifeStatus.ON_DESTROY || getLifeStatus() == LifeStatus.ON_STOP
                ||getView2()==null;
    }


    private void moveSelectedToFront(List<BeatEntity> beats) {
        if (selectedBeat != null) {
            int selectedPos = -1;
            try {
                for (int i = 0; i < beats.size(); i++) {
                    BeatEntity beat = beats.get(i);
                    if (beat.audio != null && beat.audio.hash != null && beat.audio.hash.equals(selectedBeat.audio.hash)) {
                        selectedPos = i;
                        break;
                    }
                }
                // If no hash matched, selectedPos stays -1 and swap throws, so the catch leaves
                // the list in its original order. Example: hashes [a, b, c] with b selected gives
                // [b, a, c].
                Collections.swap(beats, 0, selectedPos);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onMemoryLevel(int level) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume2() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onStop2() {

    }

    @Override
    public void onDestroy() {

    }

}
