/*
 * Backs a swipe-enabled list of audio entries and, for local media, a list of user media files or
 * a single empty-state row, picking one of three row layouts from fromType and the data size.
 * Binding an audio row fills its texts, cover and play icon, opens or closes its swipe panel from
 * the one remembered swipe position, and wires clicks that play, download, pick a song for
 * recording or open follow-up pages through the shared AudioPlayer and the
 * RecordMaterialDownloader. Each audio row keeps its audio hash as the row view's tag, and click
 * handling and resetVisiblePlayIcons both use it to match rows to data. setListView has to come
 * before audio rows are bound for most from types, since binding and clicks call the list view
 * directly.
 */
package com.zaltatro.fanxing.shortvideo.song.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.core.common.base.BaseListAdapter;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.material.AudioDownloadAdapter;
import com.zaltatro.fanxing.shortvideo.material.AudioDownloadListener;
import com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader;
import com.zaltatro.fanxing.shortvideo.song.audio.AudioPlayer;
import com.zaltatro.fanxing.shortvideo.widget.SwipeListView;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.drawable.SimpleImageLoadListener;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.cutmuisc.SvCutMusicFragment;
import com.zaltatro.shortvideoapp.module.ugc.entity.SvUgcMediaEntity;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class AudioAdapter extends BaseListAdapter<AudioEntity> {

    /**
     * One remembered swipe position per list source, all -1 by default; setSwipePosition keeps at
     * most one of the four at a value other than -1, and getSwipePosition reads the one for the
     * current fromType.
     */
    private int catalogSwipePos = -1;
    private int searchSwipePos = -1;
    private int hotSwipePos = -1;
    private int listenedSwipePos = -1;
    /**
     * Held as an Activity rather than a plain context because the download callback checks
     * isFinishing before it starts playback.
     */
    private Activity context;
    /**
     * Decides the row layout, the padding, the buttons shown and the swipe slot used; starts as
     * From.HOT and is changed only through setFromType.
     */
    private int fromType;
    /**
     * Read as 0, 1 or anything else when the more icon, its label, the choice text and the
     * more-icon click are set up; the three-argument constructor is the only place it is set.
     */
    private int mode;
    private String searchKeyword;

    static String emptyMessage = "没有发现本地音频/视频\n本地媒体支持mp3/m4a/mp4/mov格式";
    static String noPermissionMessage = "星河视频请求存储空间权限用于保存下载视频及缓存视频。\n请在【设置-应用-星河视频-权限】中开启存储空间权限，以正常使用星河视频功能";
    /**
     * Used for every download, prepare and record step started from a row; the click callbacks
     * check it for null before use, but the download and prepare calls made from clicks do not.
     */
    private RecordMaterialDownloader recordDownloadManager;
    /**
     * Pixel paddings for the info area of an audio row; rightPadding starts at 40dp and grows by
     * the list view's right view width while the row's swipe panel is open.
     */
    private int leftPadding;
    private int rightPadding;
    /**
     * res-scheme URI whose path is a drawable resource id, used as the cover for audio entries in
     * the local media list.
     */
    private Uri placeholderUri;
    private OnEmptyItemClickListener emptyItemClickListener;
    private boolean showEmpty = false;
    private boolean hasPermission = true;
    /**
     * Minimum height for the empty row, used only when that view is first inflated and only if
     * greater than zero; a recycled empty view keeps the height it already has.
     */
    private int emptyHeight;
    private int listFlag;
    /**
     * Stays true until the automatic scroll to the first same-style hot song has finished, then is
     * set to false and never set back in this class.
     */
    private boolean autoScrollEnabled = true;
    /**
     * Provides swipeTo, openItem, closeItem, header count and visible range; must be set before
     * hot rows or rows with a swipe panel are bound.
     */
    private SwipeListView listView;

    /**
     * Delegates with mode 0, so the more icon opens the song's page and the choice button reads
     * same-style or start-record.
     */
    public AudioAdapter(Activity context, RecordMaterialDownloader recordDownloadManager) {
        this(context, 0, recordDownloadManager);
    }

    public void setEmptyHeight(int emptyHeight) {
        this.emptyHeight = emptyHeight;
    }

    /**
     * Converts the paddings to pixels once for this activity's display; fromType starts as HOT, so
     * a list for another source needs setFromType before its first bind.
     */
    public AudioAdapter(Activity context, int mode, RecordMaterialDownloader recordDownloadManager) {
        this.context = context;
        this.mode = mode;
        this.fromType = From.HOT;
        this.recordDownloadManager = recordDownloadManager;
        this.leftPadding = DisplayUtils.dip2px(context, 10.0f);
        this.rightPadding = DisplayUtils.dip2px(context, 40.0f);
        this.placeholderUri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(AppResources.Drawable2.sv_ka_dian_empty))
                .build();
    }

    /**
     * Only TOPICCOLLECT (106dp) and DISTINGUISH (20 * 4 = 80dp) change rightPadding; any other
     * type leaves it at the last value set, which is 40dp only if neither of those was set before.
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
        if (this.fromType == From.TOPICCOLLECT) {
            rightPadding = DisplayUtils.dip2px(context, 106);
        } else if (this.fromType == From.DISTINGUISH) {
            rightPadding = DisplayUtils.dip2px(context, 20.0f * 4);
        }
    }

    public int getFromType() {
        return fromType;
    }

    /**
     * Triggers a full rebind so the empty row picks up the new visibility and message right away.
     */
    public void setEmptyState(boolean showEmpty, boolean hasPermission) {
        this.showEmpty = showEmpty;
        this.hasPermission = hasPermission;
        notifyDataSetChanged();
    }

    public void setListFlag(int listFlag) {
        this.listFlag = listFlag;
    }

    public void setListView(SwipeListView listView) {
        this.listView = listView;
    }

    /**
     * SOURCE retention, so the constants are plain ints at runtime and nothing checks that a
     * passed fromType is one of them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface From {
        int CATALOG = 1;
        int SEARCH = 2;
        int HOT = 3;
        int LISTENED = 4;
        int TOPICCOLLECT = 5;
        int RECORD_DIRECT = 7;
        int LOCAL_MEDIA = 6;
        int DISTINGUISH = 8;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is the empty-state row, 0 a local media row and 1 an audio row. For example,
        // LOCAL_MEDIA with no data gives type 2 for the single position that getCount reports,
        // LOCAL_MEDIA with five items gives 0 for each, and HOT gives 1 whatever the data.
        return fromType == From.LOCAL_MEDIA ? (super.getCount() == 0 ? 2 : 0) : 1;
    }

    @Override
    public int getCount() {
        // Logs on every call; ListView calls getCount often, so this logging runs on each layout
        // pass.
        int count = super.getCount();
        FanxingLogger.debug("AudioAdapter", "getCount: " + count);
        //空页面的类型也是数据的一部分
        if (count == 0 && fromType == From.LOCAL_MEDIA) {
            count++;
        }
        return count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views of different holder types can come back as convertView, so each branch below
        // checks the tag's class before reusing it and inflates a new row otherwise.
        final int viewType = getItemViewType(position);
        if (viewType == 2) {
            EmptyViewHolder emptyViewHolder = null;
            if (convertView == null || convertView.getTag() == null
                    || !EmptyViewHolder.class.isInstance(convertView.getTag())) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.sv_ugc_meida_empty_item_layout, parent, false);
                if (emptyHeight > 0) {
                    convertView.setMinimumHeight(emptyHeight);
                }
                emptyViewHolder = new EmptyViewHolder(convertView);
                convertView.setTag(emptyViewHolder);
            } else {
                emptyViewHolder = (EmptyViewHolder) convertView.getTag();
            }
            // Set again on each bind so a listener given after the view was created still applies;
            // a null listener removes the click handler.
            convertView.setOnClickListener(emptyItemClickListener);
            emptyViewHolder.updateEmptyView(showEmpty, hasPermission);
        } else if (viewType == 0) {
            UgcViewHolder ugcViewHolder = null;
            if (convertView == null || convertView.getTag() == null
                    || !UgcViewHolder.class.isInstance(convertView.getTag())) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.sv_ugc_media_choice_adapter, parent, false);
                ugcViewHolder = new UgcViewHolder(convertView, placeholderUri);
                convertView.setTag(ugcViewHolder);
            } else {
                ugcViewHolder = (UgcViewHolder) convertView.getTag();
            }
            if (ugcViewHolder != null) {
                // getItem is called without a null check here, so local media rows need an
                // AudioEntity that carries a media entity.
                ugcViewHolder.bind(position, getItem(position).mUgcMediaEntity);
            }
        } else {
            AudioViewHolder viewHolder = null;

            if (convertView == null || convertView.getTag() == null
                    || !AudioViewHolder.class.isInstance(convertView.getTag())) {
                // Inflated with the activity's inflater and no parent, unlike the two branches
                // above, which use the parent's context and pass the parent without attaching.
                convertView = LayoutInflater.from(context).inflate(AppResources.Layout2.fx_sv_audio_item, null);
                viewHolder = new AudioViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AudioViewHolder) convertView.getTag();
            }
            AudioEntity audioItem = getItem(position);
            if (audioItem != null) {
                bindAudioItem(viewHolder, audioItem, position);
                //如果是热门歌曲才设置
                if (autoScrollEnabled && audioItem.isSameStyle() && fromType == From.HOT && hotSwipePos == -1) {
                    // Posted rather than run inline so the swipe happens after the current layout
                    // pass; hotSwipePos stays -1 until a posted runnable runs, so every same-style
                    // hot row bound in the same pass posts one, and they run in the order posted.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            setSwipePosition(position);
                            // swipeTo takes a list position, so the header count is added to the
                            // adapter position; for example, row 2 under one header becomes list
                            // position 3.
                            listView.swipeTo(position + listView.getHeaderViewsCount(), fromType);
                        }
                    });
                }
                //自动滚动完成
                if (fromType == From.HOT && hotSwipePos == position && !audioItem.isSameStyle() && autoScrollEnabled) {
                    // Reached once the swiped-to row is rebound holding an item that is not
                    // same-style, which stops the auto-scroll from starting again.
                    autoScrollEnabled = false;
                }
                // Mode 0's more opens the song's page, mode 1's the song cutter; other modes show no icon.
                viewHolder.moreIconView.setImageResource(mode == 0 ? AppResources.Drawable2.dk_pub_list_icon_more_36x36_3x : mode == 1 ? AppResources.Drawable2.dk_recording_function_icon_cutmusic_30x33 : 0);
                viewHolder.moreWordView.setText(mode == 0 ? context.getString(R.string.title_bar_more) : mode == 1 ? context.getString(R.string.sv_music_panel_cut) : "");
                // Mode 0 labels the button same-style for same-style items and start-record
                // otherwise; every other mode shows the plain choice label.
                viewHolder.choiceTextView.setText(mode == 0 ? (audioItem.isSameStyle() ? context.getString(AppResources.String2.fx_sv_same_style) : context.getString(AppResources.String2.fx_sv_start_record)) : context.getString(AppResources.String2.fx_sv_choice));
            }
        }
        return convertView;
    }

    /**
     * Returns -1 for sources without their own swipe slot, such as TOPICCOLLECT or LOCAL_MEDIA, so
     * no row of theirs is opened in bindAudioItem.
     */
    private int getSwipePosition() {
        int position = -1;
        if (fromType == From.CATALOG) {
            position = catalogSwipePos;
        } else if (fromType == From.SEARCH) {
            position = searchSwipePos;
        } else if (fromType == From.HOT) {
            position = hotSwipePos;
        } else if (fromType == From.LISTENED) {
            position = listenedSwipePos;
        }
        return position;
    }

    /**
     * Clears all four slots first, so moving the swipe in one source also drops the remembered
     * swipe of every other source; for a type without a slot the result is all -1.
     */
    private void setSwipePosition(int position) {
        catalogSwipePos = -1;
        searchSwipePos = -1;
        hotSwipePos = -1;
        listenedSwipePos = -1;
        if (fromType == From.CATALOG) {
            catalogSwipePos = position;
        } else if (fromType == From.SEARCH) {
            searchSwipePos = position;
        } else if (fromType == From.HOT) {
            hotSwipePos = position;
        } else if (fromType == From.LISTENED) {
            listenedSwipePos = position;
        }
    }

    /**
     * Fills one audio row: layout per fromType, swipe state, title and subtitle, cover, click
     * handlers, and finally the play icon. Called on every bind, so listeners are replaced each
     * time and capture the current position, item and holder.
     */
    private void bindAudioItem(final AudioViewHolder viewHolder, final AudioEntity audioItem, final int position) {
        if (fromType == From.TOPICCOLLECT) {
            // TOPICCOLLECT shows the record button in place of the swipe panel, so the panel is
            // never opened and the base padding is always used.
            viewHolder.infoView.setPadding(leftPadding, 0, rightPadding, 0);
            viewHolder.recordTextView.setVisibility(View.VISIBLE);
            viewHolder.swipeItemView.setVisibility(View.GONE);
        } else if (fromType == From.DISTINGUISH) {
            TextView tv_record = viewHolder.recordTextView;
            viewHolder.infoView.setPadding(leftPadding, 0, rightPadding, 0);
            tv_record.setVisibility(View.VISIBLE);
            // DISTINGUISH turns the record button into a confirm button of at least 4 ems and
            // 30dp, and hides the swipe panel, more icon, more label and fix item.
            tv_record.setText("确定");
            tv_record.setMinEms(4);
            tv_record.setMinHeight(DisplayUtils.dip2px(context, 30));
            tv_record.setPadding(0, 0, 0, 0);
            viewHolder.swipeItemView.setVisibility(View.GONE);
            viewHolder.moreIconView.setVisibility(View.GONE);
            viewHolder.moreWordView.setVisibility(View.GONE);
            viewHolder.fixItemView.setVisibility(View.GONE);
        } else {
            viewHolder.recordTextView.setVisibility(View.GONE);
            viewHolder.swipeItemView.setVisibility(View.VISIBLE);
            int curSwipePos = getSwipePosition();
            // Opens the panel only on the row matching the stored swipe position and adds the
            // panel width to the right padding so the text clears it; every other row is closed,
            // because a recycled view may still be open from its earlier position.
            if (curSwipePos == position) {
                listView.openItem(viewHolder.rootView);
                viewHolder.infoView.setPadding(leftPadding, 0, rightPadding + listView.getRightViewWidth(), 0);
            } else {
                listView.closeItem(viewHolder.rootView);
                viewHolder.infoView.setPadding(leftPadding, 0, rightPadding, 0);
            }
        }

        // Two tags on the same root view: the keyed tag holds the holder, used by
        // resetVisiblePlayIcons, and the default tag holds the audio hash, used by findViewWithTag
        // and the row click.
        viewHolder.rootView.setTag(AppResources.IdRes2.fx_sv_audio_item_root_layout, viewHolder);
        final String audioHash = getAudioHash(audioItem);
        // audio_type 3 reads the title, subtitle and cover from the user audio fields, any other
        // type from the catalog fields.
        final boolean isUserAudioType = audioItem.audio_type == 3;
        String audioName = isUserAudioType ? audioItem.song_name : audioItem.audio_name;
        String audioSinger = "";
        if (isUserAudioType) {
            if (!TextUtils.isEmpty(audioItem.nick_name)) {
                // Builds the subtitle as name then a space and the duration, skipping empty parts;
                // for example author "A" and duration "03:20" give "A 03:20", while an empty
                // author gives " 03:20" with a leading space.
                audioSinger = audioSinger + audioItem.nick_name;
            }
            if (!TextUtils.isEmpty(audioItem.user_audio_duration)) {
                audioSinger = audioSinger + " " + audioItem.user_audio_duration;
            }
        } else {
            if (!TextUtils.isEmpty(audioItem.author_name)) {
                audioSinger = audioSinger + audioItem.author_name;
            }
            if (!TextUtils.isEmpty(audioItem.duration)) {
                audioSinger = audioSinger + " " + audioItem.duration;
            }
        }
        final String img = isUserAudioType ? audioItem.img : audioItem.cover;

        viewHolder.rootView.setTag(audioHash);
        // The cover view's tag holds the URL of its last successful load, so a rebind with the
        // same image skips reloading; the listener clears the tag when no bitmap came back, so a
        // failed load is tried again on the next bind.
        final String imgTag = (String) viewHolder.coverView.getTag();
        if (TextUtils.isEmpty(imgTag) || !imgTag.equals(img)) {
            AppFacade.getCacheManager().loadImage(img, viewHolder.coverView, AppResources.Drawable2.dk_pub_label_icon_defaultd_100x100, new SimpleImageLoadListener() {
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
        viewHolder.restrictTextView.setText(audioName);
        viewHolder.detailTextView.setText(audioSinger);

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hash is read from the clicked view's tag at click time; a row without a
                // hash, or whose hash matches no entry's hash or filename hash ignoring case, does
                // nothing.
                String hash = (String) v.getTag();
                if (TextUtils.isEmpty(hash)) return;
                AudioEntity audioEntity = null;
                List<AudioEntity> audioItems = getData();
                for (AudioEntity entity : audioItems) {
                    if (hash.equalsIgnoreCase(entity.hash) || hash.equalsIgnoreCase(entity.getFilenameHash())) {
                        audioEntity = entity;
                        break;
                    }
                }
                if (audioEntity != null) {
                    // Resets every visible row's icon before anything starts, so only the clicked
                    // row can show progress or a stop icon afterwards.
                    resetVisiblePlayIcons();
                    if (fromType != From.TOPICCOLLECT) {
                        setSwipePosition(position);
                        listView.swipeTo(position + listView.getHeaderViewsCount(), fromType);
                    }
                    final AudioEntity playingAudioEntity = AudioPlayer.getInstance().getCurrentAudio();
                    String playHash = getAudioHash(playingAudioEntity);
                    final String itemHash = getAudioHash(audioItem);
                    // getAudioHash returns "" rather than null, so equals can be called even when
                    // nothing is loaded in the player.
                    if (playHash.equals(itemHash)) {
                        // Calls the player again on the entry it already holds, then reads
                        // isPlaying afterwards to pick the play or pause event, which is reported
                        // with fromType as its parameter.
                        AudioPlayer.getInstance().playAudio(playingAudioEntity, false, false);
                        updatePlayIcon(viewHolder, audioItem);
                        boolean isPlaying = playingAudioEntity.isPlaying;
                        EventReporter.onEventWithParam(isPlaying ? "dk_audio_tab_music_play" : "dk_audio_tab_music_pause", fromType + "");
                    } else {
                        // A different song: playback stops first, then the entry found by hash is
                        // downloaded, while the item captured at bind time is what gets played and
                        // shown in the icon.
                        AudioPlayer.getInstance().stopPlayback();
                        recordDownloadManager.downloadAudio(audioEntity, new AudioDownloadListener() {
                            @Override
                            public void onStart() {
                                setPlayProgress(viewHolder, 0);
                            }

                            @Override
                            public void onProgress(int progress) {
                                setPlayProgress(viewHolder, progress);
                            }

                            @Override
                            public void onStateChanged(AudioEntity audioEntity, int state, int from) {
                                if (state == 1) {
                                    // The download can finish after the activity is closing, so
                                    // playback starts only while it is still alive.
                                    if (!context.isFinishing()) {
                                        AudioPlayer.getInstance().playAudio(audioItem, true, false);
                                        boolean isPlaying = audioItem.isPlaying;
                                        updatePlayIcon(viewHolder, audioItem);
                                        EventReporter.onEvent(isPlaying ? "dk_audio_tab_music_play" : "dk_audio_tab_music_pause");
                                    }
                                } else if (state == 4) {
                                    // State 1 plays, state 4 only resets the icon, and every other
                                    // state also resets the icon and passes state and origin to
                                    // startDownload.
                                    resetPlayIcon(viewHolder);
                                } else {
                                    resetPlayIcon(viewHolder);
                                    if (recordDownloadManager != null) {
                                        recordDownloadManager.startDownload(context, state, from);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });

        viewHolder.choiceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttled so a double tap cannot start two prepares. fromReplaceAudio is set to
                // true on this path and to false on the record button path before the same
                // prepareAudio call.
                if (ClickThrottle.canClick()) {
                    audioItem.fromReplaceAudio = true;
                    recordDownloadManager.prepareAudio(context, audioItem, new AudioDownloadAdapter() {
                        @Override
                        public void onStart() {
                            resetPlayIcon(viewHolder);
                        }

                        @Override
                        public void onStateChanged(AudioEntity audioEntity, int state, int from) {
                            if (state == 1) {
                                if (recordDownloadManager != null) {
                                    // On state 1 the prepared entity from the callback, not the
                                    // bound item, is passed on to record mode; any other state
                                    // goes to startDownloadWithCallback with a null callback.
                                    recordDownloadManager.enterRecordMode(context, audioEntity);
                                }
                            } else {
                                if (recordDownloadManager != null) {
                                    recordDownloadManager.startDownloadWithCallback(context, state, from, null);
                                }
                            }
                        }
                    });
                    // The record event is reported only in mode 0 for items that are not
                    // same-style, and the search-used event whenever the list shows search
                    // results, whatever the mode.
                    if (mode == 0 && !audioItem.isSameStyle()) {
                        EventReporter.onEventWithParam("dk_audio_tab_music_record", fromType + "");
                    }
                    if (fromType == From.SEARCH) {
                        EventReporter.onEvent("dk_audio_tab_search_used");
                    }
                }
            }
        });
        viewHolder.recordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.canClick()) {
                    // In DISTINGUISH the confirm button does no download; it calls the list view's
                    // item click listener with the adapter position, not offset by the header
                    // count.
                    if (fromType == From.DISTINGUISH) {
                        AdapterView.OnItemClickListener onItemClickListener = listView.getOnItemClickListener();
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(listView, v, position, getItemId(position));
                        }
                        return;
                    }
                    audioItem.fromReplaceAudio = false;
                    recordDownloadManager.prepareAudio(context, audioItem, new AudioDownloadAdapter() {
                        @Override
                        public void onStart() {
                            resetPlayIcon(viewHolder);
                        }

                        @Override
                        public void onStateChanged(AudioEntity audioEntity, int state, int from) {
                            if (state == 1) {
                                if (recordDownloadManager != null) {
                                    if (audioEntity != null) {
                                        // The record button path marks the prepared entity with
                                        // isBeatPointTab and an h5Source of "4" before record mode
                                        // is entered; the choice path leaves both as they are.
                                        audioEntity.isBeatPointTab = true;
                                        audioEntity.h5Source = "4";
                                    }
                                    recordDownloadManager.enterRecordMode(context, audioEntity);
                                }
                            } else {
                                if (recordDownloadManager != null) {
                                    recordDownloadManager.startDownloadWithCallback(context, state, from, null);
                                }
                            }
                        }
                    });
                }
            }
        });
        viewHolder.moreIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.canClick()) {
                    // Mode 0 opens the song's collection page at once; mode 1 first prepares the
                    // song and opens the cutter with the downloader's record duration; any other
                    // mode does nothing.
                    if (mode == 0) {
                        PageRouter.openAudioCollection(context, audioItem, 1);
                    } else if (mode == 1) {
                        recordDownloadManager.prepareAudio(context, audioItem, new AudioDownloadAdapter() {
                            @Override
                            public void onStart() {
                                resetPlayIcon(viewHolder);
                            }

                            @Override
                            public void onStateChanged(AudioEntity audioEntity, int state, int from) {
                                if (state == 1) {
                                    SvCutMusicFragment.start(context, audioEntity, recordDownloadManager.getRecordDuration());
                                } else {
                                    if (recordDownloadManager != null) {
                                        recordDownloadManager.startDownloadWithCallback(context, state, from, null);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
        // Checked for null because the view is looked up by id and may be absent from the layout.
        if (viewHolder.fixItemView != null) {
            viewHolder.fixItemView.setVisibility(View.GONE);
        }
        // Run last so the icon reflects the player's current song even on a recycled row that
        // showed progress or a stop icon before.
        updatePlayIcon(viewHolder, audioItem);
    }

    /**
     * 更新UI图标
     */
    private void updatePlayIcon(AudioViewHolder viewHolder, AudioEntity audioItem) {
        // A row shows the stop icon only if its hash is non-empty, equals the player's current
        // hash and the player's entry is playing; the empty check keeps two hashless entries from
        // matching. Every branch hides the progress view and sets playProgress to -1.
        AudioEntity audioEntity = AudioPlayer.getInstance().getCurrentAudio();
        String playHash = getAudioHash(audioEntity);
        String itemHash = getAudioHash(audioItem);
        if (!TextUtils.isEmpty(itemHash) && TextUtils.equals(itemHash, playHash)) {
            if (audioEntity.isPlaying) {
                viewHolder.playIconView.setVisibility(View.VISIBLE);
                viewHolder.playIconView.setImageResource(AppResources.Drawable2.dk_edit_icon_stop);
                viewHolder.playProgressView.setVisibility(View.GONE);
                viewHolder.playProgress = -1;
            } else {
                viewHolder.playIconView.setVisibility(View.VISIBLE);
                viewHolder.playIconView.setImageResource(AppResources.Drawable2.dk_edit_icon_play);
                viewHolder.playProgressView.setVisibility(View.GONE);
                viewHolder.playProgress = -1;
            }
        } else {
            viewHolder.playIconView.setVisibility(View.VISIBLE);
            viewHolder.playIconView.setImageResource(AppResources.Drawable2.dk_edit_icon_play);
            viewHolder.playProgressView.setVisibility(View.GONE);
            viewHolder.playProgress = -1;
        }
    }

    /**
     * Shows the progress view in place of the play icon and stores the value on the holder;
     * nothing in this class draws the value.
     */
    private void setPlayProgress(AudioViewHolder viewHolder, int progress) {
        viewHolder.playIconView.setVisibility(View.GONE);
        viewHolder.playProgressView.setVisibility(View.VISIBLE);
        viewHolder.playProgress = progress;
    }

    /**
     * Same as the play branch of updatePlayIcon but leaves playProgress as it was; null is
     * accepted and ignored.
     */
    private void resetPlayIcon(AudioViewHolder viewHolder) {
        if (viewHolder != null) {
            viewHolder.playIconView.setVisibility(View.VISIBLE);
            viewHolder.playIconView.setImageResource(AppResources.Drawable2.dk_edit_icon_play);
            viewHolder.playProgressView.setVisibility(View.GONE);
        }
    }

    public void setEmptyItemClickListener(OnEmptyItemClickListener emptyItemClickListener) {
        this.emptyItemClickListener = emptyItemClickListener;
    }

    /**
     * Holder for the single LOCAL_MEDIA empty row; the message starts as the empty-media text and
     * updateEmptyView switches it.
     */
    private static class EmptyViewHolder {
        View emptyRootView;
        TextView refreshTextView;
        View refreshImageView;

        public EmptyViewHolder(View itemView) {
            emptyRootView = itemView;
            refreshImageView = itemView.findViewById(AppResources.IdRes2.fx_common_refresh_img);
            refreshTextView = (TextView) itemView.findViewById(AppResources.IdRes2.fx_common_refresh_text);
            refreshTextView.setText(emptyMessage);
        }

        public void updateEmptyView(boolean showEmpty, boolean hasPermission) {
            // showEmpty false hides the row entirely; hasPermission false swaps in the
            // storage-permission message.
            emptyRootView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
            refreshTextView.setText(hasPermission ? emptyMessage : noPermissionMessage);
        }
    }

    static class UgcViewHolder {
        /**
         * One hour in milliseconds; the second argument to formatDuration is true only above it,
         * so 5,400,000 ms (90 minutes) passes true and 3,600,000 ms passes false.
         */
        public static int DURATION_THRESHOLD = 60 * 60 * 1000;
        SVFrescoImageView coverView;
        TextView durationView;
        TextView titleView;
        View audioFlagView;
        View rootView;
        float cornerRadius;
        Uri coverUri;

        public UgcViewHolder(View itemView, Uri placeholderUri) {
            rootView = itemView;
            coverUri = placeholderUri;
            coverView = itemView.findViewById(AppResources.IdRes2.sv_img_iv);
            durationView = itemView.findViewById(AppResources.IdRes2.sv_duration_tv);
            titleView = itemView.findViewById(AppResources.IdRes2.sv_title_tv);
            audioFlagView = itemView.findViewById(AppResources.IdRes2.sv_ugc_audio_flag_iv);
            cornerRadius = DisplayUtils.dip2px(itemView.getContext(), 4);
        }

        public void bind(int pos, SvUgcMediaEntity mediaEntity) {
            // Audio entries show the audio flag and their name and use the placeholder cover;
            // other media show no title and their own cover.
            boolean showAudioFlag = mediaEntity.isAudio();
            audioFlagView.setVisibility(showAudioFlag ? View.VISIBLE : View.GONE);
            titleView.setText(showAudioFlag ? mediaEntity.mName : "");
            durationView.setText(DateUtils.formatDuration(mediaEntity.mDuration, mediaEntity.mDuration > DURATION_THRESHOLD));

            Uri uri = mediaEntity.getCoverUri();
            if (mediaEntity.isAudio()) {
                uri = coverUri;
            }
            // Covers always load with a 4dp corner radius and a color placeholder while loading.
            DraweeLoader.with(coverView)
                    .setUri(uri)
                    .setPlaceholderRes(AppResources.ColorRes2.skin_cover)
                    .setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius))
                    .show();
        }
    }


    /**
     * Views of one audio row; rootView is the child found by its root layout id, and it, rather
     * than the inflated view, carries the hash tag and the holder tag.
     */
    public static class AudioViewHolder {
        public ImageView coverView;
        public View playProgressView;
        public ImageView playIconView;
        public TextView restrictTextView;
        public TextView detailTextView;
        public TextView choiceTextView;
        public ImageView moreIconView;
        /** What the more icon does, written over it. */
        public TextView moreWordView;
        public View infoView;
        public View fixItemView;
        public TextView recordTextView;
        public View swipeItemView;
        View rootView;
        //播放进度
        public int playProgress;

        public AudioViewHolder(View view) {
            rootView = view.findViewById(AppResources.IdRes2.fx_sv_audio_item_root_layout);
            coverView = view.findViewById(AppResources.IdRes2.fx_sv_audio_cover);
            playIconView = view.findViewById(AppResources.IdRes2.fx_sv_audio_player_img);
            playProgressView = view.findViewById(AppResources.IdRes2.fx_sv_audio_player_progress);
            restrictTextView = view.findViewById(AppResources.IdRes2.fx_sv_restrict_item);
            detailTextView = view.findViewById(AppResources.IdRes2.fx_sv_audio_detail);
            choiceTextView = view.findViewById(AppResources.IdRes2.fx_sv_audio_choice_tv);
            moreIconView = view.findViewById(AppResources.IdRes2.fx_sv_audio_more);
            moreWordView = view.findViewById(R.id.fx_sv_audio_more_word);
            infoView = view.findViewById(AppResources.IdRes2.fx_sv_audio_info);
            fixItemView = view.findViewById(AppResources.IdRes2.fx_sv_fix_item);
            recordTextView = view.findViewById(AppResources.IdRes2.fx_sv_audio_record_tv);
            swipeItemView = view.findViewById(AppResources.IdRes2.fx_id_list_swipe_item);
        }
    }

    /**
     * Prefers hash, then the filename hash, and returns "" when the entry is null or has neither,
     * so callers never get null.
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
     * Extends View.OnClickListener so getView can set it directly as the empty row's click
     * listener.
     */
    public interface OnEmptyItemClickListener extends View.OnClickListener {
    }

    /**
     * Called before a row click plays or downloads, so every visible audio row goes back to the
     * play icon with its progress hidden.
     */
    private void resetVisiblePlayIcons() {
        if (listView != null) {
            // Visible positions are offset by the header count and bounded by getCount before the
            // data is indexed. Rows are found by their default hash tag, and only views whose keyed
            // tag holds an AudioViewHolder are reset.
            for (int i = listView.getFirstVisiblePosition(); i <= listView.getLastVisiblePosition(); i++) {
                int index = i - listView.getHeaderViewsCount();
                if (index >= 0 && index < getCount()) {
                    AudioEntity audioEntity = getData().get(index);
                    View view = listView.findViewWithTag(getAudioHash(audioEntity));
                    if (view != null) {
                        Object tag = view.getTag(AppResources.IdRes2.fx_sv_audio_item_root_layout);
                        if (tag != null && (tag instanceof AudioViewHolder)) {
                            AudioViewHolder audioViewHolder = (AudioViewHolder) tag;
                            if (audioViewHolder != null) {
                                audioViewHolder.playIconView.setVisibility(View.VISIBLE);
                                audioViewHolder.playIconView.setImageResource(AppResources.Drawable2.dk_edit_icon_play);
                                audioViewHolder.playProgressView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the keyword, then replaces the whole list through the base class.
     */
    public void setSearchData(String keyword, List<AudioEntity> list) {
        this.searchKeyword = keyword;
        setData(list);
    }

    /**
     * Keeps the keyword, then adds the new results after the current ones through the base class.
     */
    public void appendSearchData(String keyword, List<AudioEntity> list) {
        this.searchKeyword = keyword;
        appendData(list);
    }

    @Override
    public void clear() {
        super.clear();
    }
}
