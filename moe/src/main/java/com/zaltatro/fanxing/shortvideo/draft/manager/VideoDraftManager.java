/*
 * Keeps a per-user list of short-video drafts, each saved as a JSON ".draft" file, plus an
 * in-memory cache in the static drafts list. loadDrafts fills that cache on its first call, and
 * the save and delete methods then edit it in place. Every disk operation first checks storage
 * permission and a logged-in user. The synchronized methods share the cache and the initialized
 * flag, and clearCache resets both so the next load rereads the disk. Each *Async method runs its
 * blocking counterpart on the RxJava io scheduler, then on the main thread posts a
 * VideoDraftHolder event and calls the listener.
 */
package com.zaltatro.fanxing.shortvideo.draft.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.core.common.utils.CacheDirUtils;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.draft.entity.VideoDraft;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.upload.ImageUtils;
import com.zaltatro.fanxing.shortvideo.utils.ShortVideoPermissionHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoSnapshot;
import com.zaltatro.shortvideoapp.common.SimpleErrorAction;
import com.zaltatro.shortvideoapp.common.VideoDraftHolder;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.video.route.module.shortvideo.SessionManager;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoDraftManager {

    /**
     * Private so that the only instance comes from getInstance.
     */
    private VideoDraftManager() {
    }

    public static VideoDraftManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this class, and
     * class initialization makes that creation thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final VideoDraftManager INSTANCE = new VideoDraftManager();
    }

    /**
     * True once loadDrafts has scanned the disk. Until then, save and delete leave the cache alone
     * and loadDrafts does a full scan. Volatile so every thread sees the latest value.
     */
    private volatile boolean initialized = false;
    /**
     * Cached drafts of the current user, ordered newest createTime first after a scan. It is
     * static, yet only reached through the single instance, and may be null after clearCache or
     * when a scan keeps no draft.
     */
    private static List<VideoDraft> drafts = new ArrayList<VideoDraft>();

    /**
     * Forgets the cache, so the next loadDrafts call rescans the disk instead of returning the
     * list.
     */
    public synchronized void clearCache() {
        drafts = null;
        initialized = false;
    }

    private static final String TAG = VideoDraftManager.class.getSimpleName();

    /**
     * Returns the user's drafts, or null when permission is missing, no user is logged in, or a
     * first scan keeps no draft. Later calls return the cached list after purging drafts whose
     * session RecordSessionManager no longer reports complete. Those purges go through
     * deleteDraftFiles, which also shrinks the cached list itself.
     */
    public synchronized List<VideoDraft> loadDrafts() {
        FanxingLogger.debug(TAG, "getting drafts");
        if (!checkStoragePermission()) {
            return null;
        }
        if (UserSession.isAvailable()) {
            if (initialized) {
                FanxingLogger.debug(TAG, "inited");
                // iterate over a copy, deleting an expired draft removes it from the cached list
                List<VideoDraft> data = drafts == null ? new ArrayList<VideoDraft>() : new ArrayList<VideoDraft>(drafts);
                for (VideoDraft draft : data) {
                    RecordSession session = draft.getSession();
                    if (!RecordSessionManager.getInstance().isSessionComplete(session)) {
                        // 草稿过期删掉
                        FanxingLogger.debug(TAG, "expired");
                        deleteDraftFiles(draft);
                    }
                }
                return drafts;
            }
            // Full scan: each subfolder of the user's draft folder may hold a .draft JSON file,
            // and only the first match in a folder is read.
            List<VideoDraft> data = null;
            File folder = getDraftFolder();
            File[] myFolders = folder.listFiles();
            for (int i = 0; i < myFolders.length; i++) {
                File[] myFiles = myFolders[i].listFiles(new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        if (name.endsWith(".draft")) {
                            return true;
                        }
                        return false;
                    }
                });
                if (myFiles != null && myFiles.length > 0) {
                    File draftFile = myFiles[0];
                    FileInputStream in = null;
                    Reader read = null;
                    VideoDraft draft = null;
                    if (draftFile.exists() && draftFile.isFile()) {
                        try {
                            in = new FileInputStream(draftFile.getPath());
                            String jsonStr = readStream(in, "UTF-8");
                            // Uri is abstract, so Gson needs the registered adapter to rebuild Uri
                            // fields. Any read or parse failure leaves draft null, and that folder
                            // is skipped.
                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapter(Uri.class, JsonUtils.getUriAdapter())
                                    .create();
                            draft = gson.fromJson(jsonStr, VideoDraft.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (read != null) {
                                try {
                                    read.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // A draft whose session is no longer complete is deleted from disk here rather
                    // than returned. data stays null until the first kept draft, so a scan with no
                    // valid drafts caches null.
                    if (draft != null) {
                        RecordSession session = draft.getSession();
                        if (!RecordSessionManager.getInstance().isSessionComplete(session)) {
                            //草稿过期删掉
                            FanxingLogger.debug(TAG, "expired");
                            deleteDraftFiles(draft);
                        } else {
                            if (data == null) {
                                data = new ArrayList<VideoDraft>();
                            }
                            data.add(draft);
                        }
                    }
                }
            }
            if (data != null) {
                // Sorts newest first by createTime, which saveDraft sets to the session's expire
                // value. For example, times 300, 100, 200 come out as 300, 200, 100.
                Collections.sort(data, new Comparator<VideoDraft>() {
                    @Override
                    public int compare(VideoDraft lhs, VideoDraft rhs) {
                        return lhs.getCreateTime() < rhs.getCreateTime() ? 1 : (lhs.getCreateTime() == rhs.getCreateTime() ? 0 : -1);
                    }
                });
            }
            // Marks the cache as built even when data is null, so later calls take the cached
            // branch.
            drafts = data;
            initialized = true;
            return drafts;
        }
        return null;
    }

    /**
     * Reads the whole stream as text in the given charset, joining lines with no separator.
     * Returns null if decoding or reading throws; the caller closes the stream.
     */
    private String readStream(InputStream inStream, String charsetName) {
        String result = null;
        try {
            InputStreamReader in = new InputStreamReader(inStream, charsetName);
            BufferedReader bufferedReader = new BufferedReader(in);
            StringBuilder sb = new StringBuilder();
            String temp;
            while ((temp = bufferedReader.readLine()) != null) {
                sb.append(temp);
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs loadDrafts on the io scheduler and hands its list, possibly null, to the listener on
     * the main thread. Errors go to SimpleErrorAction.
     */
    public void loadDraftsAsync(final SessionManager.DraftListener
                                        listener) {
        Observable.create(new Observable.OnSubscribe<List<VideoDraft>>() {

            @Override
            public void call(Subscriber<? super List<VideoDraft>> subscriber) {
                subscriber.onNext(loadDrafts());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<VideoDraft>>() {
            @Override
            public void call(List<VideoDraft> videoDrafts) {
                if (listener != null) {
                    listener.onDraftsLoaded(videoDrafts);
                }
            }
        }, new SimpleErrorAction());
    }

    /**
     * Returns the per-user folder, AppPaths.DRAFT_DIR followed by the user id, creating it if
     * needed, or null when no user is logged in. A plain file sitting at that path is deleted
     * first so that the directory can be made.
     */
    public File getDraftFolder() {
        File folder = null;
        if (UserSession.isAvailable()) {
            long userId = UserSession.getUserId();
            String folderStr = AppPaths.DRAFT_DIR + userId;
            folder = new File(folderStr);
            if (folder.exists() && !folder.isDirectory()) {
                folder.delete();
            }
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
        return folder;
    }

    /**
     * Resolves where the draft's JSON goes. A draft saved before reuses its stored path; a new one
     * gets "<sessionId>.draft" in the session root folder. That path is set on the draft before
     * saveDraft serializes it, so it is stored in the JSON. Any existing file is deleted and
     * recreated empty; a failed create is only logged, so the caller must check exists().
     */
    private File prepareDraftFile(VideoDraft videoDraft) {
        File draftFile = null;
        if (TextUtils.isEmpty(videoDraft.getPath())) {
            File root = new File(videoDraft.getSession().getRootFolder());
            if (!root.exists()) {
                root.mkdirs();
            }
            String fileName = videoDraft.getSession().getSessionId() + ".draft";
            draftFile = new File(root, fileName);
            videoDraft.setPath(draftFile.getAbsolutePath());
        } else {
            draftFile = new File(videoDraft.getPath());
        }

        if (draftFile.exists()) {
            draftFile.delete();
        }

        try {
            draftFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            FanxingLogger.debug(TAG, "fail create file");
        }
        return draftFile;
    }

    /**
     * Writes the draft as UTF-8 JSON and, when the cache is built, moves it to the front. Returns
     * false without writing if permission, the user, the draft or its session is missing, or if
     * the file cannot be created or written.
     */
    public synchronized boolean saveDraft(VideoDraft videoDraft) {
        FanxingLogger.debug(TAG, "saving draft");
        if (!checkStoragePermission()) {
            return false;
        }
        boolean success = false;

        if (videoDraft == null || !UserSession.isAvailable()) {
            if (videoDraft == null) {
                FanxingLogger.debug(TAG, "videodraft null");
            }
            FanxingLogger.debug(TAG, "user not login");
            return success;
        }
        if (videoDraft.getSession() == null) {
            return success;
        }
        // Stamps the owner, which deleteDraftFiles and deleteDraft compare against the logged-in
        // user. The session's expire value becomes createTime, the sort key of loadDrafts.
        videoDraft.setUserId(UserSession.getUserId());
        videoDraft.setCreateTime(videoDraft.getSession().getExpire());
        // The cover has to be made before serializing, so that its path ends up in the saved JSON.
        generateThumbnail(videoDraft);
        //get the draft file
        File draftFile = prepareDraftFile(videoDraft);
        if (draftFile == null || !draftFile.exists()) {
            return success;
        }

        //save
        String jsonStr = JsonUtils.toJson(videoDraft, JsonUtils.getGson());
        FanxingLogger.debug(TAG, "jsonstr : " + jsonStr);
        FileOutputStream out = null;
        OutputStreamWriter writer = null;
        BufferedWriter bufferedWriter = null;
        try {
            out = new FileOutputStream(draftFile);
            writer = new OutputStreamWriter(out, "UTF-8");
            bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write(jsonStr);
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
            FanxingLogger.debug(TAG, "io exception");
        } finally {
            // Closing the outermost writer first flushes the buffered text through to the file.
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A draft already cached (by equals) moves to index 0; otherwise it is inserted at index
        // 0, and a null or empty cache is replaced with a fresh list. Without a completed scan the
        // cache is left alone, since the next loadDrafts reads everything from disk.
        if (success && initialized) {
            if (drafts != null && drafts.contains(videoDraft)) {
                int index = drafts.indexOf(videoDraft);
                drafts.remove(index);
                drafts.add(0, videoDraft);
            } else {
                if (drafts == null || drafts.isEmpty()) {
                    drafts = new ArrayList<VideoDraft>();
                }
                drafts.add(0, videoDraft);
            }
            FanxingLogger.debug(TAG, "mDrafts : " + drafts.toString());
        }

        return success;
    }

    /**
     * Sets the draft's cover to a small JPEG of the video, unless the current cover file still
     * exists. Beat and upload sessions take a frame from the first edit entry at its start time.
     * Other sessions use the merged video, or else the current segment, snapshotted at time 0 and
     * scaled.
     */
    private void generateThumbnail(VideoDraft draft) {
        FanxingLogger.debug(TAG, "making local thums...");
        if (draft == null || draft.getSession() == null) {
            return;
        }

        if (!TextUtils.isEmpty(draft.getCoverPath())) {
            File f = new File(draft.getCoverPath());
            if (f.exists() && f.isFile()) {
                return;
            }
        }

        // Output path handed to VideoSnapshot; the cover written below gets its own timestamped
        // name.
        String tempThumb = draft.getSession().getRootFolder() + System.currentTimeMillis() + ".jpeg";
        String videoSegment = null;
        RecordSession session = draft.getSession();
        Bitmap thumbBitmap = null;
        if (session.isBeatMode() || session.isUploadMode()) {
            try {
                // If getThumbnail returns null, videoSegment is already set and the snapshot below
                // tries the same file. An exception before that point leaves no segment and so no
                // new cover.
                VideoEditPlayParam entity = session.getBeatEntity().mEditPlayParamList.get(0);
                videoSegment = entity.path;
                long pos = entity.startTime;
                thumbBitmap = ImageUtils.getThumbnail(videoSegment, 1, pos);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (!TextUtils.isEmpty(session.getMergePath())) {
                videoSegment = session.getMergePath();
            } else if (session.getCurrentSegment() != null && !TextUtils.isEmpty(session.getCurrentSegment().path)) {
                videoSegment = session.getCurrentSegment().path;
            }
        }


        if (TextUtils.isEmpty(videoSegment)) {
            FanxingLogger.debug(TAG, "no any video segments...");
        } else {

            if (thumbBitmap == null) {
                VideoSnapshot videoSnapshot = null;
                try {
                    videoSnapshot = new VideoSnapshot(videoSegment, tempThumb);
                    Bitmap frame = videoSnapshot.setMediaTime(0L);
                    if (frame != null) {
                        int w = frame.getWidth();
                        int h = frame.getHeight();
                        // Scaling happens inside createBitmap. The unscaled frame is recycled only
                        // when createBitmap returned a new bitmap, since it may hand back the
                        // source itself.
                        Matrix m = createScaleMatrix(w, h);
                        thumbBitmap = Bitmap.createBitmap(frame, 0, 0, w, h, m, true);
                        if (thumbBitmap != frame && !frame.isRecycled()) {
                            frame.recycle();
                        }
                        if (thumbBitmap != null) {
                            FanxingLogger.debug(TAG, "generate thums succeed.w:" + thumbBitmap.getWidth() + " h:" + thumbBitmap.getHeight());
                        }
                    }
                } catch (Exception e) {
                    FanxingLogger.error(TAG, "generate background image failed.");
                    e.printStackTrace();
                }
            }
            String path = null;
            if (thumbBitmap != null) {
                FileOutputStream out = null;
                File file = null;
                // Named by the current time in the session root folder and written as JPEG at
                // quality 90.
                String fileName = System.currentTimeMillis() + ".jpg";
                file = new File(draft.getSession().getRootFolder(), fileName);
                if (file.exists()) {
                    file.delete();
                }

                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    FanxingLogger.debug(TAG, "fail save thumb");
                }

                try {
                    out = new FileOutputStream(file);
                    thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    path = file.getPath();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Without a written image, the cover changes only when the session's convert-path file
            // exists; otherwise the old cover value stays.
            if (!TextUtils.isEmpty(path)) {
                draft.setCoverPath(path);
            } else {
                String conv = draft.getSession().getConvertPath();
                if (FileUtils2.fileExists(conv)) {
                    draft.setCoverPath(conv);
                }
            }

        }
    }

    /**
     * Uniform scale that makes the width 70 dp. If 70 dp is 210 px on the device, a 1080x1920
     * frame gets scale 210/1080 ≈ 0.194 and becomes about 210x373. The height is not used, and the
     * 1.0f keeps the division in float.
     */
    private Matrix createScaleMatrix(int w, int h) {
        Matrix mMatrix = new Matrix();
        float scale = 1.0f * DisplayUtils.dip2px(AppFacade.getApplication(), 70.0F) / w;
        mMatrix.setScale(scale, scale);
        return mMatrix;
    }

    /**
     * Runs saveDraft off the main thread. Then, on the main thread, it posts a VideoDraftHolder
     * with no draft and value 1, passes the result to the listener's onDraftDeleted, and, if
     * asked, shows a success or failure toast.
     */
    public void saveDraftAsync(final VideoDraft videoDraft, final boolean showToast, final SessionManager.DraftListener listener) {
        Observable.just(videoDraft).map(new Func1<VideoDraft, Boolean>() {
            @Override
            public Boolean call(VideoDraft draft) {
                return saveDraft(draft);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                EventBus.getDefault().post(new VideoDraftHolder(null, 1));
                if (listener != null) {
                    listener.onDraftDeleted(result, videoDraft);
                }
                if (showToast) {
                    if (result) {
                        CustomToast.makeToast(AppFacade.getApplication(), "成功保存草稿，可在个人主页查看");
                    } else {
                        CustomToast.makeToast(AppFacade.getApplication(), "保存失败");
                    }
                }
            }
        }, new SimpleErrorAction());
    }

    /**
     * Deletes the draft's whole session root folder, where prepareDraftFile and generateThumbnail
     * place new draft and cover files, but only for the logged-in owner. It also removes the draft
     * from a built cache by equals. Returns what CacheDirUtils.deleteDir reports, or false when a
     * check fails.
     */
    private synchronized boolean deleteDraftFiles(VideoDraft videoDraft) {
        FanxingLogger.debug(TAG, "deleting draft");
        if (videoDraft == null || videoDraft.getSession() == null || !checkStoragePermission()) {
            return false;
        }

        boolean deleted = false;

        if (UserSession.isAvailable() && UserSession.getUserId() == videoDraft.getUserId()) {
            File root = new File(videoDraft.getSession().getRootFolder());

            if (initialized && drafts != null) {
                drafts.remove(videoDraft);
                FanxingLogger.debug(TAG, "mDrafts : " + drafts.toString());
            }

            deleted = CacheDirUtils.deleteDir(root);
        }

        return deleted;
    }

    /**
     * Removes the draft from the cached list and posts a delete event; no files are deleted.
     */
    public synchronized void deleteDraft(VideoDraft videoDraft) {
        //1.check null
        if (videoDraft == null || videoDraft.getSession() == null || !UserSession.isAvailable() || UserSession.getUserId() != videoDraft.getUserId()) {
            return;
        }

        //init success
        if (!initialized || drafts == null) {
            return;
        }

        // Looks up the cached entry by session id, skipping entries without a session, so a
        // separately loaded copy of the same draft is found. Only the first match is removed.
        int index = -1;
        for (int i = 0; i < drafts.size(); i++) {
            if (drafts.get(i).getSession() == null) {
                continue;
            }
            if (drafts.get(i).getSession().getSessionId().equals(videoDraft.getSession().getSessionId())) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            drafts.remove(index);
        }

        // Also removes by equals, covering the passed object itself when the id search missed it.
        // Removing an absent draft changes nothing.
        drafts.remove(videoDraft);

        FanxingLogger.debug(TAG, "mDrafts : " + drafts.toString());

        // Value 0 is the same value deleteDraftAsync posts along with the draft.
        EventBus.getDefault().post(new VideoDraftHolder(videoDraft, 0));
    }

    /**
     * Deletes the draft's files on the io scheduler. Then, on the main thread, it posts the
     * VideoDraftHolder with the draft and value 0 whatever the result, and passes that result to
     * the listener's onDraftSaved.
     */
    public void deleteDraftAsync(final VideoDraft
                                         videoDraft, final SessionManager.DraftListener listener) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(deleteDraftFiles(videoDraft));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                FanxingLogger.debug(TAG, "delete event posted");
                EventBus.getDefault().post(new VideoDraftHolder(videoDraft, 0));
                if (listener != null) {
                    listener.onDraftSaved(result, videoDraft);
                }

            }
        }, new SimpleErrorAction());

    }

    /**
     * Empties a built cache and deletes the user's whole draft folder. Returns deleteDir's result,
     * or false without permission or user. initialized stays true, so a later loadDrafts returns
     * the emptied cache without rescanning.
     */
    public synchronized boolean clearAllDrafts() {
        if (!checkStoragePermission()) {
            return false;
        }

        if (UserSession.isAvailable()) {
            boolean delete = false;
            // getDraftFolder recreates the folder if it is absent, so deleteDir has a directory to
            // remove.
            File folder = getDraftFolder();
            if (initialized && drafts != null) {
                drafts.clear();
                FanxingLogger.debug(TAG, "mDrafts : " + drafts.toString());
            }
            delete = CacheDirUtils.deleteDir(folder);
            return delete;
        } else {
            return false;
        }
    }

    /**
     * Clears on the io scheduler, then on the main thread posts a VideoDraftHolder with no draft
     * and value 2 and passes the result to onLoadResult.
     */
    public void clearAllDraftsAsync(final SessionManager.DraftListener listener) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(clearAllDrafts());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                EventBus.getDefault().post(new VideoDraftHolder(null, 2));
                if (listener != null) {
                    listener.onLoadResult(result);
                }
            }
        }, new SimpleErrorAction());

    }

    /**
     * The storage-permission prompt last shown, kept so that repeated checks do not stack dialogs.
     * It is written on the main thread and read by callers on other threads.
     */
    private Dialog permissionDialog;

    /**
     * Returns true only when both read and write external-storage permissions are granted.
     * Otherwise it returns false at once and, unless a prompt is already showing, posts a dialog
     * over the top activity offering to open the app's permission settings. The caller never waits
     * for the user's choice and has to try again later.
     */
    private boolean checkStoragePermission() {
        boolean hasWritePermission = DisplayUtils.hasPermission(AppFacade.getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasReadPermission = DisplayUtils.hasPermission(AppFacade.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasReadPermission && hasWritePermission) {
            return true;
        } else if (permissionDialog != null && permissionDialog.isShowing()) {
            return false;
        }

        final Activity activity = AppFacade.getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            // Dialogs must be built on the main thread, while this check is often reached from
            // io-scheduler work.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    // Dismisses the older dialog reference, which was not showing when checked,
                    // before replacing it.
                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                        permissionDialog = null;
                    }
                    permissionDialog = DialogUtils.showConfirmDialogHighlight(activity, "打开存储权限", "打开存储权限才能正常使用草稿功能哦"
                            , "去设置", "取消", true, true, new DialogUtils.DialogButtonListener() {
                        @Override
                        public void onConfirm(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                            //go to setting page
                            ShortVideoPermissionHelper.openAppPermissionSettings(activity);
                        }

                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    });
                }
            });

        }
        return false;
    }

}
