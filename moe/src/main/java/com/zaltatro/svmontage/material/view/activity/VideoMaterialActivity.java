/*
 * Sets up the material-picking screen by reading the chosen audio and its segments from the
 * launching intent into one MaterialSelectionPresenter. It then wires each view delegate to a
 * presenter that shares that collection and a PresenterManager. In single-select mode the intent
 * carries one segment and one audio entity. Otherwise it carries a BeatEntity whose audio and
 * segment list are used, and a selection bar and an audio bar are also added. While the screen
 * lives, the collection is also published on the VideoSelectionSpec singleton, and the back key
 * closes the tab delegate's catalog before it leaves the screen.
 */
package com.zaltatro.svmontage.material.view.activity;

import android.os.Bundle;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.svmontage.R;
import com.zaltatro.svmontage.material.contract.MaterialListContract;
import com.zaltatro.svmontage.material.contract.MaterialPreviewContract;
import com.zaltatro.svmontage.material.contract.MaterialSearchContract;
import com.zaltatro.svmontage.material.contract.MaterialSelectionModel;
import com.zaltatro.svmontage.material.presenter.AudioPlaybackPresenter;
import com.zaltatro.svmontage.material.presenter.CollectionPresenter;
import com.zaltatro.svmontage.material.presenter.ContentPresenter;
import com.zaltatro.svmontage.material.presenter.PresenterManager;
import com.zaltatro.svmontage.material.presenter.VideoSelectionPresenter;
import com.zaltatro.svmontage.material.provider.select.MaterialSelectionPresenter;
import com.zaltatro.svmontage.material.provider.select.VideoSelectionSpec;
import com.zaltatro.svmontage.material.view.deleget.MaterialAudioBarDelegate;
import com.zaltatro.svmontage.material.view.deleget.MaterialSelectDelegate;
import com.zaltatro.svmontage.material.view.deleget.MaterialTabDelegate;
import com.zaltatro.svmontage.material.view.deleget.MaterialTitleDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Host activity; itemCollection is the one selection state handed to every presenter it builds,
 * and it is created fresh in each onCreate.
 */
public class VideoMaterialActivity extends BaseUIActivity {

    private MaterialSelectionPresenter itemCollection;
    private MaterialTabDelegate selectMainDelegate;
    /**
     * Presenter lookup keyed by contract interface; it is given to each presenter built below and
     * is filled by the register calls in onCreate.
     */
    private PresenterManager presenterManager;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_material);
        DisplayUtils.applyTopInset(findView(R.id.material_title_layout), this);
        // Single mode reads two separate extras and wraps the one segment in a one-element list,
        // so setSegements receives the same list shape as in the beat case.
        if(VideoSelectionSpec.getInstance().selectMode == VideoSelectionSpec.SelectMode.SINGLE){
            AudioSegementEntity audioSegement = getIntent().getParcelableExtra("EXTRA_AUDIO_SEGEMENT_ENTITY");
            AudioEntity audioEntity = getIntent().getParcelableExtra("EXTRA_AUDIO_ENTITY");
            itemCollection = new MaterialSelectionPresenter(this);
            List<AudioSegementEntity> list = new ArrayList<>();
            list.add(audioSegement);
            itemCollection.setSegements(list);
            itemCollection.setAudio(audioEntity);
        }else{
            // Multi mode needs EXTRA_DATA; without it beatEntity is null and the following line
            // throws.
            BeatEntity beatEntity = getIntent().getParcelableExtra("EXTRA_DATA");
            itemCollection = new MaterialSelectionPresenter(this);
            itemCollection.setAudio(beatEntity.audio);
            itemCollection.setSegements(beatEntity.mAudioSegements);
        }

        // Stored on the shared spec singleton and cleared again in onDestroy.
        VideoSelectionSpec.getInstance().placeholderListener = itemCollection;
        setSlidingTouchMode(0);
        presenterManager = new PresenterManager();
        selectMainDelegate = new MaterialTabDelegate(this);
        addDelegate(selectMainDelegate);
        // The tab presenter is built in every mode and is registered under the list contract at
        // the end of onCreate.
        VideoSelectionPresenter selectMainPresenter = new VideoSelectionPresenter(selectMainDelegate, itemCollection, presenterManager);
        // The selection bar and audio bar exist only outside single mode, so in single mode
        // nothing is registered under the preview contract.
        if(VideoSelectionSpec.getInstance().selectMode != VideoSelectionSpec.SelectMode.SINGLE){
            MaterialSelectDelegate mSelectBarDelegate = new MaterialSelectDelegate(this);
            addDelegate(mSelectBarDelegate);
            CollectionPresenter mSelectBarPresenter = new CollectionPresenter(mSelectBarDelegate, itemCollection, presenterManager);
            presenterManager.register(MaterialPreviewContract.PreviewPresenter.class, mSelectBarPresenter);
            MaterialAudioBarDelegate mAudioBarDelegate = new MaterialAudioBarDelegate(this);
            addDelegate(mAudioBarDelegate);
            AudioPlaybackPresenter mAudioPlayPresenter = new AudioPlaybackPresenter(mAudioBarDelegate, itemCollection,presenterManager);
            presenterManager.register(MaterialPreviewContract.PreviewPresenter.class, mAudioPlayPresenter);

        }

        MaterialTitleDelegate mSelectTitleDelegate = new MaterialTitleDelegate(this);
        addDelegate(mSelectTitleDelegate);
        ContentPresenter mSelectTitlePresenter = new ContentPresenter(mSelectTitleDelegate, itemCollection, presenterManager);
        // The list and search presenters are registered last, after every delegate has been added.
        presenterManager.register(MaterialListContract.MaterialListPresenter.class, selectMainPresenter);
        presenterManager.register(MaterialSearchContract.MaterialSearchPresenter.class, mSelectTitlePresenter);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared listener only if it still points at this screen's collection, so a
        // collection set by another instance afterwards stays in place.
        if (VideoSelectionSpec.getInstance().placeholderListener == itemCollection) {
            VideoSelectionSpec.getInstance().placeholderListener = null;
        }
        super.onDestroy();
    }

    /**
     * Returns null if called before onCreate has assigned the collection.
     */
    public MaterialSelectionModel provideSelectedItemCollection(){
        return itemCollection;
    }

    @Override
    public void onBackPressed() {
        // While the catalog is open, back only closes it and stays on the screen; a press with the
        // catalog hidden finishes as usual.
        if (selectMainDelegate.isCatalogShown()){
            selectMainDelegate.hideCatalog();
        }else{
            super.onBackPressed();
        }

    }
}
