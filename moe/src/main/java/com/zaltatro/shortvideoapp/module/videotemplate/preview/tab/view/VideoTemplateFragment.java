/*
 * Hosts the beat template page. It reads the launch arguments, builds one TemplatePlayController,
 * passes it to a VideoTemplateDelegate together with the preselected beat and the source, and
 * registers that delegate with the base fragment. The controller follows the page: it is started
 * in onResume, stopped in onPause and released in onDestroyView. The inflated root view and its
 * one-time setup survive view re-creation, because both are cached on the instance and guarded by
 * flags. The top bar's back icon and back handler both finish the host activity.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.zaltatro.shortvideo.common.base.AbsSlideFragmentActivity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.PageLifecycle;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideo.common.utils.ViewUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.common.TopBarDelegate;
import com.zaltatro.shortvideoapp.module.videotemplate.callback.OnPagerFinishHandler;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.tab.VideoBeatFragment;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.delegate.TemplatePlayController;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.delegate.VideoTemplateDelegate;

/**
 * 模板列表
 */

public class VideoTemplateFragment extends DelegateFragment implements PageLifecycle {

    private VideoTemplateDelegate beatPresenter;
    private TemplatePlayController playController;
    private View rootView;
    private OnPagerFinishHandler finishHandler;

    private boolean viewInitialized = false;

    private String h5Source;
    /**
     * Source value, defaulting to 2. onCreate overwrites it from KEY_KANDIAN_FROM, using the same
     * default.
     */
    private int from = 2;

    /**
     * 是否需要预留TopBar
     */
    public boolean needsTopPadding = true;

    /**
     * Opens the page inside SVFragContainerActivity with the given arguments and a fixed title.
     */
    public static void launch(Context context, Bundle arguments) {
        SVFragContainerActivity.start(context, VideoTemplateFragment.class, "视频模板", arguments);
    }

    /**
     * from is stored in the arguments, where onCreate reads it back, and is also used at once:
     * from 1 turns needsTopPadding off, and any other value leaves it on.
     */
    public static VideoTemplateFragment newInstance(String title, @VideoBeatFragment.From int from) {
        Bundle arguments = newArguments(title);
        VideoTemplateFragment fragment = new VideoTemplateFragment();
        arguments.putInt("KEY_KANDIAN_FROM", from);
        fragment.needsTopPadding = from != 1;
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returning null supplies no custom Animation object for fragment transitions.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check makes setup run once per instance, so a second onCreate on the same
        // object does not add a second delegate. The host activity must be an
        // AbsSlideFragmentActivity, because it is cast without a check before its sliding touch
        // mode is set to 0.
        if(playController == null){
            ((AbsSlideFragmentActivity) getActivity()).setSlidingTouchMode(0);
            // getArguments must not return null here, because it is dereferenced at once.
            Bundle bundle = getArguments();
            BeatEntity beatEntity = bundle.getParcelable("KEY_BEAT_ENTITY");
            String songId = bundle.getString("KEY_SONG_ID");
            String songHash = bundle.getString("KEY_SONG_HASH");
            from = bundle.getInt("KEY_KANDIAN_FROM", 2);
            h5Source = bundle.getString("KEY_H5SOURCE");//h5来源

            // A passed-in beat is flagged as selected before it reaches the delegate, so views
            // built from its isSelect flag show it as chosen.
            if(beatEntity != null){
                beatEntity.isSelect = true;
            }

            // songId goes to StringUtils2.parseIntOrDefault only when it is non-empty, with -1 as
            // the default, so a missing or empty id leaves -1.
            int beatSongId = -1;
            if(!TextUtils.isEmpty(songId)){
                beatSongId = StringUtils2.parseIntOrDefault(songId, beatSongId);
            }
            String songAlbumAudioId = bundle.getString("KEY_ALBUM_AUDIO_ID");


            // The controller is created first because the delegate takes it in its constructor.
            // This same instance is the one the lifecycle callbacks below start, stop and release.
            playController = new TemplatePlayController(getActivity());

            beatPresenter = new VideoTemplateDelegate(getActivity(), playController, beatEntity, from, 2);
            addDelegate(beatPresenter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept on the instance and returned again on later calls, so its
        // child views and the listeners set on them persist across view re-creation.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.sv_video_template_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Together with the cached rootView, this flag keeps the margin change and the top bar
        // setup from being applied twice to the same view.
        if(viewInitialized){
            return;
        }
        viewInitialized = true;
        // 32 dp, converted to pixels, is passed as the last margin value to ViewUtils.setMargins
        // for the template list.
        if(needsTopPadding){
            View rvTemp = view.findViewById(R.id.rv_temp);
            ViewUtils.setMargins(rvTemp,0,0,0,DisplayUtils.dp2px(AppFacade.getApplication(), 32.0f));
        }
        lazyInit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // playController is created in onCreate, so it is already set when onStop and onStart run.
        playController.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        playController.onStart();
    }

    @Override
    protected boolean isAutoLoad() {
        // Auto-loading follows needsTopPadding, so it is off only for instances created with from
        // equal to 1.
        return needsTopPadding;
    }

    private void lazyInit() {
        TopBarDelegate presenter = getPresenter();
        // When there is no TopBarDelegate, no close handling is installed here.
        if(presenter != null){
            presenter.setTitleColor(R.color.dk_normal_text_color);
            presenter.setTopLeftIcon(R.drawable.dk_pub_topbat_icon_return_white_40x40, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSelf();
                }
            });
            // Tints the back icon's drawable with a fixed color.
            presenter.getTopBar().getTopLeftImage().setColorFilter(Color.parseColor("#FF353535"));
            presenter.setOnBackClickListener(new TopBarDelegate.OnBackClickListener() {
                @Override
                public void onClick(View v) {
                    closeSelf();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // release runs on every view destruction, while the controller itself, created once in
        // onCreate, stays on the instance.
        playController.release();
    }

    @Override
    public boolean handleBackPressed() {
        // Always reports true, whatever state the page is in.
        return true;
    }

    @Override
    public boolean isDestroyed() {
        // Always returns false, whatever the fragment's actual state.
        return false;
    }

    @Override
    public void onPageShow() {

    }

    /**
     * Finishes the whole host activity, not just this fragment, and does nothing when the fragment
     * is detached.
     */
    private void closeSelf() {
        Activity activity = getActivity();
        if(activity != null)
            activity.finish();
    }

    public void setFinishHandler(OnPagerFinishHandler finishHandler) {
        this.finishHandler = finishHandler;
    }

}
