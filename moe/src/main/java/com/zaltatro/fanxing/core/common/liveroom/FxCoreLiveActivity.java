/*
 * Routes an incoming launch to a live-room screen, then finishes at once. onCreate registers on
 * the EventBus and reports a push click when the intent names a notification. It then takes one of
 * two paths. A ready argument Bundle under extra_datas goes straight to
 * LiveRoomIntents.launchWithArgs. Otherwise the intent's data URI is kept in uri, and
 * launchFromUri maps its action query parameter to the matching argument builder. The two static
 * getIntent factories build the intents for these two paths, and bus events can rerun the URI path
 * or, on a user reset, end the process.
 */
package com.zaltatro.fanxing.core.common.liveroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.modul.user.event.UserResetEvent;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.message.BusEvent;

import de.greenrobot.event.EventBus;

public class FxCoreLiveActivity extends Activity {
	/**
	 * Data URI of the launching intent, set only on the URI path in onCreate and read by
	 * launchFromUri, including when a bus event reruns it.
	 */
	private Uri uri;

	/**
	 * Builds an explicit intent for the Bundle path. FLAG_ACTIVITY_NEW_TASK is added when context
	 * is not an Activity, as Android requires when an activity is started from outside one.
	 */
	public static Intent getIntent(Context context, boolean openHomeFirst, Bundle params) {
		Intent intent = new Intent(context, FxCoreLiveActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("extra_datas", params);
		intent.putExtra("extra_homepage", openHomeFirst);
		return intent;
	}

	/**
	 * Builds an implicit ACTION_VIEW intent for the URI path. setPackage limits it to the caller's
	 * own package, so only that package's matching activities can take it. It carries no
	 * extra_datas, which sends onCreate down the URI branch.
	 */
	public static Intent getIntent(Context context, boolean openHomeFirst, String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setData(Uri.parse(uri));
		intent.setPackage(context.getPackageName());
		intent.putExtra("extra_homepage", openHomeFirst);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers before either launch path so the bus handlers below can receive events;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		// Notification
		Intent intent = getIntent();
		String fromNotificationID = intent.getStringExtra("KEY_FROM_NOTIFICATION_ID");
		String eventId = intent.getStringExtra("KEY_FROM_NOTIFICATION_EVENT_ID");
		String p2 = intent.getStringExtra("KEY_FROM_NOTIFICATION_P2");
		boolean isPassThrough = intent.getBooleanExtra("KEY_FROM_NOTIFICATION_PASSTHROUGH",false);
		// A push click is reported only when a notification id is present; eventId and p2 may be
		// null and are passed on as read.
		if (!TextUtils.isEmpty(fromNotificationID)) {
			reportPushClick(this, fromNotificationID, isPassThrough, eventId, p2);
		}

		// Called before the branch, so it runs on every launch whichever path follows.
		RecordSessionManager.getInstance().release2();

		// 携带参数包时直接跳转，否则按Uri解析
		if (intent.hasExtra("extra_datas")) {
			Bundle params = intent.getBundleExtra("extra_datas");
			handlePushMessage(intent, fromNotificationID);
			LiveRoomIntents.launchWithArgs(this, params);
			finish();
		} else {
			// Stored in the field so that a later bus event can rerun launchFromUri against the
			// same URI.
			uri = intent.getData();
			launchFromUri();
		}
	}

	/**
	 * Turns uri into an argument Bundle, launches it and finishes. args stays null when uri is
	 * null, when scheme and host do not match or when the action is unknown, and that null is
	 * still passed to launchWithArgs.
	 */
	private void launchFromUri() {
		Bundle args = null;
		try {
			if (uri != null) {
				String scheme = uri.getScheme();
				String host = uri.getHost();
				// its own scheme's links, and the action links its web pages send (BrowserActivity.handleUrl)
				if ("kgshortvideo".equals(scheme) && "com.zaltatro.shortvideoapp".equals(host) || "app.example".equals(host)) {
					// An absent action yields null, which matches no branch and leaves args null.
					String action = uri.getQueryParameter("action");
					if ("openShortVideoHomeTab".equals(action)) {// 推荐页
						args = LiveRoomIntents.createHomeRecommendArgs();
					} else if ("openShortVideoCategoryTab".equals(action)) {// 分类页
						args = LiveRoomIntents.createCategoryArgs();
					} else if ("openShortVideoTopicTab".equals(action)) {
						args = LiveRoomIntents.createTopicListArgs();
					} else if ("openShortVideoLogin".equals(action)) {
						args = LiveRoomIntents.createLoginArgs();
					} else if ("openShortVideoFocusList".equals(action)) {
						args = LiveRoomIntents.createFocusArgs();
					} else if ("openShortVideoPlay".equals(action)) {
						// getQueryParam returns "" for a missing key, so these builders get
						// non-null strings; for example ?action=openShortVideoPlay&videoId=42
						// gives videoId "42", apm "" and shareFrom "".
						String videoId = getQueryParam(uri, "videoId");
						String apm = getQueryParam(uri, "gif");
						String shareFrom = getQueryParam(uri, "link");
						args = LiveRoomIntents.createSvPlayerArgs(videoId, apm, shareFrom);
					} else if ("openShortVideoTopic".equals(action)) {
						String id = getQueryParam(uri, "topicId");
						args = LiveRoomIntents.createSvTopicArgs(id);
					} else if ("openShortVideoMusic".equals(action) || "openShortVideoUserMusic".equals(action)) {
						String audioId = getQueryParam(uri, "audioId");
						String hash = getQueryParam(uri, "hash");
						String userAudioId = getQueryParam(uri, "user_audio_id");
						args = LiveRoomIntents.createSvAudioTypeArgs(audioId, hash, userAudioId);
					} else if ("openShortVideoRecord".equals(action)) {// 短视频录制
						String type = getQueryParam(uri, "type");
						String audioId = getQueryParam(uri, "audioId");
						String fileHash = getQueryParam(uri, "fileHash");
						String userAudioId = getQueryParam(uri, "userAudioId");
						String topicId = getQueryParam(uri, "topicId");
						String topicTitle = getQueryParam(uri, "title");
						String costarVideoId = getQueryParam(uri, "costarVideoId");
						String isCostarVideo = getQueryParam(uri, "isCostarVideo");
						// Comes from the launching intent's extras, not from the URI, and is null
						// when the caller set none.
						String params = getIntent().getStringExtra("params");
						args = LiveRoomIntents.createSvRecArgs(type, audioId, fileHash, userAudioId, topicId, topicTitle,
								costarVideoId, isCostarVideo, params, true);
						String h5Source = getQueryParam(uri, "h5Source");
						args.putString("h5Source", h5Source);
						// Defaults to true when isBpt is absent; Uri.getBooleanQueryParameter
						// gives false only for "false" or "0", ignoring case.
						boolean isBpt = uri.getBooleanQueryParameter("isBpt", true);
						args.putBoolean("isBpt", isBpt);
					} else if ("openShortVideoRecordPage".equals(action)) {
						// These reads call Uri.getQueryParameter directly, so a missing key
						// arrives as null, unlike the getQueryParam values beside them.
						String songName = uri.getQueryParameter("songName");
						String songHash = uri.getQueryParameter("songHash");
						String songId = uri.getQueryParameter("songId");
						String userAudioId = getQueryParam(uri, "userAudioId");
						String topicId = uri.getQueryParameter("topicId");
						String topicName = uri.getQueryParameter("topicName");
						String params = getIntent().getStringExtra("params");
						args = LiveRoomIntents.createSongRecArgs(songName, songHash, songId, userAudioId, topicName,
								topicId, params);
						String h5Source = getQueryParam(uri, "h5Source");
						args.putString("h5Source", h5Source);
						boolean isBpt = uri.getBooleanQueryParameter("isBpt", true);
						args.putBoolean("isBpt", isBpt);

					} else if ("openUserSpace".equals(action)) {
						String userID = getQueryParam(uri, "pid");
						args = LiveRoomIntents.createUserInfoArgs(userID);

					} else if ("openShortVideoMessageTab".equals(action)) {
						// The pid parameter feeds each of the message-tab builders below.
						String type = getQueryParam(uri, "pid");
						args = LiveRoomIntents.createMessageArgs(type);
					} else if ("openShortVideoMessagePraise".equals(action)) {
						String type = getQueryParam(uri, "pid");
						args = LiveRoomIntents.createMessagePraiseArgs(type);
					} else if ("openShortVideoMessageFans".equals(action)) {
						String type = getQueryParam(uri, "pid");
						args = LiveRoomIntents.createMessageFansArgs(type);
					} else if ("openShortVideoMessageComment".equals(action)) {
						String type = getQueryParam(uri, "pid");
						args = LiveRoomIntents.createMessageCommentArgs(type);
					} else if ("openShortVideoMessageMine".equals(action)) {
						String type = getQueryParam(uri, "pid");
						args = LiveRoomIntents.createMessageMineArgs(type);
					} else if ("openShortVideoMessageCostarAssistant".equals(action)) {
						String type = getQueryParam(uri, "pid");
						args = LiveRoomIntents.createMessageCostarAssistantArgs(type);
					} else if ("openShortVideoMessageDKAssistant".equals(action)) {
						String type = getQueryParam(uri, "pid");
						args = LiveRoomIntents.createMessageDkAssistantArgs(type);
					} else if ("openShortVideoWebView".equals(action)) {
						String url = getQueryParam(uri, "url");
						args = LiveRoomIntents.createH5Args(url);
					} else if ("openShortVideoMineTab".equals(action)) {
						args = LiveRoomIntents.createMineArgs();
					} else if ("openShortVideoKaDian".equals(action)) {
						String songHash = getQueryParam(uri, "songHash");
						String songId = getQueryParam(uri, "songId");
						String h5Source = getQueryParam(uri, "h5Source");
						String topicId = getQueryParam(uri, "topicId");
						String params = getIntent().getStringExtra("params");
							args = LiveRoomIntents.createKadianSelectArgs(songHash, songId, h5Source, params);
							args.putString("topicId", topicId);
					}
				}
			}
		} catch (Exception e) {
			FanxingLogger.error(e.toString(), e);
		}

		// The splash flag is added only to a Bundle built here, never to a null one.
		if (args != null) {
			args.putBoolean("extra_show_transparent_splash", true);
		}
		// Uses the application context, which outlives this activity once finish() runs on the
		// next line; the Bundle path in onCreate passes the activity itself.
		LiveRoomIntents.launchWithArgs(this.getApplicationContext(), args);
		finish();
	}

	/**
	 * Reads one query value, turning both a missing key and any exception into "";
	 * Uri.getQueryParameter throws for non-hierarchical URIs.
	 */
	private String getQueryParam(Uri uri, String key) {
		String param = "";
		try {
			param = uri.getQueryParameter(key);
			if (param == null) {
				param = "";
			}
		} catch (Exception e) {
			param = "";
		}
		return param;
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the destroyed activity gets no further bus events.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Reruns launchFromUri with the stored uri when what equals 257 and the activity is not
	 * already finishing, which keeps the launch from repeating after finish().
	 */
	public void onEventMainThread(BusEvent event) {
		if (event != null) {
			if (event.what == 257 && !isFinishing()) {
				launchFromUri();
			}
		}
	}

	/**
	 * On a user reset it finishes this activity, releases the facade cache, then ends the whole
	 * process with System.exit(0), so nothing after this runs.
	 */
	public void onEventMainThread(UserResetEvent event) {
		if (event != null) {
			finish();
			AppFacade.releaseCache();
			System.exit(0);
		}
	}

	/**
	 * Sends the dk_push_msg_click event with eventId and p2 as its two parameters.
	 */
	private void reportPushClick(Context context, String flag, boolean PassThrough, String eventId, String p2) {
		EventReporter.onEventWithTwoParams("dk_push_msg_click", eventId, p2);
	}

	/**
	 * Acts only when the notification id is non-empty and a push message id extra exists.
	 */
	private void handlePushMessage(Intent intent, String flag){
		if(!TextUtils.isEmpty(flag)
				&&intent.hasExtra("KEY_PUSH_MSG_ID")) {
			logPushExtras(intent);
		}
	}

	private void logPushExtras(Intent intent) {
		intent.getStringExtra("KEY_PUSH_MSG_ID");
		intent.getStringExtra("KEY_PUSH_MSG_TYPE");
		intent.getStringExtra("KEY_PUSH_MSG_PUSH_TYPE");
		intent.getStringExtra("KEY_PUSH_MSG_REPORT_TYPE");
	}
}
