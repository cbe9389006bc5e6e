/*
 * Shows a media choice list. onCreate creates the list delegate, registers it with the fragment
 * and passes it, together with the fragment's arguments, to a presenter. The first media load
 * waits for onLazyInit instead of running at creation.
 */
package com.zaltatro.shortvideoapp.module.ugc;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.module.ugc.choice.ScannerContract;
import com.zaltatro.shortvideoapp.module.ugc.choice.SvUgcMediaListPresenter;
import com.zaltatro.shortvideoapp.module.ugc.delegate.MediaChoiceDelegate;

public class SvUgcMediaChoiceFragment extends DelegateFragment {
    private MediaChoiceDelegate choiceAdapter;
    private ScannerContract.Presenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        choiceAdapter = new MediaChoiceDelegate(getActivity());
        addDelegate(choiceAdapter);

        presenter = new SvUgcMediaListPresenter(choiceAdapter, getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes2.sv_ugc_media_choice_fragment, container, false);
    }

    @Override
    protected void onLazyInit() {
        super.onLazyInit();
        // Relies on onCreate having already created the presenter, and requests the load with
        // false.
        presenter.loadMedia(false);
    }
}
