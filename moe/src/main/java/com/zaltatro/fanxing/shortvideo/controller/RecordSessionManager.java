/*
 * Keeps one process-wide short-video recording session, mirrors it as JSON into a per-account
 * SharedPreferences entry while recording, and persists it as a VideoDraft through
 * VideoDraftManager. startRecording posts autoSaveTask on the main handler, which saves at once
 * and then every 10 seconds until stopRecording or release2; the skipSave and stopped flags gate
 * those saves, and persisted decides whether autosaves also write a draft. After a restart a
 * cached session can be restored and passed to tryResumeSession, which deletes incomplete or
 * expired drafts or asks the user in a dialog. Routing waits for the SenseArManager and
 * EntranceManager checks, then permissions, then installs the session and starts an activity stack
 * chosen by origin and src.
 */
package com.zaltatro.fanxing.shortvideo.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.fanxing.shortvideo.draft.entity.VideoDraft;
import com.zaltatro.fanxing.shortvideo.draft.manager.VideoDraftManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.ui.EditShortVideoActivity;
import com.zaltatro.fanxing.shortvideo.utils.ShortVideoPermissionHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.media.record.RecordFileSegment;
import com.zaltatro.shortvideo.media.sensetime.SenseArManager;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.effect.sound.SvSoundEffectEditFragment;
import com.zaltatro.shortvideoapp.module.preupload.PublishShortVideoActivity;
import com.zaltatro.shortvideoapp.module.record.recordopt.FxShortVideoRecorderActivity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.video.route.module.shortvideo.SessionManager;
import com.zaltatro.route.Navigator;

/**
 * 录制session管理器
 */
public class RecordSessionManager implements SessionManager {

    /**
     * Double-checked singleton; volatile keeps another thread from seeing the reference before the
     * constructor has finished.
     */
    private static volatile RecordSessionManager instance;
    /**
     * Bound to the main looper, so autoSaveTask and every save it triggers run on the UI thread.
     */
    private static volatile Handler mainHandler = new Handler(
	    Looper.getMainLooper());

    /**
     * Static guard so startEditorActivities builds its activity stack once; it is set true there
     * and reset only through setRecordingEnabled.
     */
    public static boolean launching = false;

    /**
     * Current session, or null after clearCache, a successful draft handoff, or the dialog
     * callbacks drop it.
     */
    private RecordSession session;

    /**
     * While true, autoSaveDraft writes nothing; clearCache, setDraftListener and the dialog
     * callbacks set it, and getRecordSession, setSession and resumeSession clear it.
     */
    private volatile boolean skipSave = false;
    /**
     * Created lazily by the save methods and then reused, so repeated saves update the same
     * VideoDraft object instead of making new ones.
     */
    private VideoDraft draft;
    /**
     * Holds only the first-open flag; the session JSON lives in cachePrefs.
     */
    private SharedPreferences recordPrefs;
    /**
     * Holds session JSON under a key built from the account id followed by KEY_SESSION, so each
     * account has its own entry.
     */
    private SharedPreferences cachePrefs;

    /**
     * Non-null while an unfinished-session dialog exists; its dismiss listener sets this back to
     * null so a later call can build a new one.
     */
    private Dialog unfinishedDialog;

    private Dialog loadingDialog;

    /**
     * Key suffix: for account id 12345 the full key is "12345session".
     */
    private static final String KEY_SESSION = "session";

    private static final String KEY_IS_FIRST = "is_first_open";

    private static final String RECORD_SESSION = "short_record_session";

    private static final String CACHED_SESSION = "cached_session";

    /**
     * While true, autoSaveTask reschedules itself after each run.
     */
    private volatile boolean autoSaving = false;

    /**
     * True when the session was installed by setSession or resumeSession, or after a successful
     * setDraftListener handoff; autosaves write a draft only then, hasDrafts returns it, and
     * clearCache(false) keeps stored resources when it is set.
     */
    private boolean persisted = false;

    private int source;

