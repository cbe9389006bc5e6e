/*
 * Binds one community post (a Post) to a list row or detail header: title with badge spans, text
 * content, images, author info, status and the like, reply and share bar. The parent base class
 * calls findViews, bindListeners and onBindItem, and reads the shared data, fromPage, sourcePath
 * and parentPath fields. fromPage is a page-tag string that picks layout variants and click
 * behaviour, so setFromPage must be called before binding. Each click handler checks canOperate or
 * isRecyclePostTips, then PostEventUtils.postEventIfCn, before it acts. Like, share, menu and
 * status actions change the Post in place and announce it with PostUpdateEvent or EmptyEvent on
 * the default EventBus.
 */
package com.zaltatro.moe.community.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.zaltatro.common.share.ShareDialog;
import com.zaltatro.common.share.model.CancelMsg;
import com.zaltatro.common.share.model.CompleteMsg;
import com.zaltatro.common.share.model.ErrorMsg;
import com.zaltatro.common.share.model.ShareContent;
import com.zaltatro.common.share.model.ShareListener;
import com.zaltatro.framework.component.utils.DateUtil;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.NumberFormatUtils;
import com.zaltatro.moe.base.utils.PhoneUtils;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.base.utils.image.ImageLoaderManager;
import com.zaltatro.moe.common.dialog.ListDialogBuilder;
import com.zaltatro.moe.common.dialog.MoeDialog;
import com.zaltatro.moe.common.ext.ViewExtensionsKt;
import com.zaltatro.moe.common.interaction.PostLikeManager;
import com.zaltatro.moe.common.report.EventIdResolver;
import com.zaltatro.moe.common.view.CareView;
import com.zaltatro.moe.community.dialog.PostMoreDialog;
import com.zaltatro.moe.community.dialog.RejectReasonDialog;
import com.zaltatro.moe.community.entity.IMoeImage;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.entity.PostImage;
import com.zaltatro.moe.community.event.EmptyEvent;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.community.helper.PostActionHelper;
import com.zaltatro.moe.community.utils.PostEventUtils;
import com.zaltatro.moe.community.widget.PostStatusView;
import com.zaltatro.moe.login.MoeLoginActivity;
import com.zaltatro.moe.self.adapter.PostImageAdapter;
import com.zaltatro.moe.self.ui.SelfRecFragment;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.zaltatro.moe.widget.textview.ReplysView;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * One holder is rebound to many posts, so every bind step resets the visibility it sets. Dialogs
 * and adapters are created lazily, once per holder, and then reused.
 */
public class BasePostVH extends TempletBaseVH<Post> {
	/**
	 * Height, in lines, that the collapse animation shrinks the content back to. It is separate
	 * from the 2-line cap that list pages set in bindContent.
	 */
	private int collapsedLines = 5;
	protected RelativeLayout optLayout;
	protected RelativeLayout infoLayout;
	protected TextView optText;
	protected TextView commentText;
	protected ShareDialog shareHelper;
	protected RelativeLayout shareLayout;
	protected TextView shareText;
	protected RecyclerView photosRecycler;
	protected ReplysView contentView;
	protected FrescoDraweeView photoView;
	protected String fromPage;
	protected TextView fromPlateText;

	private LinearLayout bottomLayout;
	private VhCallback vhCallback;
	private PostActionHelper postHelper;
	private CareView careView;
	private ConfirmDialog loginDialog;
	private TextView nameText;
	private ImageView userVIcon;
	private TextView lookNumText, timeText;
	private ImageView expandIcon;
	private View expandLayout;
	private TextView expandText;

	/**
	 * Time in milliseconds of the last image reload on the post-detail page. bindImages uses it to
	 * skip reloads that come within 3 seconds.
	 */
	private long lastImageLoadTime = 0;
	/**
	 * Created on the first showPostMenu call and reused after that. ItemClickHandler and
	 * refreshCallback read it to dismiss the dialog or mark it dirty.
	 */
	private PostMoreDialog reportDialog;
	private ImageView manageIcon;
	private LinearLayout medalLayout;
	private PostImageSetAdapter imageAdapter;
	private com.zaltatro.moe.community.adapter.PostImageAdapter postImageAdapter;
	private PostImageAdapter selfImageAdapter;
	private BoldTextView titleText, titleTextTop;
	protected RelativeLayout moreLayout;
	private PostStatusView statusView;

	public BasePostVH(View itemView, FilePathProvider pathProvider) {
		super(itemView, pathProvider);
	}

	public void setVhCallback(VhCallback vhCallback) {
		this.vhCallback = vhCallback;
	}

	private void refreshLikeViews() {
		updateLikeCount();
		updateLikeIcon();
	}

	/**
	 * Detaches the divider from its parent for good. A holder that is recycled later does not get
	 * it back, and a second call finds nothing, so it does nothing.
	 */
	public void removeDivider() {
		View divider = itemView.findViewById(R.id.v_divider);
		if (divider != null && divider.getParent() instanceof ViewGroup) {
			((ViewGroup) divider.getParent()).removeView(divider);
		}
	}

