/*
 * Adds a stretchable header to a list: a caller's layout gets a cropped background image behind
 * its children and sits in the list at a resting height. Dragging resizes the header within a
 * bounded range, and dragging outside that range fires the listener's refresh callbacks once per
 * gesture. On release, a handler shrinks the header in 30-pixel steps back to the resting height.
 * The touch code and the handler share the current and resting heights.
 */
package com.zaltatro.framework.component.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class XHeadListView extends XListView {
	private View mDragHeadView = null;
	private RelativeLayout mDragParentView = null;
	private ImageView mDragBg = null;
	private final static int MSG_PULL_BACK_HEAD  = 1;
	/**
	 * Resting header height in pixels; addDragHead replaces it, so 540 holds only until a header
	 * is added.
	 */
	private int COMMON_HEAD_HEIGH = 540;
	private float mHeadViewHeight = 0.0f;
	private float mDownY;
	private float mMoveY;
	private boolean mRefreshFired = false;
	private  float bitmap_radio = 0.7f;
	private Handler mHeaderHandler = new Handler () {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_PULL_BACK_HEAD:
				AbsListView.LayoutParams params = (AbsListView.LayoutParams) mDragHeadView.getLayoutParams();
				// Each message shrinks the header by 30 pixels and queues the next one with no
				// delay. An 800-pixel header reaches 560 after eight steps. It is clamped on the
				// ninth step, where the height first falls below the resting height.
				mHeadViewHeight -= 30;
				params.height = (int) mHeadViewHeight;
				mDragHeadView.setLayoutParams(params);
				if(mHeadViewHeight < COMMON_HEAD_HEIGH) {
					mHeadViewHeight = COMMON_HEAD_HEIGH;
					params.height = COMMON_HEAD_HEIGH;
					mDragHeadView.setLayoutParams(params);
					mHeaderHandler.removeCallbacksAndMessages(null);
					return;
				}
				mHeaderHandler.removeMessages(MSG_PULL_BACK_HEAD);
				mHeaderHandler.sendEmptyMessageDelayed(MSG_PULL_BACK_HEAD, 0);
				break;
			
			}
		}
	};

	public XHeadListView(Context context) {
		super(context);
		initWithContext(context);
	}
	
	public XHeadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}
	
	public XHeadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		setPullRefreshEnable(false);
	}
	
	/**
	 * The ratio stays in the field, so it also sets the later drag bounds.
	 */
	public void addDragHead(RelativeLayout head, int headParentId, Bitmap bgBitmap, int minHeight,float bitmap_radio) {
		this.bitmap_radio = bitmap_radio;
		addDragHead(head, headParentId, bgBitmap, minHeight);
	}
	
	public void addDragHead(RelativeLayout head, int headParentId, Bitmap bgBitmap, int minHeight) {
		if(head == null) {
			return;
		}
		
		mDragBg = new ImageView(getContext());
		mDragBg.setImageBitmap(bgBitmap);
		mDragBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		mDragHeadView = head;
		// headParentId must name a RelativeLayout inside head; inserting at index 0 draws the
		// background behind the other children.
		mDragParentView = (RelativeLayout) mDragHeadView.findViewById(headParentId);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mDragBg.setLayoutParams(layoutParams);
		mDragParentView.addView(mDragBg, 0);
		
		// bgBitmap must be non-null. With ratio 0.7, a 1000-pixel bitmap rests at 700 and a
		// 400-pixel bitmap with minHeight 500 rests at 500. A 600-pixel bitmap with minHeight 500
		// rests at 420, because minHeight applies only when the bitmap itself is shorter.
		if(bgBitmap.getHeight() < minHeight) {
			COMMON_HEAD_HEIGH = minHeight;
		}else{
			COMMON_HEAD_HEIGH = (int)(bgBitmap.getHeight()*bitmap_radio);
		}
		AbsListView.LayoutParams listLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		listLayoutParams.height = COMMON_HEAD_HEIGH;
		mDragHeadView.setLayoutParams(listLayoutParams);
		addHeaderView(mDragHeadView);
		mHeadViewHeight = COMMON_HEAD_HEIGH;
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			// Reset on each new gesture so the refresh callbacks can fire again on the next drag.
			mRefreshFired = false;
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveY = ev.getY();
			int yDiff = (int) Math.abs(mMoveY - mDownY);
			if (yDiff > touchSlop) {
				Log.i("move_text", "move-----");
				// Resizing is allowed only between the resting height and resting height / ratio,
				// for example 560 to 800. Outside that range the drag fires the refresh callbacks
				// once per drag instead.
				if(mHeadViewHeight > (COMMON_HEAD_HEIGH/bitmap_radio) || mHeadViewHeight < COMMON_HEAD_HEIGH) {
					if(!mRefreshFired) {
						mRefreshFired = true;
						mListViewListener.onRefreshReady();
						mListViewListener.onRefresh();
					}
				}else{
					AbsListView.LayoutParams linearParams = (AbsListView.LayoutParams) mDragHeadView.getLayoutParams();
					// The whole distance from the down point, divided by 30, is added on every
					// move event. A finger held 300 pixels below the down point adds 10 pixels per
					// event, and dragging upward shrinks the header.
					mHeadViewHeight += (mMoveY - mDownY)/30;
					linearParams.height = (int) mHeadViewHeight;
					mDragHeadView.setLayoutParams(linearParams);
				}
			}
			
			break;
		case MotionEvent.ACTION_UP:
			mHeaderHandler.removeMessages(MSG_PULL_BACK_HEAD);
			mHeaderHandler.sendEmptyMessage(MSG_PULL_BACK_HEAD);
			break;
		}
		return super.onTouchEvent(ev);
	}
}
