/*
 * Lists the device's videos from MediaStore in a three-column grid, lets the user pick one, checks
 * that file and prepares frame extraction for it, then opens the clipping screen. initViews builds
 * the paging controller and adapter, creates the handler and calls refresh, which reaches loadPage
 * and starts VideoLoadTask off the main thread. Both background tasks report only by posting
 * numbered messages to the handler, and handleMessage applies them to the adapter, the controller
 * or the dialog. A tap runs startFormatCheck, whose ClipPrepareTask configures the
 * FrameClipManager singleton before posting the message that starts SVVideoClippingActivity. The
 * volatile loading and finishing flags are shared between the UI thread and the load task.
 */
package com.zaltatro.fanxing.shortvideo.localvideo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Thumbnails;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.controller.FrameController;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.event.RecorderExitEvent;
import com.zaltatro.fanxing.shortvideo.localvideo.VideoFrameExtractor;
import com.zaltatro.fanxing.shortvideo.localvideo.adapter.VideoListAdapter2;
import com.zaltatro.fanxing.shortvideo.localvideo.entity.SVLocalVideoInfoEntity;
import com.zaltatro.fanxing.shortvideo.localvideo.thumbnail.ClipController;
import com.zaltatro.fanxing.shortvideo.localvideo.thumbnail.ThumbnailLoader;
import com.zaltatro.fanxing.shortvideo.localvideo.thumbnail.clip.FrameClipManager;
import com.zaltatro.fanxing.shortvideo.utils.ShortVideoPermissionHelper;
import com.zaltatro.shortvideo.common.base.BaseListAdapter.OnItemClickListener;
import com.zaltatro.shortvideo.media.record.MVController;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.preupload.placeholder.PreuploadPlaceholder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 本地视频列表页
 */

public class SVLocalVideoListActivity extends BaseUIActivity {

    private static final String TAG = SVLocalVideoListActivity.class.getName();

    /**
     * Boolean intent extra read in onCreate; when true the upload tip view is shown, otherwise it
     * is hidden.
     */
    public static final String KEY_EXTRA_SHOW_TIP = "KEY_EXTRA_SHOW_TIP";

    /**
     * Request code passed to startActivityForResult when the clipping screen is opened from
     * message 5.
     */
    public static final int REQUEST_CODE_CLIP_SUCCESS = 8699;
    public static final int REQUEST_CODE_CLIP_CANCEL = 8700;


    private RecyclerView recyclerView;

    private VideoListController listController;

    private VideoListAdapter2 adapter;

    private FrameLayout coverLayout;
    private TextView uploadTipView;

    private Dialog progressDialog = null;

    /**
     * Limit in milliseconds (600000 is ten minutes). A tap rejects durations of 601000 or more,
     * the load loop drops rows above 601000, and 600 seconds is the default for the query's upper
     * bound.
     */
    public static final int DEFAULT_SELECT_TIME = 600000; // 默认可选视频时长

    /**
     * Set by VideoLoadTask on its worker thread and cleared on completion; loadPage starts no new
     * task while it is true. Volatile so the UI thread sees the worker's writes.
     */
    private volatile boolean loading = false;
    /**
     * Set in finish(); the load loop checks it before each row so it stops reading the cursor once
     * the screen is closing.
     */
    private volatile boolean finishing = false;

    private Handler handler;
    private boolean showTip = false;

    /**
     * Clip length used by ClipPrepareTask to pick the frame interval and part count; always within
     * 5000..180000 ms after onCreate.
     */
    private int clipDurationMs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check permission is granted
        if (!ShortVideoPermissionHelper.hasWriteAndPhoneStatePermissions(this)) {
            finish();
        } else {
            setDisplayHomeAsUpEnabled(true);

            setContentView(R.layout.fx_sv_local_video_list_activity);

            // Config is in seconds and converted to ms, then clamped: 15 gives 15000, 3 gives 3000
            // and is raised to 5000, 200 gives 200000 and is lowered to 180000.
            clipDurationMs = EntranceManager.getInstance().getSecondaryInt("cutVideoDuration", 15) * 1000;
            if (clipDurationMs < 5000) {
                clipDurationMs = 5000;
            } else if (clipDurationMs > 180000) {
                clipDurationMs = 180000;
            }

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                showTip = bundle.getBoolean(KEY_EXTRA_SHOW_TIP, false);
            }

            initViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cover is made visible in onStop and hidden again here, so it only shows while the
        // screen is stopped.
        if (coverLayout != null) {
            coverLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before the activity closes; pending handler messages are then dropped
        // so queued load results no longer touch the list.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        if (this.handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        EventReporter.onEvent("dk_upload_tab_back");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (coverLayout != null) {
            coverLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        // Marks the shutdown for the load loop before the platform finish runs.
        if (!isFinishing()) {
            finishing = true;
        }
        super.finish();
    }

    /**
     * 初始化控件
     */

    private void initViews() {
        setTitle(R.string.fx_sv_upload_video);

        getTopBar().setBackgroundColor(getResources().getColor(R.color.dk_white));

        coverLayout = (FrameLayout) findViewById(R.id.fx_sv_local_video_list_cover);
        coverLayout.setVisibility(View.GONE);

        uploadTipView = (TextView) this.findViewById(R.id.fx_sv_local_upload_tip_tv);
        if (showTip) {
            uploadTipView.setVisibility(View.VISIBLE);
        } else {
            uploadTipView.setVisibility(View.GONE);
        }

        // The controller drives pull-to-refresh and the loading, error and empty states; the empty
        // text appears when isDataEmpty reports no items.
        listController = new VideoListController(this);
        listController.setNormalViewId(R.id.fx_sv_local_content_layout);
        listController.setPullRefreshViewId(R.id.fx_common_pulltorefresh_layout);
        listController.setView(getContentView());

        listController.getLoadingHelper().setEmptyText("没有可上传的视频");

        recyclerView = (RecyclerView) listController.getContentView2();
        recyclerView.setHasFixedSize(true);
        FixGridLayoutManager mGridLayoutManager = new FixGridLayoutManager(this, 3);
        mGridLayoutManager.setLogTag("SVLocalVideoListActivity");
        recyclerView.setLayoutManager(mGridLayoutManager);
        adapter = new VideoListAdapter2(this);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

                // Taps are ignored for a missing item or when ClickThrottle rejects a rapid
                // repeat. With the bounds below, 4999 ms shows the short-video toast, 600999 ms
                // goes to the format check and 601000 ms shows the length toast.
                final SVLocalVideoInfoEntity entity = (SVLocalVideoInfoEntity) adapter.getItem(position);
                if (entity == null) {
                    return;
                }
                if (!ClickThrottle.canClick()) {
                    return;
                }
                EventReporter.onEvent("dk_upload_tab_select_video");
                long duration = entity.videoDuration;
                if (duration < 5000) {
                    CustomToast.makeTextToastWithDuration(SVLocalVideoListActivity.this, "请选择5秒以上的视频", Toast.LENGTH_SHORT);
                } else if (duration >= DEFAULT_SELECT_TIME + 1000) {
                    CustomToast.makeTextToastWithDuration(SVLocalVideoListActivity.this, getString(R.string.fx_sv_local_video_select_min_time), Toast.LENGTH_SHORT);
                    return;
                } else {
                    startFormatCheck(entity);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The activity is the handler's callback. It must exist before refresh, because the load
        // task posts to it.
        handler = new Handler(this);

        listController.refresh(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the shared ThumbnailLoader when the screen is destroyed.
        ThumbnailLoader.getInstance().release();
    }

    private void startFormatCheck(SVLocalVideoInfoEntity entity) {
        // The dialog is built once and reused on later taps. Back or cancel only dismisses it; the
        // running task still posts its result, but message 5 is acted on only while the dialog is
        // showing.
        if (progressDialog == null) {
            progressDialog = DialogUtils.showLoadingCancelable(this, true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    progressDialog.dismiss();
                }
            });
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        progressDialog.cancel();
                    }
                    return false;
                }
            });
        }
        if (progressDialog != null) {
            progressDialog.show();
        }

        FanxingLogger.debug(TAG, "video path: " + entity.toString());
        // Only the first array element is read by the task; the outcome comes back as message 4
        // (failure code) or 5 (prepared entity).
        new ClipPrepareTask().execute(new SVLocalVideoInfoEntity[]{entity});
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message codes: 2 is load state, 3 carries the loaded list, 6 replaces one item, 4
        // reports a preparation failure and 5 carries a prepared entity. super.handleMessage runs
        // for every message and its result is what is returned.
        boolean bRet = true;
        if (msg != null) {
            if (msg.what == 2) {
                if (listController != null) {
                    // For code 2, arg1 of 1 ends loading with success, 2 empties the adapter ahead
                    // of new results, and any other value ends loading with an error.
                    if (msg.arg1 == 1) {
                        loading = false;
                        listController.onLoadSuccess(listController.getPageSize(), false, System.currentTimeMillis());
                    } else if (msg.arg1 == 2) {
                        if (adapter != null) {
                            adapter.clear();
                        }
                    } else {
                        loading = false;
                        listController.onLoadError(false, -1, "");
                    }
                }
            } else if (msg.what == 3) {
                if (msg.obj != null) {
                    // The list replaces the adapter contents as a whole rather than being
                    // appended.
                    List<SVLocalVideoInfoEntity> list = (List<SVLocalVideoInfoEntity>) msg.obj;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.addAll(list);
                    }

                    // Load success is reported here and again by the 2/1 message the task posts
                    // after this list.
                    listController.onLoadSuccess(listController.getPageSize(), false, System.currentTimeMillis());
                }
            } else if (msg.what == 6) {
                if (msg.obj != null) {
                    SVLocalVideoInfoEntity entity = (SVLocalVideoInfoEntity) msg.obj;
                    if (adapter != null) {
                        List<SVLocalVideoInfoEntity> list = adapter.getData();
                        // Replaces the item at index arg1 in place, so arg1 must be a valid
                        // position in the adapter data.
                        list.set(msg.arg1, entity);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (msg.what == 4) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Codes 1, 2 and 3 come from MVController.checkFormat; 9, 10 and 11 are posted by
                // ClipPrepareTask itself. Any other code dismisses the dialog with no toast.
                switch (msg.arg1) {
                    case 1:
                        CustomToast.makeTextToastWithDuration(this, "文件未找到", Toast.LENGTH_SHORT);
                        break;
                    case 2:
                        CustomToast.makeTextToastWithDuration(this, "不支持的格式", Toast.LENGTH_SHORT);
                        break;
                    case 3:
                        CustomToast.makeTextToastWithDuration(this, "没有音频", Toast.LENGTH_SHORT);
                        break;
                    case 9:
                        CustomToast.makeTextToastWithDuration(this, "初始化错误", Toast.LENGTH_SHORT);
                        break;
                    case 10:
                        CustomToast.makeTextToastWithDuration(this, "请选择5秒以上的视频", Toast.LENGTH_SHORT);
                        break;
                    case 11:
                        CustomToast.makeTextToastWithDuration(this, "文件不存在", Toast.LENGTH_SHORT);
                        break;
                    default:
                        break;
                }
            } else if (msg.what == 5) {

                SVLocalVideoInfoEntity entity = (SVLocalVideoInfoEntity) msg.obj;
                // A dismissed or cancelled dialog means the user backed out, so the prepared
                // entity is dropped and nothing is opened.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    Intent intent = SVVideoClippingActivity.createIntent(this, entity);
                    startActivityForResult(intent, REQUEST_CODE_CLIP_SUCCESS);
                }
            }
        }
        bRet = super.handleMessage(msg);

        return bRet;
    }

    /**
     * On recorder exit, the recording session draft is saved before this screen closes.
     */
    public void onEventMainThread(RecorderExitEvent event) {
        RecordSessionManager.getInstance().saveDraft();
        finish();
    }

    public void onEventMainThread(PreuploadPlaceholder event) {
        finish();
    }

    /**
     * Paging delegate that ignores paging: every load reloads the full list, and the empty state
     * depends on the adapter's data.
     */
    public class VideoListController extends AbsPageDelegate {

        public VideoListController(Activity activity) {
            super(activity);
        }

        @Override
        protected void loadPage(PageRequest page) {

            // While a load is running, further refreshes are ignored; otherwise the list is
            // cleared at once and a new background query starts.
            if (!loading) {
                adapter.clear();
                adapter.notifyDataSetChanged();
                new VideoLoadTask().execute();
            }
        }

        @Override
        protected boolean isDataEmpty() {
            return adapter == null || adapter.getData().isEmpty();
        }
    }


    /**
     * Queries MediaStore for videos on a worker thread and hands rows to the UI only through
     * handler messages, because adapter changes must happen on the main thread.
     */
    class VideoLoadTask extends AsyncTask<Void, Void, Void> {

        private final String[] PROJECTION = new String[]{"_id", MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED};

        @Override
        protected Void doInBackground(Void... params) {
            loading = true;
            Uri mVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = getContentResolver();
            // Selection bounds in ms, exclusive at both ends: with the default of 600 seconds the
            // query keeps rows with 5000 < duration < 600000, newest modified first.
            String[] SEL_ARGS_VIDEO = new String[]{String.valueOf(5000), String.valueOf(EntranceManager.getInstance().getSecondaryInt("selectVideoDuration", DEFAULT_SELECT_TIME / 1000) * 1000)};
            Cursor cursor = mContentResolver.query(mVideoUri, PROJECTION, MediaStore.Video.Media.DURATION + ">? AND " + MediaStore.Video.Media.DURATION + "<?", SEL_ARGS_VIDEO, MediaStore.Video.Media.DATE_MODIFIED + " desc");

            if (cursor != null && cursor.getCount() > 0) {
                if (handler != null) {
                    // A stale state message is removed, then a clear request (2/2) is queued so
                    // the adapter empties before the list message arrives.
                    handler.removeMessages(2);
                    handler.obtainMessage(2, 2, 0).sendToTarget();
                }

                List<SVLocalVideoInfoEntity> list = new ArrayList<SVLocalVideoInfoEntity>();
                while (cursor.moveToNext() && !finishing) {
                    long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

                    // Extra cap for a configured bound above 601 seconds: rows longer than 601000
                    // ms are skipped anyway.
                    if (duration > DEFAULT_SELECT_TIME + 1000) {
                        continue;
                    }

                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    long videoSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    // A negative size falls back to the file's length divided by 1024.
                    if (videoSize < 0) {
                        videoSize = new File(path).length() / 1024;
                    }

                    // A thumbnail file that exists becomes a file URI string; a path whose file is
                    // missing becomes null, and an empty result from the query stays empty.
                    String thumbPath = queryThumbPath(id);
                    if (!TextUtils.isEmpty(thumbPath)) {
                        File f = new File(thumbPath);
                        if (f.exists()) {
                            Uri uri = Uri.fromFile(new File(thumbPath));
                            thumbPath = uri == null ? "" : uri.toString();
                            FanxingLogger.debug(TAG, "thumbPath: " + thumbPath);
                        } else {
                            thumbPath = null;
                        }
                    }

                    SVLocalVideoInfoEntity entity = new SVLocalVideoInfoEntity(id, path, thumbPath, duration, videoSize);
                    list.add(entity);
                }

                if (handler != null) {
                    // Posted even when finishing cut the loop short, so the adapter gets whatever
                    // rows were read.
                    handler.obtainMessage(3, list).sendToTarget();
                }

                cursor.close();

                if (handler != null) {
                    handler.removeMessages(2);
                    // Final success signal. In the no-rows branch below the same signal is sent
                    // without a list, and since loadPage already cleared the adapter, the empty
                    // state is shown.
                    handler.obtainMessage(2, 1, 0).sendToTarget();
                    loading = false;
                }
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                if (handler != null) {
                    loading = false;
                    handler.removeMessages(2);
                    handler.obtainMessage(2, 1, 0).sendToTarget();
                }
            }
            return null;
        }


        /**
         * Looks up thumbnails by video id and returns the DATA path of the last matching row, or
         * an empty string when there is no row or no cursor.
         */
        private String queryThumbPath(int videoId) {
            String[] projection = {
                    Thumbnails._ID, Thumbnails.DATA};
            Cursor cursor = getContentResolver().query(Thumbnails.EXTERNAL_CONTENT_URI, projection, Thumbnails.VIDEO_ID + "=?", new String[]{videoId + ""}, null);
            String thumbPath = "";
            while (cursor != null && cursor.moveToNext()) {
                cursor.getInt(cursor.getColumnIndex(Thumbnails._ID));
                thumbPath = cursor.getString(cursor.getColumnIndex(Thumbnails.DATA));
            }
            if (cursor != null) {
                cursor.close();
            }
            return thumbPath;
        }

    }

    class ClipPrepareTask extends AsyncTask<SVLocalVideoInfoEntity, Void, Void> {

        @Override
        protected Void doInBackground(SVLocalVideoInfoEntity... videoInfoEntities) {

            // A missing file is reported as code 11 before any decoding is tried.
            File videoFile = new File(videoInfoEntities[0].videoPath);
            if (!videoFile.exists()) {
                handler.obtainMessage(4, 11, 0).sendToTarget();
            } else {

                int ret = MVController.checkFormat(videoInfoEntities[0].videoPath);
                videoInfoEntities[0].videoCheckType = ret;
                // checkFormat results 0 and 3 pass; any other value is passed on unchanged as the
                // failure code for the toast switch.
                if (ret != 3 && ret != 0) {
                    handler.obtainMessage(4, ret, 0).sendToTarget();
                } else {

                    FrameController provider = new VideoFrameExtractor(videoInfoEntities[0].videoPath);

                    // If the source cannot be opened, code 9 is reported.
                    if (!((VideoFrameExtractor) provider).openSource()) {
                        handler.obtainMessage(4, 9, 0).sendToTarget();
                    } else {

                        long videoDuration = provider.getDuration();
                        // The decoder's own duration must be at least 4500 ms, otherwise code 10
                        // is reported.
                        if (videoDuration < 4500) {
                            handler.obtainMessage(4, 10, 0).sendToTarget();
                        } else {
                            int partCount = 0;
                            // For clips of 15 s or less there are always 10 parts whatever the
                            // video length, e.g. 15000 ms gives a 1500 ms interval and 5000 ms
                            // gives 500 ms.
                            if (clipDurationMs <= 15000) {
                                partCount = 10;
                                provider.setFrameInterval((long) (clipDurationMs / partCount));

                            } else {
                                long clipRealDuration;

                                // Longer clips pick the interval from the video length. A 12000 ms
                                // video uses 2000 ms and so 6 parts. A video shorter than the clip
                                // uses ceil(seconds of the listed duration) times 100, e.g. 40000
                                // ms gives 4000 ms and 10 parts. A video at least as long as the
                                // clip uses one tenth of the clip, e.g. 60000 gives 6000 ms and 10
                                // parts.
                                if (videoDuration >= 4500 && videoDuration < 15000) {
                                    clipRealDuration = (int) videoDuration;
                                    provider.setFrameInterval(2000L);
                                } else if (videoDuration < clipDurationMs) {
                                    clipRealDuration = (int) videoDuration;
                                    long interval = (long) (Math.ceil(videoInfoEntities[0].videoDuration / 1000.0) * 100.0);
                                    provider.setFrameInterval(interval);
                                } else {
                                    clipRealDuration = clipDurationMs;
                                    provider.setFrameInterval((long) (clipDurationMs / 10));
                                }
                                // Ceiling division, so a partial final interval still counts as
                                // one part: 12000 over 2000 gives 6, and 13000 over 2000 gives 7.
                                partCount = (int) ((clipRealDuration + provider.getFrameInterval() - 1L) / provider.getFrameInterval());
                            }

                            FanxingLogger.debug("frameCount", "" + partCount);

                            // The shared FrameClipManager gets its part count, provider and delay
                            // before message 5 is posted, so the configuration is in place before
                            // the clipping screen is started.
                            ClipController clippingFrameManager = FrameClipManager.getInstance();
                            clippingFrameManager.setPartCount(partCount);
                            clippingFrameManager.setProvider(provider);
                            clippingFrameManager.setDelayTime(-1L);

                            handler.obtainMessage(5, videoInfoEntities[0]).sendToTarget();
                        }
                    }

                }

            }

            return null;
        }
    }
}
