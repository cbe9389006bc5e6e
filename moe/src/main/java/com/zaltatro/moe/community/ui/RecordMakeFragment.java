/*
 * Trims a recorded audio file and applies voice presets before saving it as a draft. The recording
 * path arrives in the creation bundle. A worker HandlerThread decodes it into a SoundFile and
 * creates the player, then posts to a UI handler that lays out the waveform and selects the whole
 * file with the start and end markers. Marker drags, key moves and waveform taps update shared
 * pixel positions (startPos and endPos, both offset by the waveform's leftPadding) and their
 * millisecond values, which drive preview playback, a 100 ms refresh of the time labels and the
 * save step. Choosing a preset runs SoundTouch on the original recording into a temporary WAV and
 * reloads that file through the same worker path, while saving writes the selected span to WAV on
 * a background thread, converts it to M4A, records a draft and returns the file to the host
 * activity.
 */
package com.zaltatro.moe.community.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.common.adapter.ItemCallback;
import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.kgplayer.PlayerWrapper;
import com.zaltatro.common.player.kugouplayer.MediaConvert;
import com.zaltatro.common.player.kugouplayer.MediaProbe;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.FileUtils2;
import com.zaltatro.moe.base.utils.NumberFormatUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.StorageUtils2;
import com.zaltatro.moe.community.adapter.ToneItemAdapter;
import com.zaltatro.moe.community.drafts.DraftsDao;
import com.zaltatro.moe.community.entity.DraftsEntity;
import com.zaltatro.moe.community.entity.SendRecordEntity;
import com.zaltatro.moe.community.entity.ToneItem;
import com.zaltatro.moe.community.widget.MarkerView;
import com.zaltatro.moe.community.widget.WaveformView;
import com.zaltatro.moe.settings.AppConfig;
import com.zaltatro.moe.soundfile.SoundFile;
import com.zaltatro.moe.soundfile.WavSoundFile;
import com.zaltatro.moe.stats.ChatTrack;
import com.zaltatro.moe.widget.SpaceItemDecoration;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.pixiv.dfghsa.R;
import com.surina.soundtouch.SoundTouch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 音频编辑
 */
public class RecordMakeFragment extends SingBaseSupportFragment implements Handler.Callback, MarkerView.MarkerListener, WaveformView.WaveformTouchListener {

    //********************UI**********************************
    protected TextView titleText;
    protected ImageView backButton;
    protected TextView helpButton;

    private RelativeLayout waveLayout;
    private WaveformView waveformView;

    private MarkerView startMarker;
    private ImageView startMarkerStroke;
    private TextView startTimeText;

    private MarkerView endMarker;
    private ImageView endMarkerStroke;
    private TextView stopTimeText;
    private TextView lengthText;

    private LinearLayout toneLayout;
    private RecyclerView toneRecycler;
    private ToneItemAdapter toneAdapter;

    private ImageView remakeIcon;
    private ImageView recordedIcon;
    private ImageView saveIcon;
    //********************Params**********************************

    private String filePath;    //文件地址，录制生成的地址
    /**
     * Voice presets shown in the tone list. One entry has its selected flag set: index 0 after
     * initToneItems, and the tapped index after each choice.
     */
    private ArrayList<ToneItem> toneItems;      //变调list

    /**
     * Worker thread started in findViews. Its looper drives workHandler and is quit in onDestroy,
     * so file decoding stays off the thread that handles the views.
     */
    private HandlerThread workThread;
    /**
     * Receives load requests (what 1, obj = path to decode) and passes each one to
     * handleFileMessage on the worker thread.
     */
    public MessageHandler workHandler;

    /**
     * Decoded audio currently shown. It is replaced on each load, including after a tone preset,
     * and saveRecording cuts its output from it.
     */
    private SoundFile soundFile;
    /**
     * File handed to the player. It is the original recording at first, then the tone output file
     * once a preset has been processed successfully.
     */
    private File sourceFile;
    /**
     * Bound to the looper of the thread that constructs the fragment. The code posts every view
     * update through it, and it reaches the fragment only through a weak reference.
     */
    private Handler uiHandler = new WeakMessageHandler(this);

    private Dialog progressDialog;

    private int screenWidth;        //屏幕宽度
    private int waveWidth;          //波形宽度
    /**
     * Width of the loaded waveform in pixels as reported by WaveformView. Positions are capped at
     * frameCount + leftPadding; resetMarkers zeroes it until setupWaveform reads it again.
     */
    private int frameCount;

    /**
     * Marker positions are pixels that include the waveform's leftPadding, so pos - leftPadding is
     * the pixel passed to the time conversions. With leftPadding 20, startPos 20 is the first
     * sample.
     */
    private int startPos;          //开始时间线偏移量
    private int endPos;            //结束时间线偏移量

    /**
     * Millisecond values kept beside startPos and endPos. Drags and key moves update both, while
     * saving, playback bounds and the length label read the milliseconds.
     */
    private int startMs;           //起始时间值
    private int endMs;              //结束时间值

    /**
     * Last positions written to the time labels; -1 forces the next refresh tick to rewrite them.
     */
    private int lastStartText;
    private int lastEndText;

    /**
     * Horizontal scroll of the waveform in pixels. This class only ever sets it to zero, and the
     * marker margins subtract it.
     */
    private int scrollOffset;            //操作单次滑动偏移量
    /**
     * Offset computed by setClampedOffset and noted on touch up. updateMarkers positions the
     * markers with scrollOffset, not with this value.
     */
    private int lastOffset;

    private int moveDistance;

    /**
     * Bounds of the current preview in file milliseconds. playBaseMs is where the player's data
     * source begins, so a seek target in file time is sent as seekMsec - playBaseMs.
     */
    private int playStartMs;
    private int playBaseMs;
    private int playEndMs;

    private PlayerWrapper player;

    /**
     * Set as soon as a load begins, before decoding succeeds. startPlayback refuses to start while
     * it is false.
     */
    private boolean fileLoaded;
    /**
     * True while a marker drag or a waveform touch is in progress. setClampedOffset does nothing
     * while it is set.
     */
    private boolean isDragging;
    /**
     * X where the current start-marker drag or waveform touch began. The end marker keeps its own
     * value in endTouchDownX.
     */
    private float touchDownX;
    private float endTouchDownX;
    private int offsetAtDown;
    /**
     * Marker positions captured at drag start. onDragMove adds the finger's travel to these
     * snapshots rather than to the live values.
     */
    private int dragStartPos;
    private int dragEndPos;
    /**
     * Cleared while the end marker is being dragged and set again when that drag ends.
     */
    private boolean startMarkerActive = true;
    private long touchDownTime;
    /**
     * Display density from findViews, handed to WaveformView with each sound file.
     */
    private float density;

    /************Configurable Params**************************/
    private int minDurationMs;
    /****************************************/
    private boolean isPlaying = false;

    /**
     * Cleared whenever a marker drag ends.
     */
    public boolean markerTouched;

    /**
     * Formats label times as minutes:seconds; callers pass a value in milliseconds.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    private ConfirmDialog confirmDialog;

    /**
     * Converter created by saveRecording for the WAV to M4A step and released in onDestroy.
     */
    private MediaConvert mediaConvert;