	/**
	 * Subclasses that override this must call super. All three bind steps fill fields that
	 * bindListeners and onBindItem use without null checks.
	 */
	@CallSuper
	@Override
	protected void findViews(View itemView) {

		init(itemView);
		bindContentViews(itemView);
		bindOptViews(itemView);
	}

	private void bindOptViews(View itemView) {
		optLayout = itemView.findViewById(R.id.layout_opt);
		moreLayout = itemView.findViewById(R.id.layout_more);
		infoLayout = itemView.findViewById(R.id.layout_info);
		optText = itemView.findViewById(R.id.tv_opt);
		commentText = itemView.findViewById(R.id.tv_comment);
		shareLayout = (RelativeLayout) itemView.findViewById(R.id.layout_share);
		shareText = itemView.findViewById(R.id.tv_share);
		fromPlateText = itemView.findViewById(R.id.from_plate);
		manageIcon = itemView.findViewById(R.id.manage_10_big_icon);
		bottomLayout = itemView.findViewById(R.id.bottom_comment_share_layout);
	}

	private void bindContentViews(View itemView) {
		contentView = itemView.findViewById(R.id.content);
		photosRecycler = itemView.findViewById(R.id.photos);
		titleText = itemView.findViewById(R.id.tv_post_title);
		titleTextTop = itemView.findViewById(R.id.tv_post_title_top);
	}

	/**
	 * Forces a full-width, centred fallback message and hides the photos and both title views.
	 * Nothing here sets them back, so a later bind must restore them.
	 */
	protected void showUnsupportedContent() {
		contentView.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		contentView.setLayoutParams(layoutParams);
		contentView.setText("当前版本不支持显示贴子内容\n赶紧去升级客户端吧");
		contentView.setGravity(Gravity.CENTER_HORIZONTAL);
		photosRecycler.setVisibility(View.GONE);
		titleText.setVisibility(View.GONE);
		titleTextTop.setVisibility(View.GONE);
	}

	protected void init(View itemView) {
		expandIcon = (ImageView) itemView.findViewById(R.id.expand_view);
		expandLayout = itemView.findViewById(R.id.layout_expand_view);
		expandText = itemView.findViewById(R.id.tv_expand);
		photoView = itemView.findViewById(R.id.photo);
		medalLayout = itemView.findViewById(R.id.medalLevel_layout);
		nameText = itemView.findViewById(R.id.name);
		userVIcon = itemView.findViewById(R.id.user_v);
		timeText = itemView.findViewById(R.id.time);
		lookNumText = itemView.findViewById(R.id.look_num_tv);
		careView = itemView.findViewById(R.id.care_tv);
		statusView = itemView.findViewById(R.id.ll_post_status);
	}

	/**
	 * Returns false and shows a toast for posts under review, appealing or rejected. Otherwise it
	 * returns true only for the OK and recycle-list statuses; any other status fails with no
	 * toast.
	 */
	protected boolean canOperate() {
		boolean canOperate = false;
		int status = data.getStatus();
		// Every click path that calls this method also runs PostEventUtils.postEventIfCn
		// afterwards, and stops if either check fails.
		if (status == Post.STATUS_REVIEWING || status == Post.STATUS_APPEALING) {
			ToastUtils.show(getContext(), "贴子正在审核中，不能操作哦");
		} else if (data.isRejected()) {
			ToastUtils.show(getContext(), "贴子审核不通过，不能操作哦");
		} else {
			// Reached only when the post is neither reviewing, appealing nor rejected.
			canOperate = status == Post.STATUS_OK || status == Post.STATUS_RECYCLE_LIST;
		}
		return canOperate;
	}

