/*
 * Builds a five-slot bottom bar from its inflated children: slots 0, 1, 3 and 4 become tabs filled
 * with an icon and a name from MainTab, and slot 2 is a center button. Every slot shares one click
 * listener, which reads the view's tag and forwards it to the registered
 * OnBottomItemClickListener, so tabs report 0 to 3 and the center button reports -1. The four tabs
 * are kept in items in that same order, so setSelected can highlight a tab by the index a click
 * reported.
 */
package com.zaltatro.fanxing.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.modul.mainframe.ui.MainTab;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;
import java.util.List;

public class MainBottomBarLayout extends LinearLayout {

    /**
     * Receives the tab index 0 to 3, or -1 for the center button.
     */
    public interface OnBottomItemClickListener {

        void onItemClick(int position);

    }

    private List<BottomItem> items = new ArrayList<BottomItem>();

    /**
     * Holds the views of one tab, looked up by id inside that tab's root view.
     */
    public static class BottomItem {
        private View itemView;
        private ImageView icon;
        private TextView text;
        private RedPointEventView redPoint;

        private BottomItem(View view) {
            itemView = view;
            icon = (ImageView) view.findViewById(AppResources.IdRes2.tab_icon);
            text = (TextView) view.findViewById(AppResources.IdRes2.tab_text);
            redPoint = (RedPointEventView) view.findViewById(AppResources.IdRes2.tab_red_point);
        }

        void setSelected2(boolean selected) {
            itemView.setSelected(selected);
        }
    }

    /**
     * Shared by all five slots; the tag set in onFinishInflate is the only thing that tells them
     * apart.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();// tag 为 tab 的序号，中间按钮为 -1
            notifyItemClick(position);
        }
    };

    private OnBottomItemClickListener listener;

    private View centerButton;

    public MainBottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Negative positions, such as the center button's -1, are ignored, so the current tab stays
     * highlighted. Otherwise only the tab at position is selected and the rest are cleared; a
     * position of 4 or more clears them all.
     */
    public void setSelected(int position) {
        if (position >= 0) {
            for (int i = 0; i < items.size(); i++) {
                BottomItem item = items.get(i);
                item.setSelected2(i == position);
            }
        }
    }

    protected void notifyItemClick(int position) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public void setOnBottomItemClickListener(OnBottomItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least five children and at least four MainTab values; children 0 and 1 take
        // MainTab 0 and 1.
        MainTab[] tabsInfo = MainTab.values();
        // 左侧两个 tab
        for (int i = 0; i < 2; i++) {
            MainTab tabInfo = tabsInfo[i];
            View childAt = getChildAt(i);
            childAt.setTag(i);
            childAt.setOnClickListener(itemClickListener);
            BottomItem item = new BottomItem(childAt);
            item.icon.setImageResource(tabInfo.getResourceIcon());
            item.text.setText(tabInfo.getResourceName());
            LayoutParams lp = (LayoutParams) childAt.getLayoutParams();
            // Equal weights split the free width evenly among the four tabs; the center button
            // keeps its own layout params.
            lp.weight = 1;
            childAt.setLayoutParams(lp);
            items.add(item);
        }
        // 中间按钮
        centerButton = getChildAt(2);
        centerButton.setTag(-1);
        centerButton.setOnClickListener(itemClickListener);

        // 右侧两个 tab，序号跳过中间按钮
        for (int i = 3; i < 5; i++) {
            // Child 3 maps to MainTab 2 and child 4 to MainTab 3, so the tags and the items
            // indexes follow on from the left tabs without a gap.
            MainTab tabInfo = tabsInfo[i - 1];
            View childAt = getChildAt(i);
            childAt.setTag(i - 1);
            childAt.setOnClickListener(itemClickListener);
            BottomItem item = new BottomItem(childAt);
            item.icon.setImageResource(tabInfo.getResourceIcon());
            item.text.setText(tabInfo.getResourceName());
            LayoutParams lp = (LayoutParams) childAt.getLayoutParams();
            lp.weight = 1;
            childAt.setLayoutParams(lp);
            items.add(item);
        }

    }
}