    /**
     * Set each time a tone task is launched.
     */
    protected boolean toneProcessing = false;

    /**
     * A new SoundTouch instance is stored here on every tone task run.
     */
    private SoundTouch soundTouch;

    /**
     * When either fade flag is true, saveRecording uses the writeSegment overload that takes fade
     * flags.
     */
    public boolean fadeIn = false;

    public boolean fadeOut = false;

    /**
     * Chooses the '已智能截曲' or '已截曲' prefix of the length label. setupWaveform and every marker drag
     * clear it.
     */
    public boolean smartCut = true;

    /**
     * True during key-driven marker moves. Focus gain and key release clear it, and onDrawComplete
     * skips its offset-based redraw while it is set.
     */
    private boolean markerMoving;

    /**
     * SoundTouch output file. Each preset run overwrites it, and on success it becomes the
     * playback and waveform source.
     */
    String toneTempPath = FileUtils2.recordCacheDir + "kugou_tone_proceeded_temp.wav";

    String convertedTempPath = FileUtils2.recordCacheDir + "kugou_converted_temp.m4a";

    String effectTempPath = FileUtils2.recordCacheDir + "kugou_effect_proceeded_temp.wav";

    /**
     * Current preset as strings: speed in percent ("120" becomes tempo 1.2 in runToneTask) and
     * pitch in semitones.
     */
    protected String toneSpeed = "100";

    protected String tonePitch = "-0.318";