	@CallSuper
	@Override
	protected void bindListeners() {
		// Whole-row click. On the two detail page tags the post is already open, so the row posts
		// an EmptyEvent instead of navigating again.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canOperate()) {
					if (PostEventUtils.postEventIfCn(fromPage, data))
						return;
					if (TextUtils.equals(fromPage, "form_post_detail") || TextUtils.equals(fromPage, "form_pot_video_detail")) {
						EmptyEvent event = new EmptyEvent();
						EventBus.getDefault().post(event);
					} else {
						openPost(itemView.getContext());
					}
				}
			}
		});
		expandLayout.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onViewClick(View v) {
				// The flag is flipped first, so the branch below reads the new state. The
				// animation runs a fraction from 0 to 1 and sets the height to startValue +
				// heightChange × fraction on each frame.
				data.setExpand(!data.isExpand());
				int startValue = contentView.getHeight();
				int durationMillis = 350;
				final int heightChange;
				if (data.isExpand()) {
					// Full text height minus the current height. Example: lineHeight 40, lineCount
					// 12 and current height 200 give heightChange 280, so the view grows from 200
					// to 480 over 350 ms. Collapsing from 480 gives 40 × 5 − 480 = −280, back to
					// 200.
					heightChange = contentView.getLineHeight() * contentView.getLineCount() - startValue;
					expandText.setText("收起");
				} else {
					heightChange = contentView.getLineHeight() * collapsedLines - startValue;
					expandText.setText("展开");
				}
				ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(durationMillis);
				anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float cVal = (float) animation.getAnimatedValue();
						contentView.setHeight(startValue + (int) (heightChange * cVal));
					}
				});
				anim.start();
			}
		});
		careView.setCareCallback(new CareView.CareCallback() {
			@Override
			public void onFollowChanged(String uId, boolean isCare) {
				if (vhCallback != null) {
					vhCallback.onCareChanged(uId, isCare);
				}
			}
		});
		expandLayout.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onViewClick(View v) {
				data.setExpand(!data.isExpand());
				int startValue = contentView.getHeight();
				int durationMillis = 350;
				final int heightChange;
				if (data.isExpand()) {
					heightChange = contentView.getLineHeight() * contentView.getLineCount() - startValue;
					expandText.setText("收起");
				} else {
					heightChange = contentView.getLineHeight() * collapsedLines - startValue;
					expandText.setText("展开");
				}
				ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(durationMillis);
				anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float cVal = (float) animation.getAnimatedValue();
						contentView.setHeight(startValue + (int) (heightChange * cVal));
					}
				});
				anim.start();
			}
		});
		// Avatar click opens the author's visitor page. It stops early when isRecyclePostTips
		// reports true or postEventIfCn handles the event; canOperate is not checked here.
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data.isRecyclePostTips(v.getContext())) {
					return;
				}
				if (PostEventUtils.postEventIfCn(fromPage, data)) {
					return;
				}
				// Reads the user without a null check, so this click needs a post with a user.
				Navigator.openMoeVisitor(itemView.getContext(), data.getUser().getUserId(), fromPage, parentPath);
			}
		});
		optLayout.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onViewClick(View v) {
				if (canOperate()) {
					if (PostEventUtils.postEventIfCn(fromPage, data))
						return;
					toggleLike();
				}
			}
		});
		shareLayout.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onViewClick(View v) {
				if (canOperate()) {
					if (PostEventUtils.postEventIfCn(fromPage, data))
						return;
					sharePost();
				}
			}
		});
		fromPlateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data.isRecyclePostTips(v.getContext())) {
					return;
				}
				if (PostEventUtils.postEventIfCn(fromPage, data)) {
					return;
				}
				openBlock();
			}
		});
		moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canOperate()) {
					if (PostEventUtils.postEventIfCn(fromPage, data))
						return;
					openPostDetail();
				}
			}
		});

		// Rejection help. The title is chosen by whether the status is admin-rejected, and the
		// message formats the post's reason.
		statusView.setOnHelpClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data != null) {
					String content;
					if (data.getStatus() == Post.STATUS_ADMIN_REJECTED) {
						content = "版主已驳回!";
					} else {
						content = "审核不通过!";
					}
					RejectReasonDialog dialog = new RejectReasonDialog(getContext());
					dialog.setTitle(content, R.drawable.ic_post_rejected_reason);
					dialog.setMessage(String.format("原因:%s", data.getReason()));
					dialog.show();
				}
			}
		});
		statusView.setOnStatusClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showStatusMenu();
			}
		});
	}

	/**
	 * For recycle-list posts it shows the recycle reason. For rejected posts it shows an action
	 * list. Any other status shows nothing.
	 */
	protected void showStatusMenu() {
		if (data != null) {
			if (data.getStatus() == Post.STATUS_RECYCLE_LIST) {
				RejectReasonDialog dialog = new RejectReasonDialog(getContext());
				dialog.setTitle("回收原因", R.drawable.ic_post_recycled_reason);
				dialog.setMessage(String.format("原因:%s", data.getReason()));
				dialog.show();
			} else if (data.isRejected()) {
				// Appeal is added only for admin-rejected posts, so index 2 in the switch below
				// can be picked only in that case.
				List<String> items = new ArrayList<>(2);
				items.add("修改帖子");
				items.add("删除帖子");
				if (data.getStatus() == Post.STATUS_ADMIN_REJECTED) {
					items.add("申诉");
				}
				new ListDialogBuilder(getContext()).setItems(items, new Function2<MoeDialog, Integer, Unit>() {

					@Override
					public Unit invoke(MoeDialog moeDialog, Integer which) {

						moeDialog.dismiss();

						switch (which) {
							case 0:
								getPostHelper().editPost(data);
								break;
							case 1:
								getPostHelper().deletePost(data, new Function1<Post, Unit>() {

									@Override
									public Unit invoke(Post post) {
										if (vhCallback != null) {
											vhCallback.onPostUpdated(post);
										}
										return null;
									}
								});
								break;
							// Only present when the list has the appeal item.
							case 2:
								getPostHelper().appealPost(data);
								break;
						}
						return null;
					}
				}).addNegativeAction("取消", new Function2<MoeDialog, Integer, Unit>() {
					@Override
					public Unit invoke(MoeDialog moeDialog, Integer integer) {
						moeDialog.cancel();
						return null;
					}
				}, ContextCompat.getColor(getContext(), R.color.b_color_t1), 16.0F).show();
			}
		}
	}

	/**
	 * Optimistic like toggle. The flag, the count and the views change at once, and an event is
	 * posted right away: 4 after liking, 5 after unliking. The like or unlike listener undoes the
	 * change if the request fails.
	 */
	protected void toggleLike() {
		if (!MyApplication.getMyApplication().isLogin) {
			showLoginDialog();
		} else {
			if (data != null) {
				// Example: is_like 0 and like_cnt 7. After setIs_like(1), refreshLikeViews calls
				// updateLikeCount, which reads the new flag and makes the count 8, then redraws
				// the icon and text.
				if (data.getIs_like() == 0) {
					PostLikeManager.create().likePost(data, sourcePath, likeListener);
					data.setIs_like(1);
					refreshLikeViews();
					EventBus.getDefault().post(new PostUpdateEvent(4, data));
				} else {
					PostLikeManager.create().unlikePost(data, sourcePath, unlikeListener);
					data.setIs_like(0);
					refreshLikeViews();
					EventBus.getDefault().post(new PostUpdateEvent(5, data));
				}
			}
			// Blocks like clicks for 1000 ms on top of the debounce. This runs for every logged-in
			// click, even when data is null.
			optLayout.setEnabled(false);
			optLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					optLayout.setEnabled(true);
				}
			}, 1000);
		}
	}

	protected void openBlock() {
		if (data != null) {
			Navigator.openCommunityInfoList(itemView.getContext(), data.getBlock_name(), data.getBlock_id(), "", this);
		}
	}

	protected void openPostDetail() {
		if (!TextUtils.equals(fromPage, "form_self_moe_visitor")) {
			showPostMenu(data, getAdapterPosition());
		}
	}

	/**
	 * The ShareDialog is built on the first share and kept for the holder's lifetime. Later shares
	 * only swap in the current post, because the holder may have been rebound since then.
	 */
	protected void sharePost() {
		if (shareHelper == null) {
			// The row's context must be an Activity, or this cast throws ClassCastException.
			shareHelper = new ShareDialog((Activity) itemView.getContext(), data);
			shareHelper.setShareListener(new ShareListener() {
				@Override
				public void onStart(int shareType) {
					// The share count is bumped locally when sharing starts, not when it
					// completes, and the label is refreshed at once.
					data.setShare_cnt(data.getShare_cnt() + 1);
					updateShareText();
					PostTrack.trackPostTzShare23(EventIdResolver.resolveEventId(BasePostVH.this, "EventPostShare"), String.valueOf(data.getPost_id()), shareType);
				}

				@Override
				public void onError(int shareType, ErrorMsg errorMsg) {

				}

				@Override
				public void onComplete(int shareType, CompleteMsg completeMsg) {

				}

				@Override
				public void onCancel(int shareType, CancelMsg cancleMsg) {

				}
			});
		} else {
			// The listener created above still reads the holder's data field at share time, so it
			// follows the rebound post too.
			shareHelper.setShareData(data);
		}
		shareHelper.show();
	}

	public void openPost(final Context context) {
		Navigator.openCommunityDetailFromPath(context, data.getPost_id(), data, data.getViewType(), BasePostVH.this);
	}

	protected void updateShareText() {
		if (data.getShare_cnt() > 0) {
			shareText.setText(String.valueOf(data.getShare_cnt()));
		} else {
			shareText.setText("分享");
		}
	}

	/**
	 * Must run after is_like has already been changed. A like adds one, and an unlike subtracts
	 * one but never goes below 0. Example: count 0 with an unlike stays 0.
	 */
	private void updateLikeCount() {
		if (data.getIs_like() == 1) {
			data.setLike_cnt(data.getLike_cnt() + 1);
		} else {
			// Stops a stale or server-corrected count from going negative.
			data.setLike_cnt(data.getLike_cnt() > 0 ? data.getLike_cnt() - 1 : 0);
		}
	}

	public void setFromPage(String fromPage) {
		this.fromPage = fromPage;
	}

	private PostActionHelper getPostHelper() {
		if (postHelper == null) {
			postHelper = new PostActionHelper(getContext());
		}
		return postHelper;
	}

	/**
	 * Needs login and an Activity reachable from the context; it returns quietly if there is none.
	 * The dialog is built with the first post and gets each later post through setShareData and
	 * showPostMenu.
	 */
	public void showPostMenu(final Post post, int position) {
		if (!MyApplication.getInstance().isLogin) {
			showLoginDialog();
			return;
		}
		Activity activity = ViewExtensionsKt.getActivity(getContext());
		if (activity == null) {
			return;
		}
		if (reportDialog == null) {
			reportDialog = new PostMoreDialog(activity, post);
			reportDialog.setTitle(null);
			reportDialog.setListener(new ItemClickHandler(this));
		}
		// Post must be a ShareContent at run time, or this cast throws.
		reportDialog.setShareData((ShareContent) post);
		reportDialog.showPostMenu(post, (TextUtils.equals(fromPage, "form_plate_detail")));
		reportDialog.show();
	}

	/**
	 * On failure, the failed post's is_like goes back to 0 and the optimistic +1 is taken off its
	 * count again. Event 5 then tells other listeners the post is unliked.
	 */
	private PostLikeManager.PostLikeCallback likeListener = new PostLikeManager.PostLikeCallback() {
		// Posts event 4 again with the post the callback returns, in addition to the event
		// toggleLike posted at once.
		@Override
		public void onSuccess(Post post) {
			EventBus.getDefault().post(new PostUpdateEvent(4, post));
		}

		@Override
		public void onFailure(Post post, String errMsg) {
			ToastUtils.show(itemView.getContext(), errMsg);
			post.setLikedAndCount(false);
			// Compares references: by the time the request fails, the holder may show a different
			// post. Only then does the icon and text refresh, while the failed post's own fields
			// are still reverted.
			if (post == data) {
				updateLikeIcon();
			}
			EventBus.getDefault().post(new PostUpdateEvent(5, post));
		}
	};

	/**
	 * On failure, the failed post's is_like goes back to 1 and the removed like is added back to
	 * its count. Event 4 is posted to match.
	 */
	private PostLikeManager.PostUnlikeCallback unlikeListener = new PostLikeManager.PostUnlikeCallback() {
		@Override
		public void onSuccess(Post post) {

		}

		@Override
		public void onFailure(Post post, String errMsg) {
			ToastUtils.show(itemView.getContext(), errMsg);
			post.setLikedAndCount(true);
			if (post == data) {
				updateLikeIcon();
			}
			EventBus.getDefault().post(new PostUpdateEvent(4, post));
		}
	};

	/**
	 * Sets the like count text, then the left drawable for the liked or unliked state. Bounds must
	 * be set by hand, because setCompoundDrawables draws nothing without them.
	 */
	private void updateLikeIcon() {
		if (data.getIs_like() == 1) {
			updateLikeText();
			Drawable left = ResourcesCompat.getDrawable(itemView.getContext().getResources(), R.drawable.selector_like_pressed, null);
			left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
			optText.setCompoundDrawables(left, null, null, null);
		} else {
			updateLikeText();
			Drawable left = ResourcesCompat.getDrawable(itemView.getContext().getResources(), R.drawable.selector_unlike_pressed, null);
			left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
			optText.setCompoundDrawables(left, null, null, null);
		}
	}

	/**
	 * A count that formats to empty or "0" shows the placeholder label instead of a number.
	 */
	private void updateLikeText() {
		String mLike = NumberFormatUtils.formatCount(data.getLike_cnt());
		if (!TextUtils.isEmpty(mLike) && !"0".equals(mLike)) {
			optText.setText(NumberFormatUtils.formatCount(data.getLike_cnt()));
		} else {
			optText.setText("应援");
		}
	}

	/**
	 * The confirm dialog is built once and reused. Confirming starts MoeLoginActivity from the
	 * row's context and then closes the dialog.
	 */
	private void showLoginDialog() {
		if (loginDialog == null) {
			loginDialog = new ConfirmDialog(itemView.getContext())
					.setCancelText("取消")
					.setConfirmText("登录")
					.setTitleMsg("该操作要登录才能使用哦!")
					.setOnLeftClickListener(new ConfirmDialog.OnLeftClickListener() {
						@Override
						public void onLeftClick() {
							loginDialog.cancel();
						}
					}).setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
						@Override
						public void onRightClick() {
							//点击登录
							Intent intent = new Intent(itemView.getContext(), MoeLoginActivity.class);
							itemView.getContext().startActivity(intent);
							loginDialog.cancel();
						}
					});
		}
		loginDialog.show();
	}

	/**
	 * Runs once per bind, in a fixed order. bindBottomBar also calls bindTopInfo, so the plate
	 * label is refreshed with the bar.
	 */
	@Override
	protected void onBindItem(int position) {
		bindContent();
		bindImages();
		bindUserInfo();
		bindBottomBar();
	}

	/**
	 * The record-look page and recycle-list posts hide the bar and the follow button. The like,
	 * reply and share views are then left as they were from the last bind.
	 */
	private void bindBottomBar() {
		bindTopInfo();
		// data must not be null here, because getStatus is called without a check.
		if (TextUtils.equals(fromPage, "FROM_RECORD_LOOK_POST") || data.getStatus() == Post.STATUS_RECYCLE_LIST) {
			bottomLayout.setVisibility(View.GONE);
			careView.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
			updateLikeIcon();
			updateReplyText();
			updateShareText();
		}
	}

	private void bindTopInfo() {
		if (TextUtils.equals(fromPage, "form_self_moe")) {
			infoLayout.setVisibility(View.GONE);
		} else {
			infoLayout.setVisibility(View.VISIBLE);
			fromPlateText.setText(data.getBlock_name());
		}
	}

	private void updateReplyText() {
		if (data.getReply_cnt() > 0) {
			commentText.setText(String.valueOf(data.getReply_cnt()));
		} else {
			commentText.setText("回复");
		}
	}

	/**
	 * Fills status, badges, follow state, avatar, name, read count and time. Every branch reads
	 * data.getUser() as non-null, except the follow block.
	 */
	private void bindUserInfo() {
		statusView.setPost(data);
		// Cleared first because the holder is reused. Without this, badges from the last post
		// would pile up.
		medalLayout.removeAllViews();
		UserBadgeUtils.addUserIdentityIcons(medalLayout, data.getUser());
		// Medal images are added only on the post-detail and plate-detail pages. The layout is
		// hidden when it ends up with no children.
		if (TextUtils.equals(fromPage, "form_post_detail") || TextUtils.equals(fromPage, "form_plate_detail")) {
			if (data.getMedal() != null && data.getMedal().size() > 0) {
				for (int i = 0; i < data.getMedal().size(); i++) {
					ImageView medalImage = (ImageView) LayoutInflater.from(medalLayout.getContext()).inflate(R.layout.item_cmy_post_medal_tv, medalLayout, false);
					ImageLoaderManager.getInstance().displayImage(data.getMedal().get(i).getUrl(), medalImage);
					medalLayout.addView(medalImage);
				}
			}
		}
		if (medalLayout.getChildCount() > 0) {
			medalLayout.setVisibility(View.VISIBLE);
		} else {
			medalLayout.setVisibility(View.GONE);
		}
		//关注
		if (data != null && data.getUser() != null) {
			careView.bind(data.getUser(), data.getIs_follow() == 1);
			// The follow button is hidden, but keeps its space, when the author is the logged-in
			// user.
			if (TextUtils.equals(data.getUser().getUserId(), MoeUserDao.getUserID())) {
				careView.setVisibility(View.INVISIBLE);
			}
		}

		// On the visitor page the row drops its state list animator (API 21 and up) and hides the
		// follow button.
		if (TextUtils.equals(fromPage, "form_self_moe_visitor")) {
			if (Build.VERSION.SDK_INT >= 21) {
				itemView.setStateListAnimator(null);
			}
			careView.setVisibility(View.INVISIBLE);
		}

		if (TextUtils.equals(sourcePath, "CommunityMyPostFragment_2")) {
			careView.setVisibility(View.INVISIBLE);
		}

		photoView.setImageUrlSized(data.getUser().getAvatar(), 70, 70);
		nameText.setText(data.getUser().getNickname());
		UserBadgeUtils.setUserVerifiedIcon(data.getUser(), userVIcon);
		lookNumText.setText(String.format("阅读数%s", NumberFormatUtils.formatCount(data.getLook_num(), 1)));

		if (TextUtils.equals(fromPage, "form_self_moe")) {
			timeText.setText(String.format("在%s圈子发布", data.getBlock_name()));
		} else {
			// create_time is in seconds. Multiplying by 1000L uses long arithmetic: 1,600,000,000
			// × 1000 is far above Integer.MAX_VALUE (about 2.1 billion) and would overflow as an
			// int.
			timeText.setText(DateUtil.twoDateDistance(itemView.getContext(), data.getCreate_time() * 1000L, System.currentTimeMillis()));
		}
	}

	/**
	 * Chooses which images to show and which adapter gets them, based on the long-image flag and
	 * fromPage. The recycler is hidden when there is nothing to show.
	 */
	protected void bindImages() {
		// Long-image posts show only the cover or first image, and only through the generic image
		// adapter. On the detail and self pages that adapter is null, so nothing is set there.
		if (data.isLongImage()) {
			IMoeImage firstImage = data.getCoverOrFirstImage();
			if (firstImage != null) {
				photosRecycler.setVisibility(View.VISIBLE);
				initImageAdapter();
				if (imageAdapter != null) {
					imageAdapter.setData(Arrays.asList(firstImage));
				}
			} else {
				photosRecycler.setVisibility(View.GONE);
			}
		} else {
			List<PostImage> images = data.getImages();
			if (images != null && !images.isEmpty()) {
				photosRecycler.setVisibility(View.VISIBLE);
				initImageAdapter();
				if (TextUtils.equals(fromPage, "form_post_detail")) {
					// Throttles detail-page reloads. Example: a rebind 1200 ms after a load, with
					// images already present, is skipped; one 3500 ms after a load reloads.
					long gapTime = System.currentTimeMillis() - lastImageLoadTime;
					// postImageAdapter is non-null here, because initImageAdapter just ran with
					// the same fromPage.
					if (postImageAdapter.getItemCount() <= 0 || gapTime > 3000) {
						LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());

						photosRecycler.setLayoutManager(layoutManager);
						postImageAdapter.setImages(images);
						postImageAdapter.notifyDataSetChanged();

						lastImageLoadTime = System.currentTimeMillis();
					}
				} else if (TextUtils.equals(fromPage, "form_self_moe")) {
					LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());

					photosRecycler.setLayoutManager(layoutManager);
					// selfImageAdapter is rebuilt on every call to initImageAdapter, so it is
					// always fresh here. getRecords() must not be null.
					selfImageAdapter.setImages(images);
					selfImageAdapter.setRecordSize(data.getRecords().size());
					selfImageAdapter.notifyDataSetChanged();
				} else {
					// Copies the images into a new ArrayList of Object, because setData takes a
					// mixed list, as the long-image path also shows.
					if (imageAdapter != null) {
						imageAdapter.setData(new ArrayList<Object>(images));
					}
				}
			} else {
				photosRecycler.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The expand control is hidden on every bind, so a post bound earlier cannot leave it showing.
	 */
	private void bindContent() {
		bindTitle();
		expandLayout.setVisibility(View.GONE);
		// Content is hidden when empty or when sourcePath is SelfRecFragment's simple class name.
		// sourcePath must be non-null for this equals call.
		if (!TextUtils.isEmpty(data.getContent()) && !sourcePath.equals(SelfRecFragment.class.getSimpleName())) {
			contentView.setVisibility(View.VISIBLE);
			contentView.setSupportSubject(true);
			contentView.setSubjectFrom(fromPage);
			// Detail pages show the full text. Every other page caps it at 2 lines before setting
			// the text.
			if (TextUtils.equals(fromPage, "form_post_detail") || TextUtils.equals(fromPage, "form_pot_video_detail")) {
				contentView.setDynamicText(getContentText());
			} else {
				contentView.setMaxLines(2);
				contentView.setDynamicText(getContentText());
			}
		} else {
			contentView.setVisibility(View.GONE);
		}
	}

	/**
	 * Subclasses can override this to change the shown text; by default it trims leading and
	 * trailing whitespace.
	 */
	protected String getContentText() {
		return data.getContent().trim();
	}

	/**
	 * Builds one spanned string: an optional creation badge, an optional management badge, then
	 * the title. It sets the string on both title views and shows the top one only on detail
	 * pages. ItemClickHandler calls it again after pin, essence or move actions.
	 */
	protected void bindTitle() {
		if (titleText == null || data == null) {
			return;
		}
		ImageSpan secondImgSpan = null;
		manageIcon.setVisibility(View.GONE);
		// Management types 10 and 20 add a badge span; any other value adds none. Type 10 can also
		// show the separate manage icon.
		switch (data.getManage_type()) {
			case 10:
				int status = data.getStatus();
				// The icon stays hidden for rejected posts and for statuses 0, −5 and −7.
				if (!data.isRejected() && status != 0 && status != -5 && status != -7) {
					manageIcon.setVisibility(View.VISIBLE);
				}
				secondImgSpan = new ImageSpan(getContext(), R.drawable.manage_10, ImageSpan.ALIGN_BOTTOM);
				break;
			case 20:
				secondImgSpan = new ImageSpan(getContext(), R.drawable.manage_20, ImageSpan.ALIGN_BOTTOM);
				break;
		}
		SpannableStringBuilder titleStringBuilder = new SpannableStringBuilder();

		// Each badge is placeholder text whose first two characters are covered by an image span,
		// followed by a space. Example: create_type 1 with manage_type 20 and title "Hi" gives "原创
		// 二 Hi", with images over index 0–1 and over "二".
		if (data.getCreate_type() == 1) {//原创
			ImageSpan origImgSpan = new ImageSpan(getContext(), R.drawable.home_classification_ancient_icon, ImageSpan.ALIGN_BOTTOM);
			SpannableString origSS = new SpannableString("原创 ");
			origSS.setSpan(origImgSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleStringBuilder.append(origSS);
		} else if (data.getCreate_type() == 2) {//搬运
			ImageSpan origImgSpan = new ImageSpan(getContext(), R.drawable.moe_banyun_icon, ImageSpan.ALIGN_BOTTOM);
			SpannableString origSS = new SpannableString("搬运 ");
			origSS.setSpan(origImgSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleStringBuilder.append(origSS);
		}
		// Only one character is covered here, because the placeholder is one character plus a
		// space.
		if (secondImgSpan != null) {
			SpannableString secondSS = new SpannableString("二 ");
			secondSS.setSpan(secondImgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleStringBuilder.append(secondSS);
		}
		if (TextUtils.equals(fromPage, "form_search_subject")) {
			titleStringBuilder.append(PhoneUtils.formatText(data.getTitle()));
		} else {
			titleStringBuilder.append(data.getTitle());
		}

		titleText.setText(titleStringBuilder);
		titleTextTop.setText(titleStringBuilder);
		// Both views always hold the same text, and exactly one of them is visible.
		if (TextUtils.equals(fromPage, "form_post_detail") || TextUtils.equals(fromPage, "form_pot_video_detail")) {
			titleText.setVisibility(View.GONE);
			titleTextTop.setVisibility(View.VISIBLE);
		} else {
			titleText.setVisibility(View.VISIBLE);
			titleTextTop.setVisibility(View.GONE);
		}
	}

	/**
	 * Picks the adapter by fromPage. The detail page gets one adapter, created with the first post
	 * bound. The self page gets a new adapter on every call. Other pages get one adapter from
	 * createImageAdapter.
	 */
	private void initImageAdapter() {
		if (TextUtils.equals(fromPage, "form_post_detail")) {
			if (postImageAdapter == null) {
				postImageAdapter = new com.zaltatro.moe.community.adapter.PostImageAdapter(data);
				// The recycler is made non-focusable and focus goes to nameText, so the nested
				// list does not take focus when it is attached.
				photosRecycler.setFocusable(false);
				photosRecycler.setFocusableInTouchMode(false);

				photosRecycler.setAdapter(postImageAdapter);

				nameText.setFocusable(true);
				nameText.setFocusableInTouchMode(true);
			}
		} else if (TextUtils.equals(fromPage, "form_self_moe")) {
			// Clicks on images go to the row's own click handler, so they follow the same
			// canOperate path.
			selfImageAdapter = new PostImageAdapter(itemView.getContext(), null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemView.performClick();
				}
			});
			photosRecycler.setFocusable(false);
			photosRecycler.setFocusableInTouchMode(false);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photosRecycler.getLayoutParams();
			layoutParams.setMargins(0, DensityUtils.dp2px(itemView.getContext(), 13.0F), 0, 0);
			photosRecycler.setAdapter(selfImageAdapter);
			nameText.setFocusable(true);
			nameText.setFocusableInTouchMode(true);
		} else if (imageAdapter == null) {
			imageAdapter = createImageAdapter();
			photosRecycler.setAdapter(imageAdapter);
			photosRecycler.setLayoutManager(imageAdapter.createLayoutManager());
			// Returning itemView's result means the recycler consumes the event only when the row
			// does.
			photosRecycler.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return itemView.onTouchEvent(event);
				}
			});
		}
	}

	/**
	 * Hook for subclasses to supply a different image set adapter. It must not return null,
	 * because the result is used right away.
	 */
	@NonNull
	protected PostImageSetAdapter createImageAdapter() {
		PostImageSetAdapter adapter = new PostImageSetAdapter();
		return adapter;
	}

	/**
	 * Lets the owning list respond to follow changes from careView, and to posts deleted through
	 * the status menu or the more menu.
	 */
	public interface VhCallback {
		void onCareChanged(String uId, boolean isCare);

		void onPostUpdated(Post post);
	}

	/**
	 * Handles more-menu picks for one holder. It holds the holder only through a WeakReference, so
	 * the cached dialog's listener does not keep a discarded holder alive; every entry point
	 * returns early once it is cleared.
	 */
	private static class ItemClickHandler implements Function1<PostMoreDialog.PostMenuItem, Unit> {

		/**
		 * The only link to the holder. It is read again in each callback, because the holder may
		 * be gone by the time a request finishes.
		 */
		private Reference<BasePostVH> vhRef;

		/**
		 * Shared completion for pin, unpin, essence, unessence and move. It marks the cached menu
		 * dirty and rebuilds the title.
		 */
		private Function1<Post, Unit> refreshCallback = new Function1<Post, Unit>() {

			@Override
			public Unit invoke(Post post) {
				BasePostVH vh = vhRef.get();
				if (vh != null) {
					if (vh.reportDialog != null) {
						vh.reportDialog.markDirty();
					}
					vh.bindTitle();
				}
				return null;
			}
		};

		public ItemClickHandler(@NonNull BasePostVH vh) {
			vhRef = new WeakReference<>(vh);
		}

		/**
		 * The dialog is closed before the action runs. Each menu type code maps to one
		 * PostActionHelper call, and unknown codes do nothing.
		 */
		@Override
		public Unit invoke(@NotNull PostMoreDialog.PostMenuItem item) {
			BasePostVH vh = vhRef.get();
			if (vh == null) {
				return null;
			}
			if (vh.reportDialog != null) {
				vh.reportDialog.dismiss();
			}
			Post post = item.getPost();
			// The post comes from the menu item, not from vh.data, so actions apply to the post
			// the menu was opened for.
			switch (item.getType()) {
				case 504:
					vh.getPostHelper().reportPost(post);
					break;
				case 505:
					vh.getPostHelper().editPost(post);
					break;
				case 506:
					vh.getPostHelper().deletePost(post, new Function1<Post, Unit>() {

						@Override
						public Unit invoke(Post post) {
							BasePostVH vh = vhRef.get();
							if (vh != null && vh.vhCallback != null) {
								vh.vhCallback.onPostUpdated(post);
							}
							return null;
						}
					});
					break;
				case 507:
					vh.getPostHelper().pinPost(post, refreshCallback);
					break;
				case 508:
					vh.getPostHelper().unpinPost(post, refreshCallback);
					break;
				case 509:
					vh.getPostHelper().markEssence(post, refreshCallback);
					break;
				case 510:
					vh.getPostHelper().unmarkEssence(post, refreshCallback);
					break;
				case 511:
					vh.getPostHelper().manageUser(post);
					break;
				case 512:
					vh.getPostHelper().rejectPost(post);
					break;
				case 513:
					vh.getPostHelper().removePostWithReason(post);
					break;
				case 514:
					vh.getPostHelper().moveToCircle(post, refreshCallback);
					break;
				case 515:
					vh.getPostHelper().rejectPostDirect(post);
					break;
			}
			return null;
		}
	}

}
