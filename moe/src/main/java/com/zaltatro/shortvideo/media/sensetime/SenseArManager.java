/*
 * One shared instance loads the AR engine in the background and reports the outcome to listeners
 * queued under its lock. The loading and accessible flags make concurrent init calls share a
 * single load, and a failed load clears loading so a later init tries again. Listeners are told
 * once and then dropped. Once loaded, the accessors hand out the renderer and the material
 * service's client, recording start and stop go to a short-video client, and resizeCache trims the
 * on-disk material folder.
 */
package com.zaltatro.shortvideo.media.sensetime;

import android.content.Context;

import com.sensetime.sensear.SenseArClient;
import com.sensetime.sensear.SenseArLicenseCheckJni;
import com.sensetime.sensear.SenseArMaterialRender;
import com.sensetime.sensear.SenseArMaterialService;
import com.sensetime.sensear.SenseArShortVideoClient;
import com.zaltatro.shortvideo.media.SVMediaEntry;
import com.zaltatro.shortvideo.media.effect.dyres.SvResManager;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the SenseAR engine for the recorder: the licence and model come from the downloaded
 * resources (SvResManager), the licence is checked by the engine's native check, then the
 * renderer and the short-video client are set up. Until that has passed the AR features are not
 * accessible; a missing file, a failed check or a missing native library ends in loadFailed.
 */
public class SenseArManager {
    private static final String TAG = "SenseArManager";
    /** How many material packages the cache keeps. */
    private static final int MAX_CACHED_MATERIALS = 50;
    private static final SenseArManager INSTANCE = new SenseArManager();

    public interface OnSenseArLoadingListener {
        void onLoading(int progress, String message);

        void loadSucceed();

        void loadFailed();
    }

    /**
     * Pending listeners, guarded by the instance lock and emptied each time the outcome is
     * reported.
     */
    private final List<OnSenseArLoadingListener> listeners = new ArrayList<>();
    /**
     * Volatile so isAccessable and getSenseArMaterialRender can read it without taking the lock.
     */
    private volatile boolean accessible;
    /**
     * True while a worker thread runs load; guarded by the instance lock.
     */
    private boolean loading;
    private SenseArMaterialRender materialRender;
    /** The material group the recorder lists; the default group. */
    private final String groupId = "";

    public static SenseArManager getInstance() {
        return INSTANCE;
    }

    public boolean isAccessable() {
        return accessible;
    }

    public void init() {
        init(null);
    }

    /** Loads the engine on a worker thread, once; the listener hears how it ended. */
    public void init(OnSenseArLoadingListener listener) {
        synchronized (this) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
            // Already loaded: every waiting listener, this one included, hears success right away
            // on the calling thread.
            if (accessible) {
                notifyLoaded(true);
                return;
            }
            // A load is under way; the listener just added is told when that worker finishes.
            if (loading) {
                return;
            }
            loading = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean loaded = load(SVMediaEntry.sAppContext);
                // Both flags change together under the lock. An init racing with this end either
                // joins the list before it is drained or sees the final state.
                synchronized (SenseArManager.this) {
                    loading = false;
                    accessible = loaded;
                }
                notifyLoaded(loaded);
            }
        }, TAG).start();
    }

    public synchronized void removeListener(OnSenseArLoadingListener listener) {
        listeners.remove(listener);
    }

    private void notifyLoaded(boolean loaded) {
        List<OnSenseArLoadingListener> current;
        // The list is copied and cleared under the lock. The callbacks then run outside it, on the
        // thread that called this method.
        synchronized (this) {
            current = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnSenseArLoadingListener listener : current) {
            if (loaded) {
                listener.loadSucceed();
            } else {
                listener.loadFailed();
            }
        }
    }

    private boolean load(Context context) {
        String licencePath = SvResManager.getInstance().getStLicencePath();
        String modelPath = SvResManager.getInstance().getStArModelPath();
        // Any missing input fails here, before the native library is touched.
        if (context == null || licencePath == null || !new File(licencePath).isFile()
                || modelPath == null || !new File(modelPath).isFile()) {
            SVLog.e(TAG, "SenseAR licence or model missing");
            return false;
        }
        try {
            Integer result = 0;
            // An active code is generated from the licence file and then checked against that
            // file; a null code counts as refused.
            String activeCode = SenseArLicenseCheckJni.generateActiveCodeWithLicensePath(context, licencePath, result);
            if (activeCode == null || !SenseArLicenseCheckJni.checkActiveCodeWithLicensePath(context, activeCode,
                    activeCode.length(), licencePath, result)) {
                SVLog.e(TAG, "SenseAR licence refused");
                return false;
            }
            // The renderer is built from the model, and the service is set up for the short-video
            // client, only after the licence passes.
            materialRender = SenseArMaterialRender.instanceWithFullModelPath(context, 0, modelPath);
            SenseArMaterialService service = SenseArMaterialService.shareInstance();
            service.configureClientWithType(SenseArClient.Type.ShortVideo, context);
            service.setAuthorized(true);
            return true;
        } catch (UnsatisfiedLinkError e) {
            SVLog.e(TAG, "SenseAR engine not available: " + e.getMessage());
            return false;
        }
    }

    public SenseArMaterialRender getSenseArMaterialRender() {
        // Null until a load has succeeded, even if materialRender was already assigned.
        return accessible ? materialRender : null;
    }

    public SenseArMaterialService getSenseArService() {
        return SenseArMaterialService.shareInstance();
    }

    public String getBroadCasterID() {
        SenseArClient client = getSenseArService().getClient();
        // Null when the service has no client yet.
        return client == null ? null : client.id;
    }

    public String getGroupId() {
        return groupId;
    }

    /** Recording starts: the client starts its material records. */
    public void broadcastStart(Context context) {
        SenseArClient client = getSenseArService().getClient();
        // Any other client type ignores the call.
        if (client instanceof SenseArShortVideoClient) {
            ((SenseArShortVideoClient) client).recordStart();
        }
    }

    public void broadcastEnd() {
        SenseArClient client = getSenseArService().getClient();
        if (client instanceof SenseArShortVideoClient) {
            ((SenseArShortVideoClient) client).recordStop();
        }
    }

    /** Keeps the most recently used material packages, up to the cache's size. */
    public void resizeCache() {
        Context context = SVMediaEntry.sAppContext;
        File[] files = context == null ? null
                : new File(new File(context.getFilesDir(), "sensear"), "materials").listFiles();
        // There is nothing to trim with no context, no folder, or at most 50 packages.
        if (files == null || files.length <= MAX_CACHED_MATERIALS) {
            return;
        }
        // Sorting puts the newest first by modification time, so every entry from index 50 on is
        // among the oldest. With 53 files, the three oldest are deleted.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (int i = MAX_CACHED_MATERIALS; i < files.length; i++) {
            files[i].delete();
        }
    }
}