    /**
     * Set by release2 to block startRecording and stop autoSaveTask; cleared whenever a new
     * session is created or installed.
     */
    private volatile boolean stopped = false;

    private RecordSessionManager() {

    }

    public static RecordSessionManager getInstance() {
	if (instance == null) {
	    synchronized (RecordSessionManager.class) {
		if (instance == null) {
		    instance = new RecordSessionManager();
		}
	    }
	}
	return instance;
    }

    /**
     * Synchronized with autoSaveDraft so a clear and a save cannot interleave on the shared
     * fields.
     */
    public final synchronized void clearCache(final boolean isClearAll) {
	if (session != null) {
	    FanxingLogger.debug("SessionManager", "clear all cache.");
	    initPreferences();
	    clearCachedSession();
	    // isClearAll is true from clearAll and false from release, so release keeps files of an
	    // already persisted session.
	    if (!persisted || isClearAll) {// 清除所有资源（包括已持久化的）
		session.clearCaches();
		if (draft != null) {
		    FanxingLogger.debug("SessionManager", "draft not null.");
		    // Deletion is asynchronous: session and draft stay set until the listener's
		    // onDraftSaved runs.
		    VideoDraftManager.getInstance().deleteDraftAsync(draft,
			    new DraftListenerAdapter() {
				@Override
				public void onDraftSaved(boolean result,
					VideoDraft vd) {
				    super.onDraftSaved(result, vd);
				    session = null;
				    draft = null;
				}
			    });
		} else {
		    session = null;
		}
	    } else {// 不清除持久化的资源
		session = null;
	    }
	}
	// Set even when there was no session, so a pending autosave cannot write the cache back after
	// the clear.
	skipSave = true;
    }

    public void clearAll() {
	clearCache(true);
    }

    @Override
    public void release() {
	clearCache(false);
    }

    @Override
    public void setRecordingEnabled(boolean enable) {
	launching = enable;
    }

    @Override
    public final void startRecording() {
	// After release2 this does nothing until a new session resets stopped; the first post runs
	// immediately, so a save happens right away.
	if (!stopped) {
	    autoSaving = true;
	    mainHandler.post(autoSaveTask);
	}
    }

    @Override
    public final void stopRecording() {
	autoSaving = false;
	// One final save, then every pending callback on the shared main handler is removed, which
	// ends the autoSaveTask loop.
	autoSaveDraft();
	mainHandler.removeCallbacksAndMessages(null);
    }

    public void release2() {
	// stopped is set first so autoSaveTask cannot reschedule, while the final save in
	// stopRecording still runs because autoSaveDraft does not check stopped.
	stopped = true;
	stopRecording();
    }

    @Override
    public RecordSession getRecordSession(int src) {
	// 处理入口
	source = src;
	FanxingLogger.debug("SessionManager", "msource " + src);
	// The listed src values always start a fresh session; any other value reuses the current one
	// unless it has expired. For example getRecordSession(0) returns the live session unchanged,
	// or null when there is none, because no session is created then.
	if ((src == 10
		|| src == 9
		|| src == 8
		|| src == 2
		|| src == 1
		|| (session != null && session.isExpired()))) {
	    FanxingLogger.debug("SessionManager", "msource inner " + src);
	    if (session != null) {
		FanxingLogger.debug("SessionManager", "session expired: "
			+ session.isExpired());
		session = null;
	    }
	    // new session
	    initPreferences();
	    session = new RecordSession();
	    draft = null;
	    persisted = false;
	    stopped = false;
	}
	// Every call re-enables autosaving, including calls that only return the existing session.
	skipSave = false;
	return session;
    }

    /**
     * 读取缓存的session，并清除SharedPreferences中的缓存
     */
    public RecordSession restoreSession() {
	return restoreSessionFromCache(true);
    }

