/*
 * Launch screen that shows one of three things and then moves on to the main or login screen.
 * initViews picks the welcome pager while the "moe_no_1107" preference is still true, a dated
 * cover with a countdown when one is in its time window, and otherwise the logo, which onResume
 * scales in. Every path ends in enterMain. enterMain goes only once, guarded by entered. While the
 * permission dialog is open canEnter is false, and enterMain retries every 500 ms through the
 * handler. A VIEW intent's data, and an "extra_datas" bundle if present, are passed on to the next
 * screen.
 */
package com.zaltatro.moe.splash;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.install.InstallReporter;
import com.install.LaunchState;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.permissions.PermissionCallback;
import com.zaltatro.common.permissions.PermissionUtils;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.common.skin.utils.StatusBarUtils;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;
import com.zaltatro.moe.base.ImageLoader;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.login.MoeLoginActivity;
import com.zaltatro.moe.splash.entity.CoverEntity;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class EntryActivity extends SingBaseCompatActivity {
	private ViewStub welcomeStub;
	private ViewStub splashStub;

	private ImageView logoView;

	private ImageView topImageView;
	private CountDownProgress countdownView;
	private View jumpView;


	private CoverEntity cover;


	/**
	 * True until the last welcome page's start button writes the preference false.
	 */
	private boolean showGuide = false;
	/**
	 * Set by checkCover, which also fills cover with the matching entry.
	 */
	private boolean hasCover = false;
	private boolean needPermission = false;
	/**
	 * False while the permission dialog is open; enterMain then reschedules itself instead of
	 * leaving.
	 */
	private boolean canEnter = true;
	/**
	 * One-shot guard: cover clicks, the countdown end, the logo animation and retries can all call
	 * enterMain, but only the first that gets through navigates.
	 */
	private boolean entered = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	Animator.AnimatorListener animationEndListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			enterMain();
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}
	};

	/**
	 * Retry posted by enterMain while canEnter is false.
	 */
	Runnable delayedEnterTask = new Runnable() {
		@Override
		public void run() {
			enterMain();
		}
	};

	@Override
	protected BaseLogic creatLogic() {
		return createLogic();
	}

	protected EmptyListTemplate createLogic() {
		return new EmptyListTemplate(TAG, this);
	}

	@Override
	protected void getCreateData(Intent data) {

	}

	@Override
	protected int createContetntView() {
		return R.layout.activity_splash;
	}

	@Override
	protected void initClass() {
		MyApplication.startedApp = true;
		showGuide = MoePrefs.getSharedBoolean(this, "moe_no_1107", true);
		hasCover = checkCover();
	}

	@Override
	protected void findViews() {
		welcomeStub = (ViewStub) findViewById(R.id.welcomeViewStub);
		splashStub = (ViewStub) findViewById(R.id.splashNormalViewStub);
		topImageView = (ImageView) findViewById(R.id.splash_iv_top);
		jumpView = findViewById(R.id.jump);
		countdownView = (CountDownProgress) findViewById(R.id.countdownProgress);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyApplication.getInstance().PhoneDpi = ScreenUtils.getDensityDpi(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Checked only on API 23 and up; on older versions needPermission stays false.
			needPermission = PermissionUtils.getMissingPermissions(this).length > 0;
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		if (KGLog.isDebug()) {
			KGLog.d("isShowGuide :" + showGuide);
		}
		// The guide takes precedence over a cover.
		if (showGuide) {
			if (welcomeStub != null) {
				setupWelcomePager(welcomeStub.inflate());
			}
		} else if (hasCover) {
			countdownView.setVisibility(View.VISIBLE);
			jumpView.setVisibility(View.VISIBLE);
			// The cover countdown runs for AppConstants.splashCountdownMs and then enters the main
			// screen on its own.
			countdownView.setCountdownTime(AppConstants.splashCountdownMs);
			countdownView.startCountdown(new CountDownProgress.OnCountdownFinishListener() {
				@Override
				public void onFinished() {
					enterMain();
				}
			});
			ImageLoader.loadImage(this, cover.getImg_url(), topImageView);
			topImageView.setVisibility(View.VISIBLE);
			topImageView.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onViewClick(View v) {
					// Stops the animator and timer; the cancelled animator's end callback calls
					// enterMain again, which the entered flag absorbs.
					countdownView.cancelAnimation();
					enterMain();
					if (cover != null) {
						cover.onClick(v.getContext());
					}
				}
			});
			jumpView.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onViewClick(View v) {
					enterMain();
				}
			});
		} else {
			if (splashStub != null) {
				bindSplashLogo(splashStub.inflate());
			}
			StatusBarUtils.setStatusBarColor(EntryActivity.this,
					SkinManager.getInstance().getColor(R.color.b_splash_bg_color));
		}

		// The SDK setup and tracking run either way, but only after the dialog finishes when
		// permissions are missing.
		if (needPermission) {
			canEnter = false;
			PermissionUtils.showPermissionDialog(this, new PermissionCallback() {
				@Override
				public void onFinished() {
					canEnter = true;
					initSdk();
					PostTrack.trackPost1();
				}
			});
		} else {
			initSdk();
			PostTrack.trackPost1();
		}
	}

	private void initSdk() {
		LaunchState.getInstance().updateLaunchState();
		new InstallReporter(MyApplication.getContext()).reportInstall();
	}

	/**
	 * from_time and to_time are in seconds and are multiplied to milliseconds; both bounds are
	 * exclusive, and the first entry in range wins. For from 1000 and to 2000, the window is
	 * 1,000,000 to 2,000,000 ms.
	 */
	private boolean checkCover() {
		ArrayList<CoverEntity> coverList = loadCoverList();
		for (CoverEntity entity : coverList) {
			long startTime = entity.getFrom_time() * 1000L;
			long endTime = entity.getTo_time() * 1000L;
			long currentTime = System.currentTimeMillis();
			if (currentTime > startTime && currentTime < endTime) {
				cover = entity;
				return true;
			}
		}
		return false;
	}

	private ArrayList<CoverEntity> loadCoverList() {
		String dataStr = MoePrefs
				.getSharedString(MyApplication.getContext(), AppConstants.coverKey, "");
		// Empty or very short stored strings, and any parse exception, all yield an empty list, so
		// there is no cover.
		if (!TextUtils.isEmpty(dataStr) && dataStr.length() > 5) {
			try {
				return JsonUtils.getGson().fromJson(dataStr,
						new TypeToken<ArrayList<CoverEntity>>() {
						}.getType());
			} catch (Exception e) {
			}
		}
		return new ArrayList<CoverEntity>();
	}

	/**
	 * Scales the logo from 30% to full size over 1500 ms; the end listener then calls enterMain.
	 */
	private void playLogoAnimation() {
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator animScaleX = ObjectAnimator.ofFloat(logoView, "scaleX", 0.3f, 1.0f);
		ObjectAnimator animScaleY = ObjectAnimator.ofFloat(logoView, "scaleY", 0.3f, 1.0f);
		animatorSet.setDuration(1500);
		animatorSet.playTogether(animScaleX, animScaleY);
		animatorSet.addListener(animationEndListener);
		animatorSet.start();
	}

	private void bindSplashLogo(View item) {
		logoView = (ImageView) item.findViewById(R.id.splash_logo_iv);
	}

	private void setupWelcomePager(View item) {
		ViewPager welcomePager = (ViewPager) item.findViewById(R.id.welcomePager);
		final ArrayList<View> viewList = new ArrayList<View>();
		//将要分页显示的View装入数组中
		View item1 = View.inflate(this, R.layout.welcome_item_1, null);
		viewList.add(item1);
		View item2 = View.inflate(this, R.layout.welcome_item_2, null);
		viewList.add(item2);
		View item3 = View.inflate(this, R.layout.welcome_item_3, null);
		viewList.add(item3);
		View item5 = View.inflate(this, R.layout.welcome_item_5, null);
		viewList.add(item5);

		//构造PagerAdapter
		PagerAdapter pagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(viewList.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewList.get(position));
				return viewList.get(position);
			}
		};
		welcomePager.setAdapter(pagerAdapter);
		// Keeps all four pages attached, so destroyItem and instantiateItem work on the same
		// inflated views.
		welcomePager.setOffscreenPageLimit(viewList.size());
		// Only the last page has the start button that ends the guide.
		item5.findViewById(R.id.welcome_start).setOnClickListener(
				new DebouncedClickListener() {
					@Override
					public void onViewClick(View v) {
						finishWelcome();
					}
				});
	}

	private void finishWelcome() {
		// Clearing the flag means later launches skip the guide.
		MoePrefs.putSharedBoolean(this, "moe_no_1107", false);

		enterMain();
	}

	@Override
	protected void addListeners() {
	}

	@Override
	protected void beginAction() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!showGuide && !hasCover) {
			// Runs on every resume in the logo case; entered keeps the repeated end callbacks from
			// navigating twice.
			playLogoAnimation();
		}
	}

	@Override
	protected void onDestroy() {
		// Drops a pending retry so it can't fire after the activity is gone.
		handler.removeCallbacks(delayedEnterTask);
		super.onDestroy();
	}

	@Override
	public void onLogicCallback(UIGeter geter, int callbackCode) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key, including Back, so the splash can't be dismissed by keys.
		return true;
	}

	private synchronized void enterMain() {
		if (!entered) {
			if (canEnter) {
				if (MyApplication.getInstance().isLogin) {
					MoeLoginActivity.LOGING_FROM = MoeLoginActivity.LOGING_FROM_AUTO;
					Intent intent = new Intent(EntryActivity.this, MainActivity.class);

					if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
						Uri uri = getIntent().getData();
						intent.setData(uri);
					}

					// The short-video app's links (FxCoreLiveActivity) bring their screen's data, which its main frame reads.
					Bundle datas = getIntent().getBundleExtra("extra_datas");
					if (datas != null) {
						// startActivities puts the last intent on top, so MainFrameActivity opens
						// above MainActivity.
						startActivities(new Intent[] {intent, new Intent(EntryActivity.this, MainFrameActivity.class)
								.setAction("com.zaltatro.fanxing.ACTION_HOME_PAGE").putExtra("extra_datas", datas)});
					} else {
						startActivity(intent);
					}
					finish();
					entered = true;
				} else {
					Intent intent = new Intent(EntryActivity.this, MoeLoginActivity.class);
					if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
						intent.setData(getIntent().getData());
					}
					startActivity(intent);
					finish();
					entered = true;
				}
			} else {
				// Removing first keeps at most one retry pending, however often this is reached.
				handler.removeCallbacks(delayedEnterTask);
				handler.postDelayed(delayedEnterTask, 500);
			}
		}
	}
}
