/*
 * Drives the like button for the video currently shown in the player page. When the opus changes
 * it shows the like count and asks the server whether it is liked. A tap or double-tap then likes
 * or unlikes it, changing the icon and count before the request returns. Logged-in users go
 * through LikeVideoProtocol and anonymous users through AnonLikeProtocol; blocked users are sent
 * to login and resume on return. The liked flag, opusInfo from the base delegate and the views
 * bound in attachView are shared by every path, so attachView has to run before any opus or touch
 * callback.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.event.LikeEvent;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.player.protocol.AnonLikeProtocol;
import com.zaltatro.shortvideoapp.module.player.protocol.IsLikedProtocol;
import com.zaltatro.shortvideoapp.module.player.protocol.LikeVideoProtocol;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

public class LikeDelegate extends OpusPlayerDelegate
{
	private View likeLayout;
	private ImageView supportIcon;
	private TextView likeCountView;
	private FrameLayout likeAnimLayout;
	/**
	 * Set only by attachView; loadLikeStatus does nothing until it is true, because its callback
	 * writes to supportIcon.
	 */
	private boolean viewAttached;
	/**
	 * Keeps at most one like-status query in flight; each of the three callbacks clears it, so a
	 * failed query does not block later ones.
	 */
	private boolean likeRequestPending;
	private boolean liked = false;
	/**
	 * Floating heart views whose animation has ended, kept as children of likeAnimLayout and
	 * handed out again by showLikeAnimation instead of adding new children.
	 */
	private LinkedList<ImageView> likeViewPool = new LinkedList<>();
	private boolean doubleClickTipShown = false;
	private boolean serviceAnimEnabled = true;
	/**
	 * Stamped on every visibility change; isLikeBlocked measures from it how long an anonymous
	 * viewer has stayed before a like is allowed.
	 */
	private long lastScrollTime = 0;
	private Facade serviceFacade;
	private PlayerStateApi playerService;
	/**
	 * Built lazily on first use and reused for every later bounce.
	 */
	private AnimatorSet likeBounceSet = null;
	private AnimatorSet unlikeBounceSet = null;
	/**
	 * Reused by isInsideLikeView so a touch test allocates no array.
	 */
	private int[] locationBuffer = new int[2];

	public LikeDelegate(Activity context, Facade serviceFacade)
	{
		super(context);
		this.serviceFacade = serviceFacade;
		// Looked up once, so the facade must already provide PlayerStateApi when the delegate is
		// created.
		playerService = serviceFacade.getService(PlayerStateApi.class);
		// Android 8.0 及以上的小米机型改用本地点赞动画
		serviceAnimEnabled = Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !TextUtils.equals("Xiaomi", Build.BRAND);
	}

	@Override
	public void attachView(View view)
	{
		super.attachView(view);
		// onOpusChanged and updateLikeUi use these views without null checks, so they rely on
		// attachView having run first.
		likeLayout = view.findViewById(R.id.fx_svp_like_main_layout);
		supportIcon = view.findViewById(R.id.fx_svp_support_iv);
		likeCountView = view.findViewById(R.id.fx_svp_like_count);
		likeAnimLayout = view.findViewById(R.id.fx_svp_like_anim_layout);
		viewAttached = true;
	}

	/**
	 * 加载点赞状态
	 */
	public void loadLikeStatus()
	{
		// A skipped call is not queued; a later opus change, network return or player status event
		// has to call again.
		if (!viewAttached || likeRequestPending || opusInfo == null || TextUtils.isEmpty(opusInfo.id))
		{
			return;
		}
		likeRequestPending = true;
		IsLikedProtocol protocol = new IsLikedProtocol(
				getActivity().getApplicationContext()
		);
		protocol.deliverCached(opusInfo.id, new CacheableProtocol.ResponseCallback()
		{
			@Override
			public void onSuccess3(String data)
			{

				likeRequestPending = false;
				// When liked is already true, the server answer is dropped, so a like made while
				// the query was in flight is not undone.
				if (TextUtils.isEmpty(data) || isHostInvalid() || liked)
				{
					return;
				}
				try
				{
					// Boolean.valueOf gives true only for "true" in any case; any other text shows
					// the unliked icon.
					Boolean value = Boolean.valueOf(data);
					if (value)
					{
						liked = true;
						supportIcon.setImageResource(R.drawable.dk_pub_play_icon_zan02_68x68);
					} else
					{
						liked = false;
						supportIcon.setImageResource(R.drawable.dk_pub_play_icon_zan01_68x68);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onNoNetwork()
			{
				likeRequestPending = false;
			}

			@Override
			public void onError(Integer status, String errorMessage)
			{
				likeRequestPending = false;
			}
		});
	}

	@Override
	public void onOpusChanged(OpusInfo opusInfo, boolean fastScrolling, boolean isFromCreate)
	{
		super.onOpusChanged(opusInfo, fastScrolling, isFromCreate);
		// Negative counts are clamped to 0 before display, so updateLikeUi starts its increments
		// from a valid value.
		if (this.opusInfo.likes < 0)
		{
			this.opusInfo.likes = 0;
		}
		likeCountView.setText(StringUtils2.formatCountSpannable(this.opusInfo.likes));
		loadLikeStatus();
	}

	/**
	 * 屏幕中心点赞
	 */
	public void likeAtCenter()
	{
		// The tip only appears for a new like, never when the tap would unlike.
		if (!liked)
		{
			showDoubleClickTip();
		}
		// Always passes singleClick true, so a liked video that allows unliking is unliked here;
		// on a 1080x1920 screen the heart is placed at (540, 960).
		handleLike(DisplayUtils.getScreenWidth(getActivity()) / 2,
				DisplayUtils.getScreenHeight(getActivity()) / 2, true);
	}

	public void onLikeClick(float x, float y, boolean click)
	{
		// A tap that lands on the like button itself is moved to screen centre, so the floating
		// heart is not drawn over the button.
		if (isInsideLikeView(x, y))
		{
			x = DisplayUtils.getScreenWidth(getActivity()) / 2;
			y = DisplayUtils.getScreenHeight(getActivity()) / 2;
		}
		handleLike(x, y, click);
	}

	/**
	 * The network check and the login block run first. After them there are three cases. A liked
	 * video that allows unliking, on a single click, is unliked with no floating heart. An unliked
	 * video is liked and shows the heart. A liked video that cannot be unliked, or any
	 * double-click, only replays the bounce and heart, with no request.
	 */
	private void handleLike(float x, float y, boolean singleClick)
	{
		if (opusInfo == null)
		{
			return;
		}
		if (!NetworkUtils.isNetworkConnected(mActivity))
		{
			CustomToast.makeToast(mActivity, mActivity.getResources().getString(R.string.fx_network_error_off));
			return;
		}
		if (isLikeBlocked())
		{
			// Request code 1000 is the one onActivityResult waits for to repeat the like after
			// login.
			PageRouter.openLoginForResult(mActivity, 1000);
			return;
		}
		boolean likeStatus = liked;
		if (likeStatus && playerService.isCanUnlike() && singleClick)
		{
			// 已点赞且允许取消，取消点赞
			likeStatus = !likeStatus;
			// liked changes before the request, so a second quick tap already sees the new state.
			liked = likeStatus;
			sendLike(likeStatus, x, y, singleClick);
		} else if (!likeStatus)
		{
			// 未点赞，新增点赞反馈
			likeStatus = true;
			liked = likeStatus;
			if (UserSession.isAvailable())
			{
				// 登录直接反馈点赞请求
				sendLike(likeStatus, x, y, singleClick);
			} else
			{
				// 匿名状态自定义异步点赞
				requestLike(singleClick);
			}
			showLikeAnimation(x, y);
		} else
		{
			// 点赞后再次点击只有动画效果
			playLikeBounce();
			showLikeAnimation(x, y);
		}
	}

	/**
	 * 检查点赞业务是否被限制
	 *
	 * @return true 点赞被限制，需要登录操作
	 */
	private boolean isLikeBlocked()
	{
		// Logged-in users are never blocked. An anonymous user may like only when the switch is
		// not 0 and the wait has passed. Example with switch 1, duration 5 and lastScrollTime 100:
		// at time 103 the gap is 3 < 5, so the user is sent to login; at 106 the like goes ahead.
		boolean noCustomerSwitch = DKConfigHelper.getInt("dk_video_like_customer_switcher", 0) == 0;
		long likeDuration = DKConfigHelper.getLong("dk_video_like_customer_duration", 5L);
		return !(UserSession.isAvailable()
				|| !noCustomerSwitch && (DisplayUtils.getCurrentTime() - lastScrollTime) >= likeDuration);
	}

	private void sendLike(final boolean likeStatus, final float x, final float y, final boolean singleClick)
	{
		// The UI and liked state change before the request. The error callback reverts them; the
		// no-network callback does not.
		if (!likeStatus)
		{
			playUnlikeBounce();
			updateLikeUi(false);
		} else
		{
			playLikeBounce();
			updateLikeUi(true);
		}
		LikeVideoProtocol protocol = new LikeVideoProtocol(getActivity());
		// Captured so the error revert applies only while the same opus is still shown.
		final OpusInfo likedOpus = opusInfo;
		protocol.likeVideo(opusInfo.getId(), likeStatus, new CacheableProtocol.ResponseCallback()
		{
			@Override
			public void onSuccess3(String data)
			{

				if (likeStatus)
				{
					//点赞成功，发事件
					EventBus.getDefault().post(new LikeEvent(true, opusInfo.getId()));
					// The report picks one event. An anonymous user with the switch set to 1 gets
					// the anon event; otherwise a single click and a double click each get their
					// own event name.
					if (!UserSession.isAvailable()
							&& DKConfigHelper.getInt("dk_video_like_customer_switcher", 0) == 1)
					{
						EventReporter.onEventWithThreeParams("dk_video_play_anon_like_success",
									opusInfo.getId(), "", StatsReporter.buildOpusExtra(opusInfo));
					} else if (singleClick)
					{
						EventReporter.onEventWithThreeParams("dk_video_play_praise_click_success",
								opusInfo.getId(), "", JsonParamBuilder.create()
										.put("videoFrom", opusInfo.videoFrom)
										.put("recommendId", opusInfo.recommendId)
										.put("userflag", AccountHelper.getUserFlag()).toJson());
					} else
					{
						EventReporter.onEventWithThreeParams("dk_video_play_double_click_success",
								opusInfo.getId(), "", StatsReporter.buildOpusExtra(opusInfo));
					}
				} else
				{
					//取消点赞成功，发事件
					EventBus.getDefault().post(new LikeEvent(false, opusInfo.getId()));
				}
			}

			@Override
			public void onNoNetwork()
			{
			}

			@Override
			public void onError(Integer status, String errorMessage)
			{
				// Nothing is reverted if the page is gone, the opus has changed, or a later tap
				// has already set liked to another value.
				if (isHostInvalid() || opusInfo != likedOpus || liked != likeStatus)
				{
					return;
				}
				// Going back to the previous state through updateLikeUi also undoes the ±1 made to
				// the count.
				liked = !likeStatus;
				updateLikeUi(!likeStatus);
			}
		});
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Only the icon bounces are cancelled; floating hearts finish on their own.
		cancelAnimations();
	}

	private void playLikeBounce()
	{
		// The animators are bound to whatever supportIcon holds at first use.
		if (likeBounceSet == null)
		{
			likeBounceSet = new AnimatorSet();
			likeBounceSet.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationCancel(Animator animation)
				{
					if (supportIcon != null)
					{
						supportIcon.setScaleX(1.0f);
						supportIcon.setScaleY(1.0f);
					}
				}
			});
			// Scale runs 1 → 0.8 → 1.2 → 1 over 400 ms, a squash then a pop.
			ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(supportIcon, "scaleX", 1.0f, 0.8f, 1.2f, 1.0f).setDuration(400);
			ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(supportIcon, "scaleY", 1.0f, 0.8f, 1.2f, 1.0f).setDuration(400);
			likeBounceSet.play(scaleX1).with(scaleY1);
		}
		// A bounce already running is not restarted, so rapid taps do not stack scaling.
		if (!likeBounceSet.isStarted())
		{
			likeBounceSet.start();
		}
	}

	private void cancelAnimations()
	{
		if (likeBounceSet != null)
		{
			// Cancelling fires the listeners, which set the icon scale back to 1 so a paused
			// bounce does not leave it shrunk.
			likeBounceSet.cancel();
		}
		if (unlikeBounceSet != null)
		{
			unlikeBounceSet.cancel();
		}
	}

	/**
	 * Changes opusInfo.likes in place, so the new count stays with the opus object. Clamping keeps
	 * it in range: unliking at 0 gives −1 → 0, and liking at −1 gives 0 → 1.
	 */
	private void updateLikeUi(boolean like)
	{
		if (like)
		{
			supportIcon.setImageResource(R.drawable.dk_pub_play_icon_zan02_68x68);
			opusInfo.likes++;
			if (opusInfo.likes < 1)
			{
				opusInfo.likes = 1;
			}
		} else
		{
			supportIcon.setImageResource(R.drawable.dk_pub_play_icon_zan01_68x68);
			opusInfo.likes--;
			if (opusInfo.likes < 0)
			{
				opusInfo.likes = 0;
			}
		}
		likeCountView.setText(StringUtils2.formatCountSpannable(opusInfo.likes));
	}

	private void playUnlikeBounce()
	{
		if (unlikeBounceSet == null)
		{
			unlikeBounceSet = new AnimatorSet();
			unlikeBounceSet.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationCancel(Animator animation)
				{
					if (supportIcon != null)
					{
						supportIcon.setScaleX(1.0f);
						supportIcon.setScaleY(1.0f);
					}
				}
			});
			// Unlike is a single dip, 1 → 0.4 → 1 over 400 ms.
			ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(supportIcon, "scaleX", 1.0f, 0.4f, 1.0f).setDuration(400);
			ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(supportIcon, "scaleY", 1.0f, 0.4f, 1.0f).setDuration(400);
			unlikeBounceSet.play(scaleX2).with(scaleY2);
		}
		if (!unlikeBounceSet.isStarted())
		{
			unlikeBounceSet.start();
		}
	}

	private void showDoubleClickTip()
	{
		// Read from SharedPreferences on every call, so the field only mirrors the stored flag.
		doubleClickTipShown = (boolean) SharedPreferencesUtil.get(
				mActivity, "is_show_double_click_like", false);
		if (!doubleClickTipShown)
		{
			doubleClickTipShown = true;
			// The flag is stored before the toast, so the tip shows only once while the stored
			// value remains.
			SharedPreferencesUtil.put(mActivity, "is_show_double_click_like", true);
			CustomToast.makeToastWithGravity(getActivity(), "双击屏幕也能点赞哦", Gravity.CENTER);
		}
	}

	public synchronized void showLikeAnimation(float x, float y)
	{
		if (isHostInvalid())
		{
			return;
		}
		// When enabled, the facade draws the heart through event 102 with the tap point as a
		// PointF under "extra_key_object", and nothing local runs.
		if (serviceAnimEnabled && serviceFacade != null)
		{
			Bundle bundle = new Bundle();
			bundle.putParcelable("extra_key_object", new PointF(x, y));
			serviceFacade.dispatchEvent(102, bundle);
			return;
		}
		final ImageView likeAnimIv;
		if (likeViewPool.isEmpty())
		{
			likeAnimIv = new ImageView(getActivity());
			likeAnimIv.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
			));
			likeAnimIv.setImageResource(R.drawable.dk_pub_play_icon_zan02_136x136);
			// Subtracting half of 67×65 dp centres the image on the tap; at a density of 3, x
			// shifts left by 100.5 px.
			likeAnimIv.setX(x - DisplayUtils.dip2px(getActivity(), 67f) / 2);
			likeAnimIv.setY(y - DisplayUtils.dip2px(getActivity(), 65f) / 2);
			likeAnimLayout.addView(likeAnimIv);
		} else
		{
			likeAnimIv = likeViewPool.poll();
			likeAnimIv.setX(x - DisplayUtils.dip2px(getActivity(), 67f) / 2);
			likeAnimIv.setY(y - DisplayUtils.dip2px(getActivity(), 65f) / 2);
		}

		// In the first 200 ms the heart drifts 9 px left and 12 px up, shrinks from 1.2 to 0.8 and
		// untilts from −11°.
		ObjectAnimator translationX1 = ObjectAnimator.ofFloat(likeAnimIv, "translationX",
				likeAnimIv.getX(), likeAnimIv.getX() - 9).setDuration(200);
		ObjectAnimator translationY1 = ObjectAnimator.ofFloat(likeAnimIv, "translationY",
				likeAnimIv.getY(), likeAnimIv.getY() - 12).setDuration(200);
		ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(likeAnimIv, "scaleX", 1.2f, 0.8f).setDuration(200);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(likeAnimIv, "scaleY", 1.2f, 0.8f).setDuration(200);
		ObjectAnimator rotationX1 = ObjectAnimator.ofFloat(likeAnimIv, "rotationX", -11, 0).setDuration(200);
		ObjectAnimator rotationY1 = ObjectAnimator.ofFloat(likeAnimIv, "rotationY", -11, 0).setDuration(200);
		ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(likeAnimIv, "scaleX", 0.8f, 1f).setDuration(300);
		ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(likeAnimIv, "scaleY", 0.8f, 1f).setDuration(300);

		ObjectAnimator translationX2 = ObjectAnimator.ofFloat(likeAnimIv, "translationX",
				likeAnimIv.getX(), likeAnimIv.getX()).setDuration(500);
		ObjectAnimator translationY2 = ObjectAnimator.ofFloat(likeAnimIv, "translationY",
				likeAnimIv.getY(), likeAnimIv.getY() - 433).setDuration(500);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(likeAnimIv, "alpha", 1.0f, 0.0f).setDuration(500);

		AnimatorSet set1 = new AnimatorSet();
		set1.play(translationX1).with(translationY1).with(scaleX1).with(scaleY).with(rotationX1).with(rotationY1);
		set1.play(scaleX2).with(scaleY2);
		set1.play(translationX2).with(translationY2).with(alpha);
		// scaleX2 and translationX2 both depend only on translationX1, so the 300 ms regrow
		// overlaps the 500 ms rise, and the whole run lasts 200 + 500 = 700 ms.
		set1.play(translationX1).before(scaleX2).before(translationX2);
		set1.start();
		// The listener is attached after start(), which is still before the set can end on the
		// main thread.
		set1.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animator)
			{

			}

			@Override
			public void onAnimationEnd(Animator animator)
			{
				if (!isHostInvalid())
				{
					// Pooled views stay in the layout at alpha 0 until the next run fades them in
					// from 1.
					likeViewPool.add(likeAnimIv);
				}
			}

			@Override
			public void onAnimationCancel(Animator animator)
			{

			}

			@Override
			public void onAnimationRepeat(Animator animator)
			{

			}
		});
	}

	@Override
	public void onVisibilityChanged(boolean isVisibleToUser, boolean fastScrolling)
	{
		super.onVisibilityChanged(isVisibleToUser, fastScrolling);
		// Only a hidden page cancels bounces, yet lastScrollTime is restamped on every change,
		// which restarts the anonymous wait.
		if (!this.visibleToUser)
		{
			cancelAnimations();
		}
		lastScrollTime = DisplayUtils.getCurrentTime();
	}

	@Override
	public void onNetworkChanged(boolean status)
	{
		// Refreshes like status when connectivity returns, but only for the visible page.
		if (status && visibleToUser)
		{
			loadLikeStatus();
		}
	}


	/**
	 * 点击点赞
	 */
	private void likeByTouch()
	{
		// ClickThrottle drops rapid repeat taps before the like and the click report run.
		if (ClickThrottle.canClick())
		{
			likeAtCenter();
			String videoId = playerService.getCurrentOpusId();
			EventReporter.onEventWithThreeParams("dk_video_play_praise_click", videoId, "", StatsReporter.buildOpusExtra(playerService.getCurrentOpus()));
		}
	}

	@Override
	public void onPlayerStatus(int code)
	{
		super.onPlayerStatus(code);
		// These two codes reset the icon to unliked and query the server again, because the shown
		// state is no longer assumed valid.
		if (code == 260 || code == 257)
		{
			liked = false;
			if (supportIcon != null)
			{
				supportIcon.setImageResource(R.drawable.dk_pub_play_icon_zan01_68x68);
			}
			loadLikeStatus();
		}
	}

	private void playLikeFeedback(boolean like)
	{
		// Gives the same feedback sendLike gives before its request.
		if (like)
		{
			playLikeBounce();
			updateLikeUi(true);
		} else
		{
			playUnlikeBounce();
			updateLikeUi(false);
		}
	}

	private void requestLike(final boolean singleClick)
	{
		// Feedback appears before the anonymous request returns.
		playLikeFeedback(true);
		AnonLikeProtocol protocol = new AnonLikeProtocol(getActivity());
		protocol.deliverCached(opusInfo.id, new CacheableProtocol.ResponseCallback()
		{
			@Override
			public void onSuccess3(String data)
			{
				if (isHostInvalid())
				{
					return;
				}
				if (!UserSession.isAvailable()
						&& DKConfigHelper.getInt("dk_video_like_customer_switcher", 0) == 1)
				{
					EventReporter.onEventWithThreeParams("dk_video_play_anon_like_success",
									opusInfo.getId(), "", StatsReporter.buildOpusExtra(opusInfo));
				} else if (singleClick)
				{
					EventReporter.onEventWithThreeParams("dk_video_play_praise_click_success",
							opusInfo.getId(), "", JsonParamBuilder.create()
							.put("videoFrom", opusInfo.videoFrom)
							.put("recommendId", opusInfo.recommendId)
							.put("userflag", AccountHelper.getUserFlag()).toJson());
				} else
				{
					EventReporter.onEventWithThreeParams("dk_video_play_double_click_success",
							opusInfo.getId(), "", StatsReporter.buildOpusExtra(opusInfo));
				}
			}

			@Override
			public void onNoNetwork()
			{
				// A missing network is handled the same way as a failed request.
				onError(-1, "");
			}

			@Override
			public void onError(Integer status, String errorMessage)
			{
				if (isHostInvalid())
				{
					return;
				}
			}
		});
		// Runs as soon as the request is sent, without waiting for its result.
		showFirstLikeTip();
	}

	private void showFirstLikeTip()
	{
		int state = (int) SharedPreferencesUtil.get(getActivity(),
				"key_customer_first_like_state", 0);
		// Stored state 0 means not yet shown; writing 1 makes the login hint a one-time message.
		if (state == 0)
		{
			CustomToast.makeLongToastWithGravity(getActivity(),
					"登录后点赞才方便你找到喜欢的视频嗷", Gravity.CENTER);
			SharedPreferencesUtil.put(getActivity(), "key_customer_first_like_state", 1);
		}
	}

	private boolean isInsideLikeView(float x, float y)
	{
		boolean result = false;
		if (likeLayout != null)
		{
			likeLayout.getLocationOnScreen(locationBuffer);
			// A location with either coordinate at 0 counts as not laid out, and the method
			// returns false.
			if (locationBuffer[0] != 0 && locationBuffer[1] != 0)
			{
				// Bounds are inclusive. For a layout at (900, 1200) sized 120×200, a tap hits when
				// x is in [900, 1020] and y in [1200, 1400].
				if (locationBuffer[0] <= x && x <= (locationBuffer[0] + likeLayout.getWidth())
						&& locationBuffer[1] <= y && y <= (locationBuffer[1] + likeLayout.getHeight()))
				{
					result = true;
				}
			}
		}
		return result;
	}

	public boolean handleTouch(float x, float y)
	{
		// Returns true only when the touch hit the like button, so the caller can treat it as
		// consumed.
		if (isInsideLikeView(x, y))
		{
			likeByTouch();
			return true;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; the like repeats whenever the session is available once login
		// returns and the page is visible.
		if (visibleToUser && requestCode == 1000 && UserSession.isAvailable())
		{
			likeAtCenter();
		}
	}
}
