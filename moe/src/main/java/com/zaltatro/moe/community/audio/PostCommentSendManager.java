/*
 * Runs a post screen's bottom comment bar: a collapsed bar, a text-and-image editor, a
 * voice-recording panel and a reply editor, shown in turn by switchInputMode and collapsed by
 * clearInput, plus optimistic like and favorite buttons. bindViews must run before bindPost, and
 * bindPost before any tap or send does anything; release pairs with the constructor's EventBus
 * registration. A press-and-hold records to a file, and choosing a tone can re-render that file
 * through SoundTouch into a temp file. Sending a top-level comment uploads images and the
 * recording on a new thread, then hands text, upload result and image JSON to
 * OnSendCommentListener from that thread.
 */
package com.zaltatro.moe.community.audio;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.common.adapter.ItemCallback;
import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.zaltatro.audiorecord.AudioRecorder;
import com.zaltatro.common.permission.FileProviderUtil;
import com.zaltatro.common.permission.PermissionActivity;
import com.zaltatro.common.permission.PermissionCallback;
import com.zaltatro.common.permissions.PermissionUtils;
import com.zaltatro.common.permissions.Permissions;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.fanxing.core.widget.ResizeLayout;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.framework.http.utils.OkHttpClientUtil;
import com.zaltatro.framework.luban.Luban;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.choiceimage.ImageGridChoiceActivity;
import com.zaltatro.moe.base.MessageShower;
import com.zaltatro.moe.base.ToastPresenter;
import com.zaltatro.moe.base.exception.ServerException;
import com.zaltatro.moe.base.utils.DateUtils;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ImageUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.StorageUtils2;
import com.zaltatro.moe.common.AudioUploadThread;
import com.zaltatro.moe.common.ServerApi;
import com.zaltatro.moe.community.LimitTextWatcher;
import com.zaltatro.moe.community.adapter.CommentImageAdapter;
import com.zaltatro.moe.community.adapter.ImageChooseAdapter;
import com.zaltatro.moe.community.adapter.ToneItemAdapter;
import com.zaltatro.moe.community.entity.CmyReplyEntity;
import com.zaltatro.moe.community.entity.MoeImageFile;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.entity.RecordEntity;
import com.zaltatro.moe.community.entity.SendRecordEntity;
import com.zaltatro.moe.community.entity.ToneItem;
import com.zaltatro.moe.community.event.CommentActionState;
import com.zaltatro.moe.community.event.EmptyEvent;
import com.zaltatro.moe.community.event.UserListHolder;
import com.zaltatro.moe.community.ui.ChooseUserActivity;
import com.zaltatro.moe.community.ui.DeleteImageDetailsActivity;
import com.zaltatro.moe.community.widget.CmyCommentRecordPlayStateView;
import com.zaltatro.moe.community.widget.RecordTouchTextView;
import com.zaltatro.moe.favorite.entity.FavoriteEntity;
import com.zaltatro.moe.favorite.presenter.FavoriteListPresenterImpl;
import com.zaltatro.moe.favorite.presenter.PostFavoriteContract;
import com.zaltatro.moe.favorite.presenter.PostFavoritePresenterImpl;
import com.zaltatro.moe.favorite.ui.FavoriteDialog;
import com.zaltatro.moe.stats.ChatTrack;
import com.zaltatro.moe.stats.DiscoverTrack;
import com.zaltatro.moe.subject.entity.SubjectEntity;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.utils.MentionParser;
import com.zaltatro.moe.video.event.PostHolder;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.SpaceItemDecoration;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.zaltatro.moe.widget.richmodule.parser.AtRichParser;
import com.zaltatro.moe.widget.richmodule.parser.RichModuleManager;
import com.zaltatro.moe.widget.richmodule.view.RichEdittext;
import com.zaltatro.moe.common.interaction.PostLikeManager;
import com.pixiv.dfghsa.R;
import com.surina.soundtouch.SoundTouch;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the comment list's scroll listener and the click handler for the bar's icons;
 * getCurrentEntity answers the record play view, which is given this object as its listener.
 */
