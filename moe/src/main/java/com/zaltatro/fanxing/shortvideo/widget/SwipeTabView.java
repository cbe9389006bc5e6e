/*
 * Tab strip built as a vertical layout inflated from a resource, holding a container of title
 * items, an indicator underline and an optional bottom divider. setTabArrays turns string resource
 * ids into TabItem entries, and refreshTabs rebuilds one inflated item view per entry, each tagged
 * with its index. A click reads that tag, updates the shared selectedIndex, marks the matching
 * title selected and notifies the OnTabSelectedListener. onMeasure derives tabWidth and sizes the
 * indicator to match, and onPageScrolled or updateIndicatorPosition slide the indicator with
 * translationX.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个用于tab切换的标签控件。
 */
public class SwipeTabView extends LinearLayout {

	protected int tabWidth;
	protected List<TabItem> tabItems = new ArrayList<TabItem>();
	protected LinearLayout tabContainer;
	protected SwipeTabIndicator indicator;
	protected int selectedIndex = 0;
	protected View bottomLine;

	private boolean bottomLineVisible = true;

	private int customWidth = 0;
	private int customHeight = 0;

	private int titleColor;

	public SwipeTabView(Context context) {
		this(context, null);
	}

	public SwipeTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Attributes must be read before initView, which uses bottomLineVisible, and a
		// selectedIndex of -1, to hide the divider and the indicator.
		readAttributes(context, attrs);
		initView();
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				AppResources.StyleableAttrs.fx_SwipeTabView);
		if (ta != null) {
			// A default_item of -1 means no tab starts selected, and initView then hides the
			// indicator.
			selectedIndex = ta.getInt(
					AppResources.StyleableAttrs.fx_SwipeTabView_default_item,
					0);
			bottomLineVisible = ta
					.getBoolean(
							AppResources.StyleableAttrs.fx_SwipeTabView_bottom_line_visibility,
							true);
			ta.recycle();
		}
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(getContext()).inflate(
				AppResources.LayoutRes2.fx_swipe_tabview_layout, this);
		indicator = (SwipeTabIndicator) findViewById(AppResources.IdRes2.tab_indicator);
		tabContainer = (LinearLayout) findViewById(AppResources.IdRes2.tab_content);
		bottomLine = findViewById(AppResources.IdRes2.tab_bottom_line);
		bottomLine.setVisibility(bottomLineVisible ? View.VISIBLE : View.GONE);
		if (selectedIndex == -1) {
			setTabIndicatorVisible(View.INVISIBLE);
		}
	}

	public void setTabIndicatorVisible(int visibility) {
		indicator.setVisibility(visibility);
	}

	/**
	 * 为该控件设置新的数据
	 */
	public void setTabArrays(int... tabResId) {
		// Null or empty input leaves the current tabs and views as they are.
		if (tabResId == null || tabResId.length == 0) {
			return;
		}
		tabItems.clear();
		int n = tabResId.length;
		for (int i = 0; i < n; i++) {
			String title = getContext().getString(tabResId[i]);
			tabItems.add(new TabItem(i, title));
		}
		refreshTabs();
	}

	/**
	 * 刷新标签，将会移除所有标签item，并重新添加一次
	 */
	protected void refreshTabs() {
		tabContainer.removeAllViews();
		int count = tabItems.size();
		for (int i = 0; i < count; ++i) {
			addTabView(tabItems.get(i));
		}
		// Reapplies the kept selectedIndex to the rebuilt views; it is not reset, so an index past
		// the new count marks no title as selected.
		updateSelection(selectedIndex);
	}

	/**
	 * 添加一个标签item到布局中
	 */
	protected void addTabView(TabItem tabItem) {
		View view = getItemView();
		TextView title = (TextView) view
				.findViewById(AppResources.IdRes2.tab_title);
		view.setOnClickListener(itemClickListener);
		title.setText(tabItem.title);
		// titleColor is used as a color-state-list resource id; the default 0 keeps the item
		// layout's own text color.
		if (titleColor > 0) {
			title.setTextColor(getResources().getColorStateList(titleColor));
		}
		// The tab index is stored as an Integer tag, which itemClickListener casts back to find
		// the clicked tab.
		view.setTag(tabItem.getIndex());
		// The view was just inflated and has not been measured, so this is 0 and width in practice
		// equals customWidth.
		int measuredWidth = view.getMeasuredWidth();
		int width = Math.max(measuredWidth, customWidth);
		// With customWidth set, each item gets that fixed width; otherwise width 0 with weight 1
		// shares the container equally. A customHeight of 0 means the item fills the parent
		// height.
		if (customWidth > 0) {
			tabContainer.addView(view, new LayoutParams(width,
					customHeight != 0 ? customHeight : LayoutParams.MATCH_PARENT));
		} else {
			tabContainer.addView(view, new LayoutParams(0,
					customHeight != 0 ? customHeight : LayoutParams.MATCH_PARENT, 1));
		}
		indicator.requestLayout();
	}

	protected View getItemView() {
		View view = LayoutInflater.from(getContext()).inflate(
				AppResources.LayoutRes2.fx_swipe_tabview_item, null);
		return view;
	}
	
	/**
	 * 更新标签的选中状态，并在有选中项时显示下划线
	 */
	protected void updateSelection(int selectedItem) {
		for (int i = 0; i < tabContainer.getChildCount(); ++i) {
			View view = tabContainer.getChildAt(i);
			View title = view.findViewById(AppResources.IdRes2.tab_title);
			// Selection is set on the title view rather than the item root, so the title's color
			// state list reacts to it.
			title.setSelected(i == selectedItem);
		}
		// Only ever shows the indicator; a negative index leaves its visibility as it was.
		if (selectedItem > -1) {
			indicator.setVisibility(View.VISIBLE);
		}
	}

	protected final OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Relies on every item's tag being the Integer set in addTabView.
			selectedIndex = (Integer) v.getTag();
			updateSelection(selectedIndex);
			if (tabSelectedListener != null) {
				tabSelectedListener.onTabSelected(selectedIndex);
			}
		}
	};

	/**
	 * 按滑动位置和偏移量同步移动下划线
	 */
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		int count = tabItems.size();
		if (count > 0) {
			// Example: tabWidth 200, position 1 and offset 0.5 give translationX 300, halfway
			// between tabs 1 and 2.
			indicator.setTranslationX(tabWidth * position + tabWidth
					* positionOffset);
		}
	}

	public interface OnTabSelectedListener {
		void onTabSelected(int position);
	}

	private OnTabSelectedListener tabSelectedListener;

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		this.tabSelectedListener = listener;
	}

	public void setCustomWidth(int customWidth) {
		this.customWidth = customWidth;
	}

	public void setCustomHeight(int height) {
		this.customHeight = height;
	}

	/**
	 * 计算每个标签的宽度并同步下划线的宽度和位置
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no tabs yet, measure normally and leave tabWidth and the indicator untouched.
		if (tabContainer.getChildCount() == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			indicator.setFitWidth(customWidth);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
			if (customWidth != tabWidth) {
				tabWidth = customWidth;
				updateIndicatorPosition();
			}
		} else {
			int parentWidthSize = MeasureSpec.getSize(widthMeasureSpec);
			// Example: 1080 px across 4 tabs gives 270 px per tab and for the indicator. The
			// indicator is resized and moved only when this value changes.
			int tmpIndicatorWidth = (int) ((float) parentWidthSize / tabContainer
					.getChildCount());
			if (tmpIndicatorWidth != tabWidth) {
				tabWidth = tmpIndicatorWidth;
				indicator.setFitWidth(tmpIndicatorWidth);
				updateIndicatorPosition();
			}
			// Children are measured after setFitWidth, so the indicator picks up its new width in
			// this same pass.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec); // 测量子元素
		}
	}

    public void updateIndicatorPosition() {
        // The left edge goes to selectedIndex tab widths from the start, e.g. index 2 with 270 px
        // tabs gives 540.
        indicator.setTranslationX(tabWidth * selectedIndex);
    }
    
    public void setCurrentItem(int position) {
        // Unlike a click, this neither notifies the OnTabSelectedListener nor moves the indicator;
        // updateIndicatorPosition or onPageScrolled does the moving.
        selectedIndex = position;
        updateSelection(selectedIndex);
    }
	
	public void setTabIndicatorColor(int indicatorColor) {
		indicator.setBackgroundColor(indicatorColor);
	}

	public void setTitleColor(int color) {
		titleColor = color;
	}
	
	public class TabItem {
		public CharSequence title;
		public int index;

		public TabItem(int index, CharSequence title) {
			this.index = index;
			this.title = title;
		}

		public int getIndex() {
			return index;
		}
	}

}
