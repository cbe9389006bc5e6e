/*
 * Timed sound effect panel. It holds the preview player, the effect track, the play, revoke and
 * cover views, and an effect list whose items are added by long-press. Holding an item marks it
 * active and reports its effect type to the presenter. Lifting the finger ends the addition if the
 * presenter says one is in progress. The presenter drives this view back through the progress,
 * playing, loading, adding and max-progress setters. The track reports its progress changes to the
 * same presenter, cast to FrameEditorView.ProgressChangeListener, so the presenter must implement
 * that interface or the constructor throws ClassCastException.
 */
package com.zaltatro.shortvideoapp.module.effect.sound.delegates;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.SvHorizontalListView;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.shortvideo.widget.FrameEditorView;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.effect.sound.SvSoundEffectTrackView;
import com.zaltatro.shortvideoapp.module.effect.sound.a.SoundEffectAdapter;
import com.zaltatro.shortvideoapp.module.effect.sound.b.SoundEffectContract;
import com.zaltatro.shortvideoapp.widget.SvRoundRectRatioRelativeLayout;

/**
 * 音效代理类
 */

public class SoundEffectDelegate extends BaseSoundEffectDelegate implements View.OnClickListener, SoundEffectContract.EffectView {
    private EditPlayerView playerView;
    private View playButton;
    private SvSoundEffectTrackView trackView;
    private TextView tipsText;
    private View revokeButton;
    private ImageView coverImage;
    /**
     * The presenter viewed as the track's progress listener. It is set in the constructor so it is
     * ready when initViews installs it.
     */
    private FrameEditorView.ProgressChangeListener frameListener;

    public SoundEffectDelegate(Activity activity, SoundEffectContract.SoundEffectPresenter controller) {
        super(activity, controller);
        frameListener = (FrameEditorView.ProgressChangeListener) controller;
    }

    @Override
    public void attachView(View container) {
        super.attachView(container);
        mView = container.findViewById(R.id.sound_effect_panel);

        initViews(container);
        controller.attachEffectView(this);
        // The track starts from the effect parameters the presenter already holds.
        trackView.setEffectList(controller.getAeParams());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != playerView) {
            FanxingLogger.debug("SvSoundEffectDelegate", "onPause: ");
            // onResume below only logs, so playback stays paused until the play button is pressed.
            playerView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != playerView) {
            FanxingLogger.debug("SvSoundEffectDelegate", "onResume: ");
        }
    }

    public void closeActivity() {
        // Finishes the whole host activity, not just this panel.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPanelSelected(boolean selected) {
        super.setPanelSelected(selected);
        revokeButton.setVisibility(selected ? View.VISIBLE : View.GONE);
        // The track becomes INVISIBLE rather than GONE, so it keeps its layout space while the
        // panel is unselected.
        trackView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        if (selected) {
            setupList();
            tipsText.setText("选择位置后，长按添加音效");
        }
    }

    /**
     * Created in initViews but bound to the list only in setupList, when the panel is selected.
     */
    private SvHorizontalListView listView;
    private SoundEffectAdapter adapter;

    private void initViews(View container) {
        trackView = (SvSoundEffectTrackView) container.findViewById(R.id.sound_track_ll);
        tipsText = (TextView) container.findViewById(R.id.tips_tv);
        playButton = container.findViewById(R.id.sv_play_iv);
        revokeButton = container.findViewById(R.id.fx_sv_edit_revoke);
        coverImage = (ImageView) container.findViewById(R.id.sv_cover_iv);

        playButton.setOnClickListener(this);
        revokeButton.setOnClickListener(this);
        // Enabled only while the presenter reports an effect; refreshProgress re-checks this on
        // every update.
        revokeButton.setEnabled(controller.hasEffect());

        playerView = (EditPlayerView) container.findViewById(R.id.sv_edit_pv);

        // Tapping the preview pauses playback through onClick.
        playerView.setOnClickListener(this);

        final SvRoundRectRatioRelativeLayout layout = (SvRoundRectRatioRelativeLayout) container.findViewById(R.id.sv_roundrect_rl);

        trackView.setOnProgressChangedListener(frameListener);

        listView = (SvHorizontalListView) container.findViewById(R.id.fx_sv_effects_list);
        adapter = new SoundEffectAdapter();
        adapter.replaceItems(controller.getEffectEntities());
        // Posted so that it runs after layout gives the container a measured height. The width is
        // then fixed to a 9:16 ratio: for example, a height of 1280 gives a width of
        // Math.round(1280 × 9 / 16) = 720.
        container.post(new Runnable() {
            @Override
            public void run() {
                int h = layout.getMeasuredHeight();
                int w = Math.round(h * 9f / 16f);
                layout.setSize(w, h);
            }
        });
    }

    private void setupList() {
        listView.setDividerWidth(DisplayUtils.dp2px(getContext(), 24f));
        listView.setAdapter(adapter);
        // A long-press starts an addition. The pressed view is kept so the release handler can
        // deactivate it, and the track is disabled while the finger is down.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                FanxingLogger.debug("SvSoundEffectDelegate", "on item " + position + " long clicked.");
                dragView = view;
                adapter.setItemActive(dragView, true);
                effectType = adapter.getItem(position).mEffectType;
                if (null != controller) {
                    controller.onEffectPressed(effectType);
                }
                if (null != trackView) {
                    trackView.setTrackEnable(false);
                }
                return true;
            }
        });
        listView.setActionListener(new SvHorizontalListView.ActionListener() {
            @Override
            public void onActionUp() {
                FanxingLogger.debug("SvSoundEffectDelegate", "on item action up.");
                // Runs on every finger lift from the list; the presenter is told the effect was
                // released only while it reports an addition in progress.
                adapter.setItemActive(dragView, false);
                boolean isAdding = controller.isAdding();
                if (isAdding && null != controller) {
                    controller.onEffectReleased();
                }
            }
        });
        // Plain taps do nothing in this panel; the reverb panel installs its own tap handler on
        // the same list.
        listView.setOnItemClickListener(null);
    }

    /**
     * These fields record the item held between the long-press and the release.
     */
    private View dragView;
    private int effectType;

    @Override
    public EditPlayerView getPlayView() {
        return playerView;
    }

    @Override
    protected TextView findTitleView(View container) {
        return (TextView) container.findViewById(R.id.sv_sound_effect_tv);
    }

    @Override
    public int getPanelId() {
        return 2;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sv_play_iv) {
            controller.play();
        } else if (id == R.id.fx_sv_edit_revoke) {
            controller.onEffectRemoved();
        } else if (id == R.id.sv_edit_pv || id == R.id.fx_sv_edit_surfaceview) {
            controller.pause();
        }
    }

    @Override
    public void refreshProgress() {
        if (null != trackView) {
            trackView.invalidateProgress();
        }
        // Re-evaluated on every refresh, so removing the last effect disables the revoke button.
        revokeButton.setEnabled(controller.hasEffect());
    }

    @Override
    public void setAdding(boolean adding) {
        if (null != trackView) {
            trackView.setTrackEnable(adding);
        }
    }

    @Override
    public void setMaxProgress(long duration) {
        if (null != trackView) {
            trackView.setMaxProgressValue(duration);
        }
    }

    @Override
    public void setPlaying(boolean playing) {
        // The play button shows only while playback is stopped.
        playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoading(boolean loading) {
        // The cover image is visible only while the player is loading.
        coverImage.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProgress(long progressMs) {
        // The millisecond value is narrowed to int, so values above Integer.MAX_VALUE (about 24.8
        // days) would wrap.
        trackView.setProgress((int) progressMs);
    }
}
