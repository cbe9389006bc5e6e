/*
 * Records microphone audio as 16-bit mono PCM at 44100 Hz into one temporary WAV file and shows
 * the running time and waveform. The user can play the take back, discard it, move on to an
 * editing fragment, or return a saved draft to the caller. Button handlers and lifecycle hooks set
 * boolean flags, some of which RecordThread reads while it appends audio to the file; those flags
 * decide what happens when its loop ends. The thread reports progress through
 * OnRecordProgressListener, which turns the cumulative byte count into milliseconds and sends
 * numbered messages to uiHandler. handleMessage then updates the time text, stops at the upper
 * limit, or swaps in RecordMakeFragment, and the WAV header is written only after the read loop
 * ends.
 */
package com.zaltatro.moe.community.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.common.permission.FileProviderUtil;
import com.zaltatro.common.permission.PermissionActivity;
import com.zaltatro.common.permission.PermissionCallback;
import com.zaltatro.common.permissions.Permissions;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.framework.media.SingMediaPlayer;
import com.zaltatro.moe.base.utils.FileUtils2;
import com.zaltatro.moe.base.utils.NumberFormatUtils;
import com.zaltatro.moe.community.audio.RecordPlayManager2;
import com.zaltatro.moe.community.entity.DraftsEntity;
import com.zaltatro.moe.community.entity.SendRecordEntity;
import com.zaltatro.moe.community.widget.RecordWavformView;
import com.zaltatro.moe.settings.AppConfig;
import com.zaltatro.moe.stats.ChatTrack;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.pixiv.dfghsa.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class RecordCommunityActivity extends BaseRecordActivity implements Handler.Callback {
    /**
     * Extra key under which onActivityResult returns a SendRecordEntity built from the chosen
     * draft.
     */
    public static final String RECORD_FILE_PATH = "record_file_path";
    /**
     * Result code 256, passed to setResult when a draft is returned.
     */
    public static final int RESULT_GET_RECORD_FILE = 1 << 8;
    /**
     * Error codes that showRecordError switches on: write and create failures request storage
     * permission, a read failure shows a toast, and a permission failure requests the microphone.
     */
    public static final int RECORDER_WRITE_ERROR = 0;
    public static final int RECORDER_READ_ERROR = 0x01;
    public static final int RECORDER_PERMISSION_ERROR = 0x03;
    public static final int RECORDER_CREATE_ERROR = 0x04;
    protected TextView titleView;
    protected TextView helpButtonText;
    protected ImageView backView;
    /**
     * Lower and upper total take lengths in milliseconds, read from AppConfig in initClass and
     * compared with elapsedMs.
     */
    private int minDurationMs;
    private int maxDurationMs;
    /**
     * Handler created in initClass on that thread's looper; RecordThread and player callbacks post
     * to it so views change there, and its messages reach handleMessage.
     */
    private Handler uiHandler;
    /**
     * Capture settings handed to AudioRecord; getWavHeader writes a fixed mono 16-bit header and
     * takes only sampleRate from here, so these values must stay in step with it.
     */
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int sampleRate = 44100;
    /**
     * Size of one read, set from AudioRecord.getMinBufferSize in recording(); RecordThread
     * allocates its byte array with it.
     */
    private int bufferSize;
    /**
     * Shared with RecordThread: its read loop runs while this is true, and stopRec clears it to
     * end the take.
     */
    private boolean isRecording = false;
    /**
     * Set by resetUiState when a take is discarded and cleared by recording(); RecordThread then
     * clears the waveform, ignores IO errors and sends message 2 instead of message 1.
     */
    private boolean isRecordFinished = false;
    /**
     * Set by message 4 when the take hits maxDurationMs; RecordThread sends no message after
     * writing the header while it is set, and the remake and exit prompts count it as kept
     * content.
     */
    private boolean reachedLimit = false;
    /**
     * Set by resumeIfIdle when it stops a running take to go on; RecordThread then sends message 1
     * after writing the header.
     */
    private boolean pendingStop = false;
    /**
     * Set when a running take is stopped by the record button or by pauseRecording, marking kept
     * audio; resumeRecording uses it to restart and remakeConfirmListener clears it.
     */
    private boolean pendingRecord = false;
    /**
     * Set by recording(); save and play do nothing until it is true.
     */
    private boolean hasRecorded = false;
    /**
     * Set by pauseRecording when it stopped a take, so resumeRecording restarts at most once per
     * pause.
     */
    private boolean wasRecordingBeforePause = false;

    private long elapsedMs = 0;               // 已过的毫秒数
    private long unusedTimeMs = 0;

    /**
     * 0 while the recorder page is shown and 1 once RecordMakeFragment is added; sent with the
     * drafts tracking event.
     */
    private int recordStep = 0;

    private ConfirmDialog currentDialog;

    /**
     * One file holds every take until resetUiState or beginAction deletes it; recording() does not
     * truncate it, so a new take is appended after the earlier bytes.
     */
    private String tempFilePath = FileUtils2.recordCacheDir + "kugou_record_temp.wav";

    private RelativeLayout recordLayout;
    private RecordWavformView waveformView;
    private RelativeLayout recLayout;
    private ImageView playButton;
    private TextView recordAllTimeText;
    private TextView recordTimeText;
    private ImageView remakeButton;
    private ImageView recordedButton;
    private ImageView saveButton;
    private View recordView;

    private AudioRecord audioRecord;

    /**
     * Called on RecordThread after each read with cumulative seconds, e.g. 132300 bytes / 44100 /
     * 2 = 1.5 s gives elapsedMs 1500. At or above maxDurationMs it clamps and sends message 4 and
     * then 5; below it, only message 5.
     */
    private OnRecordProgressListener recordProgressListener = new OnRecordProgressListener() {
        @Override
        public void onProgress(float durtion) {
            elapsedMs = (long) (durtion * 1000);
            if (elapsedMs >= maxDurationMs) {
                elapsedMs = maxDurationMs;
                uiHandler.sendEmptyMessage(4);//需要先停止录音
                uiHandler.sendEmptyMessage(5);
            } else {
                KGLog.d("record\u00a0durtion", "mElapseTimeLong:" + elapsedMs);
                uiHandler.sendEmptyMessage(5);
            }
        }
    };

    /**
     * Confirm action of the discard dialog, also run directly by fragmentRemakeRec: it wipes the
     * file and counters, and sends message 2 when a stopped or finishing take existed.
     */
    private ConfirmDialog.OnRightClickListener remakeConfirmListener = new ConfirmDialog.OnRightClickListener() {
        @Override
        public void onRightClick() {
            resetUiState();
            if (pendingRecord || pendingStop) {
                // 需要重新录制
                uiHandler.sendEmptyMessage(2);
            }
            pendingRecord = false;
        }
    };

    @Override
    protected BaseLogic creatLogic() {
        return null;
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_record_community;
    }

    @Override
    protected void initClass() {
        // Forwards each message to the activity's handleMessage, where the switch on msg.what
        // lives.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                RecordCommunityActivity.this.handleMessage(msg);
            }
        };
        minDurationMs = AppConfig.getInstance().getFirstValue();
        maxDurationMs = AppConfig.getInstance().getSecondValue();

        ChatTrack.trackChat1211();
    }

    @Override
    protected void getCreateData(Intent intent) {

    }

    @Override
    protected void findViews() {
        recordLayout = (RelativeLayout) findViewById(R.id.recordLayout);
        waveformView = (RecordWavformView) findViewById(R.id.record_waveform);
        recLayout = (RelativeLayout) findViewById(R.id.recLayout);
        playButton = (ImageView) findViewById(R.id.icon_play);
        recordAllTimeText = (TextView) findViewById(R.id.recoed_all_time);
        recordTimeText = (TextView) findViewById(R.id.recoedTime);
        remakeButton = (ImageView) findViewById(R.id.icon_remake);
        recordedButton = (ImageView) findViewById(R.id.icon_recorded);
        saveButton = (ImageView) findViewById(R.id.icon_save);
        recordView = findViewById(R.id.recView);

        titleView = (TextView) this.findViewById(R.id.client_layer_title_text);
        backView = (ImageView) this.findViewById(R.id.client_layer_back_button);
        helpButtonText = (TextView) this.findViewById(R.id.client_layer_help_button);
    }

    @Override
    protected void initViews() {
        titleView.setText("录音");
        helpButtonText.setText("草稿箱");
    }

    @Override
    protected void addListeners() {
        // Toggle: starts a take unless elapsedMs already reached the limit, or stops the running
        // one and marks it kept with pendingRecord. The check uses the cumulative time, so a file
        // already holding maxDurationMs cannot be extended.
        recordedButton.setOnClickListener(new DebouncedClickListener(800) {
            @Override
            public void onViewClick(View v) {
                if (!isRecording) {
                    if (elapsedMs >= maxDurationMs) {  // 如果已到达最大时长，提示并不允许再录
                        showToast("亲，你的录音已达到上限");
                        return;
                    }
                    ChatTrack.trackChat1213();
                    recording();
                } else {
                    // 正在录制，停止录音
                    pendingRecord = true;
                    resetRecording();
                }
            }
        });

        // Goes on only after at least one take and at least minDurationMs in total; e.g. with 3000
        // ms the toast asks for 3 seconds.
        saveButton.setOnClickListener(new DebouncedClickListener(800) {
            @Override
            public void onViewClick(View v) {
                if (!hasRecorded) {    // 未录音不响应
                    return;
                }
                if (elapsedMs < minDurationMs) {  // 录音时长不足时提示
                    showToast(String.format("录音需要%s秒以上哦", NumberFormatUtils.formatCount(minDurationMs / 1000)));
                    return;
                }
                // The dialog is shown and the record button is clicked at once, so the take is
                // already stopped while the question is open; the left button clicks it again to
                // resume recording, and the right one goes on through resumeIfIdle.
                if (isRecording) {
                    ConfirmDialog tipsDialog = new ConfirmDialog(RecordCommunityActivity.this);
                    tipsDialog.setTitle("是否停止录音进入下一步？");
                    tipsDialog.setCancelable(false);
                    tipsDialog.setCanceledOnTouchOutside(false);
                    tipsDialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            resumeIfIdle();
                        }
                    });
                    tipsDialog.setOnLeftClickListener(new ConfirmDialog.OnLeftClickListener() {
                        @Override
                        public void onLeftClick() {
                            recordedButton.performClick();
                        }
                    });
                    tipsDialog.show();
                    recordedButton.performClick();
                } else {
                    ChatTrack.trackChat1215();
                    resumeIfIdle();
                }
            }
        });

        remakeButton.setOnClickListener(new DebouncedClickListener(800) {
            @Override
            public void onViewClick(View v) {
                ChatTrack.trackChat1216();
                remakeRec();
            }
        });
        // Registers playerListener with the shared player; onDestroy removes it.
        RecordPlayManager2.getInstance().addCallBack(playerListener, playerListener);
        // Play switches between start, pause and resume and is ignored while recording or before
        // any take. Resume posts progressUpdater at once; a fresh start posts it after 500 ms.
        playButton.setOnClickListener(new DebouncedClickListener(800) {
            @Override
            public void onViewClick(View v) {
                if (isRecording || !hasRecorded) {
                    return;
                }
                if (RecordPlayManager2.getInstance().isPaused()) {
                    RecordPlayManager2.getInstance().resume();
                    uiHandler.post(progressUpdater);
                    return;
                }
                if (isPlaying) {
                    pausePlay();
                } else {
                    ChatTrack.trackChat1214();
                    playButton.setImageResource(R.drawable.icon_pause);
                    RecordPlayManager2.getInstance().play(tempFilePath);
                    uiHandler.postDelayed(progressUpdater,500);
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        helpButtonText.setOnClickListener(new DebouncedClickListener(800) {
            @Override
            public void onViewClick(View v) {
                toDraftsActivity();
            }
        });
    }

    /**
     * Leads to RecordMakeFragment. A running take is stopped with pendingStop set, and
     * RecordThread sends message 1 only after writing the WAV header, so the fragment gets a
     * finished file; when idle, message 1 is sent at once and playback is stopped.
     */
    private void resumeIfIdle() {
        if (isRecording) {
            pendingStop = true;
            stopRec();
        } else {
            uiHandler.sendEmptyMessage(1);
            stopPlay();
        }
    }

    @Override
    protected void beginAction() {
        // Hides the fragment container and removes any temp file left from an earlier session, so
        // the first take starts with an empty file.
        findViewById(R.id.content).setVisibility(View.GONE);
        deleteTempFile();
    }

    /**
     * Builds the 44-byte little-endian RIFF header for mono 16-bit PCM. With audioLen 88200 (one
     * second at 44100 Hz), the RIFF size field is 88236, the byte rate is 44100*16*1/8 = 88200 and
     * the block align is 2.
     */
    public byte[] getWavHeader(long audioLen) {
        long LONG_SAMPLE_RATE = sampleRate;  // 采样率
        int mChannels = 1;    // 通道数
        int BITS_PER_SAMPLE = 16; // 采样位数
        long BYTE_RATE = LONG_SAMPLE_RATE * BITS_PER_SAMPLE * mChannels / 8;
        // The RIFF size counts everything after its own 8 bytes: the remaining 36 header bytes
        // plus the data.
        long totalDataLen = audioLen + 36;
        byte[] header = new byte[]{
                (byte) 'R', (byte) 'I', (byte) 'F', (byte) 'F', // <-- "RIFF"
                (byte) (totalDataLen & 0xff),  // 表示PCM袁术数据保存块从文件开始到文件尾总字节数（即文件大小-8）
                (byte) ((totalDataLen >> 8) & 0xff),
                (byte) ((totalDataLen >> 16) & 0xff),
                (byte) ((totalDataLen >> 24) & 0xff),
                (byte) 'W', (byte) 'A', (byte) 'V', (byte) 'E',  // <-- "WAVE"
                (byte) 'f', (byte) 'm', (byte) 't', (byte) ' ',  //<-- fmt
                (byte) 16,  // 4 bytes: size of 'fmt ' chunk  此处值固定为16
                (byte) 0,
                (byte) 0,
                (byte) 0,
                (byte) 1,  // format = 1  //编码方式 1为PCM
                (byte) 0,
                (byte) mChannels,  // 通道数
                (byte) 0,
                (byte) (LONG_SAMPLE_RATE & 0xff), // 采样率
                (byte) ((LONG_SAMPLE_RATE >> 8) & 0xff),
                (byte) ((LONG_SAMPLE_RATE >> 16) & 0xff),
                (byte) ((LONG_SAMPLE_RATE >> 24) & 0xff),
                (byte) (BYTE_RATE & 0xff),  // 每秒字节数
                (byte) ((BYTE_RATE >> 8) & 0xff),
                (byte) ((BYTE_RATE >> 16) & 0xff),
                (byte) ((BYTE_RATE >> 24) & 0xff),
                (byte) (BITS_PER_SAMPLE * mChannels / 8),  // 块对齐：通道数 * 采样位数 / 8
                (byte) 0,
                (byte) BITS_PER_SAMPLE,// 每个样本的位数
                (byte) 0,
                (byte) 'd', (byte) 'a', (byte) 't', (byte) 'a',// <-- data
                (byte) (audioLen & 0xff),  //pcm音频数据长度
                (byte) ((audioLen >> 8) & 0xff),
                (byte) ((audioLen >> 16) & 0xff),
                (byte) ((audioLen >> 24) & 0xff)
        };
        return header;
    }

    /**
     * Ends the running take and hides the REC indicator; the recorded bytes stay in the file.
     */
    private void resetRecording() {
        stopRec();
        recordAllTimeText.setText("00:00");
        recordView.setVisibility(View.GONE);
    }

    /**
     * Removes RecordMakeFragment without asking and, 100 ms later, runs the discard action
     * directly, with no confirm dialog.
     */
    public void fragmentRemakeRec() {
        handleBackPress(false);
        remakeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                remakeConfirmListener.onRightClick();
            }
        }, 100);
    }


    /**
     * Removes RecordMakeFragment without a dialog; the dialog in handleBackPress calls this once
     * the user confirms.
     */
    public void fragmentBackRec() {
        handleBackPress(false);
    }

    /**
     * Deletes the file, zeroes elapsedMs and totalBytesRead, and sets isRecordFinished so a
     * still-running RecordThread treats its take as discarded. Then it stops the recorder and
     * resets the waveform, colours and texts.
     */
    private void resetUiState() {
        deleteTempFile();
        elapsedMs = 0;
        isRecording = false;
        isRecordFinished = true;
        totalBytesRead = 0;
        stopRec();
        waveformView.clearWaveform();
        recordTimeText.setText("00:00");
        recordAllTimeText.setTextColor(SkinManager.getInstance().getColor(R.color.b_color_t1));
        recordView.getBackground().setColorFilter(SkinManager.getInstance().getColor(R.color.b_color_c3), PorterDuff.Mode.SRC_ATOP);
        recordAllTimeText.setText("REC");
    }

    /**
     * Asks before discarding, and only when a take is running, stopped at the limit, stopped by
     * the user, or being stopped to go on.
     */
    public void remakeRec() {
        if (!isRecording && !reachedLimit && !pendingRecord && !pendingStop) {
            return;
        }
        currentDialog = new ConfirmDialog(this);
        currentDialog.setTitle("确定放弃已录制片段吗？");
        currentDialog.setOnRightClickListener(remakeConfirmListener);
        currentDialog.show();
    }

    /**
     * Starts a take after both permission checks; a failed check stops the recorder and posts the
     * matching error. It resets the per-take flags, colours the indicator and makes sure the file
     * exists. Then it creates a new AudioRecord and a RecordThread that appends to the same file.
     */
    public void recording() {
        requestAudioFocus();
        if (!isRecordAudioPermissionGranted()) {
            stopRec();
            showRecordError(RECORDER_PERMISSION_ERROR);
            return;
        }
        if (!isWriteExternalStoragePermissionGranted()) {
            stopRec();
            showRecordError(RECORDER_WRITE_ERROR);
            return;
        }

        // Stops any playback and resets the time text before the take starts.
        stopPlay();

        hasRecorded = true;
        isRecordFinished = false;
        reachedLimit = false;
        pendingStop = false;
        wasRecordingBeforePause = false;
        isRecording = true;
        recordView.getBackground().setColorFilter(SkinManager.getInstance().getColor(R.color.b_color_c18), PorterDuff.Mode.SRC_ATOP);
        recordAllTimeText.setTextColor(SkinManager.getInstance().getColor(R.color.b_color_c18));
        recordAllTimeText.setText("REC");
        recordedButton.setImageResource(R.drawable.icon_recorded);
        recordView.setVisibility(View.VISIBLE);

        File tempFile = new File(tempFilePath);
        // Parent directories are created first; if the file cannot be created, no recorder or
        // thread is started and a create error is shown.
        tempFile.getParentFile().mkdirs();
        if (!tempFile.isFile()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                showRecordError(RECORDER_CREATE_ERROR);
                return;
            }
        }

        // Each read asks for the minimum buffer size, so progress and waveform updates come once
        // per buffer.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
        RecordThread recordTask = new RecordThread();
        recordTask.setPriority(Thread.MAX_PRIORITY);
        recordTask.setCallback(recordProgressListener);
        recordTask.start();
    }

    /**
     * Background loop for one take: it starts capture, appends each buffer to the file, reports
     * cumulative seconds, and after the loop rewrites the header and sends the next-step message
     * chosen by the flags.
     */
    public class RecordThread extends Thread {
        private OnRecordProgressListener callback;
        private float currentProgress;

        public void setCallback(OnRecordProgressListener onRecorderCallback) {
            callback = onRecorderCallback;
        }

        @Override
        public void run() {
            RandomAccessFile randomAccessFile = null;
            try {
                if (audioRecord != null) {
                    audioRecord.startRecording();
                }

                // A recorder that did not enter the recording state is reported as a microphone
                // permission failure.
                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    stopRec();
                    showRecordError(RECORDER_PERMISSION_ERROR);
                    return;
                }
                byte[] audioData = new byte[bufferSize];

                randomAccessFile = new RandomAccessFile(tempFilePath, "rw");
                if (KGLog.isDebug()) {
                    KGLog.d("RecordLog", "文件大小" + randomAccessFile.length());
                }
                // The field is copied to a local before each read because stopRec on another
                // thread can null it between the check and the call.
                while (isRecording && audioRecord != null) {
                    AudioRecord recorder = audioRecord;
                    if (recorder == null) {
                        break;
                    }
                    int readSize = recorder.read(audioData, 0, bufferSize); // 一次录制需要时间
                    if (readSize > 0) {
                        // Seeking to the end each time appends after any bytes from earlier takes.
                        randomAccessFile.seek(randomAccessFile.length());// 到文件末尾
                        randomAccessFile.write(audioData, 0, readSize);

                        // totalBytesRead spans all takes since the last reset; two bytes per mono
                        // 16-bit sample gives seconds, e.g. 88200 bytes is 1.0 s.
                        totalBytesRead += readSize;


                        if (callback != null) {
                            currentProgress = (float) totalBytesRead / sampleRate / 2;
                            callback.onProgress(currentProgress);

                        }
                        KGLog.d("record durtion", "durtion:" + currentProgress);
                        waveformView.appendSamples(audioData, readSize);
                    }
                }
                // 录制完成后处理
                reportProgress();
                KGLog.d("RecordLog", "录音结束");
                if (isRecordFinished) {
                    waveformView.clearWaveform();
                }
                KGLog.d("RecordLog", "写WavHeader");
                // The header is written over the first 44 bytes, with the data length taken as
                // file length minus 44 and floored at 0; e.g. an 88244-byte file gets audioLen
                // 88200.
                randomAccessFile.seek(0);
                randomAccessFile.write(getWavHeader(Math.max(randomAccessFile.length() - 44, 0)));
                // No next-step message is sent when the activity is finishing or the take ended at
                // the limit.
                if (RecordCommunityActivity.this == null || uiHandler == null || isFinishing() || reachedLimit) {
                    return;
                }
                // A discarded take sends message 2; a take stopped to go on sends message 1, so
                // RecordMakeFragment opens on the finished file.
                if (isRecordFinished) {
                    uiHandler.sendEmptyMessage(2);
                } else if (pendingStop) {
                    uiHandler.sendEmptyMessage(1);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (isRecordFinished) {
                    return;
                }
                KGLog.d("RecordLog", "IOException：" + e.getMessage());
                if (isFinishing()) {
                    return;
                }
                showRecordError(RECORDER_READ_ERROR);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopRec();
                    }
                });
            } catch (IllegalStateException failedToStart) {
                if (isFinishing()) {
                    return;
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopRec();
                    }
                });
                showRecordError(RECORDER_PERMISSION_ERROR);
                failedToStart.printStackTrace();
            } finally {
                KGLog.d("RecordLog", " 录音彻底结束 finally");
                // The file is closed on every path that opened it, including the early return at
                // the limit.
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Sends the cumulative seconds to the callback once more after the loop, so the limit
         * check and time text see the final count.
         */
        private void reportProgress() {
            if (callback != null) {
                currentProgress = (float) totalBytesRead / sampleRate / 2;
                callback.onProgress(currentProgress);
            }
        }
    }

    /**
     * Called from both the main thread and RecordThread; the lock on the activity makes two
     * stopRec calls run one after the other. Clearing isRecording ends RecordThread's loop,
     * release runs in finally even if stop throws, and the field is nulled so later calls skip it.
     */
    public void stopRec() {
        synchronized (this) {
            try {
                requestAudioFocus();
                if (!isFinishing()) {
                    // The icon is changed through runOnUiThread because this may run on
                    // RecordThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recordedButton.setImageResource(R.drawable.icon_tape);
                        }
                    });
                }
                isRecording = false;
                if (audioRecord != null) {
                    try {
                        audioRecord.stop();
                    } finally {
                        audioRecord.release();
                        audioRecord = null;
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Kept up to date by the playerListener callbacks; the play button uses it to choose between
     * pause and start.
     */
    boolean isPlaying = false;

    /**
     * Pauses without resetting the time text, so a resume continues from the shown position.
     */
    public void pausePlay() {
        abandonAudioFocus();
        if (isPlaying) {
            RecordPlayManager2.getInstance().pause();
        }
        updatePlayButton(false);
    }

    /**
     * Resets the shared player and sets the time text back to 00:00.
     */
    public void stopPlay() {
        abandonAudioFocus();
        releasePlayer();
        updatePlayButton(true);
    }

    /**
     * Player callbacks update isPlaying and switch the play icon through uiHandler.
     */
    RecordPlayManager2.RecordPlayCallBack playerListener = new RecordPlayManager2.RecordPlayCallBack() {
        @Override
        public void onStartPlay(String url) {
            isPlaying = true;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    playButton.setImageResource(R.drawable.icon_pause);
                }
            });

        }

        @Override
        public void onPlayerPaused() {
            isPlaying = false;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    playButton.setImageResource(R.drawable.icon_play);
                }
            });
        }

        @Override
        public void onPlayerStopped() {
            isPlaying = false;
        }

        @Override
        public boolean onPlayerInfo(SingMediaPlayer mediaPlayer, String url, int what, int extra) {
            return false;
        }

        @Override
        public boolean onPlayerError(SingMediaPlayer mediaPlayer, String url, int what, int extra) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    playButton.setImageResource(R.drawable.icon_play);
                }
            });
            return false;
        }

        @Override
        public void onPlayerPrepared(SingMediaPlayer mediaPlayer, String url) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    playButton.setImageResource(R.drawable.icon_pause);
                }
            });
            isPlaying = true;
        }

        // At the end of playback, the player and the time text are reset.
        @Override
        public void onPlayerCompleted(SingMediaPlayer mediaPlayer, String url) {
            stopPlay();
            isPlaying = false;
        }
    };

    private void releasePlayer() {
        RecordPlayManager2.getInstance().reset();
    }


    private void updatePlayButton(boolean resetTime) {
        playButton.setImageResource(R.drawable.icon_play);
        if (resetTime) {
            recordAllTimeText.setText("00:00");
        }
    }


    /**
     * Only a regular file is deleted; a missing path is ignored.
     */
    private void deleteTempFile() {
        File tempFile = new File(tempFilePath);
        if (tempFile.isFile()) {
            tempFile.delete();
            KGLog.d("RecordLog", "删除文件：" + tempFilePath);
        }
    }

    /**
     * Message 1 adds RecordMakeFragment over the recorder page, 4 stops at the upper limit and 5
     * shows elapsedMs; any other code does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                recordStep = 1;
                RecordMakeFragment recordMakeFragment = new RecordMakeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("key_file_path", tempFilePath);
                recordMakeFragment.setArguments(bundle);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The tag is how handleBackPress and pauseRecording find the fragment again.
                transaction.replace(R.id.content, recordMakeFragment, "key_file_path");
                findViewById(R.id.content).setVisibility(View.VISIBLE);
                findViewById(R.id.content).setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        // 防止下层被点击
                    }
                });
                transaction.commit();
                break;
            case 4:
                // Set before stopRec, so RecordThread sends no next-step message for this take.
                reachedLimit = true;
                stopRec();
                ToastUtils.show(RecordCommunityActivity.this, "亲，你的录音已达到上限", Toast.LENGTH_SHORT);
                break;
            case 5:
                // Only a running take updates the text, so a progress message that arrives after
                // stopping leaves it unchanged.
                if (isRecording) {
                    recordTimeText.setText(formatTime(elapsedMs));
                }
                break;
        }
        return false;
    }

    // 将ms格式化为 mm:ss
    private String formatTime(long ms) {
        // 75000 ms gives 75 s, shown as 01:15; minutes do not wrap at an hour.
        long seconds = ms / 1000;
        long min = seconds / 60;
        long sec = seconds % 60;
        String format = String.format("%02d:%02d", min, sec);
        return String.format(format);
    }

    @Override
    public void onLogicCallback(UIGeter data, int callbackType) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back is always consumed: an open fragment gets a discard prompt, otherwise exitPage
        // decides whether to ask.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!handleBackPress(true)) {
                exitPage();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (waveformView != null && !isRecording && hasRecorded) {
            // 返回界面时，等待波形图重新计算好宽度以后，再重绘
            waveformView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waveformView.redrawWaveform();
                }
            }, 100);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops capture, resets the player and removes the callback registered in addListeners.
        super.onDestroy();
        stopRec();
        releasePlayer();
        RecordPlayManager2.getInstance().removeCallBack(playerListener);
    }

    // 返回true表示还有fragment需要消耗
    private boolean handleBackPress(boolean showDialog) {
        Fragment recordMakeFragment = getSupportFragmentManager().findFragmentByTag("key_file_path");
        if (recordMakeFragment == null) {
            return false;
        }
        // With showDialog, the fragment stays until the confirmation calls fragmentBackRec.
        // Without it, the fragment is removed at once with commitAllowingStateLoss, which also
        // works after state has been saved, and recordStep returns to 0.
        if (showDialog) {  // 展示退出提示框
            currentDialog = new ConfirmDialog(this);
            currentDialog.setTitle("确定放弃目前编辑？");
            currentDialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    fragmentBackRec();
                }
            });
            currentDialog.show();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(recordMakeFragment);
            transaction.commitAllowingStateLoss();
            findViewById(R.id.content).setVisibility(View.GONE);
            recordStep = 0;
        }
        return true;
    }

    public boolean isRecordAudioPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isWriteExternalStoragePermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs through uiHandler because RecordThread calls it. The dialog is built up front but shown
     * only if the runtime request is denied, and its confirm button opens permission settings;
     * codes not listed do nothing.
     */
    private void showRecordError(final int errorType) {
        if (isFinishing()) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                final ConfirmDialog tipsDialog = new ConfirmDialog(RecordCommunityActivity.this);
                switch (errorType) {
                    case RECORDER_READ_ERROR:
                        showToast("录音失败，请稍候再试");
                        return;
                    case RECORDER_WRITE_ERROR:
                    case RECORDER_CREATE_ERROR: {
                        // A granted request does nothing further, so recording must be started
                        // again by the user.
                        FileProviderUtil.with(RecordCommunityActivity.this).runtime().permission(Permissions.STORAGE).onDenied(new PermissionCallback<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                tipsDialog.setCancelText("取消");
                                tipsDialog.setConfirmText("去授权");
                                tipsDialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                                    @Override
                                    public void onRightClick() {
                                        PermissionActivity.permissionSetting(RecordCommunityActivity.this, new PermissionActivity.ReturnListener() {
                                            @Override
                                            public void runCallbackDelayed() {
                                            }
                                        });
                                    }
                                });
                                tipsDialog.setTitle("拒绝SD卡访问权限，将无法使用相关功能额");
                                tipsDialog.show();
                                ToastUtils.show(RecordCommunityActivity.this, "你已经拒绝SD卡访问权限，无法使用相关功能");
                            }
                        }).onGranted(new PermissionCallback<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {

                            }
                        }).start();
                    }
                        return;
                    case RECORDER_PERMISSION_ERROR: {
                        FileProviderUtil.with(RecordCommunityActivity.this).runtime().permission(Permissions.MICROPHONE).onDenied(new PermissionCallback<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                tipsDialog.setCancelText("取消");
                                tipsDialog.setConfirmText("去授权");
                                tipsDialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                                    @Override
                                    public void onRightClick() {
                                        PermissionActivity.permissionSetting(RecordCommunityActivity.this, new PermissionActivity.ReturnListener() {
                                            @Override
                                            public void runCallbackDelayed() {
                                            }
                                        });
                                    }
                                });
                                tipsDialog.setTitle("拒绝录音权限，将无法使用相关功能额");
                                tipsDialog.show();
                                ToastUtils.show(RecordCommunityActivity.this, "你已经拒绝录音权限，无法使用相关功能");
                            }
                        }).onGranted(new PermissionCallback<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                            }
                        }).start();
                    }
                    return;
                }
            }
        });
    }

    /**
     * Asks before leaving only when a recorded take is running or kept; otherwise it finishes at
     * once.
     */
    private void exitPage() {
        if (hasRecorded && (isRecording || reachedLimit || pendingRecord || pendingStop)) {
            currentDialog = new ConfirmDialog(this);
            currentDialog.setTitle("确定放弃已录制好的内容吗？");
            currentDialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    finish();
                }
            });
            currentDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Refused while recording; the drafts page learns through key_showtips whether a stopped take
     * is kept.
     */
    public void toDraftsActivity() {
        if (isRecording) {
            showToast("正在录音中，不要打开草稿箱啦");
            return;
        }
        ChatTrack.trackChat1212(String.valueOf(recordStep));
        Intent intent = new Intent(this, DraftsActivity.class);
        intent.putExtra("key_showtips", pendingRecord);
        startActivityForResult(intent, 103);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A draft picked in DraftsActivity with result 103 is passed back as a SendRecordEntity of
        // its path and length, and this page closes.
        if (requestCode == 103 && resultCode == 103 && data != null) {
            DraftsEntity draft = data.getParcelableExtra("key_drafts_entity");
            if (draft != null) {
                Intent intent = new Intent();
                intent.putExtra(RECORD_FILE_PATH, new SendRecordEntity(draft.path, draft.len));
                setResult(RESULT_GET_RECORD_FILE, intent);
                finish();
            }
        }
    }

    /**
     * Restarts recording after a pause only if pauseRecording stopped it and it is still idle and
     * under the limit. The flag is cleared here, or at the limit by the next recording(), so each
     * pause resumes at most once.
     */
    @Override
    protected void resumeRecording() {
        if (wasRecordingBeforePause) {
            if (!isRecording && pendingRecord) {
                if (elapsedMs >= maxDurationMs) {
                    return;
                }
                recording();
            }
            wasRecordingBeforePause = false;
        }
    }

    /**
     * Stops a running take and marks it for resumeRecording, pauses playback, and has
     * RecordMakeFragment reset its own playback.
     */
    @Override
    protected void pauseRecording() {
        if (!wasRecordingBeforePause && isRecording) {
            wasRecordingBeforePause = true;
            pendingRecord = true;
            resetRecording();
        }
        if (isPlaying) {
            pausePlay();
        }
        Fragment recordMakeFragment = getSupportFragmentManager().findFragmentByTag("key_file_path");
        if (recordMakeFragment != null && recordMakeFragment instanceof RecordMakeFragment) {
            ((RecordMakeFragment) recordMakeFragment).resetPlayback();
        }
    }

    /**
     * Shows the playback position every 500 ms for as long as the player exists; e.g. position
     * 61500 ms shows 01:01.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (RecordPlayManager2.getInstance().getPlayer() != null) {
                long position = RecordPlayManager2.getInstance().getPlayer().getCurrentPosition();
                recordAllTimeText.setText(formatTime(position));
                uiHandler.postDelayed(this, 500);
            }

        }
    };

    /**
     * Receives cumulative recorded seconds from RecordThread, on that thread.
     */
    public interface OnRecordProgressListener {
        void onProgress(float durtion);
    }


    /**
     * Bytes of PCM read across all takes since the last resetUiState; written by RecordThread and
     * zeroed only by resetUiState.
     */
    private long totalBytesRead = 0;
}