    /**
     * @param isRemove
     *            is clear normal cache sharePreference
     */
    public RecordSession restoreSessionFromCache(boolean isRemove) {
	// The local variable shadows the field; restoring never installs the session, the caller must
	// pass it on.
	RecordSession session = null;
	// Without an available user session this returns null and leaves the cached entry in place.
	if (UserSession.isAvailable()) {
	    session = loadSessionFromCache(UserSession.getKugouId());
	    FanxingLogger.debug("SessionManager", "clear sp cache.");
	    if (isRemove) {
		clearCachedSession();
	    }
	}
	return session;
    }

    /**
     * Used for crash-recovered sessions: persisted becomes true, so later autosaves also write the
     * draft.
     */
    public void setSession(RecordSession session) {
	initPreferences();
	FanxingLogger.debug("SessionManager", "clear sp cache.");
	clearCachedSession();
	this.session = session;
	draft = null;
	persisted = true;
	skipSave = false;
	stopped = false;
    }

    private void clearCachedSession() {
	initPreferences();
	String realKey = UserSession.getKugouId() + KEY_SESSION;
	// commit writes synchronously, so the entry is gone before the caller continues.
	cachePrefs.edit().remove(realKey).commit();
    }

    private void saveCachedSession(RecordSession session) {
	initPreferences();
	final String realKey = UserSession.getKugouId() + KEY_SESSION;
	// apply writes asynchronously; a later remove through the same preferences object still takes
	// effect after it in memory.
	cachePrefs.edit()
		.putString(realKey,
			JsonUtils.toJson(session, JsonUtils.getGson()))
		.apply();
    }

    /**
     * Same reset as setSession, but a null argument returns null and leaves the manager's state
     * untouched.
     */
    public RecordSession resumeSession(RecordSession session) {
	RecordSession result = null;
	if (session != null) {
	    if (this.session != null) {
		this.session = null;
	    }
	    initPreferences();
	    FanxingLogger.debug("SessionManager", "clear sp cache.");
	    clearCachedSession();
	    this.session = session;
	    draft = null;
	    skipSave = false;
	    persisted = true;
	    stopped = false;
	    result = this.session;
	}
	return result;
    }

    /**
     * 合并到当前session，当前没有session时直接使用传入的session
     * 
     * @param session
     */
    public final void updateSession(RecordSession session) {
	if (this.session != null) {
	    this.session.update(session);
	} else {
	    this.session = session;
	}
    }

    /**
     * Probes with src 0, which only creates a session when the current one has expired. No current
     * session adopts the argument; the same object is returned as is; a different one calls
     * getRecordSession(src), which may start a fresh session for the listed src values, and merges
     * the argument into the manager's session. A null argument returns null.
     */
    public final RecordSession reconcileSession(RecordSession session, int src) {
	RecordSession result = session;
	if (result != null) {
	    result = RecordSessionManager.getInstance().getRecordSession(0);
	    if (result == null) {
		RecordSessionManager.getInstance().updateSession(session);
		result = session;
	    } else if (result != session) {
		result = RecordSessionManager.getInstance().getRecordSession(src);
		RecordSessionManager.getInstance().updateSession(session);
	    }
	}
	return result;
    }

    public void clearSessionEffect() {
	if (session != null) {
	    session.clearEffect();
	}
    }

    /**
     * 删除AE
     */
    public void clearSessionAE() {
	if (session != null) {
	    session.clearAE();
	}
    }

    @Override
    public boolean hasDrafts() {
	// Returns only the flag; storage is not queried.
	return persisted;
    }

    /**
     * 存入sp
     */
    private synchronized void autoSaveDraft() {
	if (!skipSave) {
	    FanxingLogger.debug("SessionManager", "saving draft.");
	    initPreferences();
	    if (session != null) {
		saveCachedSession(session);
		if (draft == null) {
		    draft = new VideoDraft();
		    draft.setSession(session);
		    draft.setUserId(UserSession.getUserId());
		    draft.setCoverPath(session.getVideoCover());
		} else {
		    draft.setSession(session);
		}
		if (persisted) {
		    VideoDraftManager.getInstance().saveDraftAsync(draft,
			    false, null);
		}
	    }
	}
    }

