/*
 * Shows video posts as a vertical pager in which one shared ListVideoPlayerLayout moves from item
 * to item. It starts from the Post in the intent, and the PagerSnapHelper makes each scroll settle
 * on a single page. When scrolling goes idle, playVisibleItem detaches the player from the
 * previous item, restores that item's cover, attaches the player to the current item and starts
 * playback. Near the end of the list it asks PostListLoader for more posts, and onLogicCallback
 * appends the answer. Comment sending goes through PostCommentSendManager, whose listener builds
 * placeholder entities for the loader, while PostHolder events drive pausing, cover display,
 * control visibility, scroll locking and opening the detail screen.
 */
package com.zaltatro.moe.video.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.share.ShareDialog;
import com.zaltatro.common.share.model.CancelMsg;
import com.zaltatro.common.share.model.CompleteMsg;
import com.zaltatro.common.share.model.ErrorMsg;
import com.zaltatro.common.share.model.ShareContent;
import com.zaltatro.common.share.model.ShareListener;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.http.broadcast.NetWorkStatusBroadcastReceiver;
import com.zaltatro.moe.base.utils.DateUtils;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.community.audio.PostCommentSendManager;
import com.zaltatro.moe.community.entity.CmyCommentEntity;
import com.zaltatro.moe.community.entity.CmyReplyEntity;
import com.zaltatro.moe.community.entity.DeletePostEvent;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.entity.PostImage;
import com.zaltatro.moe.stats.DiscoverTrack;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.video.adapter.VideoListAdapter;
import com.zaltatro.moe.video.data.LookedRecord;
import com.zaltatro.moe.video.event.PostHolder;
import com.zaltatro.moe.video.presenter.PostListLoader;
import com.zaltatro.moe.video.widget.ListVideoPlayerLayout;
import com.zaltatro.moe.video.widget.MoePlayerListener;
import com.zaltatro.moe.video.widget.VideoCoverImageView;
import com.zaltatro.moe.video.widget.VideoListLayoutManager;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

public class VideoListActivity extends SingBaseCompatActivity {
	private RecyclerView recyclerView;
	private VideoListLayoutManager layoutManager;
	private ListVideoPlayerLayout playerLayout;
	private VideoListAdapter adapter;
	/**
	 * Data behind the adapter: the intent's post first, then each appended page, with indexes
	 * equal to adapter positions.
	 */
	private ArrayList<Post> posts = new ArrayList<>();
	private PagerSnapHelper snapHelper = new PagerSnapHelper();
	/**
	 * Adapter position of the first visible item, updated in onScrolled; with snapping this is the
	 * current page.
	 */
	private int currentPosition;
	private int lastVisiblePosition;
	/**
	 * Stays -1 until the intent post or playVideo sets it; used when submitting comments and in
	 * the final progress tracking in onDestroy.
	 */
	private int currentPostId = -1;
	/**
	 * Key under which LookedRecord stores watched video hashes; getSessionId recreates it if it is
	 * empty.
	 */
	private String sessionId = DateUtils.createSessionId();
	protected TipsViewHelper refreshHelper;

	private View currentLoading;
	private View lastLoading;
	private ImageView backView;
	private ImageView shareView;

	/**
	 * The current item's bottom layout, which hideControls and showControls toggle;
	 * lastBottomLayout is forced visible again when the page changes.
	 */
	private ViewGroup currentBottomLayout;
	private ViewGroup lastBottomLayout;

