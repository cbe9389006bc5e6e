/*
 * Binds the pop layer's back, share, title and record-start views and forwards their clicks to the
 * PageView presenter. It also sets the title from the selected audio and slides the record button
 * vertically. show() moves the button down by headerTranslationY and then sets it GONE; hide()
 * moves it back to 0 and makes it visible. Cancelling either animation starts the other. The
 * record button starts invisible until setDismissible(true) is called.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.ui;

import android.animation.Animator;
import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.provider.AudioSelectionState;

public class AudioPopLayer implements View.OnClickListener, AudioCollectionContract.IPopLayerView {

    private AudioCollectionContract.PageView presenter;
    private Context context;
    private Facade facade;
    private ImageView recordButton;
    private TextView titleText;

    /**
     * Distance from the record button's top to the bottom of the root, measured after layout.
     * Example: root height 1920 with button y 1700 gives 220. It is 0 until the posted Runnable
     * runs, so an earlier show() does not move the button.
     */
    private float headerTranslationY;
    /**
     * One interpolator is shared by both directions.
     */
    private final Interpolator interpolator = new FastOutSlowInInterpolator();

    private View titleLayout;

    private View shareView;
    private AudioSelectionState audioModel;


    public AudioPopLayer(Facade mFacade, AudioCollectionContract.PageView presenter) {
        this.presenter = presenter;
        this.facade = mFacade;
        context = mFacade.getActivity();
        audioModel = mFacade.getService(AudioSelectionState.class);
    }


    @Override
    public void onViewClick(final View rootView) {
        rootView.findViewById(AppResources.IdRes2.fx_auido_poplayer_back).setOnClickListener(this);
        shareView = rootView.findViewById(AppResources.IdRes2.fx_auido_poplayer_share);
        shareView.setOnClickListener(this);
        titleLayout = rootView.findViewById(AppResources.IdRes2.fx_audio_poplayer_title_layout);
        titleText = (TextView) rootView.findViewById(AppResources.IdRes2.fx_audio_poplayer_title);
        recordButton = (ImageView) rootView.findViewById(AppResources.IdRes2.fx_video_record_start);
        recordButton.setOnClickListener(this);
        // Kept invisible until the presenter decides recording is allowed.
        recordButton.setVisibility(View.INVISIBLE);

        // Posted so it runs after layout, when the height and y are real values.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                headerTranslationY = rootView.getHeight() - recordButton.getY();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Record goes to stopRefresh, back to loadMore and share to showFooter.
        if (i == AppResources.IdRes2.fx_video_record_start) {
            presenter.stopRefresh();

        } else if (i == AppResources.IdRes2.fx_auido_poplayer_back) {
            presenter.loadMore();

        } else if (i == AppResources.IdRes2.fx_auido_poplayer_share) {
            presenter.showFooter();

        }
    }

    @Override
    public void setDismissible(boolean isShow) {
        // The null check ignores calls that arrive before onViewClick has bound the button.
        if(recordButton != null) {
            recordButton.setVisibility(isShow? View.VISIBLE : View.INVISIBLE);
        }
    }


    @Override
    public void show() {
        // Does nothing once the activity is gone or before the views are bound.
        if (presenter.isActivityGone() || recordButton == null) return;
        ViewPropertyAnimator animator = recordButton.animate().translationY(headerTranslationY)
                .setInterpolator(interpolator).setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (presenter.isActivityGone()) return;
                // GONE at the end removes the button from layout; a later hide() or
                // setDismissible(true) makes it visible again.
                recordButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // If the animation is cancelled, the button is driven back the other way through
                // hide().
                hide();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    @Override
    public void hide() {
        if (presenter.isActivityGone() || recordButton == null) return;
        ViewPropertyAnimator animator = recordButton.animate().translationY(0).setInterpolator(interpolator)
                .setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (presenter.isActivityGone()) return;
                // Made visible at the start so the button is seen while it slides back in.
                recordButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                show();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    @Override
    public void setCancelable(boolean isCancelable) {
        // No null check here, so this needs onViewClick to have bound titleLayout first.
        titleLayout.setVisibility(isCancelable ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showAudio( AudioEntity headEntity) {
        if(headEntity != null) {
            // The title follows the shared state's audio type, not the entity: 1 uses audio_name,
            // 2 uses song_name, 3 uses a fixed string and hides share. An empty name, or any other
            // type, leaves the current title.
            int audioType = audioModel.getAudioType();
            if (audioType == 1) {
                if (!TextUtils.isEmpty(headEntity.audio_name)) {
                    titleText.setText(headEntity.audio_name);
                }
            } else if (audioType == 2) {
                if (!TextUtils.isEmpty(headEntity.song_name)) {
                    titleText.setText(headEntity.song_name);
                }
            } else if (audioType == 3) {
                titleText.setText(context.getResources().getString(AppResources.StringRes2.fx_music_original_title));
                shareView.setVisibility(View.GONE);
            }
        }
    }

}
