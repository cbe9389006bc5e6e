/*
 * Wraps a native AR engine as a process-wide singleton that loads, switches and renders materials
 * on camera frames. Material and package requests are queued onto one single-thread executor, so
 * engine package operations run in submission order off the caller's thread. renderMaterial runs
 * per frame on the caller's thread and reads the state those tasks write, such as currentMaterial
 * and materialParts. On each frame it compares the engine's material with the one the service
 * client wants, lets a client-specific RenderHandler decide whether the frame is ready, queues a
 * switch, forwards action info and part flags, then renders. release tears everything down and
 * clears the singleton so the factories can build a fresh instance.
 */
package com.sensetime.sensear;

import android.content.Context;
import android.graphics.Point;

import com.sensetime.sensear.ad.AdClient;
import com.sensetime.sensear.detectResult.SenseArDetectResult;
import com.sensetime.sensear.hotlink.HotLinkDetector;
import com.sensetime.sensear.hotlink.SenseArHotLinkInfo;
import com.sensetime.sensear.info.ConfigKeys;
import com.sensetime.sensear.utils.Logger;
import com.sensetime.sensear.utils.RemoteConfigLoader;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class SenseArMaterialRender {
    /**
     * Set by the two factory methods under the class lock and cleared by release.
     */
    private static SenseArMaterialRender instance = null;

    /**
     * Guards pendingMaterial; currentMaterial is written by executor tasks and by
     * releaseGLResource without taking this lock.
     */
    private final Object materialLock = new Object();
    /**
     * Most recently requested material, recorded as soon as setMaterialInternal is called and
     * before its executor task runs. getHotLinkClickResult matches hits against it, and
     * releaseGLResource clears it.
     */
    private SenseArMaterial pendingMaterial;
    /**
     * Material the engine last accepted; null after a null material, a failed switch or
     * releaseGLResource. renderMaterial treats null as meaning the client's material still has to
     * be loaded.
     */
    private SenseArMaterial currentMaterial;
    /**
     * Counts frames in renderMaterial while no material is loaded but the client wants one;
     * onRecordStop resets it. E_FACE_NOT_DETECTED is reported on the first such frame whose
     * checkFrame fails once the count exceeds faceTimeoutFrames (from the 16th onwards).
     */
    protected long faceMissFrames = 0;
    protected final long faceTimeoutFrames = 15;
    /**
     * One-slot buffer that jni.getActionInfo fills each frame; getCurrentFrameActionInfo returns
     * slot 0.
     */
    private SenseArActionInfo[] actionInfos = new SenseArActionInfo[1];
    protected SenseArJni jni = null;
    private SenseArClient.RecordCallback clientListener;
    /**
     * Chosen by refreshClient from the client's concrete type; stays null until a recognised
     * client is seen.
     */
    private RenderHandler renderHandler;
    /**
     * Client seen by the previous refreshClient call, used to detect a client change and to pause
     * that client on errors.
     */
    private SenseArClient lastClient;
    /**
     * Mirrors the mask last passed to forceDetectWithTypes; resetDetectTypes sets it back to 0.
     */
    private int detectTypes;
    /**
     * Part list read from the engine after a successful switch while the parts feature is on;
     * cleared when a null material is set.
     */
    private SenseArMaterialPart[] materialParts;
    /**
     * 1/0 flags built by enableMaterialParts, pushed to the engine by the next rendered frame that
     * has a current material, after which partsChanged is cleared.
     */
    private int[] partEnableFlags;
    private boolean partsChanged = false;
    private long partsCount;
    private boolean partsFeatureEnabled = false;
    /**
     * Volatile because renderMaterial sets it on the render thread and the SetMaterialCallback
     * clears it on the executor thread; it keeps at most one automatic switch queued.
     */
    private volatile boolean materialQueued = false;

    /**
     * Latch so only the first error is reported per recording; onRecordStop resets it.
     */
    protected boolean materialReported = false;
    protected Context appContext;
    protected ExecutorService executor;
    /**
     * Re-applies the locally loaded remote config when the service signals; the JSON argument is
     * not read, and nothing happens without an application context.
     */
    protected RemoteConfigListener configListener = new RemoteConfigListener() {
        @Override
        public void onRemoteConfig(JSONObject config) {
            if (appContext != null) {
                applyRemoteConfig(appContext);
            }
        }
    };

    /**
     * Reached only through the factory methods. The engine is initialised before the listener is
     * registered and before config is applied, because applyRemoteConfig writes into the engine.
     */
    protected SenseArMaterialRender(Context context, int authPack, boolean use_full_path, String modelPath) {
        appContext = context.getApplicationContext();
        // Installed by renderMaterial on the service client the first time that client has no
        // record callback.
        clientListener = new SenseArClient.RecordCallback() {
            @Override
            public void onRecordStart() {
                if (renderHandler != null) {
                    renderHandler.onRecordStart();
                }
            }

            @Override
            public void onRecordStop() {
                // Resetting the latch and the miss counter lets the next recording report its own
                // first error.
                materialReported = false;
                faceMissFrames = 0;
                if (renderHandler != null) {
                    renderHandler.onRecordStop();
                }
            }
        };
        // A missing native library is printed and rethrown, so no instance is returned and no
        // executor is created.
        try {
            jni = new SenseArJni();
            if (use_full_path) {
                // use_full_path selects a filesystem model path; otherwise modelPath is resolved
                // inside the app's assets.
                jni.initFromSdPath(authPack, modelPath);
            } else {
                jni.initFromAssets(authPack, modelPath, context.getApplicationContext().getAssets());
            }
            SenseArMaterialService.addRemoteConfigListener(this.configListener);
            jni.setMaxImageMemory(200);
            SenseArPlay.initialize(context.getApplicationContext());
            applyRemoteConfig(context.getApplicationContext());
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            // Unregisters the listener so the config service does not keep calling into an
            // instance that was never returned.
            SenseArMaterialService.removeRemoteConfigListener(this.configListener);
            throw e;
        }
        // Created last, so any instance the constructor returns has an executor for the queued
        // package tasks.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * 人脸检测
     */
    public static final int ST_MOBILE_FACE = 0x00000001;
    /**
     * 眨眼检测
     */
    public static final int ST_MOBILE_EYE_BLINK = 0x00000002;
    /**
     * 张嘴检测
     */
    public static final int ST_MOBILE_MOUTH_AH = 0x00000004;
    /**
     * 摇头检测
     */
    public static final int ST_MOBILE_HEAD_YAW = 0x00000008;
    /**
     * 点头检测
     */
    public static final int ST_MOBILE_HEAD_PITCH = 0x00000010;
    /**
     * 眉毛挑动检测
     */
    public static final int ST_MOBILE_BROW_JUMP = 0x00000020;
    /**
     * 不检测任何功能
     */
    public static final int ST_MOBILE_NON = 0x00000000;
    /**
     * OK手势检测
     */
    public static final int ST_MOBILE_HAND_OK = 0x00000200;
    /**
     * 剪刀手势检测
     */
    public static final int ST_MOBILE_HAND_SCISSOR = 0x00000400;
    /**
     * 点赞手势检测
     */
    public static final int ST_MOBILE_HAND_GOOD = 0x00000800;
    /**
     * 手掌手势检测
     */
    public static final int ST_MOBILE_HAND_PALM = 0x00001000;
    /**
     * 手枪手势检测
     */
    public static final int ST_MOBILE_HAND_PISTOL = 0x00002000;
    /**
     * 比爱手势检测
     */
    public static final int ST_MOBILE_HAND_LOVE = 0x00004000;
    /**
     * 托手手势检测
     */
    public static final int ST_MOBILE_HAND_HOLDUP = 0x00008000;
    /**
     * 抱拳手势检测
     */
    public static final int ST_MOBILE_HAND_CONGRATULATE = 0x00020000;
    /**
     * 单手比心手势检测
     */
    public static final int ST_MOBILE_HAND_FINGER_HEART = 0x00040000;
    /**
     * 双手眼镜手势检测
     */
    public static final int ST_MOBILE_HAND_TWO_INDEX_FINGER = 0x00080000;
    /**
     * 指尖手势检测
     */
    public static final int ST_MOBILE_HAND_FINGER_INDEX = 0x00100000;
    /**
     * 人像抠图
     */
    public static final int ST_MOBILE_BACKGROUND_SEGMENT = 0x00010000;
    /**
     * 人脸关键点检测使用240版本模型
     */
    public static final int ST_MOBILE_FACE_240_DETECT = 0x01000000;

    /**
     * Package-private read of the last forced detection mask.
     */
    int getDetectTypes() {
        return detectTypes;
    }

    /**
     * Loads the stored config, takes its REMOTE_CONFIG sub-object, stamps a "time" field with the
     * current time in whole seconds, and passes the JSON text plus the same stamp to the engine. A
     * null root only logs; a missing sub-object or a JSONException changes nothing.
     */
    private void applyRemoteConfig(Context context) {
        JSONObject autoJson = RemoteConfigLoader.getInstance().load(context);
        if (autoJson != null) {
            try {
                JSONObject jsonConfig = autoJson.optJSONObject(ConfigKeys.REMOTE_CONFIG);
                if (jsonConfig != null) {
                    // Milliseconds divided by 1000 give seconds, truncated to int so the same
                    // value goes into the JSON and the native call.
                    int timeStamp = (int) (System.currentTimeMillis() / 1000);
                    jsonConfig.put("time", timeStamp);
                    jni.setRemoteConfig(jsonConfig.toString(), timeStamp);
                }
            } catch (JSONException e) {
                // a malformed remote config is ignored
            }
        } else {
            Logger.print("SenseArMaterialRender", "autoJson");
        }
    }

    /**
     * The first factory call wins: later calls return the existing instance even with a different
     * model path or path mode, until release clears it.
     */
    public static SenseArMaterialRender instanceWithFullModelPath(Context context, int authPack, String modelPath) {
        synchronized (SenseArMaterialRender.class) {
            if (instance == null) {
                instance = new SenseArMaterialRender(context, authPack, true, modelPath);
            }
        }
        return instance;
    }

    /**
     * Same as instanceWithFullModelPath, except that the model is loaded from the app's assets.
     */
    public static SenseArMaterialRender instanceWithModelPath(Context context, int authPack, String modelPath) {
        synchronized (SenseArMaterialRender.class) {
            if (instance == null) {
                instance = new SenseArMaterialRender(context, authPack, false, modelPath);
            }
        }
        return instance;
    }

    public void setFrameSize(int width, int height) {
        jni.setFrameSize(width, height);
    }

    /**
     * Reports at most once until materialReported is reset: records the code through LogReporter
     * and pauses the last client. A null material returns early and does not set the latch.
     */
    protected void reportMaterialError(SenseArMaterial material, ErrorCode errorCode) {
        if (materialReported || material == null) {
            return;
        }
        String materialId = material.id;
        LogReporter.saveCostTime(material.id, errorCode.getCode());
        materialReported = true;
        if (lastClient != null) {
            lastClient.pause();
        }
    }

    /**
     * getCode is the value passed to LogReporter.saveCostTime.
     */
    protected enum ErrorCode {
        E_MATERIAL_NOT_DOWNLOADED(0x01),
        E_SET_LOCAL_MATERIAL(0x02),
        E_FACE_NOT_DETECTED(0x03),
        E_FORCE_STOP_CALLED(0x04);

        private int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Tells the service client about the switch, passing the engine's displayed-frame count first.
     * Without a client it only logs; the caller still goes on to change the engine package.
     */
    private void notifyMaterialChanged(SenseArMaterial oldValue, SenseArMaterial newValue) {
        SenseArMaterialService service = SenseArMaterialService.shareInstance();
        SenseArClient client = service.getClient();
        if (client == null) {
            Logger.print("SenseArMaterialRender", "client is null in materialChanged");
            return;
        }
        client.setDisplayedFrames(jni.getDisplayedFrames());
        client.switchMaterial(oldValue, newValue);
    }

    /**
     * Shared by setMaterial and changePackage. The pending material is recorded under the lock at
     * once, while the engine switch is queued on the executor; a null material clears the loaded
     * package.
     */
    private void setMaterialInternal(final SenseArMaterial m, final SetMaterialCallback callback, final PackageOperateCallback packageCallback) {
        synchronized (materialLock) {
            pendingMaterial = m;
            if (pendingMaterial != null) {
                Logger.printf("SenseArMaterialRender", "need set material: id=" + pendingMaterial.id + ";name=" + m.name, new Object[0]);
            }
        }
        if (currentMaterial != null) {
            Logger.printf("SenseArMaterialRender", "current material: id=" + currentMaterial.id + ";name=" + currentMaterial.name, new Object[0]);
        } else {
            Logger.printf("SenseArMaterialRender", "current material is null", new Object[0]);
        }
        // The single-thread executor applies switches in request order, and both callbacks are
        // invoked on that executor thread.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (m == null) {
                    // Null branch: the SetMaterialCallback always gets RENDER_SUCCESS, while the
                    // PackageOperateCallback gets 0 or the RENDER_UNKNOWN ordinal (7), both with
                    // handle -1.
                    notifyMaterialChanged(currentMaterial, m);
                    int result = jni.changePackage(null, null);
                    if (renderHandler != null) {
                        renderHandler.onMaterialSet(m);
                    }
                    Logger.printf("SenseArMaterialRender", "set null material result:" + result, new Object[0]);
                    currentMaterial = m;
                    if (callback != null) {
                        callback.callback(RenderStatus.RENDER_SUCCESS);
                    }
                    if (packageCallback != null) {
                        if (result == 0) {
                            packageCallback.onResult(0, -1);
                        } else {
                            packageCallback.onResult(RenderStatus.RENDER_UNKNOWN.ordinal(), -1);
                        }
                    }
                    if (partsFeatureEnabled) {
                        materialParts = null;
                        partsCount = 0;
                    }
                } else {
                    // The client is notified before the path lookup, so it hears of the switch
                    // even when the file is not downloaded.
                    notifyMaterialChanged(currentMaterial, m);
                    MaterialDownloader downloader = MaterialDownloader.getInstance(appContext);
                    // A null path means the material file is not available locally, which is
                    // handled by the else branch below.
                    String materialPath = downloader.getMaterialPath(m.materialFileId);
                    if (materialPath != null) {
                        Logger.printf("SenseArMaterialRender", "set material path: " + materialPath, new Object[0]);
                        int result;
                        RenderStatus resultStatus;
                        int[] handles = new int[1];
                        currentMaterial = m;
                        // On success the engine writes the new package's handle into handles[0].
                        result = jni.changePackageWithIds(materialPath, m.id, handles);
                        // 0 maps to success, -7 to not exist, -8 to unsupported and anything else
                        // to unknown. Every failure clears currentMaterial so a later frame in
                        // renderMaterial retries; for example -8 gives
                        // RENDER_UNSUPPORTED_MATERIAL, and the package callback gets ordinal 1
                        // with handle -1.
                        switch (result) {
                            case 0:
                                resultStatus = RenderStatus.RENDER_SUCCESS;
                                if (renderHandler != null) {
                                    renderHandler.onMaterialSet(m);
                                }
                                currentMaterial = m;
                                Logger.print("SenseArMaterialRender", "setMaterial:" + (currentMaterial == null ? "" : currentMaterial.id));
                                break;
                            case -7:
                                resultStatus = RenderStatus.RENDER_MATERIAL_NOT_EXIST;
                                currentMaterial = null;
                                break;
                            case -8:
                                resultStatus = RenderStatus.RENDER_UNSUPPORTED_MATERIAL;
                                currentMaterial = null;
                                break;
                            default:
                                resultStatus = RenderStatus.RENDER_UNKNOWN;
                                currentMaterial = null;
                        }
                        if (callback != null) {
                            callback.callback(resultStatus);
                        }
                        if (packageCallback != null) {
                            if (resultStatus == RenderStatus.RENDER_SUCCESS) {
                                packageCallback.onResult(0, handles[0]);
                            } else {
                                packageCallback.onResult(resultStatus.ordinal(), -1);
                            }
                        }

                        // currentMaterial is non-null here only after a successful switch, so only
                        // loaded materials are marked as used.
                        if (appContext != null && currentMaterial != null) {
                            MaterialDownloader.getInstance(appContext).markMaterialUsed(currentMaterial.materialFileId);
                        }

                        // Parts are fetched only after a successful switch; a null engine result
                        // stores null with count 0.
                        if (partsFeatureEnabled && resultStatus == RenderStatus.RENDER_SUCCESS) {
                            SenseArMaterialPart[] materialPartInfos = jni.getMaterialParts();
                            int count = 0;
                            if (materialPartInfos != null) {
                                count = materialPartInfos.length;
                            }
                            materialParts = materialPartInfos;
                            partsCount = count;
                        }
                    } else { // else not null && ! downloaded
                        // Not downloaded: currentMaterial is left unchanged, the client is paused,
                        // the error is reported once, and both callbacks get
                        // RENDER_MATERIAL_NOT_EXIST (ordinal 2).
                        Logger.print("SenseArMaterialRender", "material with id " + m.id + " has not been downloaded");
                        if (lastClient != null) {
                            lastClient.pause();
                        }
                        reportMaterialError(m, ErrorCode.E_MATERIAL_NOT_DOWNLOADED);
                        if (callback != null) {
                            callback.callback(RenderStatus.RENDER_MATERIAL_NOT_EXIST);
                        }
                        if (packageCallback != null) {
                            packageCallback.onResult(RenderStatus.RENDER_MATERIAL_NOT_EXIST.ordinal(), -1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true whenever the service has a client. On a client that differs by equals, it picks
     * a handler: broadcaster clients get BroadcasterRenderHandler, while mobile-phone and
     * short-video clients get MobilePhoneRenderHandler. Any other type keeps the previous handler
     * but still becomes lastClient.
     */
    private boolean refreshClient() {
        boolean ret = false;
        SenseArClient client = SenseArMaterialService.shareInstance().getClient();
        if (client != null) {
            if (!client.equals(lastClient)) {
                if (client instanceof SenseArBroadcasterClient) {
                    renderHandler = new BroadcasterRenderHandler();
                } else if (client instanceof SenseArMobilePhoneClient) {
                    renderHandler = new MobilePhoneRenderHandler();
                } else if (client instanceof SenseArShortVideoClient) {
                    renderHandler = new MobilePhoneRenderHandler();
                }
                lastClient = client;
            }
            if (lastClient != null) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * The engine fills dst with per-expression flags and returns its status code.
     */
    public int getExpressionResult(boolean[] dst) {
        return jni.getExpressionResult(dst);
    }

    /**
     * Clears both the Java mirror and the engine's forced mask.
     */
    public void resetDetectTypes() {
        Logger.print("SenseArMaterialRender", "resetDetectTypes");
        detectTypes = 0;
        jni.resetDetectTypes();
    }

    /**
     * 强制检测传入的功能
     *
     * @param type 传入功能类型，可多个同时传入，采用位和传入方式
     */
    public int forceDetectWithTypes(int type) {
        // Types combine bitwise; for example ST_MOBILE_FACE | ST_MOBILE_HAND_OK gives 0x201.
        detectTypes = type;

        return jni.forceDetectWithTypes(type);
    }

    /**
     * Same switch as setMaterial, but the result comes back as a status code with a package
     * handle.
     */
    public void changePackage(SenseArMaterial m, PackageOperateCallback packageCallback) {
        setMaterialInternal(m, null, packageCallback);
    }

    public void setMaterial(final SenseArMaterial m, final SetMaterialCallback callback) {
        setMaterialInternal(m, callback, null);
    }

    /**
     * Loads an extra package alongside the current one without touching currentMaterial, the
     * pending material or the client. A null material reports 0 with handle -1; result codes map
     * as in setMaterialInternal, and any other code leaves RENDER_UNKNOWN.
     */
    public void addPackage(final SenseArMaterial m, final PackageOperateCallback packageCallback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (m == null) {
                    if (packageCallback != null) {
                        packageCallback.onResult(0, -1);
                    }
                } else {
                    int[] handles = new int[1];
                    MaterialDownloader downloader = MaterialDownloader.getInstance(appContext);
                    String materialPath = downloader.getMaterialPath(m.materialFileId);
                    if (materialPath != null) {
                        int result = jni.addPackage(materialPath, m.id, handles);
                        RenderStatus status = RenderStatus.RENDER_UNKNOWN;
                        switch (result) {
                            case 0:
                                status = RenderStatus.RENDER_SUCCESS;
                                break;
                            case -8:
                                status = RenderStatus.RENDER_UNSUPPORTED_MATERIAL;
                                break;
                            case -7:
                                status = RenderStatus.RENDER_MATERIAL_NOT_EXIST;
                                break;
                        }
                        if (packageCallback != null) {
                            if (status == RenderStatus.RENDER_SUCCESS) {
                                packageCallback.onResult(0, handles[0]);
                            } else {
                                packageCallback.onResult(status.ordinal(), -1);
                            }
                        }
                    } else {
                        if (packageCallback != null) {
                            packageCallback.onResult(RenderStatus.RENDER_MATERIAL_NOT_EXIST.ordinal(), -1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Queued after earlier package tasks; the engine's raw result is passed through unmapped, with
     * the handle echoed back.
     */
    public void removePackage(final int handle, final PackageOperateCallback packageCallback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                int result = jni.removePackage(handle);
                if (packageCallback != null) {
                    packageCallback.onResult(result, handle);
                }
            }
        });
    }

    /**
     * Reports 0 after the engine call, whatever happened inside it.
     */
    public void clearPackages(final PackageOperateCallback packageCallback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                jni.clearPackages();
                if (packageCallback != null) {
                    packageCallback.onResult(0, -1);
                }
            }
        });
    }

    byte[] parseFrame(byte[] img) {
        return jni.parseFrameInfo(img);
    }

    /**
     * Per-frame entry, called on the render thread. Any service status other than success is
     * returned at once, with no rendering and no client handling.
     */
    public RenderStatus renderMaterial(int inputTexId, byte[] imageInput, int inputFormat, byte[] imageDest, SenseArImageFormat outputFormat) {
        RenderStatus ret = SenseArMaterialService.shareInstance().getRenderStatus();
        if (ret != RenderStatus.RENDER_SUCCESS) {
            return ret;
        } else {
            SenseArClient client = SenseArMaterialService.shareInstance().getClient();
            if (client.getRecordCallback() == null) {
                client.setRecordCallback(clientListener);
            }
            // Refreshed every frame so a client change swaps the handler before it is used below.
            refreshClient();
            SenseArMaterial clientMaterial = client.getCurrentMaterial();
            // While no material is loaded and the client wants one: count the frame, show it to
            // the handler, and queue a switch once checkFrame accepts the frame.
            if (currentMaterial == null) {
                if (clientMaterial != null && renderHandler != null) {
                    faceMissFrames++;
                    renderHandler.onClientMaterial(this, clientMaterial);
                    if (renderHandler.checkFrame(this, imageInput)) {
                        if (!materialQueued) {
                            materialQueued = true;
                            // The callback clears the flag whatever the status; a failed switch
                            // leaves currentMaterial null, so a later frame queues another
                            // attempt.
                            setMaterial(clientMaterial, new SetMaterialCallback() {
                                @Override
                                public void callback(RenderStatus ret) {
                                    materialQueued = false;
                                }
                            });
                        }
                    } else {
                        if (faceMissFrames > faceTimeoutFrames) {
                            reportMaterialError(clientMaterial, ErrorCode.E_FACE_NOT_DETECTED);
                        }
                    }
                }
            } else {
                // A loaded material whose id differs from the client's is reported once as
                // E_SET_LOCAL_MATERIAL.
                SenseArMaterial shownMaterial = currentMaterial;
                if (clientMaterial != null && shownMaterial != null && !shownMaterial.id.equals(clientMaterial.id)) {
                    reportMaterialError(clientMaterial, ErrorCode.E_SET_LOCAL_MATERIAL);
                }
            }
            if (currentMaterial != null) {
                // 0 from the engine means actionInfos was filled for this frame.
                if (jni.getActionInfo(actionInfos) == 0) {
                    if (actionInfos != null && actionInfos.length > 0) {
                        if (renderHandler != null) {
                            renderHandler.onActionInfo(actionInfos);
                        }
                        SenseArMaterialService.shareInstance().handleActionInfo(actionInfos[0], currentMaterial);
                    }
                }
                // Part flags are applied here on the render thread, only while a material is
                // loaded and the feature is on.
                if (partsChanged && partsFeatureEnabled) {
                    jni.setMaterialParts(partEnableFlags, partEnableFlags.length);
                    partsChanged = false;
                }
            }
            // 0 maps to success, codes above -100 (including positive ones) map to engine error,
            // and -100 or below map to unknown. For example, -5 gives RENDER_ENGINE_ERROR, while
            // -100 gives RENDER_UNKNOWN.
            int code = jni.renderAd(inputTexId, imageInput, inputFormat, imageDest, outputFormat.getValue());
            if (code == 0) {
                ret = RenderStatus.RENDER_SUCCESS;
            } else if (code > -100) {
                ret = RenderStatus.RENDER_ENGINE_ERROR;
            } else {
                ret = RenderStatus.RENDER_UNKNOWN;
            }
            if (ret != RenderStatus.RENDER_SUCCESS) {
                Logger.print("SenseArMaterialRender", "render result: " + code);
            }
            if (renderHandler != null) {
                // The handler sees every render outcome, including failures.
                renderHandler.onRendered(this, ret);
            }
            return ret;
        }
    }

    public static final int ST_SENSEAR_ENABLE_HUMAN_ACTION = 0x00000001;
    public static final int ST_SENSEAR_ENABLE_BEAUTIFY = 0x00000002;

    /**
     * Enum arguments are converted to their int values before the engine call; the engine's byte
     * array is returned as is.
     */
    public byte[] generateBeautyAndRenderInfo(byte[] imageInput, SenseArImageFormat inputFormat
            , int imageWidth, int imageHeight, boolean enableMirroring, SenseArInputPara inputPara
            , int outputMaxWidth, int outputMaxHeight, byte[] imageDest, SenseArImageFormat outputFormat, SenseArDetectResult detectResult) {
        return jni.getBeautifyAndFrameInfo(imageInput, inputFormat.getValue(), imageWidth
                , imageHeight, enableMirroring, inputPara
                , outputMaxWidth, outputMaxHeight, imageDest, outputFormat.getValue(), detectResult);
    }

    /**
     * Affects only switches made afterwards; the parts of an already loaded material are not
     * fetched again.
     */
    public void enablePartsFeature(boolean enable) {
        partsFeatureEnabled = enable;
    }

    /**
     * Returns the stored engine array, or null when none was read.
     */
    public SenseArMaterialPart[] getCurrentMaterialPartsInfo() {
        return materialParts;
    }

    /**
     * parts must be non-null; flags keep the array order, 1 for enabled and 0 otherwise, and reach
     * the engine on the next rendered frame. Always returns 0.
     */
    public int enableMaterialParts(SenseArMaterialPart[] parts) {
        partsChanged = true;
        partEnableFlags = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            partEnableFlags[i] = parts[i].partEnable ? 1 : 0;
        }
        return 0;
    }

    /**
     * Bit values 1, 2 and 4 can be OR-ed into the long passed to isDetectDataOpenedWithType.
     */
    public static final int SENSEAR_EXPOSED_DATA_FACE = 1;
    public static final int SENSEAR_EXPOSED_DATA_HAND = 2;
    public static final int SENSEAR_EXPOSED_DATA_SEGMENT = 4;

    public boolean isDetectDataOpenedWithType(long type) {
        return jni.isDetectDataOpenedWithType(type);
    }

    public int setExpressionDetects(int[] expressionDetects) {
        return jni.setExpressionDetects(expressionDetects);
    }

    public int setExpressionThreshold(int expression, float threshold) {
        return jni.setExpressionThreshold(expression, threshold);
    }

    public int setMaxImageMemory(float maxMemory) {
        return jni.setMaxImageMemory(maxMemory);
    }

    /**
     * The handler is set up before the engine; the engine's status is returned.
     */
    public int initGLResource() {
        if (renderHandler != null) {
            renderHandler.initGLResource();
        }
        return jni.initGLResource();
    }

    /**
     * Clearing current and pending after the engine release makes the first frame after
     * re-initialisation load the client's material again.
     */
    public void releaseGLResource() {
        jni.releaseGLResource();
        Logger.printf("SenseArMaterialRender", "render releaseGLResource", new Object[0]);
        if (renderHandler != null) {
            renderHandler.releaseGLResource();
        }
        currentMaterial = null;
        synchronized (materialLock) {
            pendingMaterial = null;
        }
    }

    /**
     * Slot 0 holds whatever the last successful getActionInfo call wrote, which may be from an
     * earlier frame or null.
     */
    public SenseArActionInfo getCurrentFrameActionInfo() {
        return actionInfos[0];
    }

    /**
     * Held under the class lock so it cannot interleave with the factory methods. shutdownNow
     * drops queued package tasks before the engine is destroyed; afterwards this instance is
     * unusable and the factories build a new one.
     */
    public void release() {
        synchronized (SenseArMaterialRender.class) {
            SenseArMaterialService.removeRemoteConfigListener(this.configListener);
            executor.shutdownNow();
            jni.destroy();
            instance = null;
        }
    }

    /**
     * refreshClient runs first so the listener goes to the handler of the current client; on
     * failure it only logs, and any existing handler still receives the listener.
     */
    public void setNsAdRenderListener(NsAdRenderListener adRenderListener) {
        if (!refreshClient()) {
            Logger.print("SenseArMaterialRender", "setNsAdRenderListener failed. You should ensure configureClientWithType return CONFIG_OK");
        }
        if (renderHandler != null) {
            renderHandler.setNsAdRenderListener(adRenderListener);
        }
    }

    /**
     * Same flow as setNsAdRenderListener, for the other listener type.
     */
    public void setCptMaterialRenderListener(CptMaterialRenderListener renderListener) {
        if (!refreshClient()) {
            Logger.print("SenseArMaterialRender", "setCptMaterialRenderListener failed. You should ensure configureClientWithType return CONFIG_OK");
        }
        if (renderHandler != null) {
            renderHandler.setCptMaterialRenderListener(renderListener);
        }
    }

    public void setMaterialRenderListener(MaterialRenderListener renderListener) {
        jni.setMaterialRenderListener(renderListener);
    }

    public interface MaterialRenderListener {
        void onBeginRender(String ad_id);

        void onEndRender(String ad_id);
    }

    public void setTimeReportListener(SenseArTimeReportListener listener) {
        jni.setTimeReportListener(listener);
    }

    public int setParam(SenseArParamType paramType, float param) {
        return jni.setParam(paramType.getValue(), param);
    }

    public int setBeautifyParam(SenseArParamType paramType, float param) {
        return jni.setBeautifyParam(paramType.getValue(), param);
    }

    /**
     * getExpressionCode returns the numbers below. Face-state entries use 0x40 plus an offset plus
     * 1; for example SIDE_FACE_LEFT is 0x40 + 1 + 1 = 66.
     */
    public enum STMobileExpression {
        /**
         * 眨眼
         */
        SENSEAR_EXPRESSION_EYE_BLINK(1),
        /**
         * 张嘴
         */
        SENSEAR_EXPRESSION_MOUTH_AH(1 << 1),
        /**
         * 左右摇晃
         */
        SENSEAR_EXPRESSION_HEAD_YAW(3),
        /**
         * 上下摇晃
         */
        SENSEAR_EXPRESSION_HEAD_PITCH(4),
        /**
         * 眉毛跳动
         */
        SENSEAR_EXPRESSION_BROW_JUMP(5),
        /**
         * 手势 - OK
         */
        SENSEAR_EXPRESSION_HAND_OK(9),
        /**
         * 手势 - 比耶
         */
        SENSEAR_EXPRESSION_HAND_SCISSOR(10),
        /**
         * 手势 - 点赞手势
         */
        SENSEAR_EXPRESSION_HAND_GOOD(11),
        /**
         * 手势 - 手掌手势
         */
        SENSEAR_EXPRESSION_HAND_PALM(12),
        /**
         * 手势 - 手枪手势
         */
        SENSEAR_EXPRESSION_HAND_PISTOL(13),
        /**
         * 手势 - 比爱
         */
        SENSEAR_EXPRESSION_HAND_LOVE(14),
        /**
         * 托手
         */
        SENSEAR_EXPRESSION_HAND_HOLDUP(15),
        /**
         * 抱拳
         */
        SENSEAR_EXPRESSION_HAND_CONGRATULATE(17),
        /**
         * 单手比心
         */
        SENSEAR_EXPRESSION_HAND_FINGER_HEART(18),
        /**
         * 指尖
         */
        SENSEAR_EXPRESSION_HAND_FINGER_INDEX(20),
        /**
         * 正脸
         */
        SENSEAR_EXPRESSION_HEAD_NORMAL(0x40 + 1),
        /**
         * 左侧脸
         */
        SENSEAR_EXPRESSION_SIDE_FACE_LEFT(0x40 + 1 + 1),
        /**
         * 右侧脸
         */
        SENSEAR_EXPRESSION_SIDE_FACE_RIGHT(0x40 + 2 + 1),
        /**
         * 左倾斜脸
         */
        SENSEAR_EXPRESSION_TILTED_FACE_LEFT(0x40 + 3 + 1),
        /**
         * 右倾斜脸
         */
        SENSEAR_EXPRESSION_TILTED_FACE_RIGHT(0x40 + 4 + 1),
        /**
         * 抬头
         */
        SENSEAR_EXPRESSION_HEAD_RISE(0x40 + 5 + 1),
        /**
         * 低头
         */
        SENSEAR_EXPRESSION_HEAD_LOWER(0x40 + 6 + 1),
        /**
         * 闭双眼
         */
        SENSEAR_EXPRESSION_TWO_EYE_CLOSE(0x40 + 20 + 1),
        /**
         * 双眼全睁
         */
        SENSEAR_EXPRESSION_TWO_EYE_OPEN(0x40 + 21 + 1),
        /**
         * 左眼睁右眼闭
         */
        SENSEAR_EXPRESSION_LEFTEYE_OPEN_RIGHTEYE_CLOSE(0x40 + 22 + 1),
        /**
         * 左眼闭右眼睁
         */
        SENSEAR_EXPRESSION_LEFTEYE_CLOSE_RIGHTEYE_OPEN(0x40 + 23 + 1),
        /**
         * 张嘴
         */
        SENSEAR_EXPRESSION_MOUTH_OPEN(0x40 + 40 + 1),
        /**
         * 闭嘴
         */
        SENSEAR_EXPRESSION_MOUTH_CLOSE(0x40 + 41 + 1),
        /**
         * 翘嘴
         */
        SENSEAR_EXPRESSION_FACE_LIPS_UPWARD(0x40 + 42 +1),
        /**
         * 嘟嘴
         */
        SENSEAR_EXPRESSION_FACE_LIPS_POUTED(0x40 + 43 + 1),
        /**
         * 撇嘴向左
         */
        SENSEAR_EXPRESSION_FACE_LIPS_CURL_LEFT(0x40 + 44 + 1),
        /**
         * 撇嘴向右
         */
        SENSEAR_EXPRESSION_FACE_LIPS_CURL_RIGHT(0x40 + 45 + 1),
        /**
         * 表情总数目
         */
        SENSEAR_EXPRESSION_COUNT(0x80),
        /**
         * 除手势外的所有表情子回调集合
         */
        SENSEAR_EXPRESSION_FACE_ALL(0x100 + 1),
        /**
         * 手势表情的子回调集合
         */
        SENSEAR_EXPRESSION_HAND_ALL(0x100 + 2);

        private final int code;

        STMobileExpression(int code) {
            this.code = code;
        }

        public int getExpressionCode() {
            return code;
        }
    }

    /**
     * Returns null unless a material is pending, the engine reports hotlinks, the hit test
     * succeeds, the hit id equals the pending material's id, and its adLink parses as a URL.
     */
    public SenseArHotLinkClickResult getHotLinkClickResult(int[] matrix, int[] pivot, Point point_x, Point point_y) {
        if (pendingMaterial == null) {
            return null;
        }
        SenseArHotLinkInfo[] hotLinkInfos = jni.getHotlinkInfo();
        SenseArHotLinkClickResult result = null;
        if (hotLinkInfos != null) {
            Logger.print("SenseArMaterialRender", "hotLinkInfos: " + hotLinkInfos.toString());
        }
        if (hotLinkInfos != null && hotLinkInfos.length != 0) {
            SenseArHotLinkClickResult clickResult = null;
            HotLinkDetector detector= new HotLinkDetector();
            final String[] outputMaterialId = new String[1];
            if (detector.hitTest(matrix, pivot, point_x, point_y, hotLinkInfos, outputMaterialId)) {
                synchronized (materialLock) {
                    // hitTest wrote the hit material's id into outputMaterialId[0] when it
                    // returned true.
                    if (pendingMaterial.adLink != null && outputMaterialId[0].equals(pendingMaterial.id)) {
                        URL clickURL = null;
                        try {
                            clickURL = new URL(pendingMaterial.adLink);
                            clickResult = new SenseArHotLinkClickResult();
                            clickResult.clickMaterialId = outputMaterialId[0];
                            clickResult.clickURL = clickURL;
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            result = clickResult;
        }
        return result;
    }

    /**
     * 所需传入的传感器数据类型，若不需要，则返回 NONE
     */
    public STMobileSensorParaType getNeededSensorParaType() {
        STMobileSensorParaType ret = STMobileSensorParaType.NONE;
        // A negative engine code yields NONE. Because NONE's code is 0, the loop returns the first
        // type sharing a non-zero bit with code: 1 gives CAMERA_QUATERNION, while 2 finds no match
        // and stays NONE.
        int code = jni.getNeededInputParaType();
        if (code >= 0) {
            for (STMobileSensorParaType t : STMobileSensorParaType.values()) {
                if ((t.getCode() & code) > 0) {
                    ret = t;
                    break;
                }
            }
        }
        return ret;
    }

    public enum STMobileSensorParaType {
        /**
         * 不需要输入其他数据
         */
        NONE(0),
        /**
         * 需要输入相机四元数数据
         */
        CAMERA_QUATERNION(1);

        private final int code;

        STMobileSensorParaType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Ordinals double as status codes in PackageOperateCallback (SUCCESS 0, UNSUPPORTED 1,
     * NOT_EXIST 2, UNKNOWN 7), so reordering the values changes the reported codes.
     */
    public enum RenderStatus {
        RENDER_SUCCESS,
        RENDER_UNSUPPORTED_MATERIAL,
        RENDER_MATERIAL_NOT_EXIST,
        RENDER_CLIENT_NOT_CONFIGURED,
        RENDER_CLIENT_NOT_STARTED,
        RENDER_ENGINE_ERROR,
        RENDER_NOT_AUTHORIZED,
        RENDER_UNKNOWN,
    }

    public interface CptMaterialRenderListener {
        void onCptADTriggersCompleted(String s);

        void onCptAdTimeCompleted(String s);

        void onCptReportResult(String s, int i, String s1);
    }

    /**
     * getValue is the int passed to jni.setParam and jni.setBeautifyParam.
     */
    public enum SenseArParamType {
        ST_AR_BEAUTIFY_REDDEN_STRENGTH(0x00000001),
        ST_AR_BEAUTIFY_SMOOTH_STRENGTH(0x00000003),
        ST_AR_BEAUTIFY_WHITEN_STRENGTH(0x00000004),
        ST_AR_MORPH_ENLARGE_EYE_RATIO(0x00000005),
        ST_AR_MORPH_SHRINK_FACE_RATIO(0x00000006),
        ST_AR_MORPH_SHRINK_JAW_RATIO(0x00000007),
        ST_AR_BEAUTIFY_CONTRAST_STRENGTH(0X00000008),
        ST_AR_BEAUTIFY_SATURATION_STRENGTH(0x00000009);
        private int value = 0;

        SenseArParamType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * getValue is the int passed to the engine for input and output formats.
     */
    public enum SenseArImageFormat {
        ST_PIX_FMT_NONE(-1),                 ///< none
        ST_PIX_FMT_GRAY8(0),                 ///< gray
        ST_PIX_FMT_YUV420P(1),               ///< YYYY...UU...VV
        ST_PIX_FMT_NV12(2),                  ///< YYYY...UVUV
        ST_PIX_FMT_NV21(3),                  ///< YYYY...VUVU
        ST_PIX_FMT_BGRA8888(4),              ///< BGRA
        ST_PIX_FMT_BGR888(5),                ///< BGR
        ST_PIX_FMT_RGBA8888(6);              ///< RGBA

        private int value = 0;

        SenseArImageFormat(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface NsAdRenderListener {
        void onBeginRender(SenseArNsAdMaterial material);

        void onEndRender(SenseArNsAdMaterial material);
    }

    public interface SenseArTimeReportListener {
        void onTimeReport(SenseArTimeReportData data);
    }

    public interface SetMaterialCallback {
        void callback(RenderStatus ret);
    }

    interface RemoteConfigListener {
        void onRemoteConfig(JSONObject json);
    }

    /**
     * Forwards the click report to the AdClient singleton unchanged.
     */
    public void reportAdClickedWithUserId(String ad_id, String package_id, String purchase_link, String user_id, String platform) {
        AdClient.getInstance().reportClick(ad_id, package_id, purchase_link, user_id, platform);
    }

    /**
     * Callers here pass handle -1 with every nonzero status; removePackage instead echoes its own
     * handle with the engine's raw result.
     */
    public interface PackageOperateCallback {
        /**
         * @param status 状态码，成功返回 0
         * @param handle 当status为成功时返回该 handle
         */
        void onResult(int status, int handle);
    }
}
