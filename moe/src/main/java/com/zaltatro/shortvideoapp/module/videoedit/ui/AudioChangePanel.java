/*
 * Runs a video-editing panel where the user swaps the beat track and balances the original sound
 * against the added music. A horizontal beat list is filled from a recommendation request, or from
 * a fallback list when that request fails. Each list built here starts with an empty BeatEntity,
 * and the session's current beat, when it has audio, sits right after it. Picking a row downloads
 * the beat through the shared download service. The beat is then either written straight into the
 * RecordSession, or a segment chooser is opened whose result comes back through handleBeatResult.
 * setPresenter and setDataProvider must run before attachView, because attachView and every
 * callback read both.
 */
package com.zaltatro.shortvideoapp.module.videoedit.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.material.BeatDownloadListener;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.res.R;
import com.zaltatro.route.Navigator;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videoedit.adapter.BeatAdapter;
import com.zaltatro.shortvideoapp.module.videoedit.contract.PlaybackContract;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.segment.AudioSegmentRequest;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean.BeatListEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.protocol.RecommendProtocol;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.video.route.ModuleRouter;
import com.zaltatro.video.route.module.shortvideo.DownloadService2;

import java.util.ArrayList;
import java.util.List;

public class AudioChangePanel extends BaseView implements SeekBar.OnSeekBarChangeListener {

    /**
     * Request codes checked by handleBeatResult. Only the TAIL code is sent from this class, when
     * the segment chooser is opened.
     */
    private static final int REQUEST_CHROSE_CODE_MORE = 999;
    private static final int REQUEST_CHROSE_CODE_TAIL = 1000;

    private RecyclerView beatRecyclerView;
    private LinearLayoutManager layoutManager;

    private BeatAdapter beatAdapter;

    private View selectMusicView;
    private View soundView;
    private ImageView selectMusicIcon;
    private SeekBar oriSeekBar;
    private SeekBar mixSeekBar;
    /**
     * Both collaborators are injected through their setters and are dereferenced without null
     * checks.
     */
    private PlaybackContract.PlaybackPresenter presenter;
    private VideoEditController dataProvider;

