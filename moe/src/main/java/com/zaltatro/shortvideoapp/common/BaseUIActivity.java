/*
 * Wraps each screen's content in a shared layout that holds a top bar and a container, so
 * subclasses call setContentView as usual and get the bar with no extra work. ensureTopBar builds
 * the wrapper lazily, on the first content, bar or sliding call. It reads theme attributes to
 * decide whether the bar is shown and whether the container sits below it or under it; with the
 * bar off, the subclass view becomes the content directly. The title, bar-view, visibility and
 * sliding helpers then share the bar, container and optional drag root, and the bar helpers do
 * nothing when no bar exists.
 */
package com.zaltatro.shortvideoapp.common;

import android.annotation.TargetApi;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltatro.fanxing.core.common.base.BaseActivity;
import com.zaltatro.fanxing.core.common.base.CustomTopBar;
import com.zaltatro.fanxing.core.modul.user.event.UserInfoChangedEvent;
import com.zaltatro.fanxing.shortvideo.widget.DragViewGroup;
import com.zaltatro.shortvideo.R;
import com.zaltatro.shortvideo.common.utils.DebugUtil;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;

/**
 * 
 * 容器基类
 * 直接继承这个类，可使用固定的ActionBar，推荐使用此方式使用ActionBar
 */
public abstract class BaseUIActivity extends BaseActivity {

	
	/**
	 * Read by index in ensureTopBar: 0 decides whether the bar shows and 1 whether content
	 * overlaps it, so this order must match those indices.
	 */
	private static final int[] topBarAttrs = new int[]{
		R.attr.fx_topBar,
		R.attr.fx_topBarOverlay,
		android.R.attr.windowBackground,
		android.R.attr.windowTranslucentStatus
	};
	
