/*
 * Detects the soft keyboard showing, hiding and resizing from this layout's size changes and
 * reports them to one listener. It also posts a ResizeEvent on the EventBus when the screen height
 * changes. The first non-zero size records the full height and the screen size. Later same-width
 * changes with an unchanged screen height are read as keyboard changes by comparing heights with
 * fullHeight. Orientation changes seen in onConfigurationChanged decide how fullHeight is rebuilt
 * after a screen-height change.
 */
package com.zaltatro.fanxing.core.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.widget.event.ResizeEvent;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;

import de.greenrobot.event.EventBus;

/**
 * 
 * 改变软输入法状态的布局
 */
public class ResizeLayout extends RelativeLayout {

	/** 全屏时高度 */
	private int fullHeight;
	/** 最后显示高度 */
	private int displayHeight;
	private int lastOrientation;
	private int orientation;
	private boolean orientationChanged;
	private int keyboardHeight;
	private boolean hasInitialSize;
	/** 显示键盘 */
	private boolean keyboardShown;
	/**
	 * When true, the next same-width change is not treated as a keyboard change; it is recomputed
	 * from that change instead.
	 */
	private boolean sizeUnchanged;
	private int displayWidth;
	private OnResizeListener resizeListener;

	public ResizeLayout(Context context) {
		super(context);
	}
	
	public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOnResizeListener(OnResizeListener listener){
		resizeListener = listener;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		orientation = newConfig.orientation;
		if (orientation != lastOrientation) {
			orientationChanged = true;
		}
		lastOrientation = orientation;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		FanxingLogger.logFormat("ResizeLayout", "onSizeChanged, times->%s",
				new Object[]{System.currentTimeMillis()});
		super.onSizeChanged(w, h, oldw, oldh);
		if (h == 0 || w == 0) {
			return;
		}
		if (!hasInitialSize) {
			hasInitialSize = true;
			fullHeight = h;
			displayHeight = DisplayUtils.getScreenHeight(getContext());
			displayWidth = DisplayUtils.getScreenWidth(getContext());
			return;
		}
		// Changes wider than the screen width recorded at start are ignored, as is a screen that
		// is now wider; e.g. with 1080 recorded, a size change 2340 wide returns here.
		if (displayWidth <= 0 || w > displayWidth || oldw > displayWidth || DisplayUtils.getScreenWidth(getContext()) > displayWidth) {
			return;
		}
		int temp = DisplayUtils.getScreenHeight(getContext());
		// The screen height changed, so fullHeight is rebuilt; with the keyboard up and no
		// rotation its height is added back, e.g. h 1200 plus keyboard 800 gives 2000.
		if (displayHeight != temp) {
			ResizeEvent event = new ResizeEvent(w, h, oldw, oldh);
			EventBus.getDefault().post(event);
			displayHeight = temp;
			if (!keyboardShown) {
				fullHeight = h;
			} else if (!orientationChanged) {
				fullHeight = keyboardHeight + h;
			} else {
				fullHeight = h;
				orientationChanged = false;
			}
		} else {
			if (w == oldw && !sizeUnchanged) {
				FanxingLogger.debug("ResizeLayout", "=== onKeyBoardStateChange ===");
				// The previous height was full, so the loss is the keyboard height, e.g. oldh 2000
				// and h 1200 give 800.
				if (oldh == fullHeight) { //切换到输入法状态
					keyboardShown = true;
					keyboardHeight = oldh - h;
					if(resizeListener != null){
						int height = oldh - h;
						FanxingLogger.debug("ResizeLayout", "键盘显示:" + height);
						resizeListener.onKeyboardStateChanged(OnResizeListener.KEYBOARD_SHOWED, keyboardHeight);
					}
				} else if(keyboardShown && fullHeight == h){//退出输入法高度重置
					keyboardShown = false;
					keyboardHeight = h - oldh;
					if(resizeListener != null){
						int height = h - oldh;
						FanxingLogger.debug("ResizeLayout", "键盘关闭:" + height);
						resizeListener.onKeyboardStateChanged(OnResizeListener.KEYBOARD_HIDDEN, keyboardHeight);
					}
				} else if(keyboardShown){ //在键盘状态下，键盘大小发生变化
					keyboardHeight = fullHeight - h;//记录最新高度
					if(resizeListener != null){
						int height = fullHeight - h;
						FanxingLogger.debug("ResizeLayout", "输入法大小更改的情况:" + height);
						resizeListener.onKeyboardStateChanged(OnResizeListener.KEYBOARD_SHOWED, keyboardHeight);
					}
				}else{
					FanxingLogger.debug("ResizeLayout", "未知情况");
				}
			} else {
				sizeUnchanged = h == oldh;
			}
		}
	}
	
	 public interface OnResizeListener{
		 /**
		  * The second argument from onSizeChanged is the keyboard height computed in each branch,
		  * not a difference from the last report.
		  */
		 public static final int KEYBOARD_SHOWED = -3;//键盘显示
		 public static final int KEYBOARD_HIDDEN = -2;//键盘隐藏
		 
		 /**
		  * 输入法状态监听（显示、隐藏、键盘大小变化）
		  * @param type
		  * @param delta 键盘高度变化
		  */
		 public void onKeyboardStateChanged(int type, int delta);
	 }
	 
}
