/*
 * Hosts the clipping screen for one video material. launch packs the entity into a bundle and
 * opens this fragment full-screen by its route name. onCreate reads the entity back and builds a
 * clipping delegate and a looping player delegate, each with its own presenter. The two presenters
 * are linked through one shared PresenterManager.
 */
package com.zaltatro.svmontage.material.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.material.model.bean.VideoMaterialEntity;
import com.zaltatro.route.Navigator;
import com.zaltatro.shortvideo.common.base.AbsSlideFragmentActivity;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.svmontage.SMResource;
import com.zaltatro.svmontage.material.contract.MaterialTrimContract;
import com.zaltatro.svmontage.material.presenter.ClipRangePresenter;
import com.zaltatro.svmontage.material.presenter.ClipRangeProxyPresenter;
import com.zaltatro.svmontage.material.presenter.PresenterManager;
import com.zaltatro.svmontage.material.view.deleget.ClippingDelegate;
import com.zaltatro.svmontage.material.view.deleget.LooperPlayerDelegate;

public class VideoEditClippingFragment extends DelegateFragment {

    private PresenterManager presenterManager;

    private VideoMaterialEntity materialEntity;

    public static void launch(Context context,VideoMaterialEntity materialEntity) {
        Bundle bundle = new Bundle();
        // onCreate reads the entity back under this same key, so the two keys must match.
        bundle.putParcelable("LocalVideoMaterialEntity",materialEntity);
        Navigator.getInstance().openFullContainer(context,"VideoEditClippingFragment",bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(SMResource.layout.fragment_video_cut, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        materialEntity = (VideoMaterialEntity) getArguments().getParcelable("LocalVideoMaterialEntity");
        // The manager has to exist before the presenters are built, because each presenter
        // receives it in its constructor.
        presenterManager = new PresenterManager();
        ClippingDelegate clippingDelegate = new ClippingDelegate(getActivity(),materialEntity);
        ClipRangeProxyPresenter clippingPresenter = new ClipRangeProxyPresenter(clippingDelegate,presenterManager);
        LooperPlayerDelegate playDelegate = new LooperPlayerDelegate(getActivity(),materialEntity);
        ClipRangePresenter playPresenter = new ClipRangePresenter(playDelegate,presenterManager);

        addDelegate(clippingDelegate);
        addDelegate(playDelegate);

        // The clipping presenter is registered under TrimPresenter and the player presenter under
        // TrimPresenterCallback. After that, sliding is turned off on the host activity, which
        // must be an AbsSlideFragmentActivity for this cast to work.
        presenterManager.register(MaterialTrimContract.TrimPresenter.class,clippingPresenter);
        presenterManager.register(MaterialTrimContract.TrimPresenterCallback.class,playPresenter);
        ((AbsSlideFragmentActivity)getActivity()).setSlidingEnabled(false);

    }
}