    /**
     * Unlike autoSaveDraft this ignores skipSave and persisted and always writes the draft; a new
     * draft gets no cover path here.
     */
    public void saveDraft() {
	initPreferences();
	if (session != null) {
	    saveCachedSession(session);
	    if (draft == null) {
		draft = new VideoDraft();
		draft.setSession(session);
		draft.setUserId(UserSession.getUserId());
	    } else {
		draft.setSession(session);
	    }
	    VideoDraftManager.getInstance().saveDraftAsync(draft, false, null);
	}
    }

    @Override
    public void setDraftListener(final DraftListener listener) {
	if (session != null) {
	    FanxingLogger.debug("SessionManager", "clear sp cache.");
	    initPreferences();
	    clearCachedSession();
	    skipSave = true;
	    if (draft == null) {
		draft = new VideoDraft();
		draft.setSession(session);
		draft.setUserId(UserSession.getUserId());
		draft.setCoverPath(session.getVideoCover());
	    } else {
		draft.setSession(session);
		draft.setUserId(UserSession.getUserId());
		draft.setCoverPath(session.getVideoCover());
	    }
	    VideoDraftManager.getInstance().saveDraftAsync(draft, true,
		    new DraftListenerAdapter() {
			@Override
			public void onDraftDeleted(boolean result,
				VideoDraft draft) {
			    if (listener != null) {
				listener.onDraftDeleted(result, draft);
			    }
			    if (result) {
				session = null;
				persisted = true;
			    }
			}
		    });
	}
    }

