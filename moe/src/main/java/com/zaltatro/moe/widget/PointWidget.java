/*
 * Shows a horizontal row of indicator dots, one ImageView per page, drawn with point_selector; a
 * dot's enabled state marks the current page. setPointCount rebuilds the row and the points list,
 * setPoint moves the enabled mark, and setImageResource swaps the drawable on every dot.
 */
package com.zaltatro.moe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltatro.moe.base.utils.DensityUtils;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class PointWidget extends LinearLayout {
	Context context;
	ImageView pointView;
	ArrayList<View> points = new ArrayList<>();
	LinearLayout.LayoutParams pointParams;
	int paddingTop;
	int paddingBottom;
	int paddingLeft = 2;
	int paddingRight = 2;
	int spacing = 2;
	int margin = 2;

	public PointWidget(Context context) {
		super(context);
		this.context = context;
		initLayout();
	}

	public PointWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout();
	}

	private void initLayout() {
		setOrientation(LinearLayout.HORIZONTAL);
		paddingLeft = DensityUtils.dp2px(getContext(), 2f);
		paddingRight = DensityUtils.dp2px(getContext(), 2f);
		// Requests wrap-content size with 10dp bottom and right margins, given as RelativeLayout
		// params.
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.bottomMargin = DensityUtils.dp2px(getContext(), 10f);
		layout.rightMargin = DensityUtils.dp2px(getContext(), 10f);
		setLayoutParams(layout);
		pointParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pointParams.leftMargin =  DensityUtils.dp2px(getContext(), 10f);
		pointParams.rightMargin = DensityUtils.dp2px(getContext(), 10f);
	}

	public void setPointCount(int PointCount) {
		// Clears both the child views and the list so they stay in step; a count of zero or below
		// leaves an empty row.
		removeAllViews();
		points.clear();
		for (int i = 0; i < PointCount; i++) {
			pointView = new ImageView(context);
			pointView.setImageResource(R.drawable.point_selector);
			pointView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			// The last dot gets 10 extra px of right padding, in raw pixels rather than dp.
			if(i==((PointCount-1))){
				pointView.setPadding(paddingLeft, paddingTop, paddingRight+10, paddingBottom);
			}
			pointView.setEnabled(false);
			// The first dot is enabled and each later one is disabled, with the first re-enabled
			// on every pass; for 3 dots the result is enabled, disabled, disabled.
			if (points.size() == 0) {
				pointView.setEnabled(true);
			} else {
				points.get(0).setEnabled(true);
			}
			points.add(pointView);
			addView(pointView);
		}
	}

	public void setImageResource(int resId){
		for(View view : points){
			if(view instanceof ImageView){
				((ImageView) view).setImageResource(resId);
			}
		}
	}

	/**
	 * Enables only the dot at index i, so an i outside 0 to size-1 leaves every dot disabled.
	 */
	public void setPoint(int i) {
		for(int index=0;index<points.size();index++){
			if(index == i){
				points.get(i).setEnabled(true);
			}else{
				points.get(index).setEnabled(false);
			}
		}
	}

	public int getPointLenth(){
		// Number of dots built by the last setPointCount.
		return points == null ? 0 : points.size();
	}
}