	/**
	 * Set after the first ensureTopBar pass whether or not a bar was built, so the theme is read
	 * and the wrapper inflated at most once.
	 */
	private boolean topBarInited;
	private CustomTopBar topBar;
	
	
	/**
	 * The wrapper layout when a bar is used, otherwise the subclass's own view; this is what goes
	 * to the window.
	 */
	View baseView;
	/**
	 * Non-null only when a bar was built; subclass content is placed inside it.
	 */
	ViewGroup containerView;
	/**
	 * Assigned only when isDragRootView returned true while the wrapper was built.
	 */
	DragViewGroup dragRootLayout;
	
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(DebugUtil.hasHoneycomb()){
			try {  
				// requestWindowFeature has to run before any content is set, so it comes right
				// after super.onCreate; any exception is swallowed and creation goes on without
				// the overlay feature.
				requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);  
		    } catch (Exception e) { }  
		}
	}

	/** The base activity registers every screen with EventBus; a changed nickname or sign reaches it here. */
	public void onEventMainThread(UserInfoChangedEvent event) {
		onUpdateUserInfo(event.type);
	}

	/** Called on the main thread after the user's info changed; reason is the change's type (1 nickname, 2 sign). */
	public void onUpdateUserInfo(int reason) {
	}
    
	
	@Override
	protected void applyExitAnim() {
		// Right-slide pair played when the screen closes, triggered from finish.
		overridePendingTransition(R.anim.fx_slide_right_in, R.anim.fx_slide_right_out);
	}
	
	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition only takes effect when called right after finish, which is why
		// the animation is applied after super.finish and not before.
		if(isExitAnimEnabled()){
			applyExitAnim();
		}
	}
	
	@Override
	public void setContentView(@LayoutRes int layoutResID) {
		// Inflating with a null parent drops the layout's root params; the overload below supplies
		// match-parent ones instead.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Builds the wrapper first so that containerView reflects the theme before the code
		// decides where the view goes.
		ensureTopBar();
		if(containerView != null ){
			// Replacing, not appending: a second setContentView call swaps the old subclass view
			// out of the container.
			containerView.removeAllViews();
			containerView.addView(view,params);
		}else{
			baseView = view;
		}
		// In both branches the window receives baseView, so the wrapper (or the bare view) becomes
		// the activity content, and subclasses are told afterwards.
		super.setContentView(baseView, params);
		onContentViewSet();
	}

	/**
	 * Same wrapping rule as setContentView, but the view is added to the container without
	 * removing its existing children (the wrapper, already the content, is not added again).
	 */
	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		ensureTopBar();
		if(containerView!=null){
			containerView.addView(view,params);
		}else{
			baseView = view;
			super.addContentView(baseView, params);
		}
		onContentViewSet();
	}
	
	/**
	 * 内容View替换事件
	 */
	protected void onContentViewSet(){
		
	}
	
	/**
	 * 是否截取Ondrag事件
	 */
	public boolean isDragRootView(){
		return false;
	}
	
	
	/**
	 * A screen that draws its own bar answers false, which hides the top bar as the theme can.
	 */
	protected boolean useDefaultTopBar() {
		return true;
	}

	private void ensureTopBar(){
		if(!topBarInited){
			TypedArray a = this.obtainStyledAttributes(topBarAttrs);
			// Attribute 0 defaults to true, so a theme that omits it still gets the bar unless
			// useDefaultTopBar answers false.
			boolean isTopBarShow = a.getBoolean(0, true) && useDefaultTopBar();
			boolean isTopBarOverlayout = a.getBoolean(1,false);
			a.getBoolean(3, false);
			a.recycle();
			if(isTopBarShow){
				ViewGroup contaier;
				// The drag layout is used when isDragRootView is true; both layouts must contain
				// ui_container and top_bar_layout, which are looked up next.
				baseView = (ViewGroup) getLayoutInflater().inflate(isDragRootView() ? R.layout.fx_base_ui_drag_layout : R.layout.fx_base_ui_layout, null);
				if(isDragRootView()){
					dragRootLayout = (DragViewGroup) baseView.findViewById(R.id.ui_drag_root_layout);
				}
				contaier = (ViewGroup) baseView.findViewById(R.id.ui_container);
				topBar = (CustomTopBar) baseView.findViewById(R.id.top_bar_layout);

				// The bar's up button behaves like the system back key.
				topBar.getHomeAsUpView().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
				// Seeds the bar with the activity title at build time; later setTitle calls keep
				// it in step.
				topBar.getTitleTextView().setText(getTitle());
				// Without overlay the container is placed below the bar in the wrapper's
				// RelativeLayout; with overlay it keeps its position and starts at the top, under
				// the bar.
				if(!isTopBarOverlayout){
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contaier.getLayoutParams();
					lp.addRule(RelativeLayout.BELOW, R.id.top_bar_layout);
					contaier.setLayoutParams(lp);
				}
				DisplayUtils.adaptTopBar(topBar, this);
				containerView = contaier;
			}
			topBarInited = true;
		}
	}
	
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if(topBar!=null){
			topBar.getTitleTextView().setText(title);
		}
	}
	
	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		if(topBar!=null){
			topBar.getTitleTextView().setText(titleId);
		}
	}
	
	public void setTitleTextColor(int colorID) {
		if (topBar != null) {
			topBar.getTitleTextView().setTextColor(getResources().getColor(colorID));
		}
	}
	
	/**
	 * 设置图标
	 * @param id 图片resId
	 */
	public void setTopLeftImage(int id) {
		if (topBar != null) {
			topBar.getTopLeftImage().setBackgroundResource(id);
		}
	}
	
	/**
	 * 隐藏页面主题化
	 */
	public void hideActionBar() {
		// Builds the wrapper if needed so hiding works even before content is set; the visibility
		// check keeps the animation from replaying on a bar that is already gone.
		ensureTopBar();
		if (topBar != null) {
			if (topBar.getVisibility() != View.GONE) {
				Animation animal = AnimationUtils.loadAnimation(this, R.anim.fx_hide_to_top);
				// Hide and show both force 200 ms, overriding whatever duration the animation
				// resource holds.
				animal.setDuration(200);
				topBar.setAnimation(animal);
				topBar.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 显示页面主题化
	 */
	public void showActionBar() {
		ensureTopBar();
		if (topBar != null) {
			if (topBar.getVisibility() != View.VISIBLE) {
				Animation animal = AnimationUtils.loadAnimation(this, R.anim.fx_show_from_top);
				animal.setDuration(200);
				topBar.setAnimation(animal);
				topBar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void setTopRightView(View trView){
		setTopRightView(trView, null);
	}
	
	public void setTopRightView(View trView,ViewGroup.LayoutParams lp){
		ensureTopBar();
		if(trView!=null&&topBar!=null){
			// With no params the view gets wrap-content size and centred gravity; any earlier
			// right view is removed so only one is shown.
			if(lp==null){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER;
				lp = params;
			}
			topBar.getTopRightLayout().removeAllViews();
			topBar.getTopRightLayout().addView(trView, lp);
		}
	}
	
	
	public void setTopCenterView(View view){
		setTopCenterView(view, null);
	}
	
	public void setTopCenterView(View view,ViewGroup.LayoutParams lp){
		ensureTopBar();
		if(view!=null&&topBar!=null){
			if(lp==null){
				// Same as the right slot, but without the centring gravity.
				lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			topBar.getTopCenterLayout().removeAllViews();
			topBar.getTopCenterLayout().addView(view, lp);
		}
	}
	
	
	@Override
	public void setSlidingTouchMode(int mode) {
		// Each sliding call below builds the wrapper first, so it acts after the bar layout exists
		// even if no content has been set yet.
		ensureTopBar();
		super.setSlidingTouchMode(mode);
	}
	
	@Override
	public void setSlidingEnabled(boolean enabled) {
		ensureTopBar();
		super.setSlidingEnabled(enabled);
	}
	
	@Override
	public void addSlidingIgnoredView(View v) {
		ensureTopBar();
		super.addSlidingIgnoredView(v);
	}
	
	
	@Override
	public void removeIgnoredView(View v) {
		ensureTopBar();
		super.removeIgnoredView(v);
	}
	
	/**
	 * 设置左上角按钮是否可见
	 * @param enable
	 */
	public void setDisplayHomeAsUpEnabled(boolean enable) {
		ensureTopBar();
		if(topBar != null){
			topBar.getHomeAsUpView().setVisibility(enable ? View.VISIBLE : View.GONE);
		}
	}
	
	
	/**
	 * 获取View
	 */
	@Override
	public View getContentView(){
		// Returns the inner container when a bar wraps the content, so callers get the subclass
		// view's parent, not the bar layout.
		return containerView!=null?containerView:baseView;
	}
	
	
	public CustomTopBar getTopBar() {
		return topBar;
	}
	
	public DragViewGroup getDragRootLayout() {
		return dragRootLayout;
	}
	
}