    /**
     * 节拍列表点击事件监听
     */
    private BeatAdapter.OnBeatClickListener beatItemListener = new BeatAdapter.OnBeatClickListener() {
        // Downloads the beat with lyric download off and without the WiFi-only limit, then writes
        // it into the session directly, with no segment chooser.
        @Override
        public void onBeatSelected(final BeatEntity beatEntity, final int position, final BeatAdapter.BeatViewHolder tempViewHolder) {
            if (beatEntity != null && beatEntity.audio != null && tempViewHolder != null) {
                beatEntity.audio.enableDownloadAudioLyric = false;
                shortVideoService.setDownloadOnlyWifi(false);
                shortVideoService.downloadBeat(getActivity(), beatEntity, new BeatDownloadListener(beatEntity) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The row is looked up by adapter position each time. A row that is not
                        // laid out returns null, and the mask update is skipped.
                        View itemView = layoutManager.findViewByPosition(position);
                        if (beatEntity.isSelect && itemView != null) {
                            TextView mLoadingTextView = (TextView) itemView.findViewById(R.id.loading_mask_view);
                            mLoadingTextView.setVisibility(View.VISIBLE);
                            mLoadingTextView.setText("0");
                        } else if (itemView != null) {
                            ((TextView) itemView.findViewById(R.id.loading_mask_view)).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        super.onProgress(progress);
                        View itemView = layoutManager.findViewByPosition(position);
                        if (beatEntity.isSelect && itemView != null) {
                            TextView mLoadingTextView = (TextView) itemView.findViewById(R.id.loading_mask_view);
                            mLoadingTextView.setVisibility(View.VISIBLE);
                            mLoadingTextView.setText(progress + "");
                        } else if (itemView != null) {
                            ((TextView) itemView.findViewById(R.id.loading_mask_view)).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onBeatStateChanged(BeatEntity resultBeatEntity, int state, int error) {
                        // Stays empty unless state 1 applies the beat, so the reported event
                        // carries a hash only for an applied beat.
                        String hash = "";
                        View itemView = layoutManager.findViewByPosition(position);
                        // If the selection moved to another row while downloading, the mask is
                        // hidden and nothing is applied. Otherwise the mask becomes INVISIBLE,
                        // which keeps its layout space. State 1 applies the beat, and any other
                        // state is handed to startDownloadWithCallback with its state and error.
                        if (!beatEntity.isSelect && itemView != null) {
                            ((TextView) itemView.findViewById(R.id.loading_mask_view)).setVisibility(View.GONE);
                        } else {
                            if (itemView != null) {
                                ((TextView) itemView.findViewById(R.id.loading_mask_view)).setVisibility(View.INVISIBLE);
                            }
                            if (state == 1 && beatEntity.isSelect) {
                                applyBeatToSession(resultBeatEntity);
                                hash = resultBeatEntity.audio.hash;
                            } else {
                                shortVideoService.startDownloadWithCallback(getActivity(), state, error, null);
                            }
                            EventReporter.onEventWithThreeParams("dk_beatpoint_song_click", "1", hash, dataProvider.getAudioPath());
                        }
                    }

                });
            }

        }

        @Override
        public void onBeatClick(final BeatEntity entity, final int position) {
            // On devices where beats are unsupported, the toast reads "the current device's
            // performance does not support this feature", and nothing is downloaded.
            if (!ModuleRouter.getInstance().beatSupportHelper.isBeatSupported()) {
                CustomToast.makeToast(AppFacade.getApplication(), "当前设备性能不支持此功能。");
            } else {
                // This path allows lyric download but limits the download to WiFi. audioItem is
                // the same object as entity.audio, so the copies below update the clicked entity.
                entity.audio.enableDownloadAudioLyric = true;
                final AudioEntity audioItem = entity.audio;

                shortVideoService.setDownloadOnlyWifi(true);
                shortVideoService.downloadBeat(getActivity(), entity, new BeatDownloadListener(entity) {

                    @Override
                    public void onBeatStateChanged(BeatEntity beatEntity, int state, int error) {
                        // State 1 copies the path, lyric path and lyric offset from the downloaded
                        // result, then prepares segments. State -1 with error -102 copies only the
                        // path and still continues. Any other -1 error shows "music download
                        // failed". All other states are ignored.
                        if (state == 1) {
                            if (beatEntity != null) {
                                audioItem.path = beatEntity.audio.path;
                                audioItem.lyricPath = beatEntity.audio.lyricPath;
                                audioItem.lyricAdjustMs = beatEntity.audio.lyricAdjustMs;
                            }
                            prepareBeatAudio(entity);
                        } else if (state == -1) {
                            if (error == -102) {
                                if (beatEntity != null) {
                                    audioItem.path = beatEntity.audio.path;
                                }
                                prepareBeatAudio(entity);
                            } else {
                                CustomToast.makeToast(getActivity(), "音乐下载失败");
                            }
                        }
                    }
                });
                // Reported at click time, before the download finishes, with type "3".
                EventReporter.onEventWithThreeParams("dk_beatpoint_song_click", "3", audioItem.hash, dataProvider.getAudioPath());
            }
        }
    };
    /**
     * Field initialisers run in order, so this is set after beatItemListener. The listener reads
     * it only when invoked, so that order is harmless.
     */
    private DownloadService2 shortVideoService = ModuleRouter.getInstance().downloader.getDownloadService();
    /**
     * Last recommended list, without the leading empty entry. handleBeatResult rebuilds the
     * adapter list from it.
     */
    private List<BeatEntity> currentBeats = new ArrayList<>();

    public AudioChangePanel(Activity activity) {
        super(activity);
    }

    /**
     * 处理返回的节拍结果
     */
    public void handleBeatResult(BeatEntity beatEntity, int requestCode) {
        // For MORE, a copy of currentBeats loses its entry with the same hash. The picked beat (if
        // it has audio) and then an empty entry are prepended, so the pick lands at index 1.
        // Example: currentBeats [A,B,C], pick B gives [A,C], then [B,A,C], then [empty,B,A,C], and
        // markSelected(1) marks B.
        if (beatEntity != null) {
            if (requestCode == REQUEST_CHROSE_CODE_MORE) {
                if (beatEntity.audio != null) {
                    applyBeatToSession(beatEntity);
                }
                List<BeatEntity> temp = new ArrayList<>();
                temp.addAll(currentBeats);
                // Working on a copy leaves currentBeats unchanged for later picks.
                removeDuplicateBeat(temp, beatEntity);
                if (beatEntity.audio != null) {
                    temp.add(0, beatEntity);
                }
                temp.add(0, new BeatEntity());
                if (beatAdapter != null) {
                    beatAdapter.setBeats(temp);
                    if (beatAdapter.getItemCount() > 1 && beatEntity.audio != null) {
                        beatAdapter.markSelected(1);
                    }
                }
            } else if (requestCode == REQUEST_CHROSE_CODE_TAIL) {
                // For TAIL, the beat is applied and the currently selected row is replaced by the
                // returned entity.
                applyBeatToSession(beatEntity);
                if (beatAdapter != null) {
                    beatAdapter.replaceSelected(beatEntity);
                }
            }
        }
    }


    /**
     * Requires beatEntity.audio to be non-null. The accompany volume is set to 5 only when the
     * session had no audio, so later swaps keep the user's level. After the session fields are
     * copied, the controller applies the beats, the presenter redraws the frame, the beats are
     * updated and the bars and icon are refreshed.
     */
    private void applyBeatToSession(BeatEntity beatEntity) {
        if (beatEntity != null) {
            beatEntity.mEditPlayParamList = dataProvider.getPlayParams();
            RecordSession session = dataProvider.getRecordSession();
            if (session.getAudioEntity() == null) {
                session.setAccompanyTrackVolume(5);
            }
            session.setBeatEntity(beatEntity);
            AudioEntity audioEntity = beatEntity.audio;
            session.setAudioEntity(audioEntity);
            session.setAudioId(audioEntity.audio_id);
            session.setAudioName(audioEntity.audio_name);
            session.setAudioCover(audioEntity.cover);
            session.setAudioAuthor(audioEntity.author_name);
            session.setAudioHash(audioEntity.hash);
            session.setAudioPath(audioEntity.path);

            dataProvider.applyBeats();
            presenter.updateFrame();
            dataProvider.updateBeats();
            refreshMusicState();
        }
    }

    /**
     * Segments are fetched only when the entity has none cached, keyed by albumAudioId and hash.
     * Each callback checks isAlive, so nothing happens after the panel is gone.
     */
    private void prepareBeatAudio(final BeatEntity entity) {
        if (entity.mAudioSegements == null || entity.mAudioSegements.isEmpty()) {
            AudioEntity audioEntity = entity.audio;
            AudioSegmentRequest protocol = new AudioSegmentRequest(getActivity());
            protocol.requestSegments(audioEntity.albumAudioId, audioEntity.hash, new CacheableProtocol.ListHandler<AudioSegementEntity>() {

                @Override
                public void onListResult(List<AudioSegementEntity> list) {
                    if (isAlive) {
                        AudioSegementEntity.filter(entity, list);
                        // The &= means has_segements can only be cleared here, never set: a null
                        // or empty result makes it false.
                        entity.has_segements &= list != null && !list.isEmpty();
                        openAudioSegmentChooser(entity);
                    }
                }

                @Override
                public void onNoNetwork() {
                    if (isAlive) {
                        // Routes no network through onError, so it shows the same toast, reading
                        // "no network, please check the network settings".
                        onError(600001, "当前没有网络,请检查网络设置");
                    }

                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    if (isAlive && !TextUtils.isEmpty(errorMessage)) {
                        CustomToast.makeToast(getActivity(), errorMessage);
                    }
                }
            });
        } else {
            openAudioSegmentChooser(entity);
        }
    }

    /**
     * With no segments the chooser is not opened, and the click ends silently.
     */
    private void openAudioSegmentChooser(BeatEntity entity) {
        if (entity != null && entity.mAudioSegements != null && !entity.mAudioSegements.isEmpty()) {
            Bundle args = new Bundle();
            args.putParcelable("com.zaltatro.shortvideo.record.FROM_TING", entity);
            args.putInt("KEY_KANDIAN_FROM", 4);
            Navigator.getInstance().openForResult(getActivity(), "SvChoseAudioFragment", args, REQUEST_CHROSE_CODE_TAIL);
        }
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        beatRecyclerView = (RecyclerView) view.findViewById(R.id.videoedit_change_audio_recyclerview);
        // A volume value of 3 is the same check loadBeatList uses for its isUpload flag. Here it
        // adds 5dp of bottom padding and, below, shows the music and sound controls.
        if (dataProvider.getVolume() == 3) {
            beatRecyclerView.setPadding(0, 0, 0, DisplayUtils.dpToPx(AppFacade.getApplication(), 5.0F));
        }
        beatAdapter = new BeatAdapter(getActivity(), 4, dataProvider);
        beatAdapter.setClickListener(beatItemListener);
        beatRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // The first item gets the 7dp offset on both sides, and every other item only on its
            // right. The result is equal gaps between items and at both ends.
            int edgeOffset = DisplayUtils.dpToPx(AppFacade.getApplication(), 7.0F);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childPosition = parent.getChildLayoutPosition(view);
                if (childPosition == 0) {
                    outRect.left = edgeOffset;
                }
                outRect.right = edgeOffset;
            }


        });

        selectMusicView = view.findViewById(R.id.ll_select_music);
        soundView = view.findViewById(R.id.ll_sound);
        selectMusicIcon = (ImageView) view.findViewById(R.id.iv_select_music);
        if (dataProvider.getVolume() == 3) {
            selectMusicView.setVisibility(View.VISIBLE);
            soundView.setVisibility(View.VISIBLE);
            selectMusicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing music only acts when audio is set. It stores a blank beat allowing
                    // 1 to 20 media items with the current play params, clears the session audio,
                    // refreshes, and unselects every adapter row.
                    if (dataProvider.getAudioEntity() != null) {
                        RecordSession recordSession = dataProvider.getRecordSession();
                        BeatEntity beatEntity = new BeatEntity();
                        beatEntity.conf = new BeatEntity.ConfBean();
                        beatEntity.conf.min_media = 1;
                        beatEntity.conf.max_media = 20;
                        beatEntity.mEditPlayParamList = dataProvider.getPlayParams();
                        recordSession.setBeatEntity(beatEntity);
                        recordSession.clearAudioInfo();
                        presenter.updateFrame();
                        dataProvider.updateBeats();
                        refreshMusicState();
                        beatAdapter.selectItem(-1, null);
                    }
                }
            });
            initSeekBars(view);
            refreshMusicState();
        }
        // Assigned here, and the download callbacks read it later to find rows.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        beatRecyclerView.setLayoutManager(layoutManager);
        beatRecyclerView.setAdapter(beatAdapter);
        // While playing, no list is requested here. A list of fewer than 3 items is reloaded by
        // onNetworkStateChanged.
        if (!dataProvider.isPlaying()) {
            loadBeatList();
        }
    }

    private void initSeekBars(View view) {
        oriSeekBar = (SeekBar) view.findViewById(R.id.ori_seek_bar);
        mixSeekBar = (SeekBar) view.findViewById(R.id.mix_seek_bar);

        // Both bars run from 0 to 10. Index 0 is the original sound and index 1 the mix.
        // setProgress runs before the listeners are attached, so onProgressChanged is called by
        // hand with fromUser false to push the starting values to the presenter.
        oriSeekBar.setMax(10);
        mixSeekBar.setMax(10);
        mixSeekBar.setProgress(presenter.getSpeedIndex(1));
        oriSeekBar.setProgress(presenter.getSpeedIndex(0));
        onProgressChanged(mixSeekBar, mixSeekBar.getProgress(), false);
        onProgressChanged(oriSeekBar, oriSeekBar.getProgress(), false);

        oriSeekBar.setOnSeekBarChangeListener(this);
        mixSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * 刷新音乐图标和音量进度条
     */
    private void refreshMusicState() {
        // A no-op unless initSeekBars ran. Because the listener is attached by then, each
        // setProgress that changes a value also calls presenter.applyAdjust with fromUser false.
        // Without audio, the mix bar is dimmed to 0.2 alpha, set to 0 and disabled.
        if (mixSeekBar != null && oriSeekBar != null) {
            mixSeekBar.setProgress(presenter.getSpeedIndex(1));
            oriSeekBar.setProgress(presenter.getSpeedIndex(0));
            boolean hasAudio = dataProvider.getAudioEntity() != null;
            selectMusicIcon.setImageResource(hasAudio ? R.drawable.dk_icon_nomusic_off_40x40 : R.drawable.dk_icon_nomusic_on_40x40);
            mixSeekBar.setAlpha(hasAudio ? 1f : 0.2f);
            if (!hasAudio) {
                mixSeekBar.setProgress(0);
            }
            mixSeekBar.setEnabled(hasAudio);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setPresenter(PlaybackContract.PlaybackPresenter presenter) {
        this.presenter = presenter;
    }


    public void setDataProvider(VideoEditController dataProvider) {
        this.dataProvider = dataProvider;
    }


    public void loadBeatList() {
        // isUpload selects type 1 or 0 for the recommendation request.
        boolean isUpload = dataProvider.getVolume() == 3;
        new RecommendProtocol(getActivity(), isUpload ? 1 : 0).requestRecommendTyped(0, 20, 1, new CacheableProtocol.TypedObjectHandler<BeatListEntity>() {

            @Override
            public void onNoNetwork() {
                // Failures fall back to a local list, but only when the adapter is still empty.
                fillDefaultBeatList();
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                fillDefaultBeatList();
            }

            @Override
            public void onResult(BeatListEntity result) {
                if (isAlive) {
                    if (result != null && result.list != null && !result.list.isEmpty()) {
                        // The session's beat replaces any same-hash entry and moves to the head.
                        // currentBeats is saved before the empty entry is added, so it never holds
                        // that entry.
                        BeatEntity beatEntity = dataProvider.getRecordSession().getBeatEntity();
                        if (beatEntity != null) {
                            removeDuplicateBeat(result.list, beatEntity);
                            if (beatEntity.audio != null) {
                                result.list.add(0, beatEntity);
                            }
                        }
                        currentBeats.clear();
                        currentBeats.addAll(result.list);
                        result.list.add(0, new BeatEntity());
                        if (beatAdapter != null) {
                            beatAdapter.setBeats(result.list);
                        }
                        // Marks index 1, which is the session beat just placed after the empty
                        // entry.
                        if (beatAdapter.getItemCount() > 1 && beatEntity != null && beatEntity.audio != null) {
                            beatAdapter.markSelected(1);
                        }
                    }
                }
            }
        });
    }


    private void fillDefaultBeatList() {
        // Filling only an empty adapter keeps a failure from overwriting a loaded list. The result
        // is [empty] or [empty, session beat].
        if (beatAdapter != null && beatAdapter.getBeats().isEmpty()) {
            List<BeatEntity> list = new ArrayList<>();
            BeatEntity beatEntity = dataProvider.getRecordSession().getBeatEntity();
            if (beatEntity != null && beatEntity.audio != null) {
                list.add(0, beatEntity);
            }
            list.add(0, new BeatEntity());
            beatAdapter.setBeats(list);
        }
    }

    /**
     * 从列表中去掉与指定节拍音频相同的数据
     */
    private void removeDuplicateBeat(List<BeatEntity> list, BeatEntity entity) {
        // Removes only the first entry whose audio hash equals entity.audio.hash, and skips
        // entries with no audio or no hash. Any exception, such as entity.audio being null, leaves
        // the list as it was.
        try {
            int removeIndex = -1;
            for (int i = 0; i < list.size(); i++) {
                BeatEntity beatEntity = list.get(i);
                if (beatEntity.audio != null && beatEntity.audio.hash != null && beatEntity.audio.hash.equals(entity.audio.hash)) {
                    removeIndex = i;
                    break;
                }
            }
            if (removeIndex != -1) {
                list.remove(removeIndex);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending downloads, so their callbacks do not update the panel after it closes.
        if (shortVideoService != null) {
            shortVideoService.clearDownloads();
        }
    }

    public void onNetworkStateChanged(boolean isConnected) {
        if (isConnected && beatAdapter != null) {
            List<BeatEntity> list = beatAdapter.getBeats();
            // Fewer than 3 items means only the fallback list is shown, such as [empty, session
            // beat], so the list is requested again once the network returns.
            if (list != null && list.size() < 3) {
                loadBeatList();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Math.round((progress * 100f) / seekBar.getMax());
        // Maps the original-sound bar to channel 0 and the mix bar to channel 1, passing the raw
        // 0–10 progress.
        if (seekBar == oriSeekBar) {
            presenter.applyAdjust(0, progress, fromUser);
        } else if (seekBar == mixSeekBar) {
            presenter.applyAdjust(1, progress, fromUser);
        }
    }
}