    /**
     * Device manufacturer, read in findViews.
     */
    String deviceManufacturer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_record_make, null);
        return contentView;
    }

    @Override
    protected BaseLogic createLogic() {
        // No BaseLogic is used; this fragment does its own loading and playback.
        return null;
    }

    @Override
    protected void getCreateData(Bundle bundle) {
        // The bundle must carry key_file_path, because a missing value makes new File(null) throw
        // here.
        filePath = bundle.getString("key_file_path");
        sourceFile = new File(filePath);
    }

    @Override
    protected void findViews() {
        deviceManufacturer = Build.MANUFACTURER;
        DisplayMetrics metrics = new DisplayMetrics();
        // Screen metrics: the density goes to the waveform, and widthPixels becomes the waveform
        // width on each load.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        initToneItems();
        // sendWorkMessage needs workHandler, so this thread must be running before any load
        // request is sent.
        workThread = new HandlerThread("activity worker:" + getClass().getSimpleName());
        workThread.start();
        workHandler = new MessageHandler(workThread.getLooper());
        // Minimum save length in milliseconds, checked in saveRecording.
        minDurationMs = AppConfig.getInstance().getFirstValue();
    }

    @Override
    protected void initViews(View contentView) {
        waveLayout = (RelativeLayout) contentView.findViewById(R.id.waveLayout);
        waveformView = (WaveformView) contentView.findViewById(R.id.waveformView);
        startMarker = (MarkerView) contentView.findViewById(R.id.startmarker);
        startMarkerStroke = (ImageView) contentView.findViewById(R.id.startmarker_stroke);
        startTimeText = (TextView) contentView.findViewById(R.id.mTextView_start);
        endMarker = (MarkerView) contentView.findViewById(R.id.endmarker);
        endMarkerStroke = (ImageView) contentView.findViewById(R.id.endmarker_stroke);
        stopTimeText = (TextView) contentView.findViewById(R.id.mTextView_stop);
        lengthText = (TextView) contentView.findViewById(R.id.mTextLenght);

        toneLayout = (LinearLayout) contentView.findViewById(R.id.toneLayout);
        toneRecycler = (RecyclerView) contentView.findViewById(R.id.recyclerTone);

        remakeIcon = (ImageView) contentView.findViewById(R.id.icon_remake);
        recordedIcon = (ImageView) contentView.findViewById(R.id.icon_recorded);
        saveIcon = (ImageView) contentView.findViewById(R.id.icon_save);

        titleText = (TextView) contentView.findViewById(R.id.client_layer_title_text);
        backButton = (ImageView) contentView.findViewById(R.id.client_layer_back_button);
        helpButton = (TextView) contentView.findViewById(R.id.client_layer_help_button);
    }

    @Override
    protected void addListeners() {

        // Both marker strokes are tinted with the current skin color.
        startMarkerStroke.setColorFilter(SkinManager.getInstance().getColor(R.color.b_color_c8));
        endMarkerStroke.setColorFilter(SkinManager.getInstance().getColor(R.color.b_color_c8));
        titleText.setText("裁剪");
        helpButton.setText("草稿箱");

        // The markers are made focusable, including in touch mode. The start marker is given focus
        // once a waveform is ready.
        startMarker.setFocusable(true);
        startMarker.setFocusableInTouchMode(true);
        endMarker.setFocusable(true);
        endMarker.setFocusableInTouchMode(true);
    }

    /**
     * Builds the horizontal preset strip with 12 dp spacing. A tap reprocesses the recording with
     * the chosen preset and then plays the result.
     */
    protected void initToneList() {
        toneRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        toneAdapter = new ToneItemAdapter(getActivity(), toneItems, pageName);
        toneAdapter.setItemCallback(new ItemCallback() {
            @Override
            public void itemCallBack(ItemCallbackData itemCallbackData) {
                // Any preview is stopped first, because the tapped preset replaces the audio being
                // played.
                resetPlayback();
                if (itemCallbackData != null && itemCallbackData.getData() instanceof ToneItem) {
                    // Single selection: every flag is cleared, then only the tapped index (arg1)
                    // is set.
                    for (int cnt = 0; cnt < toneItems.size(); cnt++)
                        toneItems.get(cnt).setIsSel(false);
                    toneItems.get(itemCallbackData.getArg1()).setIsSel(true);
                    toneAdapter.notifyDataSetChanged();
                    // setbPlay(true) travels through applyTone into the task, so the processed
                    // file is played once it has reloaded.
                    applyTone(((ToneItem) itemCallbackData.getData()).setbPlay(true));
                }
            }
        });

        toneRecycler.addItemDecoration(new SpaceItemDecoration(0, DensityUtils.dp2px(getActivity(), 12f), 0, 0));
        toneRecycler.setAdapter(toneAdapter);
    }

    @Override
    protected void beginAction() {
        // The fragment listens to waveform touches and to both markers. onDestroy detaches all
        // three.
        waveformView.setListener(this);
        startMarker.setListener(this);
        endMarker.setListener(this);

        helpButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Host actions run only when the activity is a RecordCommunityActivity; elsewhere
                // these buttons do nothing.
                if (getActivity() instanceof RecordCommunityActivity) {
                    ((RecordCommunityActivity) getActivity()).toDraftsActivity();
                }
            }
        });

        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Leaving asks for confirmation. On confirm, the host goes back and preview
                // playback stops.
                confirmDialog = new ConfirmDialog(getActivity());
                confirmDialog.setTitle("确定放弃目前编辑？");
                confirmDialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        if (getActivity() instanceof RecordCommunityActivity) {
                            ((RecordCommunityActivity) getActivity()).fragmentBackRec();
                            resetPlayback();
                        }
                    }
                });
                confirmDialog.show();
            }
        });

        remakeIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Same confirm flow as the back button, but the host restarts recording instead of
                // going back.
                ChatTrack.trackChat1218();
                confirmDialog = new ConfirmDialog(getActivity());
                confirmDialog.setTitle("确定放弃目前录音？");
                confirmDialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        if (getActivity() instanceof RecordCommunityActivity) {
                            ((RecordCommunityActivity) getActivity()).fragmentRemakeRec();
                            resetPlayback();
                        }
                    }
                });
                confirmDialog.show();
            }
        });

        recordedIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // One button toggles playback: it pauses when playing and otherwise calls
                // playSelection.
                if (isPlaying) {
                    pausePlayback();
                } else {
                    playSelection();
                }
            }
        });

        saveIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Saved files are named from the current time to the millisecond. makeOutputPath
                // keeps only its digits and adds a suffix if the name is taken.
                CharSequence title = new SimpleDateFormat("yyyyMMddHHmmssSSS")
                        .format(System.currentTimeMillis());
                saveRecording(title);
            }
        });
    }

    @Override
    protected void initClass() {
        // Initial load: what 1 loads msg.obj, and arg1 4 marks it as the first load so
        // handleFileMessage can fall back to the first preset if the player cannot be created.
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 4;
        msg.obj = filePath;
        sendWorkMessage(msg);
        initToneList();
    }

    @Override
    public void onLogicCallback(UIGeter uiGeter, int i) {

    }

    /**
     * Eight presets. Speed is a percent of normal tempo and pitch is in semitones; runToneTask
     * parses both. Only the first one starts selected.
     */
    private void initToneItems() {
        toneItems = new ArrayList<ToneItem>();
        {
            ToneItem item = new ToneItem();
            item.setToneName("原声");
            item.setToneSpeed("100");
            item.setTonePitch("-0.318");
            item.setIsSel(true);
            item.setImgDrawable(R.drawable.ring_tone_oral);
            toneItems.add(item);
        }

        {
            ToneItem item = new ToneItem();
            item.setToneName("男生");
            item.setToneSpeed("100");
            item.setTonePitch("-4");
            item.setIsSel(false);
            item.setImgDrawable(R.drawable.ring_tone_man);
            toneItems.add(item);
        }

        {
            ToneItem item = new ToneItem();
            item.setToneName("女生");
            item.setToneSpeed("100");
            item.setTonePitch("3.5");
            item.setIsSel(false);
            item.setImgDrawable(R.drawable.ring_tone_women);
            toneItems.add(item);
        }

        {
            ToneItem item = new ToneItem();
            item.setToneName("酷小狗");
            item.setToneSpeed("120");
            item.setTonePitch("5.2");
            item.setIsSel(false);
            item.setImgDrawable(R.drawable.ring_tone_kugou);
            toneItems.add(item);
        }

        {
            ToneItem item = new ToneItem();
            item.setToneName("小熊");
            item.setToneSpeed("100");
            item.setTonePitch("-8.256");
            item.setIsSel(false);
            item.setImgDrawable(R.drawable.ring_tone_little_bear);
            toneItems.add(item);
        }

        {
            ToneItem item = new ToneItem();
            item.setToneName("小猪");
            item.setToneSpeed("100");
            item.setTonePitch("-12");
            item.setImgDrawable(R.drawable.ring_tone_little_pig);
            item.setIsSel(false);
            toneItems.add(item);
        }

        {
            ToneItem item = new ToneItem();
            item.setToneName("快速");
            item.setToneSpeed("120");
            item.setTonePitch("-0.318");
            item.setIsSel(false);
            item.setImgDrawable(R.drawable.ring_tone_high_speed);
            toneItems.add(item);
        }

        {
            ToneItem item = new ToneItem();
            item.setToneName("慢速");
            item.setToneSpeed("80");
            item.setTonePitch("-0.318");
            item.setIsSel(false);
            item.setImgDrawable(R.drawable.ring_tone_low_speed);
            toneItems.add(item);
        }
    }

    /**
     * Runs on the worker thread. For what 1 it rebuilds the player and decodes msg.obj into
     * soundFile. When at least one frame is found, it posts UI message 1 carrying the same arg1 (4
     * for the first load, 3 to play after loading). Other outcomes only log.
     */
    protected void handleFileMessage(Message msg) {
        // Load the sound file in a background thread
        String path = (String) msg.obj;
        switch (msg.what) {
            case 1: {
                try {
                    File mFile = new File(path);

                    // Set before decoding, so a failed decode still leaves it true.
                    fileLoaded = true;

                    try {
                        // Each load closes the previous player before creating a fresh one.
                        if (player != null) {
                            player.close();
                        }
                        player = PlayerWrapper.create(getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the player cannot be created on the first load, the first preset is
                        // applied without playback and this load stops. The tone task then sends
                        // its own load request for the processed file.
                        if (msg.arg1 == 4) {        //如果是创建加载
                            applyTone(toneItems.get(0).setbPlay(false));
                            return;
                        }
                    }
                    soundFile = SoundFile.create(mFile.getAbsolutePath(), null);
                    // Success path: arg1 is forwarded so the UI side knows whether to start
                    // playback.
                    if (soundFile != null && soundFile.getNumFrames() > 0) {
                        Message message = uiHandler.obtainMessage(1);
                        message.arg1 = msg.arg1;
                        uiHandler.sendMessage(message);
                        return;
                    }

                    // Chooses a log message: no extension, no decodable frames, or an unsupported
                    // extension such as "ogg" from "clip.ogg".
                    String[] components = mFile.getName().toLowerCase().split("\\.");
                    if (components.length < 2) {
                        KGLog.d(getClass().getName(), "对不起,该文件格式不支持,请重新选择");
                    } else if (soundFile.getNumFrames() <= 0) {
                        KGLog.d(getClass().getName(), "对不起,不能解析音频频谱，请重新选择");
                    } else {
                        KGLog.d(getClass().getName(), "对不起," + "暂不支持" + components[components.length - 1] + "格式," + "请重新选择");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * UI half of loading. Message 1 sizes the waveform to the screen and resets the markers before
     * setupWaveform. Message 2, sent by setupWaveform, starts the label refresh loop, focuses the
     * start marker, runs the onWaveformReady hook and plays when arg1 is 3.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                waveformView.setmWidth(screenWidth);
                resetMarkers();
                setupWaveform(message.arg1);
                break;
            case 2:
                // refreshRunnable reposts itself every 100 ms until onDestroy clears uiHandler.
                uiHandler.postDelayed(refreshRunnable, 100);
                startMarker.requestFocus();
                onWaveformReady();
                if (message.arg1 == 3) {
                    playSelection();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Quitting the worker looper ends the HandlerThread, and load requests still queued are
        // dropped.
        if (workHandler != null && workHandler.getLooper() != null) {
            workHandler.getLooper().quit();
        }

        // The player is closed whether or not it was started.
        if (player != null) {
            player.close();
        }

        if (waveformView != null) {
            waveformView.setListener(null);
        }

        if (startMarker != null) {
            startMarker.setListener(null);
        }

        if (endMarker != null) {
            endMarker.setListener(null);
        }

        if (mediaConvert != null) {
            mediaConvert.release();
        }

        // Removes queued posts, including the self-repeating refreshRunnable.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        player = null;
    }

    protected void sendWorkMessage(Message message) {
        workHandler.sendMessage(message);
    }

    /**
     * A drag snapshots both markers and clears smartCut, so the length label switches to the
     * manual prefix. Only an end-marker drag clears startMarkerActive.
     */
    @Override
    public void onDragStart(MarkerView marker, float x) {
        isDragging = true;
        dragStartPos = startPos;
        dragEndPos = endPos;
        smartCut = false;
        if (marker == startMarker) {
            touchDownX = x;
        } else {
            startMarkerActive = false;
            endTouchDownX = x;
        }
    }

    /**
     * The finger's travel since drag start is added to the snapshot position and clamped. For
     * example, dragStartPos 200, touchDownX 50 and x 80 give startPos = clampPos(230). For the
     * start marker, x is first raised to at least leftPadding.
     */
    @Override
    public void onDragMove(MarkerView marker, float x) {
        float delta;
        if (marker == startMarker) {
            KGLog.d("markerTouchMove", "mStartMarker x=" + x);
            delta = x < waveformView.leftPadding ? waveformView.leftPadding : x;
            delta -= touchDownX;
            startPos = clampPos((int) (dragStartPos + (delta)));
            startMs = waveformView.pixelsToMillisecs(startPos - waveformView.leftPadding);
        } else {
            KGLog.d("markerTouchMove", "mEndMarker x=" + x);
            delta = x - endTouchDownX;
            endPos = clampPos((int) (dragEndPos + (delta)));
            endMs = waveformView.pixelsToMillisecs(endPos - waveformView.leftPadding);
        }

        // The end is never left before the start. Dragging the start past the end pulls the end
        // along, and dragging the end below the start stops it at the start.
        if (endPos < startPos) {
            endPos = startPos;
            endMs = startMs;
        }
        updateMarkers();
    }

    /**
     * Releasing either marker restarts the preview from startPos. stopPlayback runs first;
     * otherwise startPlayback would see isPlaying and pause instead. The start branch calls the
     * onToneChanged hook directly, and the end branch calls it through refreshTone.
     */
    @Override
    public void onDragEnd(MarkerView marker, float position) {
        isDragging = false;
        markerTouched = false;
        if (marker == startMarker) {
            centerOnStart();
            onToneChanged();
            stopPlayback();
            startPlayback(startPos);
            updatePlayIcon();
        } else {
            refreshTone(true);
            centerOnEnd();
            startMarkerActive = true;
            stopPlayback();
            startPlayback(startPos);
        }
    }

    /**
     * On focus, the offset is clamped around the focused marker, and the markers are redrawn 100
     * ms later.
     */
    @Override
    public void onFocusGained(MarkerView marker) {
        markerMoving = false;
        if (marker == startMarker) {
            clampStartOffset();
        } else {
            clampEndOffset();
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMarkers();
            }
        }, 100);
    }

    /**
     * Moving the start marker shifts the whole selection by the distance the start actually moved,
     * so near the left edge the end moves less than velocity. For example, leftPadding 20,
     * startPos 25 and velocity 10 move the start to 20 and the end by 5.
     */
    @Override
    public void onKeyMoveLeft(MarkerView marker, int velocity) {
        markerMoving = true;
        if (marker == startMarker) {
            int saveStart = startPos;
            startPos = clampPos(startPos - velocity);
            endPos = clampPos(endPos - (saveStart - startPos));
        }
        if (marker == endMarker) {
            // When both markers sit together, the end key moves both; otherwise only the end
            // moves.
            if (endPos == startPos) {
                startPos = clampPos(startPos - velocity);
                endPos = startPos;
            } else {
                endPos = clampPos(endPos - velocity);
            }
        }
        // Both millisecond values are recomputed from the positions after every key move.
        endMs = waveformView.pixelsToMillisecs(endPos - waveformView.leftPadding);
        startMs = waveformView.pixelsToMillisecs(startPos - waveformView.leftPadding);

        updateMarkers();
    }

    /**
     * Same block move as onKeyMoveLeft, with each marker capped separately. For example, with the
     * cap at 520, startPos 515 and velocity 10 put the start at 520 and shift the end by 5.
     */
    @Override
    public void onKeyMoveRight(MarkerView marker, int velocity) {
        markerMoving = true;
        if (marker == startMarker) {
            int saveStart = startPos;
            startPos += velocity;
            // Right key moves are capped at frameCount + leftPadding for both markers.
            if (startPos > frameCount + waveformView.leftPadding) {
                startPos = frameCount + waveformView.leftPadding;
            }
            endPos += startPos - saveStart;
            if (endPos > frameCount + waveformView.leftPadding) {
                endPos = frameCount + waveformView.leftPadding;
            }
        }

        if (marker == endMarker) {
            endPos += velocity;
            if (endPos > frameCount + waveformView.leftPadding) {
                endPos = frameCount + waveformView.leftPadding;
            }
        }

        endMs = waveformView.pixelsToMillisecs(endPos - waveformView.leftPadding);
        startMs = waveformView.pixelsToMillisecs(startPos - waveformView.leftPadding);
        updateMarkers();
    }

    @Override
    public void onCenterPressed(MarkerView markerView) {
    }

    /**
     * Key release ends the key move and redraws.
     */
    @Override
    public void onKeyReleased() {
        markerMoving = false;
        updateMarkers();
    }

    @Override
    public void onDrawn() {
    }

    /**
     * Records where and when the touch began. onTouchUp uses these values to tell a tap from a
     * hold.
     */
    @Override
    public void onTouchDown(float x) {
        isDragging = true;
        touchDownX = x;
        offsetAtDown = scrollOffset;
        moveDistance = 0;
        touchDownTime = System.currentTimeMillis();
    }

    @Override
    public void onTouchMove(float x) {
    }

    /**
     * Handles the end of a waveform touch, which only acts on a tap. While playing, a tap seeks or
     * stops; when idle, it starts playback at the tapped point.
     */
    @Override
    public void onTouchUp() {
        isDragging = false;
        lastOffset = scrollOffset;
        // A tap must start right of leftPadding and last under 300 ms.
        if (touchDownX < waveformView.leftPadding || System.currentTimeMillis() - touchDownTime >= 300) return;
        if (isPlaying) {
            // Touch x plus the scroll gives a marker-space pixel, and minus leftPadding gives the
            // waveform pixel to convert. For example, x 300, scrollOffset 0 and leftPadding 20
            // give pixel 280.
            int seekMsec = waveformView.pixelsToMillisecs((int) (touchDownX + scrollOffset - waveformView.leftPadding));
            // A tap inside the range being played seeks relative to playBaseMs; a tap outside that
            // range stops playback.
            if (seekMsec >= playStartMs && seekMsec < playEndMs) {
                player.seekTo(seekMsec - playBaseMs);
            } else {
                stopPlayback();
            }
        } else {
            // When idle, a tap clears the cursor and plays from the tapped pixel. startPlayback
            // picks the end point from where that pixel lies.
            waveformView.setPlayback(-1);
            startPlayback((int) (touchDownX + scrollOffset));
        }
    }

    /**
     * Called after the waveform draws. Its measured width becomes waveWidth for offset clamping.
     */
    @Override
    public void onDrawComplete() {
        waveWidth = waveformView.getMeasuredWidth();
        scrollOffset = 0;
        lastOffset = 0;

        // Both offsets were just reset to zero, so the markers are redrawn only while playing or
        // when moveDistance is nonzero.
        if (lastOffset != scrollOffset && !markerMoving) {
            updateMarkers();
        } else if (isPlaying) {
            updateMarkers();
        } else if (moveDistance != 0) {
            updateMarkers();
        }
    }

    /**
     * Delivers UI messages to the fragment's handleMessage through a weak reference, so queued
     * messages do not keep the fragment reachable. Messages that arrive after the fragment is
     * collected are dropped.
     */
    private static class WeakMessageHandler extends Handler {

        private WeakReference<RecordMakeFragment> fragmentRef;

        WeakMessageHandler(RecordMakeFragment suggestFragment) {
            fragmentRef = new WeakReference<RecordMakeFragment>(suggestFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordMakeFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handleMessage(msg);
            }
        }
    }

    /**
     * Every 100 ms, rewrites a time label only when its marker moved since the last write and the
     * label lacks focus. It then always rebuilds the length label from endMs - startMs.
     */
    private final Runnable refreshRunnable = new Runnable() {
        public void run() {
            if (startPos != lastStartText && !startTimeText.hasFocus()) {
                // pixelToSeconds returns seconds rounded to hundredths; times 1000 gives the
                // milliseconds that timeFormat is given.
                startTimeText.setText(timeFormat.format(pixelToSeconds(startPos - waveformView.leftPadding) * 1000));
                lastStartText = startPos;
            }
            if (endPos != lastEndText && !stopTimeText.hasFocus()) {
                stopTimeText.setText(timeFormat.format(pixelToSeconds(endPos - waveformView.leftPadding) * 1000));
                lastEndText = endPos;
            }
            // For example, startMs 1500 and endMs 4250 give 2.75 seconds.
            double duration = (endMs - startMs) / 1000.0;
            showLength(buildDurationText(duration));

            uiHandler.postDelayed(this, 100);
        }
    };

    /**
     * Empty hooks for subclasses: onBeforeTone runs before each preset is applied, and
     * onWaveformReady runs after each load is laid out.
     */
    protected void onBeforeTone() {
    }

    protected void onWaveformReady() {

    }

    /**
     * Gives the decoded file to the view, reads the waveform width back as frameCount and selects
     * the whole file: start at leftPadding, end at frameCount + leftPadding. It then sends message
     * 2 with the caller's arg1. An exception is only printed, and in that case message 2 is not
     * sent.
     */
    private void setupWaveform(int arg1) {
        try {
            if (soundFile != null) {
                waveformView.setSoundFile(soundFile);
                waveformView.setDensity(density);
            }

            frameCount = waveformView.getFrameCount();

            // -1 forces refreshRunnable to rewrite both labels.
            lastStartText = -1;
            lastEndText = -1;

            isDragging = false;
            scrollOffset = 0;
            lastOffset = 0;

            moveDistance = 0;
            smartCut = false;
            startPos = waveformView.leftPadding;
            endPos = waveformView.getFrameCount() + waveformView.leftPadding;
            startMs = waveformView.pixelsToMillisecs(startPos - waveformView.leftPadding);
            endMs = waveformView.pixelsToMillisecs(endPos - waveformView.leftPadding);

            Message message = uiHandler.obtainMessage(2);
            message.arg1 = arg1;
            uiHandler.sendMessage(message);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zeroes frameCount and shows both markers before the new waveform is attached. setupWaveform
     * sets frameCount again right after.
     */
    private void resetMarkers() {
        updatePlayIcon();
        frameCount = 0;
        lastStartText = -1;
        lastEndText = -1;
        startMarker.setVisibility(View.VISIBLE);
        endMarker.setVisibility(View.VISIBLE);

        updateMarkers();
    }

    private void showLength(SpannableStringBuilder builder) {
        lengthText.setText(builder);
    }

    /**
     * Builds text such as '已截曲 2.8 秒' with the number colored. The absolute value is shown, so a
     * reversed range still reads as positive.
     */
    private SpannableStringBuilder buildDurationText(double duration) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (smartCut) {
            builder.append("已智能截曲 ");
        } else {
            builder.append("已截曲 ");
        }
        int start = builder.length();
        builder.append(String.format("%.1f", Math.abs(duration)));
        builder.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.b_color_c33))
                , start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" 秒");
        return builder;
    }

    /**
     * hasSelection is true only when the range is empty. With a non-empty range, this starts
     * playback from startPos. While playing, startPlayback pauses. With an empty range and nothing
     * playing, it does nothing.
     */
    public void playSelection() {
        if (!hasSelection() || isPlaying) {
            startPlayback(startPos);
        }
    }

    /**
     * Plays from a marker-space pixel. The start is that pixel in milliseconds, or exactly startMs
     * when starting at the start marker. The end depends on the start point: before the selection
     * it stops at the selection start, past the end marker it runs to the waveform's end, and
     * otherwise it stops at endMs. Calling it while playing pauses instead.
     */
    private synchronized void startPlayback(int mStartPos) {
        if (getActivity() instanceof RecordCommunityActivity) {
            ((RecordCommunityActivity) getActivity()).requestAudioFocus();
        }
        if (isPlaying) {
            pausePlayback();
            return;
        }

        if (player == null) {
            // we were not able to initialize the player.  So return now.
            return;
        }
        try {
            playStartMs = waveformView.pixelsToMillisecs(mStartPos - waveformView.leftPadding);
            if (mStartPos == startPos) {
                playStartMs = startMs;
            }
            if (mStartPos < startPos) {
                playEndMs = waveformView.pixelsToMillisecs(startPos - waveformView.leftPadding);
            } else if (mStartPos > endPos) {
                playEndMs = waveformView.pixelsToMillisecs(frameCount);
            } else {
                playEndMs = endMs;
            }
            playBaseMs = 0;
            // The byte offsets are used only to reject the request when either is negative or no
            // load has begun.
            int startFrame = waveformView.secondsToPixels(playStartMs * 0.001);
            int endFrame = waveformView.secondsToPixels(playEndMs * 0.001);
            int startByte = soundFile.frameToByteOffset(startFrame);
            int endByte = soundFile.frameToByteOffset(endFrame);
            if (!fileLoaded || startByte < 0 || endByte < 0) {
                return;
            }

            // The player is reset and its listeners reinstalled on every start.
            player.reset();

            KGLog.d(pageName, String.format("开始时间：%s   结束时间：%s", playStartMs, playEndMs));
            KGLog.d(pageName, String.format("mStartPos：%s   End：%s", startPos, endPos));
            KGLog.d(pageName, String.format("截取开始时间：%s   截取结束时间：%s\n\n\n", startMs, endMs));
            KGLog.d(pageName, String.format("偏移量：%s ", waveformView.pixelsToMillisecs(waveformView.leftPadding)));

            setupPlayerListeners();
            // playBaseMs records where the data source begins; onTouchUp subtracts it when
            // seeking.
            playBaseMs = playStartMs;
            player.setDataSourceAt(sourceFile.getAbsolutePath(), playStartMs);
            player.start();

            ChatTrack.trackChat1217();
        } catch (Exception e) {
            // Any failure shows the cannot-open toast and logs the stack trace.
            reportError(e, "不能打开这种媒体文件");
        }
    }

    /**
     * isPlaying becomes true only when the seek to the start point completes, which also calls
     * prepare. A prepared event or any info event stops playback on the UI thread.
     */
    private void setupPlayerListeners() {

        player.setPreparedListener(new KGPlayer.PreparedListener() {
            @Override
            public synchronized void onPrepared(KGPlayer player) {
                RecordMakeFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopPlayback();
                    }
                });
            }
        });
        player.setSeekCompleteListener(new KGPlayer.SeekCompleteListener() {
            @Override
            public void onSeekComplete(KGPlayer player) {
                isPlaying = true;
                player.prepare();

                RecordMakeFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateMarkers();
                        updatePlayIcon();
                    }
                });
            }
        });
        player.setInfoListener(new KGPlayer.InfoListener() {
            @Override
            public void onInfo(KGPlayer player, int what, int extra) { // 一旦播放出现问题
                isPlaying = false;
                RecordMakeFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopPlayback();
                    }
                });
            }
        });
    }


    private void refreshTone(boolean bSeled) {

        onToneChanged();
    }

    /**
     * Empty hook for subclasses, called when a marker drag ends.
     */
    protected void onToneChanged() {

    }

    /**
     * Clamps a scroll offset so that half the view width past it stays inside the waveform and the
     * offset is never negative. It writes lastOffset only. For example, frameCount 1000, waveWidth
     * 600 and offset 900 give 700. It is ignored during a drag.
     */
    private void setClampedOffset(int offset) {
        if (isDragging) return;

        lastOffset = offset;
        if (lastOffset + (waveWidth / 2) > frameCount) {
            lastOffset = frameCount - (waveWidth / 2);
        }
        if (lastOffset < 0) {
            lastOffset = 0;
        }
    }

    /**
     * These offsets would place a marker mid-view. centerOnStart and centerOnEnd pass them to
     * scrollTo, which only redraws, while the clamp variants pass them to setClampedOffset.
     */
    private void centerOnStart() {
        scrollTo(startPos - (waveWidth / 2));
    }

    private void clampStartOffset() {
        setClampedOffset(startPos - (waveWidth / 2));
    }

    private void centerOnEnd() {
        scrollTo(endPos - (waveWidth / 2));
    }

    private void clampEndOffset() {
        setClampedOffset(endPos - (waveWidth / 2));
    }

    /**
     * make the waveform draw at the scrollOffset position
     */
    private void scrollTo(int offset) {
        updateMarkers();
    }

    /**
     * Redraws the selection, the playback cursor and the marker positions. While playing, the
     * player position in milliseconds becomes a cursor pixel plus leftPadding. Reaching playEndMs
     * stops playback and skips the rest.
     */
    private synchronized void updateMarkers() {
        if (isPlaying && player != null) {
            int now = player.getPosition();
            KGLog.d(pageName, "播放时长：" + now);
            int frames = waveformView.millisecsToPixels(now);
            int pos = frames + waveformView.leftPadding;
            waveformView.setPlayback(pos);
            if (now >= playEndMs) {
                stopPlayback();
                return;
            }
        }

        waveformView.setSelection(startPos, endPos, scrollOffset);
        waveformView.invalidate();

        startMarker.setContentDescription(
                "【开始标记】 " + pixelToSeconds(startPos));

        endMarker.setContentDescription(
                "结束标记】" + pixelToSeconds(endPos));

        // Each marker is centered on its pixel: leftMargin is position minus scroll minus half the
        // marker width. For a 40 px marker, that is 120 - 0 - 20 = 100.
        int startX = startPos - scrollOffset - startMarker.getWidth() / 2;
        int endX = endPos - scrollOffset - endMarker.getWidth() / 2;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) startMarker.getLayoutParams();
        params.leftMargin = startX;
        startMarker.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) endMarker.getLayoutParams();
        params.leftMargin = endX;
        endMarker.setLayoutParams(params);
        // The end marker hides when the range is empty, leaving only the start marker visible.
        if (hasSelection()) {
            endMarker.setVisibility(View.INVISIBLE);
        } else {
            endMarker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops a started player and gives up audio focus, but keeps the player for the next start. It
     * always clears isPlaying and refreshes the markers and the icon.
     */
    private synchronized void pausePlayback() {
        if (player != null && player.isStarted()) {
            player.stop();
            if (getActivity() instanceof RecordCommunityActivity)
                ((RecordCommunityActivity) getActivity()).abandonAudioFocus();
        }
        isPlaying = false;
        updateMarkers();
        updatePlayIcon();
    }

    /**
     * Like pausePlayback, but closes the player and clears the cursor. The marker refresh is
     * posted rather than called, so it runs after the current call, including when updateMarkers
     * itself triggered the stop.
     */
    private synchronized void stopPlayback() {
        if (player != null && player.isStarted()) {
            player.close();
            if (getActivity() instanceof RecordCommunityActivity)
                ((RecordCommunityActivity) getActivity()).abandonAudioFocus();
        }
        waveformView.setPlayback(-1);
        isPlaying = false;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                updateMarkers();
            }
        });
        updatePlayIcon();
    }

    /**
     * Posts the icon change to uiHandler, so callers on player callback threads can use it.
     */
    private void updatePlayIcon() {
        if (isPlaying) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    recordedIcon.setImageResource(R.drawable.icon_pause);
                }
            });
        } else {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    recordedIcon.setImageResource(R.drawable.icon_play);
                }
            });
        }
    }

    /**
     * Public entry for the host and the dialogs to end any preview.
     */
    public void resetPlayback() {
        stopPlayback();
    }

    /**
     * Returns 0 until the waveform is loaded. Otherwise it returns the pixel's time with negatives
     * raised to 0, rounded to hundredths by going through formatDuration and back. A failure is
     * logged, shown as a toast and returns 0.
     */
    private double pixelToSeconds(int pixels) {
        double time = 0.0;
        try {
            if (waveformView != null && waveformView.isLoaded()) {
                double seconds = waveformView.pixelsToSeconds(pixels);
                if (seconds < 0) {
                    seconds = 0.0;
                }
                String processTime = formatDuration(Math.abs(seconds)).replace("", "");
                time = Double.parseDouble(processTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showError("ReadError", ">获取失败错误", e);
        }
        return time;
    }

    private void showError(CharSequence errorInternalName, CharSequence errorString, Exception err) {
        reportError(err, errorString);

    }

    /**
     * Logs the message with a stack trace when an exception is given, or as a success line when it
     * is null. It then shows the message as a toast on the UI thread if the fragment is attached;
     * 'Unknown file format' is replaced by a fixed toast.
     */
    private void reportError(Exception err, final CharSequence message) {
        if (err != null) {
            KGLog.e("Ringdroid", "Error: " + message);
            KGLog.e("Ringdroid", stackTraceOf(err));
        } else {
            KGLog.d("Ringdroid", "Success: " + message);
        }
        if (this != null && this.isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (message.equals("Unknown file format")) {
                        ToastUtils.show(getActivity(), "不支持的文件格式！");
                    } else {
                        ToastUtils.show(getActivity(), message);
                    }
                }
            });
        }
    }

    /**
     * Captures the printed stack trace in memory and returns it as a string.
     */
    private String stackTraceOf(Exception e) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintWriter ps = new PrintWriter(out, true);
        e.printStackTrace(ps);
        return out.toString();
    }

    private String formatDuration(double x) {
        // Whole seconds plus two-digit hundredths, e.g. "75.04"
        int xWhole = (int) x;
        // Rounds to the nearest hundredth, and a carry to 100 bumps the whole part. For example,
        // 2.996 gives hundredths (int)(99.6 + 0.5) = 100, so the whole part becomes 3 and the
        // hundredths 0, printed as "3.00".
        int xHundredths = (int) (100 * (x - xWhole) + 0.5);
        if (xHundredths >= 100) {
            xWhole++;
            xHundredths -= 100;
            if (xHundredths < 10) {
                xHundredths *= 10;
            }
        }

        // Single digits are zero-padded, so 5 hundredths gives "x.05".
        if (xHundredths < 10) {
            return xWhole + ".0" + xHundredths;
        } else {
            return xWhole + "." + xHundredths;
        }
    }

    /**
     * Returns true only when endPos is not after startPos, that is, when the selected range is
     * empty.
     */
    private Boolean hasSelection() {
        if (endPos > startPos) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Keeps a position within [leftPadding, frameCount + leftPadding]. For example, with
     * leftPadding 20 and frameCount 500, 10 becomes 20 and 600 becomes 520.
     */
    private int clampPos(int pos) {
        if (pos < waveformView.leftPadding) {
            pos = waveformView.leftPadding;
        } else if (pos > frameCount + waveformView.leftPadding) {
            pos = frameCount + waveformView.leftPadding;
        }
        return pos;
    }

    /**
     * Stores the preset's speed and pitch, creates the cache directory for the output and starts
     * the tone task. The reload and any playback happen when the task finishes.
     */
    private synchronized void applyTone(ToneItem item) {
        onBeforeTone();
        this.toneSpeed = item.getToneSpeed();
        this.tonePitch = item.getTonePitch();
        File temp = new File(toneTempPath);
        File parent = temp.getParentFile();
        parent.mkdirs();

        runToneTask(item);
    }

    /**
     * Checks the length, the SD card and storage, and picks a unique WAV path. Then, on a
     * background thread, it writes the selection, re-reads it, converts it to M4A and hands the
     * result to finishWithRecord. The loading dialog stays up until a failure path or a converter
     * callback dismisses it.
     */
    private void saveRecording(final CharSequence title) {

        // For example, with minDurationMs 3000 a 2500 ms selection is refused, and the message is
        // given formatCount(3).
        if ((endMs - startMs) < minDurationMs) {
            showToast(String.format("录音需要%s秒以上哦", NumberFormatUtils.formatCount(minDurationMs / 1000)));
            return;
        }

        if (!ScreenUtils.isSdCardMounted()) {
            showToast(getResources().getString(R.string.no_sdcard));
            return;
        }
        // Total storage size in MB (bytes / 1048576); the save is refused below 150.
        long sdMBSize = StorageUtils2.getTotalSize() / (1024 * 1024);
        if (sdMBSize < 150L) {
            showToast(getResources().getString(R.string.no_size));
            return;
        }
        final String outPath = makeOutputPath(title, "wav");
        if (outPath == null) {
            // When all candidate names are taken, the save stops with an error toast.
            reportError(new Exception(), getString(R.string.no_unique_filename));
            return;
        }

        // Selection times are converted back to waveform frames; startMs 1500 is passed as 1.5
        // seconds.
        final int startFrame = waveformView.secondsToPixels(startMs / 1000.0);
        final int endFrame = waveformView.secondsToPixels(endMs / 1000.0);
        final int duration = (int) ((endMs - startMs) / 1000.0 + 0.5);
        // The dialog cannot be cancelled, so the user waits for the write and the conversion.
        progressDialog = new IndicatorLoadingDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread() {
            public void run() {
                File outFile = new File(outPath);

                try {
                    int startByte = soundFile.frameToByteOffset(startFrame);
                    int endByte = soundFile.frameToByteOffset(endFrame);
                    // A WavSoundFile is cut by frame numbers and any other SoundFile by byte
                    // offsets. Fades select the overload with fade flags.
                    if (fadeIn || fadeOut) {
                        if (soundFile instanceof WavSoundFile) {
                            soundFile.writeSegment(outFile, startFrame, endFrame - startFrame, fadeIn, fadeOut);
                        } else {
                            soundFile.writeSegment(outFile, startByte, endByte - startByte, fadeIn, fadeOut);
                        }
                    } else {
                        if (soundFile instanceof WavSoundFile) {
                            soundFile.writeSegment(outFile, startFrame, endFrame - startFrame);
                        } else {
                            soundFile.writeSegment(outFile, startByte, endByte - startByte);
                        }
                    }

                    // Try to load the new file to make sure it worked
                    SoundFile.ProgressListener listener = new SoundFile.ProgressListener() {
                        public boolean onProgress(double fractionComplete) {
                            return true;
                        }
                    };
                    // Decoding the written file right away makes a bad write throw here and take
                    // the error path.
                    SoundFile.create(outPath, listener);
                } catch (final Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    final CharSequence message;
                    final Exception exception;
                    // A full disk gets the no_size message with no exception attached. Any other
                    // exception shows write_error.
                    if (e.getMessage() != null
                            && e.getMessage().equals("No space left on device")) {
                        message = getResources().getText(R.string.no_size);
                        exception = null;
                    } else {
                        message = getResources().getText(R.string.write_error);
                        exception = e;
                    }

                    Runnable runnable = new Runnable() {
                        public void run() {
                            showError("WriteError", message, exception);
                        }
                    };
                    uiHandler.post(runnable);
                    return;
                } catch (Error errorMemory) {
                    progressDialog.dismiss();
                    final CharSequence message = "系统内存不足";
                    final Exception exception = new Exception("low memory");
                    Runnable runnable = new Runnable() {
                        public void run() {
                            showError("WriteError", message, exception);
                        }
                    };
                    uiHandler.post(runnable);
                    return;
                }

                // The WAV is converted to an M4A with the same name base. The listeners end the
                // save with a toast on error, or with finishWithRecord on completion.
                mediaConvert = new MediaConvert();
                final File m4aFile = new File(makeOutputPath(title, "m4a"));
                mediaConvert.setOnConvertErrorListener(new MediaConvert.OnConvertErrorListener() {
                    @Override
                    public void onError(MediaConvert mp, int what, int extra) {
                        progressDialog.dismiss();
                        Runnable runnable = new Runnable() {
                            public void run() {
                                showToast("保存失败");
                            }
                        };
                        uiHandler.post(runnable);
                    }
                });

                mediaConvert.setOnConvertCompletionListener(new MediaConvert.OnConvertCompletionListener() {
                    @Override
                    public void onCompletion(MediaConvert mp) {
                        progressDialog.dismiss();
                        finishWithRecord(m4aFile);
                    }
                });
                // finishWithRecord posts its own view and activity steps through uiHandler.
                mediaConvert.startConvert(outFile.getAbsolutePath(), m4aFile.getAbsolutePath());
            }
        }.start();
    }

    /**
     * Probes the M4A duration, records the file as a draft and stops the preview. Through
     * uiHandler, it then returns the SendRecordEntity to the host and finishes the activity. A
     * missing file only shows a failure toast.
     */
    private void finishWithRecord(File file) {
        if (file != null && file.isFile()) {
            MediaProbe mediaProbe = new MediaProbe(file.getAbsolutePath());
            final SendRecordEntity sendRecordEntity = new SendRecordEntity(file.getAbsolutePath(), mediaProbe.mDuration);
            DraftsDao.insertDraft(new DraftsEntity(file.getAbsolutePath(), file.getName(), sendRecordEntity.recordLen));
            if (KGLog.isDebug()) KGLog.i(pageName, mediaProbe.toString());
            resetPlayback();
            Runnable runnable = new Runnable() {
                public void run() {
                    ChatTrack.trackChat1201("4");
                    Intent intent = new Intent();
                    intent.putExtra("record_file_path", sendRecordEntity);
                    // Result code 256 with the record_file_path extra carries the saved record
                    // back to the calling activity.
                    getActivity().setResult(256, intent);
                    getActivity().finish();
                }
            };
            uiHandler.post(runnable);

        } else {
            Runnable runnable = new Runnable() {
                public void run() {
                    showToast("保存失败");
                }
            };
            uiHandler.post(runnable);
        }
    }


    /**
     * Keeps only the letters and digits of the title and tries name.ext, then name_1.ext up to
     * name_99.ext in FileUtils2.makeDir. A path counts as free when opening it read-only fails. It
     * returns null if all 100 candidates exist. For example, the title "ab c!" gives ab.wav, then
     * ab_1.wav.
     */
    private String makeOutputPath(CharSequence title, String exit) {
        final File parentDirFile = new File(FileUtils2.makeDir);
        parentDirFile.mkdirs();
        String decodedFilename = "";
        for (int i = 0; i < title.length(); i++) {
            if (Character.isLetterOrDigit(title.charAt(i))) {
                decodedFilename += title.charAt(i);
            }
        }

        // Try to make the filename unique
        String path = null;
        for (int i = 0; i < 100; i++) {
            String testPath;
            if (i > 0)
                testPath = parentDirFile.getAbsolutePath() + "/" + decodedFilename + "_" + i + "." + exit;
            else
                testPath = parentDirFile.getAbsolutePath() + "/" + decodedFilename + "." + exit;

            try {
                new RandomAccessFile(new File(testPath), "r").close();
            } catch (Exception e) {
                // Good, the file didn't exist
                path = testPath;
                break;
            }
        }
        return path;
    }

    /**
     * Public pause for the host; it acts only while playing.
     */
    public void pauseIfPlaying() {
        if (isPlaying) pausePlayback();
    }

    /**
     * Always processes the original recording (filePath), not the previous preset's output, so
     * presets do not stack. Speed is a percent, so "80" gives tempo 0.8. A parse or launch failure
     * is only printed.
     */
    public void runToneTask(ToneItem item) {
        try {
            toneProcessing = true;
            TempoPitchTask task = new TempoPitchTask();
            TempoPitchTask.TaskParams paramsTone = task.new TaskParams();
            paramsTone.inputPath = filePath;
            paramsTone.outputPath = toneTempPath;
            paramsTone.tempo = 0.01f * Float.parseFloat(this.toneSpeed);
            paramsTone.pitch = Float.parseFloat(this.tonePitch);
            paramsTone.item = item;
            // The array passed to execute reaches doInBackground as is, and the cast to
            // TaskParams[] there relies on that.
            task.execute(new TempoPitchTask.TaskParams[]{paramsTone});
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Runs SoundTouch off the UI thread. Afterwards, on the UI thread, it either shows a failure
     * toast or reloads the waveform from the output file. A result of 0 means success and -1 means
     * failure.
     */
    protected class TempoPitchTask extends AsyncTask {

        /**
         * Copied from the preset's play flag; it decides whether the reloaded file is played.
         */
        private boolean playAfter;

        @Override
        protected Object doInBackground(Object[] objects) {
            return processTask((TaskParams[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            finishTask((Long) o);
        }

        /**
         * Input and output paths, tempo as a multiplier and pitch in semitones, for one run.
         */
        public final class TaskParams {
            String inputPath;
            String outputPath;
            float tempo;
            float pitch;
            ToneItem item;
        }

        /**
         * Creates a new SoundTouch with the given tempo and pitch and converts the input file into
         * the output file. A nonzero result logs SoundTouch's error text and yields -1.
         */
        public final long processFile(TaskParams params) {
            this.playAfter = params.item.isbPlay();
            soundTouch = new SoundTouch();
            soundTouch.setTempo(params.tempo);
            soundTouch.setPitchSemiTones(params.pitch);

            long result = 0;

            KGLog.d("SoundTouch", "process file " + params.inputPath);
            long start = System.currentTimeMillis();
            int res = soundTouch.processFile(params.inputPath, params.outputPath);
            long endTime = System.currentTimeMillis();
            // Elapsed time in seconds, used only for the log.
            float duration = (endTime - start) * 0.001f;
            KGLog.d("SoundTouch", "process file done, duration = " + duration);
            if (res != 0) {
                String err = SoundTouch.getErrorString();
                KGLog.d("SoundTouch", "process file err:" + err);
                result = -1;
            }

            return result;
        }

        protected Long processTask(TaskParams... aparams) {
            return processFile(aparams[0]);
        }


        /**
         * On success, the tone output becomes the playback source, and a load request is sent to
         * the worker (what 1, arg1 3 when playAfter, otherwise 0). That request redraws the
         * waveform and resets the markers to the whole file.
         */
        protected void finishTask(Long aLong) {
            super.onPostExecute(aLong);

            if (aLong.longValue() == -1) {
                ToastUtils.show(getContext(), "转换失败");
            } else {
                sourceFile = new File(toneTempPath);
                Message msgLoadTuneFile = new Message();
                msgLoadTuneFile.what = 1;
                if (playAfter) {
                    msgLoadTuneFile.arg1 = 3;
                }
                msgLoadTuneFile.obj = toneTempPath;
                sendWorkMessage(msgLoadTuneFile);
            }
        }
    }

    /**
     * Created on workThread's looper; every message it receives goes to handleFileMessage.
     */
    public class MessageHandler extends Handler {

        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleFileMessage(msg);
        }
    }
}
