/*
 * Underline view whose width is forced to a value set from outside, while its height is measured
 * normally from the parent spec.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * SwipeTabView中用于标记的下划线，该view可以自己修改宽度
 */
public class SwipeTabIndicator extends View{
	
	private int fitWidth;

	public SwipeTabIndicator(Context context) {
		super(context);
	}
	
	public SwipeTabIndicator(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SwipeTabIndicator(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * 设置适应的宽度，下划线参照每个table item的宽度进行布局
	 */
	public void setFitWidth(int width){
		this.fitWidth = width;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width always becomes exactly fitWidth, whatever the parent offers; until setFitWidth
		// is called that is 0, so the view has no width.
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(fitWidth, MeasureSpec.EXACTLY), 
				heightMeasureSpec);
	}
	
}
