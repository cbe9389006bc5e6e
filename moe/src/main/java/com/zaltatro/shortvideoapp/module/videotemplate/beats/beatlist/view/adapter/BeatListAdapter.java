/*
 * Backs a swipeable list of beat entries: each row shows a cover, a title, a detail line and a
 * lyric snippet with the matched words highlighted. Tapping a row downloads its audio and previews
 * it through the shared AudioPlayer singleton. The choose button first asks the server whether the
 * beat can be used, then either downloads the beat and returns it through OnResultListener or
 * opens the media picker and imports the picked clips. Rows, download callbacks and search updates
 * share playingPosition, the row tags and searchKeyword. setListView must be called before rows
 * are bound, because bindItem uses the list view without a null check.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BaseListAdapter;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.core.common.utils.VideoImportHelper;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.fanxing.shortvideo.material.AudioDownloadAdapter;
import com.zaltatro.fanxing.shortvideo.material.AudioDownloadListener;
import com.zaltatro.fanxing.shortvideo.material.BeatDownloadListener;
import com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordBeatEntity;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.protocol.KadianRecordPlayProtocol;
import com.zaltatro.fanxing.shortvideo.song.audio.AudioPlayer;
import com.zaltatro.fanxing.shortvideo.song.download.AudioDownloadDialog;
import com.zaltatro.fanxing.shortvideo.widget.SwipeListView;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.drawable.SimpleImageLoadListener;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.ImportMaterial;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.analysis.BeatUtils;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.launch.MaterialPicker;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.SimpleSelectionCallback;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.video.route.module.shortvideo.IClippingVideoUtil;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each BeatEntity is shown through its audio field; rows whose entity or audio is null are not
 * bound.
 */
public class BeatListAdapter extends BaseListAdapter<BeatEntity> {

    /**
     * Placeholder text for the empty row; EmptyViewHolder also uses it as its initial text.
     */
    static String EMPTY_TIP = "没有发现本地音频/视频\n本地媒体支持mp3/m4a/mp4/mov格式";
    /**
     * Shown on the empty row in place of EMPTY_TIP when hasPermission is false.
     */
    static String PERMISSION_TIP = "示例应用请求存储空间权限用于保存下载视频及缓存视频。\n请在【设置-应用-示例应用-权限】中开启存储空间权限，以正常使用示例应用功能";
    /**
     * bindItem calls openItem, closeItem and getRightViewWidth on this without a null check, so it
     * must be set before the first getView; the other methods check it for null.
     */
    private SwipeListView listView;
    /**
     * Keyword of the current search results; while it is non-empty, a choose click sets
     * searchSubmitted and reports a search event.
     */
    private String searchKeyword;
    /**
     * Reset to false by setSearchResult and set to true by the first choose click on those
     * results.
     */
    private boolean searchSubmitted;
    private OnResultListener resultListener;

    /**
     * Only attached to the empty placeholder row in getView.
     */
    public interface ItemClickListener extends View.OnClickListener {

    }

    private ItemClickListener clickListener;
    /**
     * False by default, so the placeholder row is hidden until this changes.
     */
    private boolean showEmpty = false;
    private boolean hasPermission = true;
    /**
     * Applied as the minimum height of newly inflated placeholder rows only when positive.
     */
    private int minItemHeight;
    /**
     * Adapter index of the row last tapped for preview, or -1 for none. That row is drawn swiped
     * open. A finished download starts playback only if its row still matches this value, so
     * tapping another row in the meantime cancels the earlier preview.
     */
    private int playingPosition = -1;
    /**
     * Set by the host through setPaused; while true, a finished download shows the play icon and
     * does not start playback.
     */
    private boolean paused = false;

    /**
     * 更多按钮点击监听.
     */
    public interface OnBeatClickListener {
        void onBeatClick(View view, BeatEntity entity);
    }

    private OnBeatClickListener itemClickListener;
    private Activity context;
    /**
     * Value 4 shows the more icon, and choosing then downloads the beat and hands it to
     * OnResultListener; any other value opens the material picker instead.
     */
    private final int fromType;
    /**
     * Used for previews, the record button and download error handling; downloadAudioThenSelect
     * creates its own downloader instead.
     */
    private RecordMaterialDownloader downloadManager;
    /**
     * Left padding of the info area, 10dp in pixels.
     */
    private int paddingLeft;
    /**
     * Right padding of the info area, 40dp in pixels; open rows add the swipe action width to it.
     */
    private int paddingRight;
    /**
     * res: URI that points at the empty-state drawable by its resource id.
     */
    private Uri emptyImageUri;

