/*
 * Screen for picking a segment of music, shown inside a container activity through start or
 * startForResult with a fixed title. onCreate reads a BeatEntity from the arguments and hands it,
 * together with the whole arguments Bundle, to an SvChoseAudioFromTing delegate, which is
 * registered before any view exists. Once the view is created, the top bar is styled white on a
 * transparent background, and the record session is restored from cache.
 */
package com.zaltatro.shortvideoapp.module.fromting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.shortvideo.common.helper.SVLightModeHelper;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.common.TopBarDelegate;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

public class SvChoseAudioFragment extends DelegateFragment {

    /**
     * Created in onCreate, so it is set before onCreateView and onViewCreated run.
     */
    private SvChoseAudioFromTing choseAudioDelegate;

    public static void start(Context context, Bundle arguments) {
        // The result variant below passes a request code, so the caller gets an activity result
        // back.
        SVFragContainerActivity.start(context, SvChoseAudioFragment.class, "选择音乐片段", arguments);
    }

    public static void startForResult(Activity activity, Bundle arguments, int requestCode) {
        SVFragContainerActivity.startActivityForResult(activity, SvChoseAudioFragment.class, "选择音乐片段", arguments, requestCode);
    }

    @Override
    public boolean isDestroyed() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SVLightModeHelper.setLightMode(getActivity(), false);
        Bundle bundle = getArguments();
        // The arguments must not be null, because getParcelable is called on them directly. A
        // missing key gives a null BeatEntity, which is passed on unchanged.
        BeatEntity beatEntity = bundle.getParcelable("com.zaltatro.shortvideo.record.FROM_TING");
        // The delegate gets both the extracted BeatEntity and the full Bundle, so it can read
        // other arguments itself.
        choseAudioDelegate = new SvChoseAudioFromTing(getActivity(), beatEntity, bundle);
        addDelegate(choseAudioDelegate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes2.sv_chose_audio_from_ting_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        TopBarDelegate presenter = getPresenter();
        if (presenter != null) {
            presenter.setTitle("选择音乐片段");
            presenter.getTopBar().getTitleTextView().setTextSize(18);
            presenter.setTopLeftImage(AppResources.Drawable2.dk_pub_topbat_icon_return_white_40x40);
            presenter.setTitleColor(AppResources.ColorRes2.dk_white);
            // A color of 0 is fully transparent, so the content shows behind the top bar.
            presenter.getTopBar().setBackgroundColor(0);
        }
        // Runs after the view is set up. The false argument is passed through to
        // RecordSessionManager.
        RecordSessionManager.getInstance().restoreSessionFromCache(false);
    }

    private void initViews(View view) {
    }

}