    /**
     * 从sp读取
     * 
     * @param kugouId
     */
    private RecordSession loadSessionFromCache(long kugouId) {
	initPreferences();
	RecordSession session = null;
	String realKey = kugouId + KEY_SESSION;
	// Returns null when there is no entry or when parsing throws, so corrupt JSON is treated like
	// no cache.
	String mSessionJson = cachePrefs.getString(realKey, null);
	if (mSessionJson != null) {
	    try {
		session = JsonUtils.fromJson(mSessionJson, RecordSession.class);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return session;
    }

    /**
     * Both preference objects are assigned together, so checking recordPrefs alone is enough;
     * callers ignore the return value.
     */
    private SharedPreferences initPreferences() {
	if (recordPrefs == null) {
	    synchronized (RecordSessionManager.class) {
		recordPrefs = AppFacade.getApplication().getSharedPreferences(
			RECORD_SESSION, Context.MODE_PRIVATE);
		cachePrefs = AppFacade.getApplication().getSharedPreferences(
			CACHED_SESSION, Context.MODE_PRIVATE);
	    }
	}
	return recordPrefs;
    }

    public boolean isFirstOpen() {
	initPreferences();
	// Returns true only until the first call has stored false; every call writes false again.
	boolean res = recordPrefs.getBoolean(KEY_IS_FIRST, true);
	recordPrefs.edit().putBoolean(KEY_IS_FIRST, false).apply();
	return res;
    }

    /**
     * Returns true only when a complete, unexpired session leads to the dialog; otherwise a draft
     * for it is deleted asynchronously with no callback, and the caller gets false.
     */
    public boolean tryResumeSession(Activity activity, RecordSession session,
	    DialogUtils.DialogButtonListener dialog) {
	boolean hasValidSession = false;
	if (session != null) {
	    if (!isSessionComplete(session) || session.isExpired()) {
		// clear unfinished draft
		VideoDraft draft = new VideoDraft();
		draft.setSession(session);
		draft.setUserId(UserSession.getUserId());
		VideoDraftManager.getInstance().deleteDraftAsync(draft, null);
	    } else {
		hasValidSession = true;
		dispatchRecovery(activity, session, true, dialog);
	    }
	}
	return hasValidSession;
    }

    public void recoverSession(Activity activity, RecordSession session) {
	dispatchRecovery(activity, session, false, null);

    }

    private void dispatchRecovery(Activity activity, RecordSession session,
	    boolean onTop, DialogUtils.DialogButtonListener dialog) {
	// Expired sessions are ignored; onTop asks the user first, otherwise the session is routed
	// with recover false.
	if (session != null && !session.isExpired()) {
	    if (onTop) {// 崩溃
		showUnfinishedDialog(activity, session, dialog);
	    } else {
		routeSession(activity, session, onTop);
	    }
	}
    }

    /**
     * Origin 1 needs a non-empty segment list, and each segment with a non-empty path must exist;
     * src 4 also needs an existing merge file. Beat or upload mode needs every edit-param file
     * present. Other origins count as complete, and null is incomplete. Example: origin 1 with
     * segments a.mp4 (present) and an empty path is complete unless src is 4 and the merge file is
     * missing.
     */
    public boolean isSessionComplete(RecordSession session) {
	if (session != null) {
	    if (session.getOrigin() == 1) {
		if (session.getFileSegments() == null
			|| session.getFileSegments().isEmpty()) {
		    return false;
		} else {
		    for (RecordFileSegment seg : session.getFileSegments()) {
			if (!TextUtils.isEmpty(seg.path)
				&& !FileUtils2.fileExists(seg.path)) {
			    return false;
			}
		    }
		}
		if (session.getSrc() == 4
			&& (TextUtils.isEmpty(session.getMergePath()) || !FileUtils2
				.fileExists(session.getMergePath()))) {
		    return false;
		}
	    } else if (session.isBeatMode() || session.isUploadMode()) {
		if (session.getBeatEntity() != null
			&& session.getBeatEntity().mEditPlayParamList != null) {
		    for (VideoEditPlayParam p : session.getBeatEntity().mEditPlayParamList) {
			if (!FileUtils2
				.fileExists(p.path)) {
			    return false;
			}
		    }
		} else {
		    return false;
		}
	    }
	    return true;
	}
	return false;
    }

    private void routeSession(final Activity activity,
	    final RecordSession session, boolean recover) {
	// Origin 2 skips the SenseArManager check; other origins need it accessible and, if it is not,
	// initialize it first behind the loading dialog, with failure only dismissing that dialog.
	if (session.getOrigin() == 2) {
	    FanxingLogger.debug("SessionManager", "session upload");
	    if (EntranceManager.getInstance().isPrimaryEnabled()
		    && EntranceManager.getInstance().isSecondaryLoaded()) {
		FanxingLogger.debug("SessionManager", "session init&auth");
		checkPermissionAndLaunch(activity, session, recover);
	    } else {
		showLoading(activity);
		checkInitAuth(activity, session, recover);
	    }
	} else {
	    FanxingLogger.debug("SessionManager", "session record");
	    if (SenseArManager.getInstance().isAccessable()
		    && EntranceManager.getInstance().isPrimaryEnabled()
		    && EntranceManager.getInstance().isSecondaryLoaded()) {
		FanxingLogger.debug("SessionManager", "session init&auth");
		checkPermissionAndLaunch(activity, session, recover);
	    } else {
		if (SenseArManager.getInstance().isAccessable()) {
		    showLoading(activity);
		    checkInitAuth(activity, session, recover);
		} else {
		    showLoading(activity);
		    SenseArManager.getInstance().init(
			    new SenseArManager.OnSenseArLoadingListener() {

				@Override
				public void onLoading(int percent,
					String message) {
				}

				@Override
				public void loadSucceed() {
				    checkInitAuth(activity, session, recover);

				}

				@Override
				public void loadFailed() {
				    dismissLoading();
				}
			    });
		}

	    }
	}
    }

    /**
     * Runs only the entrance checks not yet satisfied, chaining the second after the first
     * completes, and calls checkPermissionAndLaunch after the chain whatever the second check's
     * outcome. Because the first condition fails only when one flag is false, one of the two later
     * branches always runs.
     */
    private void checkInitAuth(final Activity activity,
	    final RecordSession session, final boolean recover) {
	FanxingLogger.debug("IUploadView", "session check");
	if (EntranceManager.getInstance().isPrimaryEnabled()
		&& EntranceManager.getInstance().isSecondaryLoaded()) {
	    FanxingLogger.debug("IUploadView", "session init&auth");
	    checkPermissionAndLaunch(activity, session, recover);
	} else if (!EntranceManager.getInstance().isSecondaryLoaded()) {
	    FanxingLogger.debug("IUploadView", "session init");
	    EntranceManager.getInstance().startSecondaryCheck(activity,
		    new EntranceManager.Callback2() {

			@Override
			public void onComplete() {
			    if (EntranceManager.getInstance()
				    .isPrimaryEnabled()) {
				FanxingLogger.debug("IUploadView",
					"session auth");
				checkPermissionAndLaunch(activity, session,
					recover);
			    } else {
				EntranceManager.getInstance()
					.startPrimaryCheck(activity,
						new EntranceManager.Callback2() {
						    @Override
						    public void onComplete() {
							FanxingLogger.debug(
								"IUploadView",
								"session auth");
							checkPermissionAndLaunch(
								activity,
								session,
								recover);
						    }
						});
			    }
			}
		    });
	} else if (!EntranceManager.getInstance().isPrimaryEnabled()) {
	    FanxingLogger.debug("IUploadView", "session auth");
	    EntranceManager.getInstance().startPrimaryCheck(activity,
		    new EntranceManager.Callback2() {
			@Override
			public void onComplete() {
			    if (EntranceManager.getInstance()
				    .isSecondaryLoaded()) {
				FanxingLogger.debug("IUploadView",
					"session init");
				checkPermissionAndLaunch(activity, session,
					recover);
			    } else {
				EntranceManager.getInstance()
					.startSecondaryCheck(activity,
						new EntranceManager.Callback2() {
						    @Override
						    public void onComplete() {
							FanxingLogger.debug(
								"IUploadView",
								"session init");
							checkPermissionAndLaunch(
								activity,
								session,
								recover);
						    }
						});
			    }
			}
		    });
	}
    }

    private void showUnfinishedDialog(final Activity activity,
	    final RecordSession session, final DialogUtils.DialogButtonListener dialog) {
	// Only one dialog at a time: a call while it is showing does nothing.
	if (unfinishedDialog == null || !unfinishedDialog.isShowing()) {
	    String cancelString = activity.getResources().getString(
		    AppResources.StringRes2.fx_sv_cancel);

	    String editString = activity.getResources().getString(
		    AppResources.StringRes2.fx_sv_go_on_edit);

	    String titleString = activity.getResources().getString(
		    AppResources.StringRes2.fx_sv_unfinished_title);

	    unfinishedDialog = DialogUtils.showCancelDialogCancelable(activity,
		    titleString, editString, cancelString, false,
		    new DialogUtils.DialogButtonListener() {
			@Override
			public void onConfirm(DialogInterface d) {
			    // The caller's confirm runs before the draft save, and the session is cleared only
			    // when that save's listener reports onDraftDeleted, after which the draft page
			    // opens.
			    if (dialog != null) {
				dialog.onConfirm(d);
			    }
			    VideoDraft draft = new VideoDraft();
			    draft.setSession(session);
			    draft.setUserId(UserSession.getUserId());
			    draft.setCoverPath(session.getVideoCover());
			    VideoDraftManager.getInstance().saveDraftAsync(
				    draft, false, new DraftListenerAdapter() {
					@Override
					public void onDraftDeleted(
						boolean result, VideoDraft draft) {
					    initPreferences();
					    clearCachedSession();
					    RecordSessionManager.this.session = null;
					    RecordSessionManager.this.skipSave = true;
					    PageRouter.openVideoDraft(activity);
					    if (unfinishedDialog != null) {
						unfinishedDialog.dismiss();
					    }
					}
				    });
			}

			@Override
			public void onCancel(DialogInterface d) {
			    // Cancel saves the session as a draft, then from that listener saves a second
			    // draft object; only the second listener clears the cache and the session,
			    // dismisses the dialog, and then forwards onCancel to the caller when one was
			    // given.
			    VideoDraft draft = new VideoDraft();
			    draft.setSession(session);
			    draft.setUserId(UserSession.getUserId());
			    draft.setCoverPath(session.getVideoCover());
			    VideoDraftManager.getInstance().saveDraftAsync(
				    draft, false, new DraftListenerAdapter() {
					@Override
					public void onDraftDeleted(
						boolean result, VideoDraft draft) {
					    if (dialog == null) {
						VideoDraft draft2 = new VideoDraft();
						draft2.setSession(session);
						draft2.setUserId(UserSession
							.getUserId());
						draft2.setCoverPath(session
							.getVideoCover());
						VideoDraftManager
							.getInstance()
							.saveDraftAsync(
								draft2,
								false,
								new DraftListenerAdapter() {
								    @Override
								    public void onDraftDeleted(
									    boolean result,
									    VideoDraft draft) {
									initPreferences();
									clearCachedSession();
									RecordSessionManager.this.session = null;
									RecordSessionManager.this.skipSave = true;
									unfinishedDialog
										.dismiss();
								    }
								});
					    } else {
						VideoDraft draft2 = new VideoDraft();
						draft2.setSession(session);
						draft2.setUserId(UserSession
							.getUserId());
						draft2.setCoverPath(session
							.getVideoCover());
						VideoDraftManager
							.getInstance()
							.saveDraftAsync(
								draft2,
								false,
								new DraftListenerAdapter() {
								    @Override
								    public void onDraftDeleted(
									    boolean result,
									    VideoDraft draft) {
									initPreferences();
									clearCachedSession();
									RecordSessionManager.this.session = null;
									RecordSessionManager.this.skipSave = true;
									unfinishedDialog
										.dismiss();
									if (dialog != null) {
									    dialog.onCancel(d);
									}
								    }
								});
					    }
					}
				    });
			}
		    });

	    // Resetting the field here lets the next showUnfinishedDialog build a fresh dialog.
	    unfinishedDialog
		    .setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			    unfinishedDialog = null;
			}
		    });
	}
    }

    private void checkPermissionAndLaunch(final Activity activity,
	    final RecordSession session, final boolean recover) {
	// Loading is dismissed first, so every exit path below leaves no spinner.
	dismissLoading();
	// 优先检查开关
	if (EntranceManager.getInstance().isSecondaryLoaded()
		&& EntranceManager.getInstance().isSecondaryEnabled()) {
	    // When the secondary switch is loaded and enabled, control passes to EntranceManager and
	    // no session is installed or launched.
	    EntranceManager.getInstance().checkSecondary(activity);
	} else if (!EntranceManager.getInstance().canEnterCamera()) {
	    showUnsupportedToast(activity);
	} else if ((session.isRecordMode() && ShortVideoPermissionHelper
		.isRecordAllowed(activity))// 检查拍摄权限
		|| (session.isUploadMode() && ShortVideoPermissionHelper
			.checkRecordPrerequisites(activity)) // 上传权限
		|| session.isBeatMode()) {
	    // Beat mode needs no permission check; if permission fails in the other modes nothing is
	    // installed or launched here.
	    if (recover) {// 崩溃恢复的session
		getInstance().setSession(session);
		if (unfinishedDialog != null && unfinishedDialog.isShowing()) {
		    unfinishedDialog.dismiss();
		}
	    } else {
		// 重录的session
		getInstance().resumeSession(session);
	    }
	    startEditorActivities(activity, session);
	}
    }

    /**
     * 根据来源不同，启动不同逻辑的编辑(拍摄-》导入:拍摄-》编辑-》发布；拍摄-》音效-》发布；拍摄-》发布)
     */
    private void startEditorActivities(final Activity activity,
	    RecordSession session) {
	// startActivities stacks the intents with the last one on top. Example: origin 1 and src 3
	// shows the editor, with publish and camera beneath it for back navigation. Every intent
	// carries key_src 4.
	if (!launching) {
	    launching = true;
	    // 添加拉起拍摄页
	    Intent intent;
	    intent = new Intent(activity, FxShortVideoRecorderActivity.class);
	    intent.putExtra("key_src", 4);
	    final Intent camera = intent;

	    // 一般编辑界面
	    intent = new Intent(activity, EditShortVideoActivity.class);
	    intent.putExtra("key_src", 4);
	    Intent edit = intent;

	    // 音效编辑界面
	    Intent soundEffect = SvSoundEffectEditFragment.createIntent(activity, null);

	    // 发布界面
	    intent = new Intent(activity, PublishShortVideoActivity.class);
	    intent.putExtra("key_src", 4);
	    final Intent publish = intent;
	    if (session.getOrigin() == 1) {
		if (session.getSrc() == 3) {
		    activity.startActivities(new Intent[] { camera, publish,
			    edit });
		} else if (session.getSrc() == 5) {
		    activity.startActivities(new Intent[] { camera, publish, soundEffect });
		} else if (session.getSrc() == 4) {
		    activity.startActivities(new Intent[] { camera, publish });
		} else {
		    activity.startActivities(new Intent[] { camera });
		}
	    } else { // FROM_UPLOAD and other case
		if (session.isUgcFromTing()) {
		    // Within this branch origin 8 opens publish alone, without the camera beneath.
		    if (session.getOrigin() == 8) {
			activity.startActivities(new Intent[] { publish });
		    } else if (session.getSrc() == 4) {
			activity.startActivities(new Intent[] { camera, publish });
		    } else {
			activity.startActivities(new Intent[] { camera });
		    }
		} else if (session.isBeatMode() || session.isUploadMode()) {
		    // A null beat entity throws here and is caught, so launching goes on; otherwise its
		    // mTypeBeats is cleared before the editor opens.
		    try {
			if (session.getBeatEntity().audio != null) {
			    session.getBeatEntity().audio.mTypeBeats = null;
			}
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		    Class cs = Navigator.getInstance().findRoute(
			    "VideoEditActivity");
		    // The editor class comes from the route table; when no route is found no activity is
		    // started.
		    if (cs != null) {
			intent = new Intent(activity, cs);
			intent.putExtra("key_src", 4);
			edit = intent;
			activity.startActivities(new Intent[] { edit });
		    }

		}
	    }
	}
    }

    /**
     * The dialog is built once per screen, then only re-shown on that screen.
     */
    private void showLoading(final Activity activity) {
	// Null or finishing activities get no dialog; ownership is compared by identity, so a new
	// screen gets a new dialog.
	if (activity != null && !activity.isFinishing()) {
	    if (loadingDialog == null
		    || loadingDialog.getOwnerActivity() != activity) {
		loadingDialog = DialogUtils.showLoadingCancelable(activity,
			true);
		loadingDialog.setOwnerActivity(activity);
	    } else {
		loadingDialog.show();
	    }
	}
    }

    private void dismissLoading() {
	// The dialog object is kept so showLoading can show it again on the same screen.
	if (loadingDialog != null && loadingDialog.isShowing()) {
	    loadingDialog.dismiss();
	}
    }

    private void showUnsupportedToast(Activity activity) {
	if (activity != null && !activity.isFinishing()) {
	    CustomToast.makeToast(activity, "暂不支持录制功能");
	}
    }

    private Runnable autoSaveTask = new Runnable() {

	@Override
	public void run() {
	    // Once stopped, the task neither saves nor reschedules, which ends the loop.
	    if (!stopped) {
		autoSaveDraft();
		if (autoSaving) {
		    // Removing before reposting leaves one pending copy even if startRecording posted
		    // another; 10 * 1000 ms gives a save every 10 seconds.
		    mainHandler.removeCallbacks(this);
		    mainHandler.postDelayed(this, 10 * 1000);
		}
	    }
	}

    };

}