    public BeatListAdapter(Activity context, RecordMaterialDownloader recordDownloadManager, int mFrom) {
        this.context = context;
        this.fromType = mFrom;
        this.downloadManager = recordDownloadManager;
        // The dp values are converted once here, e.g. at density 2.0 these are about 20 and 80 px.
        paddingLeft = DisplayUtils.dip2px(context, 10.0F);
        paddingRight = DisplayUtils.dip2px(context, 40.0F);
        emptyImageUri = new Uri.Builder().scheme("res")
                .path(String.valueOf(R.drawable.sv_ka_dian_empty)).build();
    }

    /**
     * The value is read only when a preview download finishes, so it does not stop audio that is
     * already playing.
     */
    public void setPaused(boolean pause) {
        paused = pause;
    }

    public void setListView(SwipeListView listView) {
        this.listView = listView;
    }

    /**
     * The same type is returned for every position, so getView binds audio rows.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getCount() {
        // Passes the base count through unchanged and logs it for debugging.
        int count = super.getCount();
        FanxingLogger.debug("AudioAdapter", "getCount: " + count);
        return count;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View contentView;
        // Type 2 selects the placeholder layout; the isInstance checks stop a recycled row of the
        // other type from being reused with the wrong holder.
        if (getItemViewType(position) == 2) {
            EmptyViewHolder emptyViewHolder;
            if (convertView != null && convertView.getTag() != null && EmptyViewHolder.class.isInstance(convertView.getTag())) {
                emptyViewHolder = (EmptyViewHolder) convertView.getTag();
                contentView = convertView;
            } else {
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_ugc_meida_empty_item_layout, parent, false);
                if (minItemHeight > 0) {
                    contentView.setMinimumHeight(minItemHeight);
                }
                emptyViewHolder = new EmptyViewHolder(contentView);
                contentView.setTag(emptyViewHolder);
            }
            contentView.setOnClickListener(clickListener);
            emptyViewHolder.bindEmpty(showEmpty, hasPermission);
        } else {
            final AudioViewHolder viewHolder;
            if (convertView != null && convertView.getTag() != null && AudioViewHolder.class.isInstance(convertView.getTag())) {
                viewHolder = (AudioViewHolder) convertView.getTag();
                contentView = convertView;
            } else {
                // Audio rows are inflated with no parent; the holder is stored as the view tag so
                // recycled views skip the findViewById lookups.
                contentView = LayoutInflater.from(context).inflate(R.layout.fx_sv_audio_item, null);
                viewHolder = new AudioViewHolder(contentView);
                contentView.setTag(viewHolder);
            }
            final BeatEntity beatEntity = getItem(position);
            // bindItem reads many audio fields, so it is only called when both the entity and its
            // audio are present.
            if (beatEntity != null) {
                final AudioEntity audioItem = beatEntity.audio;
                if (audioItem != null) {
                    bindItem(viewHolder, beatEntity, position);
                    viewHolder.chooseText.setText(context.getString(R.string.fx_sv_choice));
                }
            }
        }
        return contentView;
    }

    /**
     * Hides the play icon and shows the spinner; the value is only stored in the holder and is not
     * drawn here.
     */
    private void showProgress(AudioViewHolder viewHolder, int progress) {
        viewHolder.playIcon.setVisibility(View.GONE);
        viewHolder.progressView.setVisibility(View.VISIBLE);
        viewHolder.progress = progress;
    }