public class PostCommentSendManager extends RecyclerView.OnScrollListener implements
		View.OnClickListener, CmyCommentRecordPlayStateView.CmyCommentPlayListener {
	/**
	 * Read as milliseconds: startRecordFile compares its argument with it, and createRecorder
	 * hands maxRecordTime / 1000 to the recorder, an int division that drops any part of a second.
	 */
	public static final int maxRecordTime = AppConstants.intervalMs;
	private WeakReference<Context> contextRef;
	private WeakReference<Activity> activityRef;
	private ResizeLayout resizeLayout;
	private LinearLayout sendCommentStaticLayout, sendCommentLayout;
	private RelativeLayout sendCommentRecordLayout;
	private LinearLayout twoCommentLayout;
	private TextView releaseInputTv, commentCountText, favorCountText;
	private ViewGroup sendCommentStaticLayout2;
	private ImageView releasePictureIcon, releaseAtIcon, releaseRecordIcon,
			releasePictureIcon2, releaseAtIcon2, releaseRecordIcon2, closeRecordIcon, recordKeywordIcon;
	private ViewGroup quickLikeLayout;
	private ImageView quickLikeInnerIcon;

	private RecyclerView voiceChangerRecycler;


	private BoldTextView quickLikeNumText;
	private RecyclerView commentRecyclerView;
	private TextView sendBtn, sendBtn2;
	private RichEdittext contentEt, twoCommentContentEt;
	private TextView twoCommentSendBtn;
	private AudioRecorder audioRecorder;
	/**
	 * Bare file name inside StorageUtils2.recordDir, without the directory. Null before any
	 * recording and "" after a reset; any non-empty value marks a take that back, exit and mode
	 * changes must confirm before discarding.
	 */
	private String recordFileName = null;
	private CommentImageAdapter imageGridAdapter;
	private OnSendCommentListener sendCommentListener;
	private Handler mainHandler;
	private InputMethodManager inputMethodManager;
	private ArrayList<MoeUserEntity> mentionedUsers;
	private ArrayList<SubjectEntity> subjectEntities;
	private AtRichParser atParser;
	private ArrayList<MoeImageFile> selectedImages;
	private IndicatorLoadingDialog loadingDialog;
	/**
	 * Result string of the last audio upload, filled by computeRecordMd5 on the send thread and
	 * passed to onCommentSubmit; clearInput empties it.
	 */
	private String uploadedMd5 = "";
	/**
	 * Recorder states; startOrStopRecord switches on the literals 1 to 4, which must stay equal to
	 * these values. recordState is 0 until createRecorder sets stateCreated.
	 */
	private final int stateRecording = 1;
	private final int stateStopped = 2;
	private final int stateCreated = 3;
	private final int stateMaxReached = 4;

	private int recordState;
	private CmyReplyEntity replyEntity;
	/**
	 * While true, the keyboard-state listener leaves the editor open, so hiding the keyboard for a
	 * picker, dialog or send does not wipe the input. handleSendResult, resetPickingStateDelayed
	 * and several branches clear it.
	 */
	private boolean pickingMedia;
	private Post post;

	private LinearLayout recordingLayout;
	private View recordingDialogLayout;
	private LinearLayout recordSendLayout;
	private CmyCommentRecordPlayStateView recordPlayView;
	private TextView recordTimeText;
	private RecordTouchTextView recordBtnText;
	/**
	 * Seconds. recordDuration is the length shown in the player and reported with the comment,
	 * rescaled after a tone conversion; sourceRecordDuration keeps the raw take length so choosing
	 * the first tone can restore it. Volatile because sendComment reads recordDuration on its
	 * worker thread.
	 */
	private volatile float recordDuration;
	private volatile float sourceRecordDuration;
	/**
	 * Set when the SD card check, a read failure or a missing permission stops a take; the release
	 * handler then resets instead of showing playback.
	 */
	private boolean recordFailed = false;

	private ViewStub recordingViewStub;



	//语音变声
	private ToneItemAdapter toneAdapter;
	/**
	 * Shared with ToneItemAdapter; index 0 is the unchanged voice and selecting it skips
	 * conversion. release clears the list, so initToneItems rebuilds it.
	 */
	private ArrayList<ToneItem> toneItems = new ArrayList<>();
	/**
	 * When true, getRecordFilePath returns tempFilePath, so playback and upload use the converted
	 * audio instead of the raw take.
	 */
	private boolean usingToneOutput = false;
	private SoundTouch soundTouch;
	private FavoriteDialog favoriteDialog;
	private PostFavoriteContract.PostFavoritePresenter favoriteController;
	private MessageShower messageView;

	/**
	 * Reads view fields set by bindViews, so bindViews must run first; until this is called
	 * onClick ignores every tap.
	 */
	public void bindPost(Post mPost) {
		post = mPost;
		refreshLikeView();
		refreshFavorView();
	}

	@Override
	public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// A vertical move of more than 3 pixels collapses the editor, but only while the first
		// collapsed bar is hidden, the same condition clearInput checks before resetting anything.
		if (Math.abs(dy) > 3 && sendCommentStaticLayout.getVisibility() == View.GONE) {
			clearInput();
		}
	}

	/**
	 * 0 shows sendCommentStaticLayout2 and makes clearInput restore it; 1 shows
	 * sendCommentStaticLayout and makes clearInput post PostHolder(5) instead. bindViews reads it,
	 * so setEntryFrom must come before bindViews.
	 */
	private int entryFrom = 0;

	public void setEntryFrom(int entryFrom) {
		this.entryFrom = entryFrom;
	}

	/**
	 * Looks up every view through the delegate and wires listeners; nearly every other method
	 * dereferences these fields, so this must run before bindPost or any user input.
	 */
	public void bindViews(AppCompatDelegate root) {
		resizeLayout = root.findViewById(R.id.send_comment_root_layout);
		sendCommentStaticLayout = root.findViewById(R.id.cmy_send_comment_static_layout);
		releaseInputTv = root.findViewById(R.id.cmy_release_input_tv);
		releasePictureIcon = root.findViewById(R.id.cmy_release_picture);
		releaseAtIcon = root.findViewById(R.id.cmy_release_at);
		releaseRecordIcon = root.findViewById(R.id.cmy_release_record);
		sendCommentStaticLayout2 = root.findViewById(R.id.cmy_send_comment_static_layout2);
		quickLikeLayout = root.findViewById(R.id.quick_like_layout);
		quickLikeNumText = root.findViewById(R.id.quick_like_num_tv);
		quickLikeInnerIcon = root.findViewById(R.id.quick_like_inner_icon);
		favorCountText = root.findViewById(R.id.tv_post_favor_count);
		favorCountText.setOnClickListener(this);
		commentCountText = root.findViewById(R.id.tv_post_comment_count);
		commentCountText.setOnClickListener(this);
		sendCommentLayout = root.findViewById(R.id.cmy_send_comment_layout);
		commentRecyclerView = root.findViewById(R.id.commentRecyclerView);
		contentEt = root.findViewById(R.id.cmy_content_et);
		releasePictureIcon2 = root.findViewById(R.id.cmy_release_picture2);
		releaseAtIcon2 = root.findViewById(R.id.cmy_release_at2);
		releaseRecordIcon2 = root.findViewById(R.id.cmy_release_record2);
		sendBtn = root.findViewById(R.id.send_btn);
		sendCommentRecordLayout = root.findViewById(R.id.cmy_send_comment_record_layout);
		recordPlayView = root.findViewById(R.id.record_play_view);
		twoCommentLayout = root.findViewById(R.id.cmy_two_comment_layout);
		twoCommentContentEt = root.findViewById(R.id.cmy_two_comment_content_et);
		twoCommentSendBtn = root.findViewById(R.id.cmy_two_comment_send_btn);

		closeRecordIcon = root.findViewById(R.id.close_record_icon);

		recordingLayout = root.findViewById(R.id.recording_layout);
		recordingDialogLayout = root.findViewById(R.id.recording_dialog_layout);
		recordingViewStub = root.findViewById(R.id.recording_viewStub);
		recordSendLayout = root.findViewById(R.id.record_send_layout);

		recordKeywordIcon = root.findViewById(R.id.record_keyword_icon);
		recordBtnText = root.findViewById(R.id.record_btn_tv);

		voiceChangerRecycler  = root.findViewById(R.id.voice_changer_rv);

		sendBtn2 = root.findViewById(R.id.send_btn2);




		// A keyboard-state value of -2 collapses the editor through clearInput unless a picker,
		// dialog or send has set pickingMedia.
		resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void onKeyboardStateChanged(int state, int keyboardHeight) {
				if (KGLog.isDebug()) {
					KGLog.d("state :" + state + "  keyboardHeight :" + keyboardHeight);
				}
				if (!pickingMedia) {
					if(state == -2){
						clearInput();
					}
				}
			}
		});
		// A no-op listener still makes these layouts clickable, so taps on them are consumed
		// instead of passing to views beneath.
		sendCommentLayout.setOnClickListener(emptyClickListener);

		sendCommentRecordLayout.setOnClickListener(emptyClickListener);

		releaseInputTv.setOnClickListener(this);
		releasePictureIcon.setOnClickListener(this);
		releaseAtIcon.setOnClickListener(this);
		releaseRecordIcon.setOnClickListener(this);
		releasePictureIcon2.setOnClickListener(this);
		releaseAtIcon2.setOnClickListener(this);
		releaseRecordIcon2.setOnClickListener(this);
		closeRecordIcon.setOnClickListener(this);
		sendCommentStaticLayout2.setOnClickListener(this);
		quickLikeLayout.setOnClickListener(this);

		twoCommentSendBtn.setOnClickListener(sendClickListener);
		sendBtn2.setOnClickListener(sendClickListener);
		sendBtn.setOnClickListener(sendClickListener);

		recordPlayView.setCmyCommentPlayListtner(this);
		recordKeywordIcon.setOnClickListener(this);

		// The 800-character cap matches the LimitTextWatcher below and the length check in
		// appendMentionText.
		contentEt.addTextCountWatcher(null, 800);
		twoCommentContentEt.addTextChangedListener(new LimitTextWatcher(twoCommentContentEt, 800,
				String.format("客官，人家只能容纳%s个字呢", 800)));
		twoCommentContentEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The reply button depends only on the reply text: blank or whitespace-only input
				// disables it.
				if (s.toString().trim().length() > 0) {
					enableSendButton(twoCommentSendBtn);
				} else {
					disableSendButton(twoCommentSendBtn);
				}
			}
		});
		contentEt.addTextChangedListener(new LimitTextWatcher(contentEt, 800,
				String.format("客官，人家只能容纳%s个字呢", 800)));
		contentEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-blank text enables the button at once; otherwise updateSendButton decides,
				// so a pending image or recording keeps it enabled after the text is erased.
				if (s.toString().trim().length() > 0) {
					enableSendButton(sendBtn);
				} else {
					updateSendButton();
				}
			}
		});
		// One-element array so both callbacks of the anonymous listener share the permission
		// result: onReleased does nothing unless onPressed found the permission. When it is
		// missing, only the request is made and the granted callback is empty, so the user must
		// press again to record.
		final boolean[] hasPermissions = new boolean[1];
		recordBtnText.setTouchListener(new RecordTouchTextView.TouchListener() {
			@Override
			public void onPressed() {
				hasPermissions[0] = PermissionUtils.checkPermissions(contextRef.get(), Permissions.RECORD_AUDIO, false);
				if(hasPermissions[0]){
					RecordPlayManager2.getInstance().requestAudioFocus();
					recordFailed = false;
					if (!ScreenUtils.isSdCardAvailable()) {
						recordFailed = true;
						ToastUtils.show(activityRef.get(), "SD卡不可用");
					} else {
						EventBus.getDefault().post(new PostHolder(1));
						// Run directly, not posted, so the recording overlay appears and recording
						// starts on the same press.
						showRecordingRunnable.run();

					}
				}else{
					FileProviderUtil.with(contextRef.get())
							.requestPermission().permissions(Permissions.RECORD_AUDIO)
							.onDenied(new PermissionCallback<List<String>>() {
								@Override
								public void onAction(List<String> strings) {
									ToastUtils.show(contextRef.get(), "你已经拒绝录音权限，无法使用相关功能");
								}
							}).onGranted(new PermissionCallback<List<String>>() {
								@Override
								public void onAction(List<String> strings) {

								}
							}).start();

				}

			}

			@Override
			public void onReleased() {
				if(hasPermissions[0]) {
					RecordPlayManager2.getInstance().requestAudioFocus();
					if (!recordFailed) {
						// recordDuration is floored to whole seconds before comparing: for a take
						// of 1.7 s, floor gives 1 and 1000 ms is compared with
						// AppConstants.secondMs. A too-short take is reset and the editor
						// collapsed.
						if (Math.floor(recordDuration) * 1000 < AppConstants.secondMs) {
							mainHandler.removeCallbacks(showRecordingRunnable);
							ToastUtils.show(contextRef.get(), "录音时间太短了");
							resetRecording();
							clearInput();
							if (null != recordingDialogLayout) {
								recordingDialogLayout.setVisibility(View.GONE);
							}
						} else {
							// If the recorder hit its limit it was already stopped in
							// onRecordTimeMax and the state is stateMaxReached, so only a
							// still-running take is stopped here.
							if (recordState == stateRecording) {
								startOrStopRecord();
							}
							recordPlayView.setRecordTotalTime((long) (recordDuration * 1000));
							recordingLayout.setVisibility(View.GONE);
							recordSendLayout.setVisibility(View.VISIBLE);
							recordingDialogLayout.setVisibility(View.GONE);

							// The tone list is built lazily, on the first take that passes the
							// length check.
							initToneAdapter();
						}
					} else {
						// A failed take is never offered for playback: the overlay is hidden and
						// the input reset.
						recordingDialogLayout.setVisibility(View.GONE);
						resetRecording();
						clearInput();
					}
				}
			}
		});
		// entryFrom decides which collapsed bar shows at start; the same value later steers
		// clearInput.
		if(entryFrom == 0){
			sendCommentStaticLayout.setVisibility(View.GONE);
			sendCommentStaticLayout2.setVisibility(View.VISIBLE);
		}else{
			sendCommentStaticLayout.setVisibility(View.VISIBLE);
			sendCommentStaticLayout2.setVisibility(View.GONE);
		}

	}
	public void hideResizeLayout(){
		resizeLayout.setVisibility(View.GONE);
	}
	public View getRootView(){
		return resizeLayout;
	}

	/**
	 * Inflates the ViewStub once on first use; recordTimeText only exists after that, which is why
	 * other methods null-check it. At this point the state is created, stopped or max-reached, so
	 * startOrStopRecord starts a new file.
	 */
	Runnable showRecordingRunnable = new Runnable() {
		@Override
		public void run() {
			if (recordingDialogLayout == null) {
				recordingDialogLayout = recordingViewStub.inflate();
				recordTimeText = recordingDialogLayout.findViewById(R.id.time_tv);
			}
			recordingDialogLayout.setVisibility(View.VISIBLE);
			startOrStopRecord();
		}
	};

	/**
	 * Built once, on first need. A tap stops any playback, marks only the tapped item and
	 * remembers its position. Position 0 restores the raw take's duration and plays it through
	 * performClick; any other position blocks further taps until onTranscodeResult re-enables
	 * them, then starts a conversion.
	 */
	private void initToneAdapter(){
		if(toneAdapter == null) {
			voiceChangerRecycler.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.HORIZONTAL, false));
			toneAdapter = new ToneItemAdapter(contextRef.get(), toneItems, "CmyPostCommentSendManager");
			toneAdapter.setItemCallback(new ItemCallback() {
				@Override
				public void itemCallBack(ItemCallbackData getter) {
					DiscoverTrack.trackDiscover1509(String.valueOf(getter.getArg1()));
					if (RecordPlayManager2.getInstance().getPlayer() != null && RecordPlayManager2.getInstance().getPlayer().isPlaying()) {
						RecordPlayManager2.getInstance().stop();
						RecordPlayManager2.getInstance().reset();
					}
					recordPlayView.displayEnabled = true;
					if (getter != null && getter.getData() instanceof ToneItem) {
						for (int i = 0; i < toneItems.size(); i++) {
							ToneItem item = toneItems.get(i);
							item.setIsSel(false);
						}
						selectedTone = getter.getArg1();
						toneItems.get(getter.getArg1()).setIsSel(true);
						if(getter.getArg1() == 0){
							usingToneOutput = false;
							recordDuration = sourceRecordDuration;
							recordPlayView.setRecordTotalTime((long) (recordDuration * 1000));
							recordPlayView.performClick();
							toneAdapter.setClickable(true);
							toneAdapter.notifyDataSetChanged();
						}else {
							toneAdapter.setClickable(false);
							toneAdapter.notifyDataSetChanged();
							ToneItem item = (ToneItem) getter.getData();
							prepareToneFile(item.setbPlay(true));
						}
					}
				}

			});
			voiceChangerRecycler.addItemDecoration(new SpaceItemDecoration(0,DensityUtils.dp2px(contextRef.get(),12),0,0));
			voiceChangerRecycler.setAdapter(toneAdapter);


		}
	}
	/**
	 * 	"原声":转换speed: 100 pitch: -0.318
	 * 	"男生":转换speed: 100 pitch: -4
	 * 	"女生":转换speed: 100 pitch: 3.5
	 * 	"酷小狗":转换speed: 100 pitch: 5.2
	 * 	"小熊":转换speed: 100 pitch: -8.256
	 * 	"小猪":转换speed: 100 pitch: -12
	 * 	"快速":转换speed: 120 pitch: -0.318
	 * 	"慢速":转换speed: 80 pitch: -0.318
	 */
	private void initToneItems(){
		// The first call builds the eight presets in display order with index 0 selected; tempo
		// later becomes speed × 0.01, so "120" plays at 1.2× and "80" at 0.8×. Later calls, once
		// the adapter exists, only move the selection back to index 0; if the list is filled but
		// the adapter is not built yet, nothing changes.
		if(toneItems.size() == 0) {
			ToneItem toneItem = new ToneItem();
			toneItem.setToneName("原声");
			toneItem.setToneSpeed("100");
			toneItem.setTonePitch("-0.318");
			toneItem.setIsSel(true);
			toneItem.setImgDrawable(R.drawable.ring_tone_oral);

			toneItems.add(toneItem);
			ToneItem toneMan = new ToneItem();
			toneMan.setToneName("男生");
			toneMan.setToneSpeed("100");
			toneMan.setTonePitch("-4");
			toneMan.setIsSel(false);
			toneMan.setImgDrawable(R.drawable.ring_tone_man);

			toneItems.add(toneMan);
			ToneItem toneWoMan = new ToneItem();
			toneWoMan.setToneName("女生");
			toneWoMan.setToneSpeed("100");
			toneWoMan.setTonePitch("3.5");
			toneWoMan.setIsSel(false);
			toneWoMan.setImgDrawable(R.drawable.ring_tone_women);

			toneItems.add(toneWoMan);
			ToneItem toneKuGou = new ToneItem();
			toneKuGou.setToneName("酷小狗");
			toneKuGou.setToneSpeed("100");
			toneKuGou.setTonePitch("5.2");
			toneKuGou.setIsSel(false);
			toneKuGou.setImgDrawable(R.drawable.ring_tone_kugou);

			toneItems.add(toneKuGou);
			ToneItem toneBear = new ToneItem();
			toneBear.setToneName("小熊");
			toneBear.setToneSpeed("100");
			toneBear.setTonePitch("-8.256");
			toneBear.setIsSel(false);
			toneBear.setImgDrawable(R.drawable.ring_tone_little_bear);

			toneItems.add(toneBear);
			ToneItem toneLittleZhu = new ToneItem();
			toneLittleZhu.setToneName("小猪");
			toneLittleZhu.setToneSpeed("100");
			toneLittleZhu.setTonePitch("-12");
			toneLittleZhu.setImgDrawable(R.drawable.ring_tone_little_pig);
			toneLittleZhu.setIsSel(false);

			toneItems.add(toneLittleZhu);
			ToneItem toneKuaiSu = new ToneItem();
			toneKuaiSu.setToneName("快速");
			toneKuaiSu.setToneSpeed("120");
			toneKuaiSu.setTonePitch("-0.318");
			toneKuaiSu.setIsSel(false);
			toneKuaiSu.setImgDrawable(R.drawable.ring_tone_high_speed);

			toneItems.add(toneKuaiSu);
			ToneItem toneManSu = new ToneItem();
			toneManSu.setToneName("慢速");
			toneManSu.setToneSpeed("80");
			toneManSu.setTonePitch("-0.318");
			toneManSu.setIsSel(false);
			toneManSu.setImgDrawable(R.drawable.ring_tone_low_speed);
			toneItems.add(toneManSu);
		}else if(toneAdapter != null){
			for (int i = 0; i < toneItems.size(); i++) {
				if (i == 0) {
					toneItems.get(i).setIsSel(true);
				} else {
					toneItems.get(i).setIsSel(false);
				}
			}
			toneAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Clears pickingMedia one second later, posted on a view, so keyboard-state events arriving in
	 * that window still leave the editor open.
	 */
	public void resetPickingStateDelayed() {
		sendCommentStaticLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				pickingMedia = false;
			}
		}, 1000L);
	}

	/**
	 * The enabled state doubles as the pending-input signal read by the CommentActionState
	 * handler.
	 */
	private void enableSendButton(TextView sendBtn) {
		sendBtn.setAlpha(1);
		sendBtn.setEnabled(true);
	}

	private void disableSendButton(TextView sendBtn) {
		sendBtn.setAlpha(0.4f);
		sendBtn.setEnabled(false);
	}

	/**
	 * Shared by all three send buttons; sendComment picks reply or comment from replyEntity, not
	 * from which button fired.
	 */
	DebouncedClickListener sendClickListener = new DebouncedClickListener() {
		@Override
		public void onViewClick(View v) {
			sendComment();
		}
	};
	DebouncedClickListener emptyClickListener = new DebouncedClickListener() {
		@Override
		public void onViewClick(View v) {

		}
	};

	/**
	 * Enabled when any of the three inputs exists: a selected image, non-blank text, or a
	 * recording file name.
	 */
	private void updateSendButton() {
		if ((selectedImages != null && selectedImages.size() > 0) ||
				!TextUtils.isEmpty(contentEt.getText().toString().trim())
				|| !TextUtils.isEmpty(recordFileName)) {
			enableSendButton(sendBtn);
		} else {
			disableSendButton(sendBtn);
		}
	}

	private void initData() {
		// Registers the onEventMainThread handlers, which greenrobot EventBus delivers on the main
		// thread; release must unregister.
		EventBus.getDefault().register(this);
		subjectEntities = new ArrayList<>();
		mentionedUsers = new ArrayList<>();
		atParser = new AtRichParser();
		selectedImages = new ArrayList<>();
		RichModuleManager.getInstance().register(atParser);
	}

	/**
	 * Unregisters from EventBus and frees the recorder. mainHandler is set to null, so a sending
	 * worker's later results are dropped by postToMain.
	 */
	public void release() {
		EventBus.getDefault().unregister(this);
		RichModuleManager.getInstance().unregister(atParser);
		subjectEntities.clear();
		mentionedUsers.clear();
		// Pending callbacks such as the delayed showRecordMode and the tone success toast are
		// removed before mainHandler is nulled.
		mainHandler.removeCallbacksAndMessages(null);
		atParser = null;
		selectedImages.clear();
		imageGridAdapter = null;
		mainHandler = null;
		toneItems.clear();
		if (audioRecorder != null) {
			audioRecorder.release();
		}
		if (favoriteDialog != null) {
			favoriteDialog.dismiss();
			favoriteDialog = null;
		}
	}

	public PostCommentSendManager(Activity activity) {
		// Holds the activity's base context and the activity itself weakly; dialogs and
		// startActivity use activityRef, while toasts and permission checks use contextRef.
		contextRef = new WeakReference<>(activity.getBaseContext());
		activityRef = new WeakReference<>(activity);
		// Main-looper handler through which recorder callbacks and the send thread post UI work.
		mainHandler = new Handler(Looper.getMainLooper());
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		initData();
	}

	@Override
	public void onClick(View v) {
		// Nothing responds before bindPost, and nothing when isRecyclePostTips returns true for
		// the bound post.
		if (post == null || post.isRecyclePostTips(contextRef.get())) {
			return;
		}

		switch (v.getId()) {
			case R.id.close_record_icon:
				confirmClose();
				break;
			case R.id.cmy_release_at:
			case R.id.cmy_release_at2:
				// pickingMedia is set before the keyboard is hidden so the resulting keyboard
				// event does not collapse the editor.
				pickingMedia = true;
				hideKeyboard();
				onAtClick();
				break;
			case R.id.cmy_release_input_tv:
			case R.id.cmy_send_comment_static_layout2:
				switchInputMode(1);
				break;
			case R.id.cmy_release_picture:
			case R.id.cmy_release_picture2:
				pickingMedia = true;
				hideKeyboard();
				pickImages();
				break;
			case R.id.cmy_release_record:
			case R.id.cmy_release_record2:
				pickingMedia = true;
				onRecordButtonClick();
				break;
			case R.id.record_keyword_icon:
				onKeywordClick();
				break;
			case R.id.quick_like_layout:
				toggleLike();
				break;
			case R.id.tv_post_favor_count:
				toggleFavorite();
				break;
			default:
				break;
		}
	}

	/**
	 * Removing is immediate; adding opens the folder dialog and favors only once a folder is
	 * chosen.
	 */
	private void toggleFavorite() {
		if (post != null) {
			if (post.isCollected()) {
				getFavoriteController().unfavor();
				ChatTrack.trackChat1234("取消收藏");
			} else {
				ChatTrack.trackChat1234("收藏");
				showFavoriteDialog();
			}
		}
	}

	private MessageShower getMessageView() {
		if (messageView == null) {
			messageView = new ToastPresenter(contextRef.get());
		}
		return messageView;
	}

	/**
	 * Created once and cached with the id of the post bound at first use. The view callback
	 * updates the post's flag and count, redraws the button, and closes the dialog only after a
	 * successful add.
	 */
	private PostFavoriteContract.PostFavoritePresenter getFavoriteController() {
		if (favoriteController == null) {
			favoriteController = new PostFavoritePresenterImpl(
					post.getPost_id(),
					new PostFavoriteContract.PostFavoriteView() {
						@Override
						public void onFavoriteChanged(boolean favored) {
							post.setCollectedAndCount(favored);
							refreshFavorView();
							if (favored && favoriteDialog != null) {
								favoriteDialog.dismiss();
							}
						}
					},
					getMessageView()
			);
		}
		return favoriteController;
	}

	/**
	 * The dialog is cached; its selection listener routes the chosen folder id to the shared
	 * favorite controller.
	 */
	private void showFavoriteDialog() {
		FavoriteDialog dialog = favoriteDialog;
		if (dialog == null) {
			dialog = new FavoriteDialog(activityRef.get());
			favoriteDialog = dialog;
			dialog.setPresenter(new FavoriteListPresenterImpl(dialog, getMessageView()));
			dialog.setListener(
					new FavoriteDialog.FavoriteSelectListener() {
						@Override
						public void onFavoriteSelected(@NotNull FavoriteEntity favorite) {
							getFavoriteController().favor(favorite.getId());
							ChatTrack.trackChat1235();
						}
					}
			);
		}
		dialog.show();
	}

	/**
	 * Optimistic: the flag and count change and the view redraws right after the request starts;
	 * on failure the flag is set back and updateLikeCount runs the opposite way. With 5 likes and
	 * is_like 0, a tap shows 6 and a failed request restores 5.
	 */
	private void toggleLike() {
		if (post != null) {
			if (post.getIs_like() == 0) {
				//点赞
				PostLikeManager.create().likePost(post, "quickTag", new PostLikeManager.PostLikeCallback() {
					@Override
					public void onSuccess(Post post) {
						ChatTrack.trackChat1231(1);
					}

					@Override
					public void onFailure(Post post, String errMsg) {
						ToastUtils.show(quickLikeLayout.getContext(), errMsg);
						// Rolls back the bound field, not the callback's post argument.
						PostCommentSendManager.this.post.setIs_like(0);
						updateLikeCount();
						refreshLikeView();
					}
				});
				post.setIs_like(1);
				updateLikeCount();
				refreshLikeView();
			} else {
				PostLikeManager.create().unlikePost(post, "quickTag", new PostLikeManager.PostUnlikeCallback() {
					@Override
					public void onSuccess(Post post) {
						ChatTrack.trackChat1231(0);
					}

					@Override
					public void onFailure(Post post, String errMsg) {
						ToastUtils.show(quickLikeLayout.getContext(), errMsg);
						PostCommentSendManager.this.post.setIs_like(1);
						updateLikeCount();
						refreshLikeView();
					}
				});
				post.setIs_like(0);
				updateLikeCount();
				refreshLikeView();
			}
		}
	}

	/**
	 * A count of zero or less shows the label text instead of a number.
	 */
	private void refreshFavorView() {
		favorCountText.setCompoundDrawablesWithIntrinsicBounds(
				0,
				post.isCollected() ? R.drawable.cmy_favorite_ed_icon : R.drawable.cmy_favorite_no_icon,
				0,
				0
		);
		if (post.getCollect_cnt() <= 0) {
			favorCountText.setText("收藏");
		} else {
			favorCountText.setText(String.valueOf(post.getCollect_cnt()));
		}
	}

	private void refreshLikeView() {
		if (post.getIs_like() == 1) {
			refreshLikeCount();
			quickLikeNumText.setTextColor(quickLikeNumText.getResources().getColor(R.color.b_color_t4));
			quickLikeLayout.setBackgroundResource(R.drawable.moe_quick_likeed_icon);
			quickLikeInnerIcon.setImageResource(R.drawable.moe_quick_likeed_inner_icon);
		} else {
			refreshLikeCount();
			quickLikeNumText.setTextColor(quickLikeNumText.getResources().getColor(R.color.b_color_t3));
			quickLikeLayout.setBackgroundResource(R.drawable.moe_quick_unlike_icon);
			quickLikeInnerIcon.setImageResource(R.drawable.moe_quick_unlike_inner_icon);
		}
	}

	/**
	 * Caps the label: 1200 shows "999+", while 0 or a negative count shows the label text.
	 */
	private void refreshLikeCount() {
		if (post.getLike_cnt() <= 0) {
			quickLikeNumText.setText("应援");
		} else {
			quickLikeNumText.setText(post.getLike_cnt() > 999 ? "999+" : String.valueOf(post.getLike_cnt()));
		}
	}

	/**
	 * Must run after is_like has been changed. The decrement stops at zero, so a count of 0 stays
	 * 0.
	 */
	private void updateLikeCount() {
		if (post.getIs_like() == 1) {
			post.setLike_cnt(post.getLike_cnt() + 1);
		} else {
			post.setLike_cnt(post.getLike_cnt() > 0 ? post.getLike_cnt() - 1 : 0);
		}
	}

	private void onKeywordClick() {
		confirmClose();
	}

	/**
	 * Only an existing take asks for confirmation; otherwise the record panel is reset and
	 * collapsed at once.
	 */
	private void confirmClose() {
		if (!TextUtils.isEmpty(recordFileName)) {
			showDiscardDialog(new ConfirmDialog.OnRightClickListener() {
				@Override
				public void onRightClick() {
					resetRecording();
					clearInput();
				}
			});
		} else {
			resetRecording();
			clearInput();
		}
	}

	/**
	 * Leaves recordFileName as "" rather than null; TextUtils.isEmpty treats both as no take. A
	 * running take is stopped before the recorder is reset, and the shared player is released only
	 * if it is playing.
	 */
	private void resetRecording() {
		recordFileName = "";
		usingToneOutput = false;
		commentRecyclerView.setVisibility(View.VISIBLE);

		contentEt.setVisibility(View.VISIBLE);
		recordSendLayout.setVisibility(View.GONE);
		sendCommentRecordLayout.setVisibility(View.GONE);
		if (audioRecorder != null) {
			if (recordState == stateRecording) {
				stopRecording();
			}
			audioRecorder.reset();
		}
		if (RecordPlayManager2.getInstance().getPlayer() != null
				&& RecordPlayManager2.getInstance().getPlayer().isPlaying()) {
			RecordPlayManager2.getInstance().releasePlayer();
		}
		if (recordTimeText != null) {
			recordTimeText.setText("00:00");
		}
		if (recordPlayView != null) {
			recordPlayView.onPlayerStopped();
		}
	}

	/**
	 * Creates the recorder on first use, which sets stateCreated; from then on a running take is
	 * stopped and any other state starts a new file.
	 */
	private void startOrStopRecord() {
		if (audioRecorder == null) {
			createRecorder();
		}
		switch (recordState) {
			case 1:
				stopRecording();
				break;
			case 2:
			case 3:
			case 4:
				startRecordFile(maxRecordTime);
				break;
			default:
				break;
		}
	}

	/**
	 * Defaults equal the index-0 preset; prepareToneFile overwrites them and processTone parses
	 * them.
	 */
	protected String toneSpeed = "100";
	protected String tonePitch = "-0.318";
	/**
	 * Every caller passes maxRecordTime, so each take gets a fresh name from the current time in
	 * ms; with any other value the previous name would be reused. The name prefix is what
	 * clearInput matches to recognise this screen's playback.
	 */
	private void startRecordFile(final float max) {
		if (max == (float) maxRecordTime) {
			recordFileName = String.format("%s%s", "send_comment_record_",  System.currentTimeMillis());
		}
		File recordDir = new File(StorageUtils2.recordDir);
		if (!recordDir.exists()) {
			recordDir.mkdirs();
		}
		audioRecorder.startRecord(StorageUtils2.recordDir + recordFileName);
		setRecordState(1);
	}

	/**
	 * "" when there is no take; otherwise the converted temp file while usingToneOutput is set,
	 * else the raw take.
	 */
	private String getRecordFilePath() {
		return TextUtils.isEmpty(recordFileName) ? "" :
				(usingToneOutput ? tempFilePath : StorageUtils2.recordDir + recordFileName);
	}
	/**
	 * Always the raw take, used as conversion input so each tone is applied to the original rather
	 * than to a previous conversion.
	 */
	private String getSourceFilePath() {
		return TextUtils.isEmpty(recordFileName) ? "" :
				StorageUtils2.recordDir + recordFileName;
	}

	private void stopRecording() {
		audioRecorder.stopRecord();
		setRecordState(2);
	}

	/**
	 * Sets a bit rate of 128 and the time limit, and marks stateCreated before the listener is
	 * attached.
	 */
	private void createRecorder() {
		audioRecorder = new AudioRecorder();
		audioRecorder.setBitRate(128);
		audioRecorder.setMaxDuration((float) (maxRecordTime / 1000));
		audioRecorder.setLimitEnabled(true);
		setRecordState(3);
		audioRecorder.setRecordListener(new AudioRecorder.RecordListener() {
			private float lastDuration = 0;

			@Override
			public void onCreateAudioRecordFail() {
				KGLog.d("CmyPostCommentSendManager", "createAudioRecordFail");
			}

			@Override
			public void onMaxAmplitude(int amp) {
			}

			@Override
			public void onFileSize(long fileSize) {
			}

			@Override
			public void onRecordDuration(final float duration) {
				KGLog.d("CmyPostCommentSendManager", "recordDuration:" + duration);
				// After a stop or the limit, late ticks are dropped so the shown time freezes at
				// its final value.
				if (recordState == stateStopped || recordState == stateMaxReached) {
					return;
				}

				// refresh the timer only when the whole second changes
				if (Math.floor(duration) != Math.floor(lastDuration)) {
					// For example, 1.9 then 2.4 gives floors 1 and 2, so the timer updates;
					// lastDuration only advances inside the posted runnable.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							lastDuration = duration;
							updateRecordTime(duration);
						}
					});
				}
			}

			@Override
			public void onRecordStop(float duration) {
				KGLog.d("CmyPostCommentSendManager", "recordStop duration :" + duration);
			}

			@Override
			public void onReadFail() {
				KGLog.d("CmyPostCommentSendManager", "readFial");
				// Marks the take failed so the release handler resets instead of offering
				// playback; the state then goes to stopped.
				recordFailed = true;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtils.show(contextRef.get(), "录音失败");
					}
				});
				KGLog.d("CmyPostCommentSendManager", "readFial");
				setRecordState(stateStopped);
			}

			@Override
			public void onRecordStart() {
			}

			@Override
			public void onRecordTimeMax() {
				KGLog.d("CmyPostCommentSendManager", "recordTimeIsMaxLong");
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtils.show(contextRef.get(), "亲，你的录音已达到上限");
					}
				});
				// Stopped here so onReleased sees stateMaxReached and does not stop again.
				audioRecorder.stopRecord();
				setRecordState(stateMaxReached);
			}

			@Override
			public void onRecordSuccess() {
				KGLog.d("CmyPostCommentSendManager", "recordSuccess");
			}

			@Override
			public void onPlayDuration(float duration) {
				KGLog.d("CmyPostCommentSendManager", "playDuration:" + duration);
			}

			@Override
			public void onPlayPause() {
				KGLog.d("CmyPostCommentSendManager", "palyPause");
			}

			@Override
			public void onPlayStop() {
				KGLog.d("CmyPostCommentSendManager", "playStop");
			}

			@Override
			public void onNoPermission() {
				// Fails the take and hides the overlay; showPermissionTip posts its prompt to the
				// main thread.
				recordFailed = true;
				recordingDialogLayout.setVisibility(View.GONE);
				showPermissionTip();
			}

			@Override
			public void onPlay() {
				KGLog.d("CmyPostCommentSendManager", "onPlay");
			}
		});
	}

	@Override
	public RecordEntity getCurrentEntity() {
		SendRecordEntity entity = new SendRecordEntity(getRecordFilePath(), (long) (recordDuration * 1000));
		return entity;
	}

	private void updateRecordTime(float currentTime) {
		// Ignored unless recording. Writes both durations, so the raw length is kept for later
		// tone resets.
		if (recordState == stateRecording) {
			recordDuration = currentTime;
			sourceRecordDuration = currentTime;
			if (recordTimeText != null) {
				recordTimeText.setText(DateUtils.formatTime((long) (currentTime * 1000)));
			}
		}
	}

	private void setRecordState(int state) {
		// Only stores the state, which startOrStopRecord, the duration callback, resetRecording,
		// clearInput and the release handler read.
		recordState = state;
		switch (state) {
			case stateRecording:
			case stateStopped:
			case stateCreated:
			case stateMaxReached:
			default:
				break;
		}
	}

	private void showPermissionTip() {
		// Posted so it can be called from a recorder callback; the dialog has only a confirm
		// button, which opens the permission settings.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				ConfirmDialog tipsDialog = new ConfirmDialog(activityRef.get());
				tipsDialog.hideCancelButton();
				tipsDialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
					@Override
					public void onRightClick() {
						PermissionActivity.permissionSetting(contextRef.get(), new PermissionActivity.ReturnListener() {
							@Override
							public void runCallbackDelayed() {

							}
						});
					}
				});
				tipsDialog.setTitle("还没有录音权限,点我去设置啦");
				tipsDialog.show();
			}
		});
	}

	private void onRecordButtonClick() {
		// Not logged in: open login and stop. Untrimmed text or any image needs a confirm, since a
		// recording cannot sit next to text or images; on confirm both are cleared before record
		// mode opens. Otherwise record mode opens 500 ms after the keyboard is hidden.
		if (!MyApplication.getInstance().isLogin) {
			((SingBaseCompatActivity) activityRef.get()).toLogin();
		} else {
			if ((selectedImages != null && selectedImages.size() > 0) || !TextUtils.isEmpty(contentEt.getText().toString())) {
				showDiscardRichDialog(new ConfirmDialog.OnRightClickListener() {
					@Override
					public void onRightClick() {
						pickingMedia = false;
						if (selectedImages != null) {
							selectedImages.clear();
						}
						contentEt.setText("");
						if (imageGridAdapter != null) {
							imageGridAdapter.notifyDataSetChanged();
						}
						showRecordMode();
					}
				});
			} else {
				hideKeyboard();
				pickingMedia = false;
				mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showRecordMode();
					}
				}, 500L);
			}
		}
	}

	private void showRecordMode() {
		// Tone presets are built, or reset to the first, before the panel is shown.
		initToneItems();
		switchInputMode(2);

	}

	private void sendComment() {
		// Set first so the keyboard hiding below does not collapse the editor mid-send; the
		// early-failure paths and handleSendResult clear it.
		pickingMedia = true;
		if (!MyApplication.getInstance().isLogin) {
			((SingBaseCompatActivity) activityRef.get()).toLogin();
			return;
		}
		if (post == null) {
			return;
		}
		// A reply target decides the branch: replies need non-blank text and go to the listener on
		// the main thread, with the loading dialog left showing.
		if (replyEntity != null) {
			final String twoCommentContent = twoCommentContentEt.getText().toString().trim();
			if (TextUtils.isEmpty(twoCommentContent)) {
				pickingMedia = false;
				ToastUtils.show(contextRef.get(), "请输入评论内容");
				return;
			}
			hideKeyboard();
			showLoading();
			sendCommentListener.onReplySubmit(replyEntity, replyEntity.getReply_id(), twoCommentContent);
		} else {
			hideKeyboard();
			if (RecordPlayManager2.getInstance().getPlayer() != null) {
				if (RecordPlayManager2.getInstance().getPlayer().isPlaying()) {
					recordPlayView.performClick();
				}
			}
			showLoading();
			// Image compression and both uploads block, so the comment branch runs on a new
			// thread; UI work goes back through postToMain or sendBtn.post.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final JSONArray images = new JSONArray();
					// Short-circuit order: images first, then audio, so a failed image upload
					// skips the audio upload. Each helper reports its own failure through
					// handleSendResult, and the thread then just ends.
					if (uploadImages(images) && computeRecordMd5(getRecordFilePath())) {
						String submitContent = getInputText();
						String appIds = null;
						// params[0], when non-empty, replaces the text; params[1], when non-empty,
						// is passed as the subject argument.
						String[] params = MentionParser.buildPostContent(submitContent, mentionedUsers, subjectEntities, true);
						if (params != null) {
							if (!TextUtils.isEmpty(params[1])) {
								appIds = params[1];
							}
							if (!TextUtils.isEmpty(params[0])) {
								submitContent = params[0];
							}
						}
						// Sends when any one of text, uploaded audio, an image or the subject
						// string is present; otherwise the loading dialog is hidden and a prompt
						// shown.
						if (!TextUtils.isEmpty(submitContent.trim())
								|| !TextUtils.isEmpty(uploadedMd5)
								|| images.length() != 0
								|| (appIds != null && appIds.length() != 0)) {
							// Called on the worker thread with the duration in ms; loading and
							// pickingMedia stay set until handleSendResult is called.
							if (sendCommentListener != null) {
								sendCommentListener.onCommentSubmit(
										submitContent,
										uploadedMd5,
										(long) (recordDuration * 1000),
										images,
										appIds
								);
							}
						} else {
							postToMain(new Runnable() {
								@Override
								public void run() {
									pickingMedia = false;
									hideLoading();
									ToastUtils.show(contextRef.get(), "请输入评论内容!");
								}
							});
							return;
						}
					}
				}
			}).start();
		}
	}

	private boolean computeRecordMd5(final String recordFilePath) {
		// No take means nothing to upload, so it returns true. A path that is not an existing
		// file, or any upload exception, reports code 2 and returns false; a ServerException's own
		// message is shown, any other error gets a fixed network message.
		if (!TextUtils.isEmpty(recordFilePath)) {
			final File file = new File(recordFilePath);
			if (!file.isFile() || !file.exists()) {
				postToMain(new Runnable() {
					@Override
					public void run() {
						UIGeter ui = new UIGeter();
						ui.setSuccess(false);
						ui.setMessage("录音文件不存在");
						handleSendResult(ui, 2);
					}
				});
				return false;
			}
			try {
				// Blocking upload on the calling thread; the returned string is what
				// onCommentSubmit receives as md5.
				String md5 = new AudioUploadThread(null).uploadFile(file);
				uploadedMd5 = md5;
			} catch (final Exception e) {
				e.printStackTrace();
				postToMain(new Runnable() {
					@Override
					public void run() {
						UIGeter ui = new UIGeter();
						ui.setSuccess(false);
						ui.setMessage(e instanceof ServerException ? e.getMessage() : "¯\\\\_(ツ)_/¯网络不给力，请稍后再试");
						handleSendResult(ui, 2);
					}
				});
				return false;
			}
		}
		return true;
	}

	private boolean uploadImages(final JSONArray images) {
		// Runs on the send thread. Each selected image is compressed with Luban and uploaded in
		// list order, adding {url, size} to images. The first upload that fails or returns an
		// empty url reports code 1537 and returns false, leaving later images unsent; an exception
		// anywhere reports a fixed message with the same code. No selection returns true with an
		// empty array.
		File imageFile = null;
		List<File> resultFiles = new ArrayList<>();
		try {
			if (selectedImages != null && selectedImages.size() > 0) {
				for (int i = 0; i < selectedImages.size(); i++) {
					imageFile = Luban.with(contextRef.get()).ignoreBy(800)
							.get(selectedImages.get(i).getRealImagUrl());
					resultFiles.add(imageFile);
					final UIGeter ui = ServerApi.getInstance().uploadImage(
							OkHttpClientUtil.getInstall().getOkHttpClient(), imageFile, "CmyPostCommentSendManager");
					if (ui.isSuccess()) {
						String url = (String) ui.getReturnObject();
						if (!TextUtils.isEmpty(url)) {
							JSONObject pic = new JSONObject();
							pic.put("url", url);
							pic.put("size", getImageSize(imageFile));
							images.put(pic);
						} else {
							sendBtn.post(new Runnable() {
								@Override
								public void run() {
									handleSendResult(ui, 1537);
								}
							});
							return false;
						}
					} else {
						sendBtn.post(new Runnable() {
							@Override
							public void run() {
								handleSendResult(ui, 1537);
							}
						});
						return false;
					}
				}
			}
			return true;
		} catch (Exception e) {
			if (KGLog.isDebug()) {
				e.printStackTrace();
			}
			sendBtn.post(new Runnable() {
				@Override
				public void run() {
					UIGeter ui = new UIGeter();
					ui.setSuccess(false);
					ui.setMessage("发送失败，请稍候再试");
					handleSendResult(ui, 1537);
				}
			});
			return false;
		}
	}

	private String getImageSize(File file) {
		// Decodes only the header, so no bitmap is allocated; the result reads like "1080x1920".
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		KGLog.d("opts.outWidth :" + opts.outWidth + "   opts.outHeight :" + opts.outHeight);
		return String.valueOf(opts.outWidth + "x" + opts.outHeight);
	}

	private void postToMain(Runnable r) {
		// Copied into a local so a release on the main thread between the check and the post
		// cannot cause a null dereference; after release the runnable is simply dropped.
		Handler handler = mainHandler;
		if (handler != null) {
			handler.post(r);
		}
	}

	public void handleSendResult(UIGeter ui, int resultCode) {
		// Always clears pickingMedia. Codes 2 and 1537, used by this class for upload failures,
		// toast the message and hide loading; 513 and 514 hide loading and collapse the editor;
		// 1025, 1026, 1281 and 1282 only hide loading; other codes change nothing else.
		pickingMedia = false;
		switch (resultCode) {
			case 2:
			case 1537:
				ToastUtils.show(contextRef.get(), ui.getMessage());
				hideLoading();
				break;
			case 513:
			case 514:
				hideLoading();
				clearInput();
				break;
			case 1025:
			case 1026:
			case 1281:
			case 1282:
				hideLoading();
				break;
			default:
				break;
		}
	}

	public void switchInputMode(int flag) {
		// Both collapsed bars are hidden for any flag, even one outside 1 to 3. Flag 1 opens the
		// text editor with the button disabled, so callers holding images call updateSendButton
		// afterwards; flag 2 opens the record panel. Flags 1 and 2 drop the reply target, while
		// flag 3 keeps the one set by replyTo.
		if (!MyApplication.getInstance().isLogin) {
			((SingBaseCompatActivity) activityRef.get()).toLogin();
		} else {
			sendCommentStaticLayout.setVisibility(View.GONE);
			sendCommentStaticLayout2.setVisibility(View.GONE);
			if (flag == 1) {
				replyEntity = null;
				disableSendButton(sendBtn);
				twoCommentLayout.setVisibility(View.GONE);
				sendCommentLayout.setVisibility(View.VISIBLE);
				sendCommentRecordLayout.setVisibility(View.GONE);
				showKeyboard(contentEt);
			} else if (flag == 2) {
				replyEntity = null;
				twoCommentLayout.setVisibility(View.GONE);
				sendCommentLayout.setVisibility(View.GONE);
				sendCommentRecordLayout.setVisibility(View.VISIBLE);
				recordingLayout.setVisibility(View.VISIBLE);
			} else if (flag == 3) {
				disableSendButton(twoCommentSendBtn);
				twoCommentLayout.setVisibility(View.VISIBLE);
				sendCommentLayout.setVisibility(View.GONE);
				sendCommentRecordLayout.setVisibility(View.GONE);
			}
		}
	}

	private void clearInput() {
		// Resets only while the first collapsed bar is hidden; otherwise it only hides the
		// keyboard. replyEntity and the mention list are not touched here.
		hideKeyboard();
		if (sendCommentStaticLayout.getVisibility() == View.GONE) {
			contentEt.setHint("我也要说一句");
			contentEt.setText("");
			selectedImages.clear();
			if (imageGridAdapter != null) {
				imageGridAdapter.notifyDataSetChanged();
			}
			if (entryFrom == 1) {
				EventBus.getDefault().post(new PostHolder(5));
			} else {
				sendCommentStaticLayout2.setVisibility(View.VISIBLE);
			}
			sendCommentLayout.setVisibility(View.GONE);
			recordFileName = "";
			recordDuration = 0;
			uploadedMd5 = "";
			usingToneOutput = false;
			recordPlayView.onPlayerStopped();
			recordPlayView.setEntity(null);
			if (audioRecorder != null) {
				if (recordState == stateRecording) {
					stopRecording();
				}
				audioRecorder.reset();
			}
			// The shared player is released only while it plays a file carrying this screen's
			// recording prefix, so other audio played through RecordPlayManager2 continues.
			if (RecordPlayManager2.getInstance().getPlayer() != null
					&& RecordPlayManager2.getInstance().getPlayer().isPlaying()
					&& !TextUtils.isEmpty(RecordPlayManager2.getInstance().getCurrentPath())
					&& RecordPlayManager2.getInstance().getCurrentPath().contains("send_comment_record_")) {
				RecordPlayManager2.getInstance().releasePlayer();
			}
			recordSendLayout.setVisibility(View.GONE);
			recordingLayout.setVisibility(View.VISIBLE);

			sendCommentRecordLayout.setVisibility(View.GONE);
			twoCommentLayout.setVisibility(View.GONE);
			twoCommentContentEt.setText("");
			updateSendButton();
		}
	}

	public boolean handleBackPress() {
		// Returns true when the press was used: a take goes through confirmClose, and an open
		// editor collapses, asking first if text, images or reply text exist. Returns false when
		// collapsed so the caller can run the default back action.
		if (!TextUtils.isEmpty(recordFileName)) {
			confirmClose();
			return true;
		}
		if (sendCommentLayout.getVisibility() == View.VISIBLE
				|| sendCommentRecordLayout.getVisibility() == View.VISIBLE
				|| twoCommentLayout.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(contentEt.getText().toString()) &&
					selectedImages.size() <= 0 && TextUtils.isEmpty(twoCommentContentEt.getText().toString())) {
				clearInput();
				hideKeyboard();
			} else {
				showDiscardDialog(new ConfirmDialog.OnRightClickListener() {
					@Override
					public void onRightClick() {
						clearInput();
						hideKeyboard();
					}
				});
			}
			return true;
		}
		return false;
	}

	public void handleExit() {
		// Finishes the activity, asking first when a take or unsent editor content would be lost;
		// with everything collapsed it finishes at once.
		if (!TextUtils.isEmpty(recordFileName)) {
			if (!TextUtils.isEmpty(recordFileName)) {
				showDiscardDialog(new ConfirmDialog.OnRightClickListener() {
					@Override
					public void onRightClick() {
						activityRef.get().finish();
					}
				});
			} else {
				hideKeyboard();
			}
		} else if (sendCommentLayout.getVisibility() == View.VISIBLE
				|| sendCommentRecordLayout.getVisibility() == View.VISIBLE
				|| twoCommentLayout.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(contentEt.getText().toString()) &&
					selectedImages.size() <= 0 && TextUtils.isEmpty(twoCommentContentEt.getText().toString())) {
				hideKeyboard();
				activityRef.get().finish();
			} else {
				showDiscardDialog(new ConfirmDialog.OnRightClickListener() {
					@Override
					public void onRightClick() {
						activityRef.get().finish();
					}
				});
			}
		} else {
			activityRef.get().finish();
		}
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The favorite dialog sees every result first.
		if (favoriteDialog != null) {
			favoriteDialog.onActivityResult(requestCode, resultCode, data);
		}
		// Result code 19 carries an edited list of paths that replaces the selection; entries that
		// are no longer files are dropped, and a missing list only clears pickingMedia.
		// imageGridAdapter must exist here, which launchImageChoice ensures before any image can
		// be shown.
		if (resultCode == 19 && data != null) {
			ArrayList<String> list = data.getStringArrayListExtra("list");
			if (list == null) {
				pickingMedia = false;
				return;
			}
			selectedImages.clear();
			for (int i = 0; i < list.size(); i++) {
				File pf = new File(list.get(i));
				if (pf.isFile()) {
					selectedImages.add(new MoeImageFile(pf.getAbsolutePath()));
				}
			}
			if (selectedImages.size() > 0) {
				switchInputMode(1);
			}
			imageGridAdapter.notifyDataSetChanged();
			updateSendButton();
			pickingMedia = false;
		} else {
			switch (resultCode) {
				case Activity.RESULT_OK:
					switch (requestCode) {
						// Request 1001 is the multi-image picker; its paths that are real files
						// are added after MoeImageFile.clearLoaclFiles is applied to the
						// selection.
						case 1001:
							KGLog.d("多选图集返回...");
							if (data == null) {
								return;
							}
							ArrayList<String> imgs = data.getStringArrayListExtra("RESULT_IMG_PATH");
							if (imgs == null || imgs.size() == 0) {
								return;
							}
							KGLog.d("多选图集  " + Arrays.toString(imgs.toArray()));
							MoeImageFile.clearLoaclFiles(selectedImages);
							for (int i = 0; i < imgs.size(); i++) {
								File pf = new File(imgs.get(i));
								if (pf.isFile()) {
									selectedImages.add(new MoeImageFile(pf.getAbsolutePath()));
								}
							}
							if (selectedImages.size() > 0) {
								switchInputMode(1);
							}
							imageGridAdapter.notifyDataSetChanged();
							break;
					}
				default:
					break;
			}
			// Runs for any result other than 19, cancellations included.
			updateSendButton();
		}
	}

	private void initImageAdapter() {

		// Built once; the adapter shares selectedImages, so every change to the list must be
		// followed by notifyDataSetChanged. The 3-column grid does not scroll vertically and caps
		// at 3 items.
		if (imageGridAdapter == null) {
			commentRecyclerView.setVisibility(View.VISIBLE);
			commentRecyclerView.setNestedScrollingEnabled(false);
			commentRecyclerView.setHasFixedSize(true);

			imageGridAdapter = new CommentImageAdapter(contextRef.get(), selectedImages);
			imageGridAdapter.setMaxCount(3);
			GridLayoutManager gridLayoutManager =
					new GridLayoutManager(contextRef.get(), 3) {
						@Override
						public boolean canScrollVertically() {
							return false;
						}
					};
			gridLayoutManager.setSmoothScrollbarEnabled(true);
			gridLayoutManager.setAutoMeasureEnabled(true);
			int space = DensityUtils.dp2px(contextRef.get(), 8);
			commentRecyclerView.addItemDecoration(new SpaceItemDecoration(space / 2, 0, space));
			commentRecyclerView.setLayoutManager(gridLayoutManager);
			commentRecyclerView.setAdapter(imageGridAdapter);
			imageGridAdapter.setOnImageChangeListener(new ImageChooseAdapter.OnImageChangeListener() {
				@Override
				public void onAddImageClick() {
				}

				@Override
				public void onImageClick(int position) {
					openImageDetail(position);
				}

				@Override
				public void onImageDelete(int index) {
					// Removes by index from the shared list, then refreshes the grid and the send
					// button so both stay in step with it.
					selectedImages.remove(index);
					imageGridAdapter.notifyDataSetChanged();

					updateSendButton();
				}

				@Override
				public void onCoverDelete() {
				}
			});
		}
	}

	private void openImageDetail(int position) {
		// All paths are sent, the start position only when it lies within the list. Started with
		// request code 19.
		Intent intent = new Intent(contextRef.get(),
				DeleteImageDetailsActivity.class);
		ArrayList<String> allList = new ArrayList<>();
		for (int i = 0; i < selectedImages.size(); i++) {
			allList.add(selectedImages.get(i).getRealImagUrl());
		}
		intent.putStringArrayListExtra("image_data", allList);

		if (position >= 0 && position < selectedImages.size()) {
			intent.putExtra("image_position", position);
		}
		activityRef.get().startActivityForResult(intent, 19);
	}

	public void pickImages() {
		if (!MyApplication.getInstance().isLogin) {
			((SingBaseCompatActivity) activityRef.get()).toLogin();
		} else {
			// An open record panel means a take may exist, so the user confirms discarding it
			// before the picker opens.
			if (sendCommentRecordLayout.getVisibility() == View.VISIBLE) {
				showDiscardDialog(new ConfirmDialog.OnRightClickListener() {
					@Override
					public void onRightClick() {
						resetRecording();
						launchImageChoice();
					}
				});
			} else {
				launchImageChoice();
			}
		}
	}

	private void launchImageChoice() {
		// Blocks only when more than 3 images are already selected; the picker itself is told to
		// allow 3.
		if (selectedImages.size() > 3) {
			ToastUtils.show(contextRef.get(), "图片最多选择3张");
			return;
		}
		initImageAdapter();
		// Seeds the shared ImageUtils path list with the current selection, or empties it, before
		// opening the picker.
		if (selectedImages.size() > 0) {
			ImageUtils.clearImagePaths();
			for (int i = 0; i < selectedImages.size(); i++) {
				ImageUtils.addImagePath(selectedImages.get(i).getRealImagUrl());
			}
		} else {
			ImageUtils.clearImagePaths();
		}
		activityRef.get().startActivityForResult(
				new Intent(activityRef.get(), ImageGridChoiceActivity.class)
						.putExtra("from", "FROM_COMMENT")
						.putExtra("MULTI_SELECT", true)
						.putExtra("UPLOAD_IMG_SIZE", 3), 1001);
	}

	private void onAtClick() {
		if (!MyApplication.getInstance().isLogin) {
			((SingBaseCompatActivity) activityRef.get()).toLogin();
		} else if (sendCommentRecordLayout.getVisibility() == View.VISIBLE) {
			// Same discard-the-recording rule as pickImages.
			showDiscardDialog(new ConfirmDialog.OnRightClickListener() {
				@Override
				public void onRightClick() {
					resetRecording();
					launchChooseUser();
				}
			});
		} else {
			launchChooseUser();
		}
	}

	private void launchChooseUser() {
		String submitContent = getInputText();
		// Called on the current text and both lists before the count check; its return value is
		// not used here.
		MentionParser.buildPostContent(submitContent, mentionedUsers, subjectEntities, true);
		// The chooser opens while fewer than 10 users are mentioned and receives the current list
		// as "source".
		if (mentionedUsers != null && mentionedUsers.size() < 10) {
			Intent i = new Intent(contextRef.get(), ChooseUserActivity.class);
			i.putExtra("source", mentionedUsers);
			activityRef.get().startActivity(i);
		} else {
			ToastUtils.show(contextRef.get(), "最多只能@10个用户");
		}
	}

	private String getInputText() {
		String content = null;
		// Returns the raw text, untrimmed.
		content = contentEt.getText().toString();
		return content;
	}

	public void onEventMainThread(UserListHolder es) {
		// Incoming users are appended, their names inserted into the text, and only then are
		// duplicates removed from the list by user id; the inserted text is not deduplicated. Any
		// mentioned user opens the text editor, then the send button is re-evaluated.
		List<MoeUserEntity> maps = es.users;
		mentionedUsers.addAll(maps);
		appendMentionText(maps);
		removeDuplicateUsers();
		if (mentionedUsers.size() > 0) {
			switchInputMode(1);
		}
		updateSendButton();
	}

	private void removeDuplicateUsers() {
		// Keeps the first entry per user id, in order: [A, B, A] becomes [A, B].
		ArrayList<MoeUserEntity> newList = new ArrayList<>();
		Set<String> set = new HashSet<>();
		for (MoeUserEntity item : mentionedUsers) {
			if (set.add(item.getUserId())) {
				newList.add(item);
			}
		}
		mentionedUsers.clear();
		mentionedUsers.addAll(newList);
	}

	public void appendMentionText(List<MoeUserEntity> list) {
		// Each name costs its nickname length plus 3 characters for " @" and the trailing space.
		// With 790 characters present, an 8-character nickname needs 11, and 801 > 800, so a toast
		// is shown and this user and all later ones are skipped.
		for (MoeUserEntity user : list) {
			String s = " @" + user.getNickname() + " ";
			if (s.length() + contentEt.getText().toString().length() > 800) {
				ToastUtils.show(contextRef.get(), contextRef.get().getString(R.string.txt_nums_out));
				break;
			}
			contentEt.insertRichItem(user.getNickname(), new AtRichParser(), false);
		}
	}

	private void showLoading() {
		// Created lazily; the dismiss listener nulls the field so the next call builds a fresh
		// dialog.
		if (loadingDialog == null) {
			loadingDialog = new IndicatorLoadingDialog(activityRef.get());
			loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					loadingDialog = null;
				}
			});
		}
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	private void hideLoading() {
		// Cancelling also fires the dismiss listener; the field is nulled here as well.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}

	public void onEventMainThread(EmptyEvent event) {
		// Acts only when the main editor holds no images, text or take; then non-blank reply text
		// needs a confirm before the editor switches to text mode. With main-editor content the
		// event is ignored.
		if ((selectedImages == null || selectedImages.size() <= 0) &&
				TextUtils.isEmpty(contentEt.getText().toString()) &&
				TextUtils.isEmpty(recordFileName)) {
			if (!TextUtils.isEmpty(twoCommentContentEt.getText().toString().trim())) {
				showDiscardDialog(new ConfirmDialog.OnRightClickListener() {
					@Override
					public void onRightClick() {
						clearInput();
						switchInputMode(1);
					}
				});
			} else {
				switchInputMode(1);
			}
		}
	}

	public void onEventMainThread(final CommentActionState event) {
		// Flag 1 starts a reply. Unsent input is detected from either send button's enabled state
		// or a take name, and must be confirmed and cleared first.
		if (event.getEventFlag() == 1) {
			if (sendBtn.isEnabled() ||
					!TextUtils.isEmpty(recordFileName) ||
					twoCommentSendBtn.isEnabled()) {
				showDiscardDialog(new ConfirmDialog.OnRightClickListener() {
					@Override
					public void onRightClick() {
						clearInput();
						replyTo(event.getReply());
					}
				});
			} else {
				replyTo(event.getReply());
			}
		}
	}

	private void replyTo(CmyReplyEntity replyEntity) {
		// The target is set before switching to mode 3, which keeps it, and the hint uses the
		// target user's nickname.
		this.replyEntity = replyEntity;
		switchInputMode(3);
		showKeyboard(twoCommentContentEt);
		setReplyHint(replyEntity.getUser().getNickname());
	}

	public void setSendCommentListener(OnSendCommentListener onSendCommentListener) {
		sendCommentListener = onSendCommentListener;
	}

	private void hideKeyboard() {
		if (inputMethodManager != null) {
			// Uses contentEt's window token; both editors sit in the same window, so this hides
			// the keyboard whichever one has focus.
			inputMethodManager.hideSoftInputFromWindow(contentEt.getWindowToken(), 0);
		}
	}

	private void showKeyboard(RichEdittext richEdittext) {
		// Focus is requested first so the forced soft input targets this editor.
		if (!richEdittext.isFocused()) {
			richEdittext.setFocusable(true);
			richEdittext.requestFocus();
		}
		if (inputMethodManager != null) {
			inputMethodManager.showSoftInput(richEdittext, InputMethodManager.SHOW_FORCED);
		}
	}

	private void setReplyHint(String name) {
		twoCommentContentEt.setHint("回复 @" + name + ":");
	}

	private void showDiscardDialog(ConfirmDialog.OnRightClickListener onRightClick) {
		// The same title serves every discard case, whether text, images, a take or a reply.
		hideKeyboard();
		ConfirmDialog tipsDialog = new ConfirmDialog(activityRef.get());
		tipsDialog.setTitle("要放弃正在编辑的回复吗？");
		tipsDialog.setCancelText("取消");
		tipsDialog.setConfirmText("确定");
		tipsDialog.setOnRightClickListener(onRightClick);
		tipsDialog.show();
	}

	private void showDiscardRichDialog(ConfirmDialog.OnRightClickListener onRightClick) {
		hideKeyboard();
		ConfirmDialog tipsDialog = new ConfirmDialog(activityRef.get());
		String str = "要放弃正在编辑的回复吗？\ntips:录音与图文不能并存哦~";
		SpannableString spannableString = new SpannableString(str);
		// Index 13 is just after the line break, so the tip line alone is shrunk to 80% and
		// recoloured.
		spannableString.setSpan(new RelativeSizeSpan(0.8f), 13, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.b_color_c8)),
				13, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipsDialog.setTitleText(spannableString);
		tipsDialog.setCancelText("取消");
		tipsDialog.setConfirmText("确定");
		tipsDialog.setOnRightClickListener(onRightClick);
		tipsDialog.show();

	}

	/**
	 * onReplySubmit is called on the main thread and onCommentSubmit on the send worker thread, so
	 * implementations must move UI work to the main thread themselves.
	 */
	public interface OnSendCommentListener {

		void onReplySubmit(CmyReplyEntity parentReply, int reply_id, String content);

		/**
		 * subject receives the second element from MentionParser.buildPostContent, or null.
		 */
		void onCommentSubmit(String content, String md5, long duration, JSONArray images, String subject);
	}

	/**
	 * Position of the last tapped tone, written by the tone adapter callback.
	 */
	private int selectedTone = 0;
	/**
	 * One fixed output file shared by every conversion; each new conversion deletes it first.
	 */
	String tempFilePath = StorageUtils2.recordDir + "kugou_tone_proceeded_temp.wav";

	/**
	 * Stores the preset's speed and pitch in the fields processTone reads; the old output is
	 * deleted, or its directory created, before the asynchronous conversion begins. Synchronized
	 * covers only this setup.
	 */
	private synchronized void prepareToneFile(ToneItem item) {
		toneSpeed = item.getToneSpeed();
		tonePitch = item.getTonePitch();
		File file = new File(tempFilePath);
		if(file.exists()){
			file.delete();
		}else{
			file.getParentFile().mkdirs();
		}
		processTone(item);
	}

	public void processTone(ToneItem item) {
		// Speed is a percentage, so tempo = 0.01 × 120 = 1.2; pitch is passed as semitones. A
		// parse or execute exception is printed and no task runs.
		try {
			ToneProcessTask task = new ToneProcessTask();

			ToneProcessTask.TaskParams params = task.new TaskParams();
			params.sourcePath =  getSourceFilePath();
			params.outputPath = tempFilePath;
			params.tempo = 0.01f * Float.parseFloat(toneSpeed);
			params.pitchSemitones = Float.parseFloat(tonePitch);
			params.toneItem = item;
			task.execute(new ToneProcessTask.TaskParams[]{params});
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
	/**
	 * Raw AsyncTask: doInBackground runs the conversion off the main thread and onPostExecute
	 * reports back on it. TaskParams is an inner class, so it is created through a task instance.
	 */
	protected class ToneProcessTask extends AsyncTask {


		public final class TaskParams {
			String sourcePath;
			String outputPath;
			float tempo;
			float pitchSemitones;
			ToneItem toneItem;
		}

		/**
		 * Speed string of the tone being converted, read after success to rescale the duration.
		 */
		String currentToneSpeed;

		@Override
		protected Object doInBackground(Object[] objects) {
			return runTranscode((TaskParams[]) objects);
		}

		@Override
		protected void onPostExecute(Object o) {
			onTranscodeResult((Long) o);
		}

		public final long transcodeAudio(TaskParams params) {
			// One SoundTouch instance is created lazily and reused by every task. processFile
			// returning 0 yields 0; any other value yields -1, with the library's error text
			// logged in debug builds.
			currentToneSpeed = params.toneItem.getToneSpeed();
			if (soundTouch == null) {
				soundTouch = new SoundTouch();
			}

			soundTouch.setTempo(params.tempo);
			soundTouch.setPitchSemiTones(params.pitchSemitones);
			int res = soundTouch.processFile(params.sourcePath, params.outputPath);
			long transcodeResult = 0;
			if (res != 0) {
				transcodeResult = -1;
				if (KGLog.isDebug()) {
					String err = SoundTouch.getErrorString();
					KGLog.d("SoundTouch", "process file err:" + err);
				}

			}
			return transcodeResult;
		}
		protected Long runTranscode(TaskParams... cb) {
			// perform the audio decoding, file I/O and processing in background
			// thread

			return transcodeAudio(cb[0]);

		}
		protected void onTranscodeResult(Long aLong) {
			// -1 restores the raw take's path and duration and re-enables tone taps. Success waits
			// 600 ms, then rescales the length by the speed and rounds to whole seconds: a 10 s
			// take at "120" gives 1000/120 = 8.33, shown as 8 s, and at "80" 12.5 rounds to 13 s.
			// A bad speed string keeps the raw length. The converted file is then selected and
			// played.
			super.onPostExecute(aLong);
			if ((aLong) == -1) {
				usingToneOutput = false;
				recordDuration = sourceRecordDuration;
				recordPlayView.setRecordTotalTime((long) (recordDuration * 1000));
				toneAdapter.setClickable(true);
				toneAdapter.notifyDataSetChanged();
				ToastUtils.show(contextRef.get(),"转换失败");

			}else{
				mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
                        ToastUtils.show(contextRef.get(),"转换成功");
						try{
							recordDuration = (float) Math.round(sourceRecordDuration * 100 / Integer.parseInt(currentToneSpeed));
							KGLog.d("recordTime :" + recordDuration + "  sourRecordTime:" + sourceRecordDuration + "  toneSpeed :" + currentToneSpeed);

						}catch (Exception e){
							KGLog.d("toneSpeed 解析异常。。。");
							recordDuration = sourceRecordDuration;
						}
						usingToneOutput = true;
						recordPlayView.setRecordTotalTime((long) (recordDuration * 1000));
						recordPlayView.performClick();
						toneAdapter.setClickable(true);
						toneAdapter.notifyDataSetChanged();
					}
				}, 600L);

			}
		}
	}

}