	/**
	 * Id of the last post at the moment a load-more was issued; removeRepeatedLastPost drops this
	 * id from the response.
	 */
	private int lastPostId = 0;
	/**
	 * Cleared for good by callback 32503, after which playVisibleItem stops requesting pages.
	 */
	private boolean hasMore = true;
	/**
	 * True while a page request is in flight; any callback code from 32500 to 32504 clears it, so
	 * a failed request does not block later loads.
	 */
	private boolean loadingMore = false;
	private NetWorkStatusBroadcastReceiver networkReceiver;
	private VideoCoverImageView currentCover;
	private VideoCoverImageView lastCover;
	private BoldTextView commentNumView;
	private boolean paused = false;
	/**
	 * Kept as one instance so that onResume can cancel the delayed pause with removeCallbacks.
	 */
	private final Runnable delayedPause = new Runnable() {
		@Override
		public void run() {
			if (playerLayout != null) {
				playerLayout.pausePlayback();
			}
		}
	};
	private PostCommentSendManager presenter;
	private MoeUserEntity currentUser;
	private Post post;
	/**
	 * Set by PostHolder tag 8 so that onFirstFrame hides the cover even while paused, then reset
	 * there.
	 */
	private boolean showingCover = false;
	/**
	 * Registered under TAG in onResume and removed in onPause, so these callbacks only take effect
	 * while the activity is in the foreground.
	 */
	MoePlayerListener.PlayerStatusListener playStateListener = new MoePlayerListener.PlayerStatusListener() {
		@Override
		public void onPrepared() {

		}

		@Override
		public void onError() {
			// While paused, an error leaves the cover and spinner as they are.
			if (!paused) {
				if (currentCover != null) {
					currentCover.setVisibility(View.INVISIBLE);
				}
				if (currentLoading != null) {
					currentLoading.setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		public void onFirstFrame() {
			// Example: with paused true and showingCover false the cover stays; with showingCover
			// true it is hidden anyway and the flag is reset.
			if (!paused || showingCover) {
				if (currentCover != null) {
					currentCover.setVisibility(View.INVISIBLE);
				}
				if (currentLoading != null) {
					currentLoading.setVisibility(View.INVISIBLE);
				}
				showingCover = false;
			}

		}

	};
	/**
	 * Starts at -1, so the first idle pass always plays position 0.
	 */
	private int lastPlayedPosition = -1;
	private ShareDialog shareDialog;
	private RelativeLayout lastVideoLayout;
	/**
	 * Builds local entities for display from what the user typed and hands them, with the raw
	 * fields, to PostListLoader.
	 */
	PostCommentSendManager.OnSendCommentListener commentListener = new PostCommentSendManager.OnSendCommentListener() {
		@Override
		public void onCommentSubmit(String text, String record_hash, long record_len, JSONArray images, String notify_user_ids) {
			// A placeholder reply with no likes or comments, status 1, and the current user
			// attached when one is logged in.
			CmyReplyEntity tmpReplyEntity = new CmyReplyEntity();
			tmpReplyEntity.setPost_id(currentPostId);
			tmpReplyEntity.setLike_cnt(0);
			tmpReplyEntity.setComment(new ArrayList<CmyCommentEntity>());
			if (currentUser != null) {
				tmpReplyEntity.setUser_id(currentUser.getUserId_int());
				tmpReplyEntity.setUser(currentUser);
			}

			tmpReplyEntity.setIs_like(0);
			tmpReplyEntity.setContent(text);
			tmpReplyEntity.setRecord_hash(record_hash);
			tmpReplyEntity.setRecord_len(record_len);
			tmpReplyEntity.setImages(parseImages(images));
			tmpReplyEntity.setStatus(1);
			// Creation time is in seconds: for example, 5500 ms becomes 5.
			tmpReplyEntity.setCreate_time(System.currentTimeMillis() / 1000);
			tmpReplyEntity.setIsNull(0);
			DiscoverTrack.trackDiscover1508("0");
			((PostListLoader) logic).sendReply(tmpReplyEntity, currentPostId, text, record_hash, record_len, images, notify_user_ids);
		}

		@Override
		public void onReplySubmit(CmyReplyEntity cmyReplyEntity, int replyId, String text) {
			// A comment that carries only the text and, when logged in, the sender's id and
			// nickname.
			CmyCommentEntity tmpCmyCommentEntity = new CmyCommentEntity();
			tmpCmyCommentEntity.setContent(text);
			if (currentUser != null) {
				tmpCmyCommentEntity.setFrom_user_id(currentUser.getUserId_int());
				tmpCmyCommentEntity.setFrom_nickname(currentUser.getNickname());
			}
			DiscoverTrack.trackDiscover1508("0");
			((PostListLoader) logic).sendComment(cmyReplyEntity, tmpCmyCommentEntity, replyId, -1, text);
		}
	};

	@Override
	protected BaseLogic creatLogic() {
		// Returns the PostListLoader from createLogic; the casts of logic to PostListLoader in
		// this class depend on it.
		return this.createLogic();
	}

	/**
	 * The post goes through the Bundle as a Serializable extra, and getCreateData reads it back
	 * under the same key.
	 */
	public static void StartActivity(Context context, Post post) {
		Intent intent = new Intent(context, VideoListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("post_entity", post);
		intent.putExtras(bundle);

		context.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// The presenter returns true when it handled the back press itself; only otherwise does
		// the default back behaviour run.
		if (!presenter.handleBackPress()) {
			super.onBackPressed();
		}
	}

	@Override
	protected boolean setNeedObserver() {
		return false;
	}

	protected PostListLoader createLogic() {
		return new PostListLoader(TAG, this);
	}

	@Override
	protected boolean setIsFragment() {
		return false;
	}

	@Override
	protected void getCreateData(Intent intent) {

		// Seeds the list with the passed post and records its first video's hash, which later goes
		// out in the load-more request through LookedRecord.toJson.
		if (intent != null && intent.getExtras() != null) {
			post = (Post) intent.getExtras().getSerializable("post_entity");
			if (post != null) {
				currentPostId = post.getPost_id();
				posts.add(post);
				if (post.getVideos() != null && post.getVideos().size() > 0) {
					LookedRecord.addRecord(getSessionId(), post.getVideos().get(0).getHash());
				}
			}
		}
		// Created here because initViews calls bindViews and bindPost on it.
		presenter = new PostCommentSendManager(this);
		presenter.setEntryFrom(1);
		presenter.setSendCommentListener(commentListener);

		currentUser = MoeUserDao.getMoeUserEntity();

		registerNetworkReceiver();

	}

	private void registerNetworkReceiver() {
		if (this.networkReceiver == null) {
			this.networkReceiver = new NetWorkStatusBroadcastReceiver();
			this.networkReceiver.setNetWorkstatusListener(new NetWorkStatusBroadcastReceiver.NetWorkstatusListener() {
				@Override
				public void onNetWorkChange() {
					// Uses playerLayout, which initViews assigns.
					playerLayout.checkNetwork();
				}
			});
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			this.registerReceiver(networkReceiver, intentFilter);
		}
	}


	@Override
	protected int createContetntView() {
		return R.layout.activity_video_list;
	}

	@Override
	protected void initClass() {

	}

	@Override
	protected void findViews() {
		recyclerView = (RecyclerView) findViewById(R.id.recy_list);
		backView = (ImageView) findViewById(R.id.back_iv);
		shareView = (ImageView) findViewById(R.id.video_share_icon);

		// Makes each scroll stop on one full page, so findFirstVisibleItemPosition names the page
		// being watched.
		snapHelper.attachToRecyclerView(recyclerView);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		presenter.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initViews() {
		// Created only once, so calling initViews again keeps the same manager.
		if (layoutManager == null) {
			layoutManager = new VideoListLayoutManager(this);
		}
		refreshHelper = new TipsViewHelper(getDelegate(), new TipsViewHelper.TipsCallback() {
			@Override
			public void requestData() {
				beginAction();
			}
		});
		presenter.bindViews(getDelegate());
		presenter.bindPost(post);
		// Inflated once with no parent; playVisibleItem re-parents this single view into whichever
		// item is current.
		playerLayout = (ListVideoPlayerLayout) LayoutInflater.from(this).inflate(R.layout.item_svplayer_list, null, false);
		adapter = new VideoListAdapter(this, posts);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		findViewById(R.id.cmy_send_comment_static_layout).setVisibility(View.GONE);
		// Keeps up to five off-screen item views attached.
		recyclerView.setItemViewCacheSize(5);

	}

	@Override
	protected void addListeners() {
		shareView.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onViewClick(View v) {
				// Shares the post on the current page, cast to ShareContent.
				showShareDialog(VideoListActivity.this, (ShareContent) posts.get(currentPosition));
			}
		});
		backView.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onViewClick(View v) {
				presenter.handleExit();
			}
		});
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

				// Both positions are read later by playVisibleItem and the load-more check.
				currentPosition = layoutManager.findFirstVisibleItemPosition();
				lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				switch (newState) {

					/**
					 * 此处的效果是，在滑动暂停时，或者item界面停留后，才开始自动播放。避免滑动过程中，频繁的加载播放剩下的第一个。
					 */
					case RecyclerView.SCROLL_STATE_IDLE:
						// Playback starts only once scrolling stops, so pages that are scrolled
						// past are never loaded.
						playVisibleItem(recyclerView);

						break;

				}
			}
		});
	}

	@Override
	protected void beginAction() {
		// Posted so that it runs after the RecyclerView has laid out, when findViewByPosition can
		// return the item view; the tips helper's retry also comes here.
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				playVisibleItem(recyclerView);
			}
		});
	}

	private void requestMoreData() {
		((PostListLoader) logic).loadWatchedVideos(LookedRecord.toJson());
	}

	@Override
	public void onLogicCallback(UIGeter uiGeter, int callbackCode) {
		// Every callback goes to the presenter first, so it can react to comment and reply
		// results.
		presenter.handleSendResult(uiGeter, callbackCode);
		if (callbackCode >= 32500 && callbackCode <= 32504) {
			loadingMore = false;
		}

		switch (callbackCode) {
			// A reply succeeded: the current post's reply count goes up by one and the visible
			// counter shows the new value.
			case 513:
				Post itemPost = posts.get(currentPosition);
				itemPost.setReply_cnt(itemPost.getReply_cnt() + 1);
				commentNumView.setText(String.valueOf(itemPost.getReply_cnt()));
				this.showToast(uiGeter.getMessage());
				break;

			case 32500:
				// Example: with lastPostId 42 and a response of posts 42, 43 and 44, only 43 and
				// 44 are appended.
				ArrayList<Post> newPosts = removeRepeatedLastPost((ArrayList<Post>) uiGeter.getReturnObject());
				posts.addAll(newPosts);
				// Example: 5 posts plus 2 new makes 7, so positions 5 and 6 are inserted when the
				// last visible index is below 6; otherwise the whole list is refreshed.
				if (lastVisiblePosition + 1 < posts.size()) {
					adapter.notifyItemRangeInserted(posts.size() - newPosts.size(), newPosts.size());
				} else {
					adapter.notifyDataSetChanged();
				}
				break;

			case 32502:
				showToast("");
				break;
			case 32503:
				showToast("暂时没有更多视频啦，先去各个圈子看看吧~");
				// No further pages are requested after this.
				hasMore = false;
				break;
		}


	}

	public void onEventMainThread(DeletePostEvent event) {
		if (event.getPost() == null) {
			return;
		}
		// If the deleted post is the one on screen, its controls are hidden.
		if (event.getPost().getPost_id() == posts.get(currentPosition).getPost_id()) {
			hideControls();
		}
	}

	// 去掉与本次请求起点相同的那条帖子
	private ArrayList<Post> removeRepeatedLastPost(ArrayList<Post> newPosts) {
		if (newPosts != null && newPosts.size() > 0) {
			Iterator<Post> iterator = newPosts.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().getPost_id() == lastPostId) {
					iterator.remove();
					KGLog.d(TAG, "getDatas size :" + newPosts.size());
					break;
				}
			}
		} else {
			newPosts = new ArrayList<>();
		}

		return newPosts;
	}

	/**
	 * Tags: 1 pause, 8 show cover and spinner, 4 hide controls, 9 show controls, 5 unlock
	 * scrolling, 2 lock scrolling and switch input mode, 3 open the detail screen.
	 */
	public void onEventMainThread(PostHolder event) {
		switch (event.getEventTag()) {
			case 1:
				if (playerLayout != null) {
					playerLayout.pausePlayback();
				}
				break;
			case 8:
				showingCover = true;
				currentCover.setVisibility(View.VISIBLE);
				currentLoading.setVisibility(View.VISIBLE);
				break;
			case 4:
				hideControls();
				break;
			case 9:
				showControls();
				break;
			case 5:
				layoutManager.setScrollEnabled(true);
				break;
			case 2:
				// Scrolling stays locked until a tag 5 event, so the page cannot change while
				// input is open.
				layoutManager.setScrollEnabled(false);
				presenter.switchInputMode(1);

				break;
			case 3:
				VideoPostDetailActivity.StartActivity(this, event.getPost().getPost_id(), event.getPost(), 0L);

				break;
		}
	}

	private void showControls() {
		if (currentCover != null) {
			lastCover.setVisibility(View.INVISIBLE);
		}
		if (currentLoading != null) {
			// The spinner is shown only while the player is not playing.
			lastLoading.setVisibility(playerLayout != null && playerLayout.isPlaying() ? View.INVISIBLE : View.VISIBLE);
		}
		if (shareView != null) {
			shareView.setVisibility(View.VISIBLE);
		}
		if (currentBottomLayout != null) {
			currentBottomLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideControls() {
		if (currentCover != null) {
			lastCover.setVisibility(View.INVISIBLE);
		}
		if (currentLoading != null) {
			lastLoading.setVisibility(View.INVISIBLE);
		}
		if (shareView != null) {
			shareView.setVisibility(View.INVISIBLE);
		}
		if (currentBottomLayout != null) {
			currentBottomLayout.setVisibility(View.INVISIBLE);
		}

	}

	private void showShareDialog(Activity activity, ShareContent iShare) {
		// The dialog is built once and later reused with new share data; its listener callbacks do
		// nothing.
		if (shareDialog == null) {
			shareDialog = new ShareDialog(activity, iShare);
			shareDialog.setShareListener(new ShareListener() {
				@Override
				public void onStart(int type) {
				}

				@Override
				public void onError(int type, ErrorMsg msg) {
				}

				@Override
				public void onComplete(int type, CompleteMsg msg) {

				}

				@Override
				public void onCancel(int type, CancelMsg msg) {

				}
			});
		} else {
			shareDialog.setShareData(iShare);
		}
		shareDialog.show();
	}

	private void playVisibleItem(RecyclerView recyclerView) {
		if (KGLog.isDebug()) {
			KGLog.d("firstVisibleItem :" + currentPosition + "  lastVisibleItem:" + lastVisiblePosition);
		}
		// Works only when the page has changed, so repeated idle events on the same page do
		// nothing.
		if (lastPlayedPosition != currentPosition) {
			// If the item view is not laid out yet, nothing is moved, but the load-more check
			// below still runs.
			if (recyclerView.getLayoutManager().findViewByPosition(currentPosition) != null) {
				currentCover = (VideoCoverImageView) recyclerView.getLayoutManager().findViewByPosition(currentPosition).findViewById(R.id.video_cover);
				commentNumView = (BoldTextView) recyclerView.getLayoutManager().findViewByPosition(currentPosition).findViewById(R.id.video_comment_num_tv);
				currentLoading = recyclerView.getLayoutManager().findViewByPosition(currentPosition).findViewById(R.id.loading_bar_item);
				currentBottomLayout = (ViewGroup) recyclerView.getLayoutManager().findViewByPosition(currentPosition).findViewById(R.id.video_list_item_bottom_layout);

				RelativeLayout videoLayout = (RelativeLayout) recyclerView.getLayoutManager().findViewByPosition(currentPosition).findViewById(R.id.video_layout);
				if (lastCover != null) {
					// Detaches the shared player from the previous container; a view can have only
					// one parent, so the addView below would fail otherwise.
					lastVideoLayout.removeAllViews();
					// The previous page shows its cover again, in case the user scrolls back.
					lastCover.setVisibility(View.VISIBLE);
				}
				if (lastLoading != null) {
					lastLoading.setVisibility(View.GONE);
				}
				if (currentLoading != null) {
					currentLoading.setVisibility(View.VISIBLE);
				}
				if (lastBottomLayout != null) {
					if (lastBottomLayout.getVisibility() != View.VISIBLE) {
						lastBottomLayout.setVisibility(View.VISIBLE);
					}
				}
				if (shareView != null) {
					if (shareView.getVisibility() != View.VISIBLE) {
						shareView.setVisibility(View.VISIBLE);
					}
				}

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				// Fills the item's video layout, centred.
				videoLayout.addView(playerLayout, layoutParams);
				// Always plays the first video of the post.
				playVideo(posts.get(currentPosition).getPost_id(), posts.get(currentPosition).getVideos().get(0));
				// Remembers this page's views so the next page change can restore them.
				lastVideoLayout = videoLayout;
				lastCover = currentCover;
				lastLoading = currentLoading;
				lastPlayedPosition = currentPosition;
				lastBottomLayout = currentBottomLayout;

			}

			// Example: with 10 posts, reaching position 8 meets 8 >= 8 and loads more, taking
			// lastPostId from position 9.
			if (hasMore && !loadingMore && currentPosition >= posts.size() - 2) {
				loadingMore = true;
				lastPostId = posts.get(posts.size() - 1).getPost_id();
				requestMoreData();
			}
		}


	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		if (playerLayout != null && playerLayout.isPlaying()) {
			// The pause waits one second and is cancelled if onResume runs first.
			playerLayout.postDelayed(delayedPause, 1000);
		}
		MoePlayerListener.removeStatusListener(TAG);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MoePlayerListener.addStatusListener(TAG, playStateListener);

		if (playerLayout != null) {
			// Cancels a pause still pending from a short pause and resume.
			playerLayout.removeCallbacks(delayedPause);
		}
		if (playerLayout != null && paused) {
			playerLayout.resumePlayback();
		}
		paused = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reports 100 when playback completed, otherwise the player's current progress, for the
		// last post played.
		PostTrack.trackPostXxPlayProgress34(playerLayout.isCompleted() ? 100 : playerLayout.getProgress(), currentPostId);

		playerLayout.stop();
		presenter.release();
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
	}

	private void playVideo(int postId, Post.VideoEntity videoEntity) {
		this.currentPostId = postId;
		// Each play adds the video's hash to the session's watched record, which the next
		// load-more request sends.
		LookedRecord.addRecord(getSessionId(), videoEntity.getHash());
		playerLayout.setPostId(postId);
		playerLayout.loadCoverImage(videoEntity.getCover_url(), videoEntity.getSize());
		playerLayout.playVideo(videoEntity.getVideoUrl(postId));
	}

	private String getSessionId() {
		if (TextUtils.isEmpty(sessionId)) {
			// Recreated on demand so LookedRecord always receives a non-empty session key.
			sessionId = DateUtils.createSessionId();
		}
		return sessionId;
	}

	private ArrayList<PostImage> parseImages(JSONArray images) {
		ArrayList<PostImage> imageArrayList = new ArrayList<>();
		// A null or empty array yields an empty list rather than null.
		if (null != images && images.length() > 0) {
			imageArrayList = JsonUtils.getGson().fromJson(images.toString(), new TypeToken<ArrayList<PostImage>>() {
			}.getType());
		}
		return imageArrayList;
	}
}
