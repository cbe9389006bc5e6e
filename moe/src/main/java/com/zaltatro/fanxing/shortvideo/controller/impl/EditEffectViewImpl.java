/*
 * Runs the video-effect editing screen. It binds the buttons, effect strip and frame editor from
 * the attached layout, and routes each gesture to the EditEffectCallback controller and to the
 * EffectDelegate that owns the player view. attachView must run before setController, because
 * setController builds the delegate on the root view, registers a one-shot layout pass that sizes
 * the preview, and then fills the effect list. Holding an effect item down starts preview playback
 * and reports the pressed effect; lifting the finger pauses playback and resets it. Lifecycle
 * calls reach the delegate only through the composite delegate that setController creates.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.SvHorizontalListView;
import com.zaltatro.fanxing.core.common.base.CompositeDelegate;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.adapter.EffectListAdapter;
import com.zaltatro.fanxing.shortvideo.controller.EditEffectCallback;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.effect.EffectDelegate;
import com.zaltatro.fanxing.shortvideo.widget.CornerMaskView;
import com.zaltatro.fanxing.shortvideo.widget.FrameEditorView;
import com.zaltatro.shortvideo.common.base.DelegateManager;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.helper.VideoViewResizer;
import com.zaltatro.shortvideoapp.module.preupload.contract.PreviewControl;

public class EditEffectViewImpl implements PreviewControl, View.OnClickListener, FrameEditorView.ProgressChangeListener {
    private View rootView;

    private ImageView backButton;
    private TextView nextButton;
    private ImageView startPlayButton;
    private CornerMaskView cornerMaskView;
    private FrameEditorView frameEditor;
    private View guideView;
    private ImageView revokeButton;
    private ImageView surfaceMaskView;

    private SvHorizontalListView effectsList;

    /**作为resizable容器的view*/
    private View effectContainer;
    private EditPlayerView playerView;
    /**调整显示比例*/
    private VideoViewResizer playerHelper = new VideoViewResizer();
    /**
     * Set once fitVideoView has resized the container; later calls then return early, so the size
     * is applied at most once.
     */
    private boolean sizeApplied = false;

    /**
     * Created by the first setController call; the null checks in the click and seek paths cover
     * events that arrive before then.
     */
    private EffectDelegate effectPresenter;

    private EditEffectCallback controller;

    private Animation pressedAnimation, releasedAnimation;
    /**
     * The animated layout of the last long-pressed item, kept so the release handler can hide its
     * mask and play the release animation on the same view.
     */
    private View selectedItemView;

    /**
     * Stays null until setController runs, so every lifecycle call made before then is ignored.
     */
    private DelegateManager lifecycle;

    /**
     * Only looks views up by id and wires the click listener. The revoke button starts disabled
     * until setupEffectList checks controller.hasEffect(), and both animations are loaded once
     * here and reused for every item.
     */
    @Override
    public void attachView(View view) {
        this.rootView = view;
        backButton = (ImageView) view.findViewById(AppResources.IdRes2.fx_sv_edit_back_btn);
        nextButton = (TextView) view.findViewById(AppResources.IdRes2.fx_sv_edit_next_btn);
        cornerMaskView = (CornerMaskView) view.findViewById(AppResources.IdRes2.fx_sv_surface_corner_mask_view);
        startPlayButton = (ImageView) view.findViewById(AppResources.IdRes2.fx_sv_edit_start_play_btn);
        frameEditor = (FrameEditorView) view.findViewById(AppResources.IdRes2.fx_sv_frame_editor);
        effectsList = (SvHorizontalListView) view.findViewById(AppResources.IdRes2.fx_sv_effects_list);
        revokeButton = (ImageView) view.findViewById(AppResources.IdRes2.fx_sv_edit_revoke);
        revokeButton.setEnabled(false);
        //启动时是否首次打开
        guideView = view.findViewById(AppResources.IdRes2.fx_sv_edit_guide);
        surfaceMaskView = (ImageView) view.findViewById(AppResources.IdRes2.fx_sv_surfaceview_mask);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        startPlayButton.setOnClickListener(this);
        guideView.setOnClickListener(this);
        revokeButton.setOnClickListener(this);

        pressedAnimation = AnimationUtils.loadAnimation(view.getContext(), AppResources.Anim.fx_sv_effect_pressed_anim);
        releasedAnimation = AnimationUtils.loadAnimation(view.getContext(), AppResources.Anim.fx_sv_effect_released_anim);
    }

    /**
     * 建立布局监听。计算播放区域比例并适配
     */
    private void setupLayoutListener(){
        // The listener removes itself on its first callback, so the preview is sized a single
        // time, once the container has measured dimensions.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(rootView.getViewTreeObserver().isAlive()) {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // In double mode the container's own measured size is passed in as the video
                    // size, so fitVideoView keeps that aspect ratio inside the container's current
                    // bounds.
                    if(getController().getRecordSession().isMultiShowDoubleMode()) {
                        int width = effectContainer.getMeasuredWidth();
                        int height = effectContainer.getMeasuredHeight();
                        effectContainer.setBackgroundResource(AppResources.ColorRes2.dk_transparent);
                        fitVideoView(effectContainer, new int[]{width, height});
                    }else{
                        // Otherwise the helper computes a fitted size from the record session, and
                        // the corner mask is sized to that result when one is returned.
                        int[] videoSize = playerHelper.computeFitSizeForSession(effectContainer, getController().getRecordSession());

                        effectPresenter.resizePreview();
                        if (videoSize != null) {
                            if (videoSize.length >= 1) {
                                cornerMaskView.setInnerSize(videoSize[0], videoSize[1]);
                                cornerMaskView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Hands the controller's effect list to the frame editor, installs the adapter and the press
     * and release handlers, shows the guide on first open, gives the seek bar to the controller,
     * sizes the dividers and syncs the revoke button. It runs again on every setController call.
     */
    private void setupEffectList(){
        frameEditor.setEffectList(controller.getEffectList());
        frameEditor.setOnProgressChangedListener(this);

        EffectListAdapter.EffectListener listener = new EffectListAdapter.EffectListener(){

            @Override
            public void onItemSelected(int position) {
                getController().onEffectItemPressed(position);

                EventReporter.onEvent("dk_publish_videoeffect_add");
            }

            @Override
            public void onReset() {
                getController().onEffectItemReleased();
            }

        };

        effectsList.setAdapter(new EffectListAdapter(getController().getActivity(),
                getController().getEffectController(), listener, null));
        // A long press clears the previous item's animation, shows this item's mask, plays the
        // pressed animation and reports the effect. The handler returns false, so the long click
        // is not reported as consumed.
        effectsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                FanxingLogger.debug("EditEffectViewImpl", "on item " + position + " long clicked.");

                if(selectedItemView!=null)
                    selectedItemView.clearAnimation();
                View itemView = view.findViewById(AppResources.IdRes2.fx_sv_effect_anim_layout);
                if(itemView!=null){
                    itemView.findViewById(AppResources.IdRes2.fx_sv_hor_mask_view).setVisibility(View.VISIBLE);
                    itemView.clearAnimation();
                    itemView.startAnimation(pressedAnimation);
                    selectedItemView = itemView;
                    // The on-screen position goes through getSortIndex; with EffectDataProvider,
                    // position 0 selects effect 3.
                    listener.onItemSelected(getController().getEffectController().getSortIndex(position));

                    if(effectPresenter!=null)
                        effectPresenter.startPlay();
                }
                    return false;
            }
        });
        // isEffectPressed is read before listener.onReset() calls onEffectItemReleased. The
        // release animation plays only when a press was active at that moment, while the mask is
        // hidden in every case.
        effectsList.setActionListener(new SvHorizontalListView.ActionListener() {
            @Override
            public void onActionUp() {
                FanxingLogger.debug("EditEffectViewImpl", "on item action up.");

                boolean isAdding = getController().isEffectPressed();
                listener.onReset();

                if(effectPresenter!=null)
                    effectPresenter.pausePlay();

                if(selectedItemView!=null){
                    if(selectedItemView.findViewById(AppResources.IdRes2.fx_sv_hor_mask_view)!=null)
                        selectedItemView.findViewById(AppResources.IdRes2.fx_sv_hor_mask_view).setVisibility(View.INVISIBLE);
                    selectedItemView.clearAnimation();
                    if(isAdding) {
                        selectedItemView.startAnimation(releasedAnimation);
                    }
                }
            }
        });
        if(RecordSessionManager.getInstance().isFirstOpen()) {
            guideView.setVisibility(View.VISIBLE);
        } else {
            guideView.setVisibility(View.GONE);
        }

        getController().setSeekBar(frameEditor.getSeekBar());

        // Dividers are sized so that 4.5 item widths and 4 gaps fill the width. For example, a
        // 1080 px screen at density 3 gives a 150 px item width and a 1035 px usable width, so
        // (1035 - 0 - 675) / 4 = 90 px per divider.
        int   mPerWidth = DisplayUtils.dpToPx(getController().getActivity(), 50.0F);
        int  screenW  = DisplayUtils.getScreenWidth(getController().getActivity()) - DisplayUtils.dpToPx( getController().getActivity(),  15.0F);
        int marginW  = DisplayUtils.dpToPx(getController().getActivity(), 0.0F);
        float newDivWidth  = (screenW - marginW - 4.5f *  mPerWidth) / 4.0F;
        FanxingLogger.debug("EditEffectViewImpl", "listview reset div width to " + newDivWidth);
        effectsList.setDividerWidth((int)newDivWidth);

        //增加是否有效果的判断
        setRevokeEnabled(controller.hasEffect());
    }

    private void setRevokeEnabled(boolean enable){
        if(revokeButton!=null){
            revokeButton.setEnabled(enable);
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        if(lifecycle!=null)
            lifecycle.onResume();
    }

    @Override
    public void onPause() {
        if(lifecycle!=null)
            lifecycle.onPause();
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {
        if(lifecycle!=null)
            lifecycle.onStart();
    }

    @Override
    public void onStop() {
        if(lifecycle!=null)
            lifecycle.onStop();
    }

    @Override
    public void onDestroy() {
        if(lifecycle!=null)
            lifecycle.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if(lifecycle!=null)
            lifecycle.onBackPressed();
    }

    @Override
    public void start() {
        onDestroy();
    }

    /**
     * The delegate is built only on the first call and needs the rootView and cornerMaskView set
     * by attachView. Every call, the first included, then reports the player view to the
     * controller and rebuilds the effect list.
     */
    @Override
    public void setController(EditEffectCallback controller) {
        this.controller = controller;

        if(effectPresenter==null) {
            effectPresenter = new EffectDelegate(this.controller.getActivity(), controller);
            effectPresenter.attachView(rootView);
            playerView = effectPresenter.getPlayer();
            effectContainer = effectPresenter.getContentView();
            cornerMaskView.setOnClickListener(this);

            setupLayoutListener();

            if(lifecycle==null)
                lifecycle = new CompositeDelegate();
            lifecycle.addDelegate(effectPresenter);
        }
        getController().onSurfaceViewCreated(playerView);

        setupEffectList();
    }

    public EditEffectCallback getController() {
        return controller;
    }

    @Override
    public void setPosition(int msec) {
        FanxingLogger.debug("EditEffectViewImpl", "setPositionMs: " + msec);
        frameEditor.setProgress(msec);
    }

    /**
     * The play button is hidden while looping and shown otherwise.
     */
    @Override
    public void setLooping(boolean looping) {
        if ( looping ) {
            startPlayButton.setVisibility(View.GONE);
        } else {
            startPlayButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the revoke button from whether any effect is left.
     */
    @Override
    public void stop() {
        setRevokeEnabled(controller.hasEffect());
    }

    /**
     * Muted state is shown by the overlay on the surface, not by changing any audio here.
     */
    @Override
    public void setMutedState(boolean isMute) {
        //设置遮罩
        surfaceMaskView.setVisibility(isMute ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the frame editor's maximum progress to the given value; it does not move the playback
     * position.
     */
    @Override
    public void seekTo(long progress) {
        FanxingLogger.debug("EditEffectViewImpl", "updateProgressMaxValue: " + progress);
        if(frameEditor!=null)
            frameEditor.setMaxProgressValue(progress);
    }

    /**
     * Each action first needs ClickThrottle to allow the click. All actions except dismissing the
     * guide are also blocked while an effect item is held down.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==AppResources.IdRes2.fx_sv_edit_back_btn){
            if(ClickThrottle.canClick() && !getController().isEffectPressed()) {
                getController().handleBack();

                EventReporter.onEvent("dk_publish_videoeffect_back");
            }
        } else if(v.getId()==AppResources.IdRes2.fx_sv_edit_next_btn){
            if(ClickThrottle.canClick() && !getController().isEffectPressed() ) {
                getController().save();

                EventReporter.onEvent("dk_publish_videoeffect_save");
                if(getController().getRecordSession().isLocalUpload()){
                    EventReporter.onEvent("dk_upload_tab_videoeffect_save");
                }
            }
        }else if(v.getId()==AppResources.IdRes2.fx_sv_edit_start_play_btn){
            // Only starts when not already playing, and starts both the controller and the
            // delegate.
            if(ClickThrottle.canClick() && !getController().isEffectPressed() && !getController().isPlaying() ) {
                getController().startPlay(true);
                if(effectPresenter!=null)
                    effectPresenter.startPlay();
            }
        } else if(v.getId()==AppResources.IdRes2.fx_sv_edit_guide) {
            if(ClickThrottle.canClick()) {
                v.setVisibility(View.GONE);
            }
        } else if(v.getId()==AppResources.IdRes2.fx_sv_edit_revoke) {
            if(ClickThrottle.canClick() && !getController().isEffectPressed()) {
                getController().removeEffect();

                EventReporter.onEvent("dk_publish_videoeffect_delete");
            }
        } else if(v == cornerMaskView) {
            if(ClickThrottle.canClick() && !getController().isEffectPressed()
                && getController().isPlaying()) {
                getController().pausePlay();
                if(effectPresenter!=null)
                    effectPresenter.pausePlay();
            }
        }
    }

    /**
     * Each seek-bar event goes to the controller first and then to the delegate.
     */
    @Override
    public void onProgressChanged2(SeekBar seekBar, int progress, boolean fromUser) {
        getController().onProgressChanged2(seekBar, progress, fromUser);
        if(effectPresenter!=null)
            effectPresenter.onProgressChanged2(seekBar, progress, fromUser);
    }

    @Override
    public void onStopTrackingTouch2(SeekBar seekBar) {
        getController().onStopTrackingTouch2(seekBar);
        if(effectPresenter!=null)
            effectPresenter.onStopTrackingTouch2(seekBar);
    }

    @Override
    public void onStartTrackingTouch2(SeekBar seekBar) {
        getController().onStartTrackingTouch2(seekBar);
        if(effectPresenter!=null)
            effectPresenter.onStartTrackingTouch2(seekBar);
    }

    /**
     *
     * @param effectContainer 作为resizable的容器view
     * @param videoSize {width, height}
     */
    public void fitVideoView(View effectContainer, int videoSize[]){
        // Returns early when a size was already applied, when there is no player view, or when
        // either dimension is zero, which would otherwise be divided by.
        if(sizeApplied || playerView == null)
            return;
        int w = videoSize[0];
        int h = videoSize[1];
        if(h==0 || w == 0)
            return;

        float singleScaleWH = (w*1.0f) / (h * 1.0f);
        float singleScaleHW = (h*1.0f) / (w * 1.0f);

        //预览区域大小
        int width = effectContainer.getWidth();
        int height = effectContainer.getHeight();

        int vh = 0, vw = 0;

        // The longer side fills the container and the other side follows the ratio, shrinking to
        // fit if it overflows. For example, 1280x720 in a 1080x500 box gives 1080x607, which is
        // clamped to 888x500; 720x1280 in a 1080x1500 box gives 843x1500.
        if(w > h){
            vw = width;
            vh = (int)((float)vw * (singleScaleHW));
            if(vh > height){
                vh = height;
                vw = (int)((float)vh * (singleScaleWH));
            }
        }else{
            vh = height;
            vw = (int)((float)vh * (singleScaleWH));
            if(vw > width){
                vw = width;
                vh = (int)((float)vw * (singleScaleHW));
            }
        }

        // The container is resized through its layout params, and the corner mask gets the same
        // inner size so it frames the video.
        ViewGroup.LayoutParams lp = effectContainer.getLayoutParams();
        lp.width = vw;
        lp.height = vh;
        effectContainer.setLayoutParams(lp);
        effectContainer.requestLayout();

        cornerMaskView.setInnerSize(vw, vh);
        cornerMaskView.setVisibility(View.VISIBLE);

        sizeApplied = true;
    }

}