    /**
     * Resets a row to the idle play icon; a null holder is ignored.
     */
    private void showPlayIcon(AudioViewHolder viewHolder) {
        if (viewHolder != null) {
            viewHolder.playIcon.setVisibility(View.VISIBLE);
            viewHolder.playIcon.setImageResource(R.drawable.dk_edit_icon_play);
            viewHolder.progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Identity of an audio: hash first, then filename hash, else "". Callers treat "" as having no
     * identity, e.g. hash "" and filename hash "abc" gives "abc".
     */
    private String getAudioHash(AudioEntity audioEntity) {
        if (audioEntity != null) {
            if (!TextUtils.isEmpty(audioEntity.hash)) {
                return audioEntity.hash;
            } else if (!TextUtils.isEmpty(audioEntity.getFilenameHash())) {
                return audioEntity.getFilenameHash();
            }
        }
        return "";
    }

    /**
     * Resets every visible row to the idle play icon without asking the player what is playing;
     * the row click calls this and then redraws only its own row.
     */
    public void refreshPlayingState() {
        if (listView != null) {
            AudioViewHolder playingViewHolder = null;
            for (int i = listView.getFirstVisiblePosition(); i <= listView.getLastVisiblePosition(); i++) {
                // List positions include headers, so one header and first visible position 3 give
                // adapter index 2.
                int index = i - listView.getHeaderViewsCount();
                if (index >= 0 && index < getCount()) {
                    AudioEntity audioEntity;
                    BeatEntity beatEntity = ListUtils.getOrNull(getData(), index);
                    if (beatEntity != null) {
                        audioEntity = beatEntity.audio;
                    } else {
                        audioEntity = null;
                    }
                    String hash = getAudioHash(audioEntity);
                    // bindItem tags each row root with its audio hash, and the holder is stored on
                    // the same view under the root layout id, which is how a visible row is found
                    // from its data.
                    View audioItemView = listView.findViewWithTag(hash);
                    if (audioItemView != null) {
                        Object rootLayout = audioItemView.getTag(R.id.fx_sv_audio_item_root_layout);
                        if (rootLayout != null && rootLayout instanceof AudioViewHolder) {
                            playingViewHolder = (AudioViewHolder) rootLayout;
                            if (playingViewHolder != null) {
                                playingViewHolder.playIcon.setVisibility(View.VISIBLE);
                                playingViewHolder.playIcon.setImageResource(R.drawable.dk_edit_icon_play);
                                playingViewHolder.progressView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares the player's current audio with this row's audio by hash. Only a match that is
     * playing shows the stop icon; every other case shows the play icon. Each branch hides the
     * spinner and resets progress to -1.
     */
    private void updatePlayState(AudioViewHolder viewHolder, AudioEntity audioItem) {
        AudioEntity audioEntity = AudioPlayer.getInstance().getCurrentAudio();
        String playHash = getAudioHash(audioEntity);
        String itemHash = getAudioHash(audioItem);
        // A non-empty match means playHash is non-empty too, so audioEntity is not null when
        // isPlaying is read.
        if (!TextUtils.isEmpty(itemHash) && TextUtils.equals(itemHash, playHash)) {
            if (audioEntity.isPlaying) {
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                viewHolder.playIcon.setImageResource(R.drawable.dk_edit_icon_stop);
                viewHolder.progressView.setVisibility(View.GONE);
                viewHolder.progress = -1;
            } else {
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                viewHolder.playIcon.setImageResource(R.drawable.dk_edit_icon_play);
                viewHolder.progressView.setVisibility(View.GONE);
                viewHolder.progress = -1;
            }
        } else {
            viewHolder.playIcon.setVisibility(View.VISIBLE);
            viewHolder.playIcon.setImageResource(R.drawable.dk_edit_icon_play);
            viewHolder.progressView.setVisibility(View.GONE);
            viewHolder.progress = -1;
        }
    }

    /**
     * Rebinds every part of a possibly recycled row and creates fresh click listeners, each
     * capturing this position, entity and holder.
     */
    private void bindItem(final AudioViewHolder viewHolder, final BeatEntity entity, final int position) {
        final AudioEntity audioItem = entity.audio;
        viewHolder.recordText.setVisibility(View.GONE);
        viewHolder.swipeItemView.setVisibility(View.VISIBLE);
        if (fromType == 4) {
            viewHolder.moreIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.moreIcon.setVisibility(View.GONE);
        }
        // The label over the more icon always follows the icon's visibility.
        viewHolder.moreWord.setVisibility(viewHolder.moreIcon.getVisibility());
        // The selected row is kept swiped open, and its right padding grows by the action view
        // width so the text stays clear of it; closed rows clear the more icon image with resource
        // 0.
        if (playingPosition == position) {
            listView.openItem(viewHolder.rootView);
            viewHolder.infoView.setPadding(paddingLeft, 0, paddingRight + listView.getRightViewWidth(), 0);
            viewHolder.moreIcon.setImageResource(R.drawable.dk_kd_dark_icon_pd_48x32);
        } else {
            listView.closeItem(viewHolder.rootView);
            viewHolder.infoView.setPadding(paddingLeft, 0, paddingRight, 0);
            viewHolder.moreIcon.setImageResource(0);
        }
        // Stores the holder under an id key on the root so refreshPlayingState can get from the
        // hash-tagged view back to its holder.
        viewHolder.rootView.setTag(R.id.fx_sv_audio_item_root_layout, viewHolder);
        String hash = getAudioHash(audioItem);
        // Audio type 3 takes its title, author, duration and cover from the song_name, nick_name,
        // user_audio_duration and img fields; other types use audio_name, author_name, duration
        // and cover.
        boolean isUserAudioType = audioItem.audio_type == 3;
        String name;
        if (isUserAudioType) {
            name = audioItem.song_name;
        } else {
            name = audioItem.audio_name;
        }
        // Parts are joined with a space, e.g. author "A" and duration "03:20" give "A 03:20"; with
        // no author the result is " 03:20".
        String detail = "";
        if (isUserAudioType) {
            if (!TextUtils.isEmpty(audioItem.nick_name)) {
                detail += audioItem.nick_name;
            }
            if (!TextUtils.isEmpty(audioItem.user_audio_duration)) {
                detail = detail + " " + audioItem.user_audio_duration;
            }
        } else {
            if (!TextUtils.isEmpty(audioItem.author_name)) {
                detail += audioItem.author_name;
            }
            if (!TextUtils.isEmpty(audioItem.duration)) {
                detail = detail + " " + audioItem.duration;
            }
        }
        String cover;
        if (isUserAudioType) {
            cover = audioItem.img;
        } else {
            cover = audioItem.cover;
        }

        // The row click handler reads this hash back from the clicked view.
        viewHolder.rootView.setTag(hash);
        // The cover view's tag holds the URI of its last successful load, so an unchanged cover is
        // not loaded again; a failed load clears the tag so the next bind retries.
        String tag = (String) viewHolder.coverView.getTag();
        if (TextUtils.isEmpty(tag) || !tag.equals(cover)) {
            AppFacade.getCacheManager().displayImageWithListener(cover, viewHolder.coverView, R.drawable.dk_pub_label_icon_defaultd_100x100,
                    new SimpleImageLoadListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            if (loadedImage != null) {
                                view.setTag(imageUri);
                            } else {
                                view.setTag(null);
                            }
                        }
                    });
        }
        viewHolder.nameText.setText(name);
        viewHolder.detailText.setText(detail);
        // Lyric hits are highlighted; the lyric line is hidden when there is no hit or
        // highlighting yields empty text.
        if (entity.krc_hit != null && !entity.krc_hit.isEmpty()) {
            CharSequence highlightText = highlightLyric(entity.krc_hit);
            if (highlightText != null && highlightText.length() > 0) {
                viewHolder.lyricText.setVisibility(View.VISIBLE);
                viewHolder.lyricText.setText(highlightText);
            } else {
                viewHolder.lyricText.setVisibility(View.GONE);
            }
        } else {
            viewHolder.lyricText.setVisibility(View.GONE);
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String hash = (String) v.getTag();
                if (!TextUtils.isEmpty(hash)) {
                    AudioEntity audioEntity = null;
                    // The audio is looked up again in the current data by a case-insensitive match
                    // on its hash field.
                    for (BeatEntity template : BeatListAdapter.this.getData()) {
                        AudioEntity entity = template.audio;
                        if (entity != null && hash.equalsIgnoreCase(entity.hash)) {
                            audioEntity = entity;
                            break;
                        }
                    }
                    if (audioEntity != null) {
                        // The selection is updated before any download starts, so callbacks from a
                        // download begun for another row see a different position and do not play.
                        playingPosition = position;
                        // Swipe positions count headers, so the header count is added to the
                        // adapter index.
                        listView.swipeTo(position + listView.getHeaderViewsCount(), -1);
                        refreshPlayingState();
                        // 点击的是当前播放的item，直接暂停或播放
                        AudioEntity playingAudioEntity = AudioPlayer.getInstance().getCurrentAudio();
                        final String playHash = getAudioHash(playingAudioEntity);
                        final String itemHash = getAudioHash(audioItem);
                        // entity here is the bound BeatEntity parameter, since the loop variable
                        // with the same name is out of scope; the report marks template beats with
                        // type "2" and others with "1".
                        EventReporter.onEventWithThreeParams("dk_shoot_beatpoint_select", "3", "",
                                JsonParamBuilder.create()
                                        .put("hash", audioEntity.hash)
                                        .put("type", entity.isTemplateType() ? "2" : "1")
                                        .toJson());
                        // getAudioHash never returns null, so equals is safe even when nothing is
                        // playing; two empty hashes also count as equal here.
                        if (playHash.equals(itemHash)) {
                            AudioPlayer.getInstance().playAudio(playingAudioEntity, false, true);
                            updatePlayState(viewHolder, audioItem);
                        } else {
                            // The current audio is stopped before the new download so two previews
                            // never overlap.
                            AudioPlayer.getInstance().stopPlayback();
                            // 播放新的音频
                            downloadManager.downloadAudio(audioEntity, new AudioDownloadListener() {
                                @Override
                                public void onStart() {
                                    showProgress(viewHolder, 0);
                                }

                                @Override
                                public void onProgress(int progress) {
                                    showProgress(viewHolder, progress);
                                }

                                @Override
                                public void onStateChanged(AudioEntity audioEntity, int state, int errorCode) {
                                    // State 1 is the only state that can start playback, and only
                                    // while the activity is alive, the adapter is not paused and
                                    // this row is still selected; otherwise the row falls back to
                                    // the play icon.
                                    if (state == 1) {
                                        if (!context.isFinishing() && !paused && position == playingPosition) {
                                            AudioPlayer.getInstance().playAudio(audioItem, true, true);
                                            boolean play = audioItem.isPlaying;
                                            updatePlayState(viewHolder, audioItem);
                                            // isPlaying is read just after playAudio, so the event
                                            // reports whether playback actually started.
                                            EventReporter.onEvent(play ? "dk_audio_tab_music_play" : "dk_audio_tab_music_pause");
                                        } else {
                                            showPlayIcon(viewHolder);
                                        }
                                        // Marks the audio as previewed; the choose handler uses
                                        // this flag to pick which cannot-use message to show.
                                        audioItem.audition = true;
                                    } else if (state == 4) {
                                        showPlayIcon(viewHolder);
                                    } else {
                                        showPlayIcon(viewHolder);
                                        if (state == 3) {
                                            audioItem.audition = false;
                                        }
                                        if (downloadManager != null) {
                                            downloadManager.startDownload(context, state, errorCode);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
        viewHolder.chooseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are throttled, and logged-out users are sent to login before any request
                // is made.
                if (ClickThrottle.canClick()) {
                    if (!UserSession.isAvailable()) {
                        PageRouter.openLogin(context);
                    } else {
                        EventReporter.onEventWithThreeParams("dk_shoot_beatpoint_select", "4", "",
                                JsonParamBuilder.create()
                                        .put("hash", entity.audio.hash)
                                        .toJson());
                        if (!TextUtils.isEmpty(searchKeyword)) {
                            searchSubmitted = true;
                            EventReporter.onEventWithTwoParams("dk_beatpoint_music_search", searchKeyword, "1");
                        }
                        AudioEntity audioEntity = entity.audio;
                        // Asks the server whether this beat can be used for the audio's hash and
                        // ids; the callback below decides whether to go on with the server's beat
                        // or with the tapped one.
                        new KadianRecordPlayProtocol(AppFacade.getApplication())
                                .requestKadianPlay(audioEntity.hash, audioEntity.albumAudioId, audioEntity.audio_id + "", 1,
                                        new CacheableProtocol.TypedObjectHandler<RecordBeatEntity>() {
                                            @Override
                                            public void onResult(RecordBeatEntity result) {
                                                if (result.can_use) {
                                                    // The returned beat (kadian) is used from here on,
                                                    // so it gets the play data from the response.
                                                    result.kadian.play = result.play;
                                                    // When is_replace is set, the user must confirm in a
                                                    // dialog that names the replacement audio;
                                                    // confirming goes on with the server's beat,
                                                    // cancelling only closes the dialog.
                                                    if (result.is_replace) {
                                                        String replaceTip = context.getString(R.string.fx_sv_replace_audio_tip, result.kadian.audio.audio_name);
                                                        String positiveText = context.getString(R.string.fx_sv_start_record);
                                                        String negativeText = context.getString(R.string.fx_sv_cancel);
                                                        DialogUtils.showCancelDialogCancelable(context, replaceTip, positiveText, negativeText, false, new DialogUtils.DialogButtonListener() {
                                                            @Override
                                                            public void onConfirm(DialogInterface dialog) {
                                                                EventReporter.onEventWithParam("dk_shoot_beatpoint_select_paid_music", "2");
                                                                if (fromType == 4) {
                                                                    downloadAudioThenSelect(result.kadian);
                                                                } else {
                                                                    openMaterialSelector(result.kadian, viewHolder);
                                                                }
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onCancel(DialogInterface dialog) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                    } else {
                                                        EventReporter.onEventWithParam("dk_shoot_beatpoint_select_paid_music", "1");
                                                        if (fromType == 4) {
                                                            downloadAudioThenSelect(result.kadian);
                                                        } else {
                                                            openMaterialSelector(result.kadian, viewHolder);
                                                        }
                                                    }
                                                } else {
                                                    EventReporter.onEventWithParam("dk_shoot_beatpoint_select_paid_music", "3");
                                                    // Unusable beats show one of two messages, chosen by
                                                    // whether this audio was previewed.
                                                    if (audioItem.audition) {
                                                        CustomToast.makeResToastWithDuration(context, R.string.fx_sv_beat_list_can_not_use_tip_v1, 0);
                                                    } else {
                                                        CustomToast.makeResToastWithDuration(context, R.string.fx_sv_beat_list_can_not_use_tip_v2, 0);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onNoNetwork() {
                                                // With no network or a request error, the flow goes
                                                // on with the tapped entity instead of a server
                                                // beat.
                                                if (fromType == 4) {
                                                    downloadAudioThenSelect(entity);
                                                } else {
                                                    openMaterialSelector(entity, viewHolder);
                                                }
                                            }

                                            @Override
                                            public void onError(Integer errorCode, String errorMessage) {
                                                if (fromType == 4) {
                                                    downloadAudioThenSelect(entity);
                                                } else {
                                                    openMaterialSelector(entity, viewHolder);
                                                }
                                            }
                                        });
                    }
                }
            }
        });
        viewHolder.recordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.canClick()) {
                    // Cleared before download so the record flow treats this audio as a fresh
                    // pick, not a replacement.
                    audioItem.fromReplaceAudio = false;
                    downloadManager.downloadAudio(context, audioItem, new AudioDownloadAdapter() {
                        @Override
                        public void onStart() {
                            showPlayIcon(viewHolder);
                        }

                        @Override
                        public void onStateChanged(AudioEntity audioEntity, int state, int errorCode) {
                            // On state 1 the downloaded audio goes into record mode; every other
                            // state is passed, with its error code, to the downloader's handler.
                            if (state == 1) {
                                if (downloadManager != null) {
                                    downloadManager.enterRecordMode(context, audioEntity);
                                }
                            } else {
                                if (downloadManager != null) {
                                    downloadManager.startDownloadWithCallback(context, state, errorCode, null);
                                }
                            }
                        }
                    });
                }
            }
        });
        viewHolder.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.canClick()) {
                    if (!UserSession.isAvailable()) {
                        PageRouter.openLogin(context);
                    } else if (itemClickListener != null) {
                        // The view passed on is the more icon itself, so the listener can anchor
                        // UI to it.
                        itemClickListener.onBeatClick(v, entity);
                    }
                }
            }
        });
        // The fix view is always hidden, and the play state is drawn last so the icon matches what
        // the player is doing now.
        viewHolder.fixView.setVisibility(View.GONE);
        updatePlayState(viewHolder, audioItem);
    }

    private void downloadAudioThenSelect(final BeatEntity beatEntity) {
        // A new downloader is made per call, and lyric download is turned off for this beat's
        // audio before it starts.
        final RecordMaterialDownloader mAudioDownloadManager = new RecordMaterialDownloader();
        beatEntity.audio.enableDownloadAudioLyric = false;
        mAudioDownloadManager.downloadBeat(context, beatEntity, new BeatDownloadListener(beatEntity) {
            @Override
            public void onBeatStateChanged(BeatEntity resultBeatEntity, int state, int errorCode) {
                // On state 1 the listener receives the beatEntity passed in, not resultBeatEntity;
                // other states go to the downloader's error handler.
                if (state == 1) {
                    if (BeatListAdapter.this.resultListener != null) {
                        BeatListAdapter.this.resultListener.onResult(beatEntity);
                    }
                } else {
                    mAudioDownloadManager.startDownloadWithCallback(context, state, errorCode, null);
                }
            }
        });
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.resultListener = onResultListener;
    }

    public interface OnResultListener {
        void onResult(BeatEntity beatEntity);
    }

    /**
     * Opens the picker with the beat's max, min and best clip counts. Picked clips are turned into
     * import materials shifted by the beat's start offset and imported into record session 10.
     * When the song is selected, the flow continues into downloading the beat with fromType;
     * onFinished only shows a failure toast.
     */
    private void openMaterialSelector(final BeatEntity beatEntity, final AudioViewHolder viewHolder) {

        MaterialPicker.launchBeatSelection(context, beatEntity.conf.max_media, beatEntity.conf.min_media, beatEntity.conf.best_media, beatEntity, 0, false, new SimpleSelectionCallback() {
            @Override
            public void onMaterialsChosen(@NonNull final List<MaterialItem> materialItems, final Context context) {
                final AudioEntity audio = beatEntity.audio;
                float startOffset = beatEntity.audio.getBeatStartOffset();
                final List<ImportMaterial> importMaterials = BeatUtils.buildImportMaterials(materialItems, audio, startOffset);
                final RecordSession recordSession = RecordSessionManager.getInstance().getRecordSession(10);
                // The row is reset to the play icon before importing starts.
                showPlayIcon(viewHolder);
                VideoImportHelper.importMaterialsWithDialogDefault(context, recordSession.getRootFolder(), importMaterials, 1, "加载素材", new IClippingVideoUtil.ClippingCallback() {
                    @Override
                    public void onSongSelected(AudioDownloadDialog loadingDialog) {
                        BeatListAdapter.this.showPlayIcon(viewHolder);
                        VideoImportHelper.downloadBeatAndProceed(context, recordSession, loadingDialog, beatEntity, importMaterials, fromType);
                    }

                    @Override
                    public void onFinished() {
                        CustomToast.makeTextToastWithDuration(AppFacade.getApplication(), "合成失败", 0);
                    }
                }, true);
            }
        });
    }

    public void setOnItemClickListener(OnBeatClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Looks up all row views once; progress holds the last download progress, and -1 means the row
     * is idle.
     */
    public static class AudioViewHolder {

        View rootView;
        public View infoView;
        public ImageView coverView;
        public ImageView playIcon;
        public View progressView;
        public TextView nameText;
        public TextView detailText;
        public TextView lyricText;
        public TextView chooseText;
        public ImageView moreIcon;
        /** What the more icon does (opens the part chooser), written over it. */
        public TextView moreWord;
        public View fixView;
        public TextView recordText;
        public int progress;
        public View swipeItemView;

        public AudioViewHolder(View itemView) {
            rootView = itemView.findViewById(R.id.fx_sv_audio_item_root_layout);
            coverView = (ImageView) itemView.findViewById(R.id.fx_sv_audio_cover);
            playIcon = (ImageView) itemView.findViewById(R.id.fx_sv_audio_player_img);
            progressView = itemView.findViewById(R.id.fx_sv_audio_player_progress);
            nameText = (TextView) itemView.findViewById(R.id.fx_sv_restrict_item);
            detailText = (TextView) itemView.findViewById(R.id.fx_sv_audio_detail);
            lyricText = (TextView) itemView.findViewById(R.id.fx_sv_audio_lyric);
            chooseText = (TextView) itemView.findViewById(R.id.fx_sv_audio_choice_tv);
            moreIcon = (ImageView) itemView.findViewById(R.id.fx_sv_audio_more);
            moreWord = (TextView) itemView.findViewById(R.id.fx_sv_audio_more_word);
            // The label text is fixed here once, so binding only toggles its visibility.
            moreWord.setText(R.string.sv_beat_choose_part);
            infoView = itemView.findViewById(R.id.fx_sv_audio_info);
            fixView = itemView.findViewById(R.id.fx_sv_fix_item);
            recordText = (TextView) itemView.findViewById(R.id.fx_sv_audio_record_tv);
            swipeItemView = itemView.findViewById(R.id.fx_id_list_swipe_item);
        }
    }

    /**
     * Placeholder row holder; bindEmpty hides the whole row when showEmpty is false and chooses
     * between the empty text and the permission text.
     */
    private static class EmptyViewHolder {
        public EmptyViewHolder(View itemView) {
            rootView = itemView;
            imageView = itemView.findViewById(R.id.fx_common_refresh_img);
            textView = (TextView) itemView.findViewById(R.id.fx_common_refresh_text);
            textView.setText(EMPTY_TIP);
        }

        public void bindEmpty(boolean showEmpty, boolean hasPermission) {
            rootView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
            textView.setText(hasPermission ? EMPTY_TIP : PERMISSION_TIP);
        }

        View imageView;
        TextView textView;
        View rootView;
    }

    @Override
    public void clear() {
        super.clear();

    }

    /**
     * True once a choose click has happened on the current search results.
     */
    public boolean isSearchSubmitted() {
        return searchSubmitted;
    }

    /**
     * Replaces the results, clears the keyword flag and the selection, and resets the swipe
     * positions so no row stays open at an old index.
     */
    public void setSearchResult(String keyword, List<BeatEntity> list) {
        searchKeyword = keyword;
        searchSubmitted = false;
        playingPosition = -1;
        if (listView != null) {
            listView.resetPositions();
        }
        setData(list);
    }

    /**
     * A null or empty list changes nothing, not even the keyword. Entries with no hash, or with a
     * hash already in the adapter, are removed from the caller's list in place before appending,
     * e.g. existing {a,b} and incoming {b,c,no hash} appends only c. Incoming entries are compared
     * only with existing rows, not with each other.
     */
    public void appendSearchResult(String keyword, List<BeatEntity> list) {
        if (list != null && !list.isEmpty()) {
            searchKeyword = keyword;
            final Iterator<BeatEntity> iterator = list.iterator();
            FOR:
            while (iterator.hasNext()) {
                BeatEntity entity = iterator.next();
                if (entity.audio != null && entity.audio.hash != null && !entity.audio.hash.isEmpty()) {
                    for (BeatEntity beatEntity : getData()) {
                        if (beatEntity.audio != null && beatEntity.audio.hash != null) {
                            if (entity.audio.hash.equals(beatEntity.audio.hash)) {
                                iterator.remove();
                                // The labelled continue leaves the inner scan as soon as a
                                // duplicate is removed, so iterator.remove runs at most once per
                                // entry.
                                continue FOR;
                            }
                        }
                    }
                } else {
                    iterator.remove();
                }
            }
            // Visible rows are reset to the play icon before the new rows are added.
            refreshPlayingState();
            appendData(list);
        }
    }

    /**
     * Returns the lyric unchanged unless it has both an opening and a closing tag. Otherwise each
     * match is either text followed by a tagged part, or the trailing text. For example
     * "ab<tag>cd</tag>ef" gives "ab" plain, "cd" in the highlight colour, then "ef" plain, so the
     * result reads "abcdef" with the tags removed.
     */
    private CharSequence highlightLyric(String lyric) {
        CharSequence resultString = lyric;
        if (FanxingLogger.enableLog) {
            FanxingLogger.debug("doLyricString before: " + lyric);
        }
        if (lyric != null && !lyric.isEmpty() && lyric.contains("<tag>") && lyric.contains("</tag>")) {
            SpannableStringBuilder result = new SpannableStringBuilder();
            Pattern pattern = Pattern.compile("(.*?)<tag>(.*?)</tag>|(.+)$");
            Matcher matcher = pattern.matcher(lyric);
            while (matcher.find()) {
                String item = matcher.group();
                if (item != null) {
                    if (item.contains("<tag>") && item.contains("</tag>")) {
                        // This pattern always has three groups, so the check always passes; group
                        // 1 is the plain prefix and group 2 the tagged text.
                        if (matcher.groupCount() == 3) {
                            StringUtils2.appendText(result, matcher.group(1));
                            StringUtils2.appendSpan(result, matcher.group(2), new ForegroundColorSpan(
                                    ContextCompat.getColor(context, R.color.textColor_highlight)), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        // Matches of the second alternative carry no tags and are appended as
                        // plain text.
                        StringUtils2.appendText(result, item);
                    }
                }
            }
            resultString = result;
            if (FanxingLogger.enableLog) {
                FanxingLogger.debug("doLyricString after: " + result);
            }
        }
        return resultString;
    }
}
