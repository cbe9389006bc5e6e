/*
 * Builds a horizontal row of tabs from a list of TabItem labels. Each item gets one inflated view
 * in the container from fx_custom_tabbar, and first, last and middle tabs get their own layout,
 * background and margins. renderTabs rebuilds every tab view and stores it in its TabItem, and
 * setCurrentItem then toggles the selected state on those stored views. A click turns the tapped
 * view's position in the container into an index, selects that tab and reports the index and label
 * to the listener. Selection and the red point act only on tabs built by setItemsAt or setItems.
 */
package com.zaltatro.fanxing.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;
import java.util.List;

public class TabBar extends LinearLayout {

	public interface OnTabItemClickListener {
		void onItemClick(int selectIndex, String title);
	}

	private enum PosType {
		Start, End, Other;
	}

	private int itemTextSize = 12;

	private int itemTextColorRes = -1;

	private OnTabItemClickListener tabClickListener;

	private int currentItem;

	private LinearLayout tabContainer;

	private List<TabItem> items = new ArrayList<TabItem>();

	public TabBar(Context context) {
		this(context, null);
	}

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.fx_custom_tabbar, this, true);
		initViews();
	}

	private OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The child position equals the item's index in items because renderTabs adds one view
			// per item in list order.
			int index = tabContainer.indexOfChild(v);
			setCurrentItem(index);
			if (tabClickListener != null && index < items.size()) {
				tabClickListener.onItemClick(index, items.get(index).label);
			}
		}
	};

	private void initViews() {
		tabContainer = (LinearLayout) findViewById(AppResources.IdRes2.fx_custom_tabbar_group);
		itemTextColorRes = AppResources.ColorRes2.fx_skin_default_theme_text_color2;
	}

	public void setItemsAt(List<TabItem> itemList, int index) {
		items.clear();
		items.addAll(itemList);
		renderTabs(index);
	}

	/**
	 * Only stores the size in dip. It shows up on the next renderTabs call, from setItemsAt or
	 * setItemTextColorRes.
	 */
	public void setItemTextSize(int dipSize) {
		itemTextSize = dipSize;
	}

	/**
	 * Rebuilds all tab views so the new color applies, keeping currentItem as the selected tab.
	 */
	public void setItemTextColorRes(int res) {
		this.itemTextColorRes = res;
		renderTabs(currentItem);
	}

	/**
	 * An index outside 0 to size-1 leaves every tab unselected, while currentItem still records
	 * that index.
	 */
	public void setCurrentItem(int index) {
		for (int i = 0; i < items.size(); i++) {
			items.get(i).view.setSelected(i == index);
		}
		currentItem = index;
	}

	/**
	 * Reads the selection from the views rather than currentItem. It returns 0 when no tab is
	 * selected, for example after setCurrentItem(-1) or with no items.
	 */
	public int getCurrentItem() {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).view.isSelected()) {
				return i;
			}
		}
		return 0;
	}

	private void renderTabs(int index) {
		currentItem = index;
		// Old tab views are removed first; otherwise each rebuild would append a second set of
		// tabs.
		tabContainer.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			TabItem item = items.get(i);
			View v = createTabView(tabContainer, item.label, i);
			if (i == index) {
				v.setSelected(true);
			}
			item.view = v;
		}
	}

	private View createTabView(ViewGroup container, String label, int id) {
		// With three items, index 0 is Start, 1 is Other and 2 is End. A single item is Start, so
		// it gets the left layout.
		PosType posType = getPosType(id, items.size());
		int btnLayout = AppResources.LayoutRes2.fx_tabbar_textview_center;
		switch (posType) {
		case Start:
			btnLayout = AppResources.LayoutRes2.fx_tabbar_textview_left;
			break;
		case Other:
			btnLayout = AppResources.LayoutRes2.fx_tabbar_textview_center;
			break;
		case End:
			btnLayout = AppResources.LayoutRes2.fx_tabbar_textview_right;
			break;
		default:
			break;
		}
		View v = LayoutInflater.from(getContext()).inflate(btnLayout, container, false);
		TextView textView = (TextView) v.findViewById(AppResources.IdRes2.fx_tabbar_txt);
		textView.setText(label);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, itemTextSize);
		textView.setTextColor(getContext().getResources().getColorStateList(itemTextColorRes));

		v.setOnClickListener(itemClickListener);
		// The id equals the item's index, which setRedPointVisible uses to find the last tab.
		v.setId(id);
		switch (posType) {
		case Start:
			v.setBackground(getResources().getDrawable(AppResources.Drawable2.fx_selector_tab_bar_left));
			break;
		case End:
			v.setBackground(getResources().getDrawable(AppResources.Drawable2.fx_selector_tab_bar_right));
			break;
		default:
			break;
		}
		container.addView(v, createLayoutParams(posType));
		return v;
	}

	private PosType getPosType(int pos, int size) {
		return pos == 0 ? PosType.Start : pos == size - 1 ? PosType.End : PosType.Other;
	}

	private RadioGroup.LayoutParams createLayoutParams(PosType type) {
		// Weight 1 gives each tab an equal share of the row. The 2-pixel margins sit only on the
		// outer edges and on top and bottom.
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		params.gravity = Gravity.CENTER;
		params.height = LayoutParams.MATCH_PARENT;
		params.width = LayoutParams.MATCH_PARENT;
		params.topMargin = 2;
		params.bottomMargin = 2;

		switch (type) {
		case Start:
			params.leftMargin = 2;
			params.rightMargin = 0;
			break;
		case Other:
			params.leftMargin = 0;
			params.rightMargin = 0;
			break;
		case End:
			params.leftMargin = 0;
			params.rightMargin = 2;
			break;
		default:
			break;
		}
		return params;
	}

	public static final class TabItem {
		public String label;
		//自定义：加一个View便于得到选中Item对应的view
		public View view;
	}

	public void setItems(List<TabItem> itemList) {
		setItemsAt(itemList, 0);
	}

	public void setOnTabBarItemClickListener(OnTabItemClickListener listener) {
		this.tabClickListener = listener;
	}

	/**
	 * 由外部控制最后一个标签上红点的显示与隐藏
	 * @param visible 可见性，true可见，false不可见
	 */
	public void setRedPointVisible( boolean visible ){
		//通过容器tabContainer来获取一级控件，然后再获取到本身元素的子元素
		if (tabContainer !=null){
			// Finds the last tab through the index id set in createTabView.
			View tab = tabContainer.findViewById( items.size() -1 );
			if (tab !=null) {//获取红点
				View mRedPoint = tab.findViewById(AppResources.IdRes2.red_point);
				if (mRedPoint != null) {
					mRedPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			}
		}
	}

	/**获取容器，方便外界调用*/
	public LinearLayout getmViewContainer(){
		return tabContainer;
	}
}
