/*
 * Hosts the app's main screen: a view pager whose pages come from a fragment classification list,
 * with a player-page controller acting as the facade for each event that handleInternalEvent does
 * not consume. onCreate checks permissions and sends the user to the splash screen if any are
 * missing. It then builds the pager, starts the configuration and upload managers, and either runs
 * a deep-link action from the launching intent or shows the splash and the update check. Later
 * intents go through onNewIntent to the same action dispatcher, which jumps between pages, opens
 * routed pages or starts recording. Static flags and SharedState fields carry state between this
 * activity and other modules, and onDestroy resets them.
 */
package com.zaltatro.shortvideoapp.module.homepage.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.zaltatro.fanxing.common.helper.HevcSupport;
import com.zaltatro.fanxing.common.widget.SwipeViewPage;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.AudioBeatsRequest;
import com.zaltatro.fanxing.core.common.base.BaseActivity;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.base.helper.AnalyticsManager;
import com.zaltatro.fanxing.core.common.base.helper.AppConfigHelper;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.modul.user.helper.AppActiveHelper;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.widget.CustomViewPager;
import com.zaltatro.fanxing.focus.FocusManager;
import com.zaltatro.fanxing.modul.auth.verify.SvRecordEntranceHelper;
import com.zaltatro.fanxing.modul.mainframe.entity.SplashFinishEvent;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.controller.entrance.EntranceDataManager;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.fanxing.shortvideo.draft.manager.VideoDraftManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.protocol.FilterStyleProtocol;
import com.zaltatro.fanxing.shortvideo.protocol.RecordFilterConfigProtocol;
import com.zaltatro.fanxing.shortvideo.upload.UploadEngine;
import com.zaltatro.fanxing.shortvideo.upload.VideoUploader;
import com.zaltatro.fanxing.shortvideo.utils.HardwareDecodeConfig;
import com.zaltatro.fanxing.shortvideo.utils.ShortVideoPermissionHelper;
import com.zaltatro.fanxing.shortvideo.utils.SharedState;
import com.zaltatro.fanxing.splash.entity.SvSplashImageEntity;
import com.zaltatro.fanxing.splash.ui.SplashActivity;
import com.zaltatro.fanxing.splash.ui.SplashShowActivity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.message.PermissionResultEvent;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.common.utils.StatusBarUtils;
import com.zaltatro.shortvideo.common.utils.keyboard.SoftKeyboardMonitor;
import com.zaltatro.shortvideo.common.utils.keyboard.SystemViewStateListener;
import com.zaltatro.shortvideo.media.sensetime.SenseArManager;
import com.zaltatro.shortvideo.widget.LazyFragmentPagerAdapter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.event.PlaceholderEvent;
import com.zaltatro.shortvideoapp.common.exposure.StatisticsTimer;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineHomeEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.MineHomeProtocol;
import com.zaltatro.shortvideoapp.module.dynamicres.download.DyResManager;
import com.zaltatro.shortvideoapp.module.homepage.classify.FragClassifyProvider;
import com.zaltatro.shortvideoapp.module.homepage.entity.FragClassifyEntity;
import com.zaltatro.shortvideoapp.module.player.download.DownloadManager2;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;
import com.zaltatro.shortvideoapp.module.player.ui.PlayerPageController;
import com.zaltatro.shortvideoapp.module.publish.PublishData;
import com.zaltatro.shortvideoapp.module.videotemplate.model.BeatRecordSupport;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialKind;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model.ClassifyCollection;
import com.zaltatro.shortvideoapp.module.videotemplate.select.stub.VideoTemplateSelectEvent;
import com.zaltatro.svplayer.JniUtils;
import com.zaltatro.upload.UploadManager;
import com.zaltatro.video.config.EncodeModeHelper;
import com.zaltatro.video.config.UpdateChecker;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class MainFrameActivity extends BaseActivity implements AndroidFragmentApplication.Callbacks, SwipeViewPage.SwipeListener, FacadeHost {

	/**
	 * Intent extra that onNewIntent reads to pick a pager page; the value is range-checked against
	 * the classification list before it is applied.
	 */
	public static final String EXTRA_KEY_INDEX = "main_tabhost_index";
	public static final String EXTRA_KEY_HOME_PAGE_INDEX = "main_tabhost_homepage_index";
	public static final String EXTRA_KEY_SHOW_ENTER_ANIMAL = "show_enter_animal";
	/**
	 * In onNewIntent, true posts a publish event and false opens the draft list; when the extra is
	 * absent, neither happens.
	 */
	public static final String EXTRA_KEY_UPLOAD_SHORT_VIDEO = "upload_short_video";
	public static final String KEY_H5_SOURCE = "KEY_H5_SOURCE";
	/**
	 * Request code for the record-entry login flow; when it returns and a user is logged in,
	 * onActivityResult reopens recording with the saved login JSON.
	 */
	public static final int REQUEST_CODE_LOGIN_OUTTER_RECORD_BTN = 4321;

	private CustomViewPager viewPager;
	private MainFramePagerAdapter pagerAdapter;
	/**
	 * Pager page descriptors; the adapter reads their count and entries, so the list must be
	 * filled before initViewPager runs.
	 */
	private List<FragClassifyEntity> classifyEntities;
	/**
	 * Facade for the player pages; it receives the lifecycle calls and any event code that
	 * handleInternalEvent does not consume.
	 */
	private PlayerPageController playerController;

	/**
	 * Set by onLoginSuccess when the activity is paused, so that focus registration happens on the
	 * next onResume instead.
	 */
	private boolean needRegisterOnResume;
	private Toast toast;

	private final String TAG = "MainFrameActivity";
	/**
	 * Pager page to show; onNewIntent checks it against the page count, and the deep-link tab
	 * branches reset it to 0.
	 */
	private int homePageIndex = 0;
	/**
	 * Time of the last back press that showed the exit toast; because it starts at 0, the first
	 * press shows the toast.
	 */
	private long lastBackPressMillis = 0;

	/**
	 * Keyboard and navigation-bar monitor, created lazily once the window has focus; the null
	 * check at both creation sites keeps it to one instance, and onDestroy dismisses it.
	 */
	private SoftKeyboardMonitor systemViewStateManager;

	@RequiresApi(api = 19)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Built before the base onCreate and before the permission check, so onResume, onPause,
		// onStop and onDestroy, which use it without a null check, still work when the activity
		// finishes early and redirects to the splash screen.
		playerController = new PlayerPageController(this);
		// Passes null rather than savedInstanceState to the base class; savedInstanceState is
		// still used below to tell a fresh launch from a recreation.
		super.onCreate(null);
		// When the check fails, SplashActivity has already been started and finish called, so
		// nothing else is initialised.
		if (redirectToSplashIfNoPermission()) {
			return;
		}
		AppActiveHelper.setFirstActive(false);
		getWindow().setBackgroundDrawableResource(AppResources.ColorRes2.fx_white);
		// lastTickMillis is a running timestamp for the perf debug logs; each log prints the time
		// elapsed since the previous mark, and the mark is then reset.
		lastTickMillis = System.currentTimeMillis();
		setContentView(AppResources.LayoutRes2.sv_main_frame_activity);
		StatusBarUtils.setImmersive(this);

		addSlidingIgnoredView(findViewById(AppResources.IdRes2.framework_main_root_layout));
		int versionCode = AppFacade.getVersionCode();
		// The stored version defaults to -1 when absent. For example, a stored 120 with a current
		// 121 reports a successful upgrade install once, then writes -1 back so later launches
		// skip the report.
		int oldVersion = (Integer) SharedPreferencesUtil.get(getActivity(), "dk_version_num", -1);
		if (oldVersion != -1 && oldVersion < versionCode) {
			SharedPreferencesUtil.put(getActivity(), "dk_version_num", -1);
			EventReporter.onEvent("dk_upgrade_install_success");
		}
		Intent inputIntent = getIntent();
		splashEntity = inputIntent.getParcelableExtra(KEY_SPLASH_INFO);
		boolean hasActions = false;
		String action = "";
		Bundle extra = null;
		// Deep-link extras are honoured only on a fresh launch with the home-page action; a
		// recreated activity with saved state ignores them, so the action does not run twice.
		boolean fromHomePageAction = "com.zaltatro.fanxing.ACTION_HOME_PAGE".equals(inputIntent.getAction());
		if (fromHomePageAction && savedInstanceState == null) {
			extra = inputIntent.getBundleExtra("extra_datas");
			if (extra != null) {
				action = extra.getString("extra_action");
				hasActions = true;
			}
		}
		// Must come before initViewPager because the adapter's page count and fragments come from
		// this list.
		classifyEntities = FragClassifyProvider.getHomeFragClassifies();
		FanxingLogger.debug("perf", "onCreate:1 " + (System.currentTimeMillis() - lastTickMillis));
		lastTickMillis = System.currentTimeMillis();
		// Created before any action is dispatched, since the record and login paths in
		// dispatchAction and openRecordWithSong call it.
		loginHelper = new SvRecordEntranceHelper(this.getActivity());
		initViewPager();
		initManagers();
		if (hasActions) {
			dispatchAction(action, extra);
		} else if (savedInstanceState == null) {
			// A recreated activity with no action skips the splash and the update check.
			// Either the splash is shown and the update check waits for SplashFinishEvent, or the
			// check runs now. splashShown then stops the event from repeating it.
			if (splashEntity != null) {
				SplashShowActivity.showSplash(this, splashEntity);
			} else {
				UpdateChecker.checkUpdate(this.getActivity(), false, false);
				splashShown = true;
			}
		}
		// Runs after the pager and managers are set up; it needs write and phone-state
		// permissions, which the redirect check above has already confirmed.
		loadClassifyCollection();
		// Static flag that tells other classes the main frame is alive; onDestroy clears it.
		mainFrameActivityExist = true;
		FanxingLogger.debug("perf", "onCreate: " + (System.currentTimeMillis() - lastTickMillis));
	}

	/**
	 * For a logged-in user, reports a one-parameter event when the fetched home entity has
	 * super_status 1, and a two-parameter event with an empty first value otherwise. Nothing is
	 * reported when no user is logged in, the result is null, or the request fails.
	 */
	public void statisticsDkSuper() {
		if (!UserSession.isAvailable()) {
			return;
		}
		new MineHomeProtocol(this).fetchHome(UserSession.getUserId(), 1, new CacheableProtocol.ObjectHandler<SVMineHomeEntity>() {

			@Override
			public void onNoNetwork() {

			}

			@Override
			public void onResult(SVMineHomeEntity object) {
				if (object != null) {
					if (object.super_status == 1) {
						EventReporter.onEventWithParam("dk_identify_video", UserSession.getUserId() + "");
					} else {
						EventReporter.onEventWithTwoParams("dk_identify_video", "", UserSession.getUserId() + "");
					}
				}
			}

			@Override
			public void onError(int errCode, String msg) {

			}
		});
	}

	/**
	 * Set once by the static initializer below; while it is false, tryStartRecordSession refuses
	 * to restore a session.
	 */
	public static boolean hasLoadLibrary = false;
	/**
	 * Becomes true the first time tryStartRecordSession passes its checks, which stops onResume
	 * from retrying; onDestroy clears it so a new main frame tries again.
	 */
	public static boolean hasLoadSession = false;
	public static boolean mainFrameActivityExist = false;

	static {
		// Native libraries are loaded when the class is initialised, before any instance exists.
		hasLoadLibrary = JniUtils.loadLibrarys();
	}

	private ClassifyCollection classifyCollection;

	/**
	 * Does nothing without write and phone-state permissions. The collection object is reused
	 * across calls, and a VideoTemplateSelectEvent is posted when classification finishes. Any
	 * exception from init or loading is printed and swallowed.
	 */
	private void loadClassifyCollection() {
		if (ShortVideoPermissionHelper.hasWriteAndPhoneStatePermissions(this)) {
			try {
				if (classifyCollection == null) {
					classifyCollection = new ClassifyCollection();
				}
				classifyCollection.init(this, new ClassifyCollection.ClassifyCallbacks() {
					@Override
					public void onClassified(List<MaterialKind> kinds) {
						EventBus.getDefault().post(new VideoTemplateSelectEvent());
					}
				});
				classifyCollection.startLoading();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	long lastTickMillis;

	/**
	 * 没有必要权限就跳转到SplashActivity
	 */
	private boolean redirectToSplashIfNoPermission() {
		boolean hasBasicPermission = ShortVideoPermissionHelper.hasWriteAndPhoneStatePermissions(this);
		if (!hasBasicPermission) {
			FanxingLogger.debug(TAG, "没有必要权限 hasBasicPermission " + " 打开 SplashActivity");
			try {
				getSupportFragmentManager().getFragments().clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent i = new Intent(MainFrameActivity.this, SplashActivity.class);
			startActivity(i);
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// onResume repeats this same null-checked creation, so the monitor is built by whichever
		// of the two runs first with focus.
		if (hasWindowFocus() && systemViewStateManager == null) {
			initSystemViewStateManager();
		}
	}

	/**
	 * The listener stores the navigation-bar height in SharedState.count, recomputes the
	 * full-screen flag and posts a PlaceholderEvent. This happens both on the first layout and on
	 * each later navigation-bar change.
	 */
	private void initSystemViewStateManager() {
		systemViewStateManager = new SoftKeyboardMonitor();
		systemViewStateManager.refreshScreenSize();
		systemViewStateManager.show(this, new SystemViewStateListener() {

			@Override
			public void onKeyboardStateChanged(int state, int keyboardHeight) {
				FanxingLogger.debug(TAG, " SystemViewStateManager state=" + state + "  keyboardHeight=" + keyboardHeight);
			}

			@Override
			public void onNavigationStateChanged(int state, int navigationBarHeight) {
				FanxingLogger.debug(TAG, " SystemViewStateManager state=" + state + "  navigationBarHeight=" + navigationBarHeight);
				SharedState.count = navigationBarHeight;
				updateFullScreenState();
				EventBus.getDefault().post(new PlaceholderEvent());

			}

			private void updateFullScreenState() {
				try {
					int[] size = DisplayUtils.getPhysicalScreenSize(AppFacade.getApplication());
					// Ratio of the second physical dimension, less the navigation offset, to the
					// first. For a 1080 by 2340 screen with a 126 pixel bar, (2340 - 126) / 1080
					// is about 2.05, so the flag is true; with a 300 pixel bar the ratio is about
					// 1.89 and the flag is false.
					float score = 1.0F * (size[1] - SharedState.count) / (size[0] * 1.0F);
					SharedState.flag = score >= 1.9D;
					// If reading the screen size throws, SharedState.flag keeps its earlier value
					// and the failure is only printed.
					SharedPreferencesUtil.put(AppFacade.getApplication(), "FULL_SCREEN_DEVICE", SharedState.flag);

				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFirstLayout() {
				FanxingLogger.debug(TAG, " SystemViewStateManager onInitFinished");
				// On the first layout the height is read from the monitor itself, since this
				// callback receives no height argument.
				SharedState.count = systemViewStateManager.getNavigationOffset();
				FanxingLogger.debug(TAG, " SystemViewStateManager  navigationBarHeight=" + SharedState.count);
				updateFullScreenState();
				EventBus.getDefault().post(new PlaceholderEvent());
			}
		});
	}

	@Override
	protected boolean isSlideEnabled() {
		// Sliding is not disabled on the main frame.
		return true;
	}

	/**
	 * Used for intents delivered after creation; a null intent, or one without the extra_datas
	 * bundle, does nothing.
	 */
	private void dispatchIntentExtras(Intent i) {
		if (i != null) {
			Bundle extras = i.getBundleExtra("extra_datas");
			if (extras != null) {
				String action = extras.getString("extra_action");
				dispatchAction(action, extras);
			}
		}
	}

	/**
	 * Stores the action in lastAction so that onActivityResult can finish a message-page request
	 * after login. Routed actions go to PageRouter, the song action to openRecordWithSong, the
	 * record action to session restore or login, and the tab actions switch to page 0 and send
	 * event 507 with tab indices to the player controller. Unknown or null actions do nothing.
	 */
	private void dispatchAction(String action, final Bundle args) {
		lastAction = action;
		if ("KEY_ACTION_OPEN_USER_INFO".equals(action)
				|| "action_open_sv_audio_type".equals(action)
				|| "action_open_sv_topic".equals(action)
				|| "action_open_sv_player".equals(action)
				|| "action_open_music_collection".equals(action)
				|| "action_open_h5".equals(action)
				|| "action_open_single_costar_list".equals(action)
				|| "action_open_login".equals(action)
				|| "action_open_message_praise".equals(action)
				|| "action_open_message_fans".equals(action)
				|| "action_open_message_comment".equals(action)
				|| "action_open_message_mine".equals(action)
				|| "action_open_message_costar_assistant".equals(action)
				|| "action_open_message_dk_assistant".equals(action)
				|| "action_open_kadian_select".equals(action)) {
			// The song action needs its own flow because it may first query the song's beat data
			// before opening recording.
			if ("action_open_kadian_select".equals(action)) {
				openRecordWithSong(this, args);
			} else {
				PageRouter.handleAction(this, action, args);
			}
		} else if ("action_open_sv_rec".equals(action)) {
			// If tryStartRecordSession returns false, the user goes to login with these args. A
			// cancel in the resume dialog leads there as well, while confirm does nothing here.
			if (!tryStartRecordSession(new DialogUtils.DialogButtonListener() {
				@Override
				public void onConfirm(DialogInterface dialog) {
				}

				@Override
				public void onCancel(DialogInterface dialog) {
					MainFrameActivity.this.startLoginWithParams(args);
				}
			})) {
				startLoginWithParams(args);
			}
		} else if ("KEY_ACTION_OPEN_FOCUS".equals(action)) {
			// The tab branches write SharedState.status and mode for other modules to read; here
			// status 1 with mode 0 matches the primary page index 0 sent below.
			SharedState.status = 1;
			SharedState.mode = 0;
			if (viewPager != null) {
				homePageIndex = 0;
				viewPager.setCurrentItem(homePageIndex);
				if (playerController != null) {
					Bundle bundle = new Bundle();
					bundle.putInt("extra_key_homepage_index", 1);
					bundle.putInt("extra_key_primary_page_index", 0);
					playerController.dispatchEvent(507, bundle);
				}
				// Paging stays off after the jump; event 501 through handleInternalEvent can turn
				// it back on.
				viewPager.setPagingEnabled(false);
			}
		} else if ("action_open_home_recommend".equals(action)) {
			SharedState.status = 1;
			SharedState.mode = 1;
			if (viewPager != null) {
				homePageIndex = 0;
				viewPager.setCurrentItem(homePageIndex);
				if (playerController != null) {
					Bundle bundle = new Bundle();
					bundle.putInt("extra_key_homepage_index", 1);
					bundle.putInt("extra_key_primary_page_index", 1);
					playerController.dispatchEvent(507, bundle);
				}
			}
		} else if ("action_open_topic_list".equals(action)) {
			SharedState.status = 1;
			SharedState.mode = 2;
			if (viewPager != null) {
				homePageIndex = 0;
				viewPager.setCurrentItem(homePageIndex);
				if (playerController != null) {
					Bundle bundle = new Bundle();
					bundle.putInt("extra_key_homepage_index", 1);
					bundle.putInt("extra_key_primary_page_index", 2);
					playerController.dispatchEvent(507, bundle);
				}
				viewPager.setPagingEnabled(false);
			}
		} else if ("action_open_category".equals(action)) {
			// nothing to do for the category action
		} else if ("action_open_message".equals(action)) {
			// Statuses 3 and 4 go with home-page indices 3 and 4, and these two branches send no
			// primary page index.
			SharedState.status = 3;
			if (viewPager != null) {
				homePageIndex = 0;
				viewPager.setCurrentItem(homePageIndex);
				if (playerController != null) {
					Bundle bundle = new Bundle();
					bundle.putInt("extra_key_homepage_index", 3);
					playerController.dispatchEvent(507, bundle);
				}
				viewPager.setPagingEnabled(false);
			}
		} else if ("action_open_mine".equals(action)) {
			SharedState.status = 4;
			if (viewPager != null) {
				homePageIndex = 0;
				viewPager.setCurrentItem(homePageIndex);
				if (playerController != null) {
					Bundle bundle = new Bundle();
					bundle.putInt("extra_key_homepage_index", 4);
					playerController.dispatchEvent(507, bundle);
				}
				viewPager.setPagingEnabled(false);
			}
		}
	}

	private String loginJson = null;

	/**
	 * Takes the caller's KEY_JSON, adds isBpt (default true) and h5Source (default "3" when
	 * missing or empty), and keeps the result in loginJson for onActivityResult. If parsing fails,
	 * loginJson holds whatever was read before the failure and loginParam stays null; the helper
	 * is called in either case.
	 */
	private void startLoginWithParams(Bundle bundle) {
		String loginParam = null;
		try {

			loginJson = bundle.getString("KEY_JSON");
			JSONObject extraData = new JSONObject(loginJson);
			loginParam = extraData.optString("loginParam");
			String h5Source = bundle.getString("h5Source", "");
			extraData.putOpt("isBpt", bundle.getBoolean("isBpt", true));
			if (TextUtils.isEmpty(h5Source)) {
				h5Source = "3";
			}
			extraData.putOpt("h5Source", h5Source);
			loginJson = extraData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The waiting dialog is hidden again in onPause, and when a permission result comes back
		// denied.
		this.loginHelper.showWaitingDialog();
		this.loginHelper.openRecordFromExtra(loginJson, loginParam, REQUEST_CODE_LOGIN_OUTTER_RECORD_BTN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FanxingLogger.debug("perf", "onResume: " + (System.currentTimeMillis() - lastTickMillis));
		lastTickMillis = System.currentTimeMillis();
		// Runs the registration deferred from a login that happened while paused; the flag is
		// cleared first, so it runs only once.
		if (needRegisterOnResume) {
			needRegisterOnResume = false;
			if (UserSession.isAvailable()) {
				FocusManager.getInstance().onEnterPage(this);
			}
		}
		playerController.onResume2();
		if (UserSession.isAvailable()) {
			// The secondary entrance check repeats on every resume for a logged-in user.
			EntranceManager.getInstance().checkSecondary(getActivity());
		}
		// The session check re-runs until a session has been loaded; tryStartRecordSession itself
		// refuses while uploading.
		if (!hasLoadSession) {
			tryStartRecordSession(null);
		}
		FanxingLogger.debug("perf", "onResume2: " + (System.currentTimeMillis() - lastTickMillis));
		if (hasWindowFocus() && systemViewStateManager == null) {
			initSystemViewStateManager();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both dialogs are closed on pause.
		playerController.onPause2();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (loginHelper != null) {
			loginHelper.hideWaitingDialog();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		playerController.onStop2();
		// Saves the last song hash each time the activity stops.
		SvRecordEntranceHelper.saveLastSongHash();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Without this extra the current page stays unchanged; an out-of-range index is stored in
		// homePageIndex but not applied to the pager.
		if (intent.hasExtra(EXTRA_KEY_INDEX)) {
			homePageIndex = intent.getIntExtra(EXTRA_KEY_INDEX, 0);
			if (viewPager != null && isHomePageIndexValid()) {
				viewPager.setCurrentItem(homePageIndex);
			}
		}
		if (intent.hasExtra(EXTRA_KEY_UPLOAD_SHORT_VIDEO)) {
			boolean isUpload = intent.getBooleanExtra(EXTRA_KEY_UPLOAD_SHORT_VIDEO, false);
			if (isUpload) {
				FanxingLogger.debug("IUploadView", "onNewIntent. upload new short video");
				EventBus.getDefault().post(new PublishData());
			} else {
				PageRouter.openVideoDraft(this);
			}
		}
		// setIntent makes getIntent return the new intent; its extras are then dispatched just as
		// a deep link is at creation.
		super.onNewIntent(intent);
		setIntent(intent);
		dispatchIntentExtras(intent);
	}

	private boolean isHomePageIndexValid() {
		// The valid range is 0 to size minus 1; with two pages, index 2 is rejected.
		return homePageIndex > -1 && homePageIndex < classifyEntities.size();
	}

	@Override
	protected void onDestroy() {
		// Releases the singletons started in initManagers and resets the static and shared flags
		// to their initial values for the next main frame. Failures while clearing the image and
		// memory caches are printed and ignored.
		super.onDestroy();
		DownloadManager2.getInstance().release();
		FocusManager.getInstance().onAppBackground(this);
		VideoUploader.getInstance().releaseTaskRunner();
		VideoDraftManager.getInstance().clearCache();
		RefreshFlags.needRefresh = false;
		playerController.getLifeStatus();
		hasLoadSession = false;
		splashShown = false;
		EntranceManager.getInstance().resetAll();
		DyResManager.getInstance().release();
		StatisticsTimer.reportAll();
		if (systemViewStateManager != null) {
			systemViewStateManager.dismiss();
		}
		SharedState.status = 0;
		try {
			ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
			AppFacade.getCacheManager().getMemoryCache().clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mainFrameActivityExist = false;
		if (loginHelper != null) {
			loginHelper.release();
		}
		if (classifyCollection != null) {
			classifyCollection.release();
		}
	}

	/**
	 * Paging starts disabled, and event 501 can enable it later. The offscreen limit equals the
	 * page count, so every page stays alive once it has been created.
	 */
	private void initViewPager() {
		pagerAdapter = new MainFramePagerAdapter(this, getSupportFragmentManager());
		viewPager = (CustomViewPager) findView(AppResources.IdRes2.mainframe_viewpager);
		viewPager.setPagingEnabled(false);
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(homePageIndex, false);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Nothing is reported until the player exposes its state service. Moving to page 0
				// and to page 1 each report a different swipe event with the current opus id and
				// extra data; other pages report nothing.
				PlayerStateApi api = playerController.getService(PlayerStateApi.class);
				if (api == null) {
					return;
				}
				String opusId = api.getCurrentOpusId();
				if (position == 0) {
					EventReporter.onEventWithThreeParams("dk_video_play_scroll_right_to_player", opusId,
							"", StatsReporter.buildOpusExtra(api.getCurrentOpus()));
				} else if (position == 1) {
					EventReporter.onEventWithThreeParams("dk_video_play_scroll_left_to_userinfo", opusId,
							"", StatsReporter.buildOpusExtra(api.getCurrentOpus()));
				}
			}
		});
	}

	@Override
	public boolean canLeftSwipe() {
		// Left swipe is blocked only on page 1, and there only when no user is logged in,
		// SenseArManager.isAccessable() is false, the camera entrance refuses, or an upload is
		// running.
		return viewPager.getCurrentItem() != 1 ||
				(UserSession.isAvailable()
						&& SenseArManager.getInstance().isAccessable()
						&& EntranceManager.getInstance().canEnterCamera()
						&& !(VideoUploader.getInstance().isUploading()));
	}

	@Override
	public boolean canRightSwipe() {
		return true;
	}

	/**
	 * Starts the config fetches, focus tracking, entrance checks, codec and decode settings,
	 * dynamic resources and the upload manager; onDestroy releases several of these.
	 */
	private void initManagers() {
		AppConfigHelper.fetchConfig(this, false);
		DKConfigHelper.fetchConfig(this, false);
		FocusManager.getInstance().onAppForeground(this);
		EntranceDataManager.getInstance().prefetchEntranceData(this);
		EntranceManager.getInstance().startPrimaryCheck(this, null);

		HardwareDecodeConfig.fetchDecodeMode();
		HevcSupport.refreshBlacklist();
		EncodeModeHelper.getInstance().load(this);
		BeatRecordSupport.getInstance().refresh();

		DyResManager.getInstance().init(AppFacade.getApplication());

		UploadManager.getInstance().init(AppFacade.getApplication(), new UploadEngine());

		new RecordFilterConfigProtocol(getActivity()).resolveBaseUrl();
		new FilterStyleProtocol(getActivity()).resolveBaseUrl();
	}

	@Override
	public void exit() {

	}

	@Override
	public Facade getFacade() {
		return playerController;
	}

	@Override
	public void dispatchEvent(int eventCode, Bundle data) {
		// Codes handled here are consumed, and all others go to the player controller.
		if (!handleInternalEvent(eventCode, data)) {
			playerController.dispatchEvent(eventCode, data);
		}
	}

	/**
	 * 101 acts like a back press, 501 sets paging from extra_key_boolean (default true), and 504
	 * jumps to the page in extra_key_int (default 0). Any other code returns false so that the
	 * caller forwards it.
	 */
	private boolean handleInternalEvent(int eventCode, Bundle data) {
		switch (eventCode) {
			case 101:
				handleKeyEvent(KeyEvent.KEYCODE_BACK, null);
				break;
			case 501:
				boolean scroll = data.getBoolean("extra_key_boolean", true);
				if (viewPager != null) {
					viewPager.setPagingEnabled(scroll);
				}
				break;
			case 504:
				int index = data.getInt("extra_key_int", 0);
				viewPager.setCurrentItem(index);
				break;
			default:
				return false;
		}
		return true;
	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two presses within 3000 ms exit. For example, a press at 10000 ms shows the exit
			// toast; another at 12000 ms calls onBackPressed, while one at 13500 ms shows the
			// toast again and restarts the window. Every back key returns true.
			if (System.currentTimeMillis() - lastBackPressMillis > 3000) {
				// The previous toast is cancelled so that repeated presses do not queue toasts.
				if (toast != null) {
					toast.cancel();
				}
				toast = CustomToast.makeResToastWithDuration(this,
						AppResources.StringRes2.fx_main_liveroom_hall_exit_app_tip,
						3000);
				lastBackPressMillis = System.currentTimeMillis();
			} else {
				onBackPressed();
			}
			return true;
		}
		return false;
	}

	/**
	 * Restores and tries to resume a saved recording session only when the native libraries are
	 * loaded, a user is logged in and no upload is running; otherwise it returns false and leaves
	 * hasLoadSession unchanged. The listener goes to the session manager, and the session
	 * manager's result is returned to the caller.
	 */
	private boolean tryStartRecordSession(DialogUtils.DialogButtonListener listener) {
		FanxingLogger.debug("IUploadView", "initRecordSession ->\n" +
				"hasLoadSession->" + hasLoadSession + "\n" +
				"hasLoadLibrary->" + hasLoadLibrary + "\n" +
				"GlobalUser.isLogin()->" + UserSession.isAvailable() + "\n" +
				"VideoUploader.getInstance().isUploading()->" + VideoUploader.getInstance().isUploading());
		if (hasLoadLibrary
				&& UserSession.isAvailable()
				&& !VideoUploader.getInstance().isUploading()) {
			RecordSession session = RecordSessionManager.getInstance().restoreSession();
			// Set before the resume attempt, so even an attempt that returns false stops onResume
			// from retrying.
			hasLoadSession = true;
			return RecordSessionManager.getInstance().tryResumeSession(this, session, listener);
		}
		return false;
	}

	@Override
	public void onLoginSuccess() {
		super.onLoginSuccess();
		EntranceManager.getInstance().checkSecondary(getActivity());
		if (!paused) {
			FocusManager.getInstance().onEnterPage(this);
		} else {
			needRegisterOnResume = true;
		}
		VideoDraftManager.getInstance().clearCache();
		statisticsDkSuper();
	}

	@Override
	public void onLogoutSuccess() {
		super.onLogoutSuccess();
		EntranceManager.getInstance().resetSecondary();
		FocusManager.getInstance().onLeavePage(this);
		VideoDraftManager.getInstance().clearCache();
	}

	/**
	 * Splash data from the launching intent; it is shown only on a fresh launch that carries no
	 * action.
	 */
	private SvSplashImageEntity splashEntity;
	/**
	 * True once the update check has run for this main frame; onDestroy resets it.
	 */
	private boolean splashShown = false;

	public static final String KEY_SPLASH_INFO = "KEY_SPLASH_INFO";

	/**
	 * An acknowledged white-list event forces a config refresh by passing true.
	 */
	public void onEventMainThread(AppConfigHelper.AckWhiteListEvent event) {
		AppConfigHelper.fetchConfig(this, true);
	}

	public void onEventMainThread(AppConfigHelper.AppConfigUpdatedEvent event) {
		AnalyticsManager.setChannel();
	}

	public void onEventMainThread(DKConfigHelper.DkConfigUpdatedEvent event) {

	}

	/**
	 * Runs the update check after the splash closes, unless onCreate has already run it.
	 */
	public void onEventMainThread(SplashFinishEvent event) {
		if (!splashShown) {
			UpdateChecker.checkUpdate(this.getActivity(), false, false);
			splashShown = true;
		}
	}

	private SvRecordEntranceHelper loginHelper;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 4321 reopens recording with loginJson after login and then clears it; code 100
		// opens the message category that matches lastAction; any other code goes to the base
		// class.
		if (REQUEST_CODE_LOGIN_OUTTER_RECORD_BTN == requestCode) {
			if (UserSession.isAvailable()) {
				if (loginHelper == null) {
					loginHelper = new SvRecordEntranceHelper(getActivity());
				}
				loginHelper.openRecordFromExtra(loginJson, null, 4321);
				loginJson = "";
			}
		} else if (requestCode == 100) {
			if (UserSession.isAvailable()) {
				// The mapping is praise to 0, comment to 1, fans to 2, costar assistant to 3, dk
				// assistant to 4 and mine to 7; an unmatched action leaves -1, and nothing opens.
				int type = -1;
				if ("action_open_message_praise".equals(lastAction)) {
					type = 0;
				} else if ("action_open_message_fans".equals(lastAction)) {
					type = 2;
				} else if ("action_open_message_comment".equals(lastAction)) {
					type = 1;
				} else if ("action_open_message_mine".equals(lastAction)) {
					type = 7;
				} else if ("action_open_message_costar_assistant"
						.equals(lastAction)) {
					type = 3;
				} else if ("action_open_message_dk_assistant".equals(lastAction)) {
					type = 4;
				}
				if (type >= 0) {
					PageRouter.openMsgCategory(this, type);
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private String lastAction;

	/**
	 * Only h5Source "1" queries beat data first; any other source opens the selection page
	 * directly, and null args do nothing. The loading dialog is created once and then reused.
	 */
	private void openRecordWithSong(final Context context, final Bundle args) {
		if (args != null) {
			final String albumAudioId = args.getString("songId");
			final String h5Source = args.getString("h5Source");
			if (TextUtils.equals(h5Source, "1")) {
				if (loadingDialog == null) {
					loadingDialog = SvRecordEntranceHelper.createLoadingDialog(this, "", false, false, true);
				}
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					// Not cancelable while the request runs; the result and error callbacks make
					// it cancelable again.
					loadingDialog.setCancelable(false);
					loadingDialog.show();
				}
				AudioBeatsRequest protocol = new AudioBeatsRequest(context);
				protocol.deliverCached(albumAudioId,
						new CacheableProtocol.ResponseCallback() {
							// Builds the record JSON from the song hash and login parameter in the
							// given bundle, lets isBpt from args override the network value, and
							// stores its inverse in pendingBeatTab for the permission handler.
							// Every caller passes args, so songHash and loginParam come from the
							// launching bundle.
							public void onSuccess(Bundle bundle, boolean isBeatTab) {
								isBeatTab = args.getBoolean("isBpt", isBeatTab);
								final String songHash = bundle.getString("songHash");
								String loginParam = bundle.getString("loginParam", "");
								JSONObject json = new JSONObject();
								try {
									json.putOpt("songName", "");
									json.putOpt("songHash", TextUtils.isEmpty(songHash) ? "" : songHash);
									json.putOpt("albumAudioId", TextUtils.isEmpty(albumAudioId) ? "" : albumAudioId);
									json.putOpt("userAudioId", "");
									json.putOpt("topicName", "");
									json.putOpt("topicId", "");
									json.putOpt("loginParam", loginParam);
									json.putOpt("h5Source", h5Source);
									json.putOpt("isBpt", isBeatTab);
								} catch (Exception e) {
									e.printStackTrace();
								}
								loginJson = json.toString();
								if (FanxingLogger.enableLog) {
									FanxingLogger.debug("MainFrameActivity",
											"mSvExtraData: " + loginJson);
								}
								pendingBeatTab = !isBeatTab;
								loginHelper.openRecordFromExtra(loginJson, loginParam, REQUEST_CODE_LOGIN_OUTTER_RECORD_BTN);
								EventReporter.onEventWithParam("dk_beatpoint_record_from_kg_h5", h5Source);
							}

							@Override
							public void onSuccess3(String s) {
								// Boolean.parseBoolean gives false for any string other than
								// "true", ignoring case, including null.
								boolean isBeatTab = Boolean.parseBoolean(s);
								onSuccess(args, isBeatTab);
								if (loadingDialog != null) {
									loadingDialog.setCancelable(true);
								}
							}

							@Override
							public void onNoNetwork() {
								// Falls back to the error path, which still opens recording as if
								// the song had no beat data.
								onError(600001, "当前没有网络,请检查网络设置");
							}

							@Override
							public void onError(Integer code, String msg) {
								// Errors still open recording, with isBeatTab false unless args
								// carries isBpt.
								onSuccess(args, false);
								if (loadingDialog != null) {
									loadingDialog.setCancelable(true);
								}
							}
						});
			} else {
				PageRouter.openKadianSelect(context, args);
			}
		}
	}

	private Dialog loadingDialog = null;
	private boolean pendingBeatTab = false;

	/**
	 * A denied permission hides both waiting dialogs. A granted one, for a logged-in user with
	 * pendingBeatTab set, shows the not-supported toast. The flag is cleared after every event, so
	 * the toast appears at most once per request.
	 */
	public void onEventMainThread(PermissionResultEvent event) {
		if (event != null) {
			if (!event.isGranted()) {
				loginHelper.hideWaitingDialog();
			}
			if (loadingDialog != null && !event.isGranted()) {
				loadingDialog.dismiss();
			}
			if (UserSession.isAvailable() && event.isGranted() && pendingBeatTab) {
				CustomToast.makeToast(getActivity(), "此歌曲暂不支持制作卡点视频");
			}
			pendingBeatTab = false;
		}
	}

	/**
	 * Both the page count and the fragments come from classifyEntities.
	 */
	private class MainFramePagerAdapter extends LazyFragmentPagerAdapter {

		public MainFramePagerAdapter(Context context, FragmentManager fm) {
			super(context, fm);
		}

		@Override
		public Fragment createFragment(int position) {
			FragClassifyEntity entity = classifyEntities.get(position);
			// The position is written into the entity's own bundle, which is then passed as the
			// new fragment's arguments.
			entity.getBundle().putInt("fragment_index", position);
			Fragment fragment = Fragment.instantiate(MainFrameActivity.this.getActivity(),
					entity.getFragClass().getName(), entity.getBundle());
			return fragment;
		}

		@Override
		public int getCount() {
			return classifyEntities.size();
		}
	}

}
