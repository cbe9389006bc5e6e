/*
 * Builds a row of equal-width tabs from a list of entities and drives their selection and theming.
 * setupTabBar inflates one item per entity, keeping a TabViewHolder in the item's plain tag and
 * the entity under a keyed tag, and later methods read both back from each child. A click runs
 * handleTabClick, which lets the OnMainTabClickListener veto, then applies the entity's theme and
 * highlights the item. updateTouchListeners then gives the chosen item a touch listener feeding a
 * GestureDetector, so its taps split into confirmed single taps and double taps, while other items
 * keep plain click listeners. setIndicateBg only takes effect if called before setupTabBar.
 */
package com.zaltatro.shortvideoapp.module.homepage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.RedPointEventView;
import com.zaltatro.fanxing.shortvideo.utils.SharedState;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.homepage.entity.FragTabClassifyEntity;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabBar extends LinearLayout {

    private View recordBtnView;
    private boolean belowLabel = false, showHoriDivider = false;
    private int indicateBgRes;

    public FragmentTabBar(Context context) {
        this(context, null);
    }

    public FragmentTabBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FragmentTabBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both flags default to false when the attribute is absent; the TypedArray is recycled
        // right after reading so the framework can reuse it.
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.dk_tabbar, defStyleAttr, 0);
        belowLabel = ta.getBoolean(AppResources.StyleableAttrs.dk_tabbar_below_label, false);
        showHoriDivider = ta.getBoolean(AppResources.StyleableAttrs.dk_tabbar_show_hori_divier, false);
        ta.recycle();
    }

    /**
     * Holds the last item built whose entity id is 5; null if no such item has been built.
     */
    public View getRecordBtnView() {
        return recordBtnView;
    }

    /**
     * An empty list returns before anything changes and keeps the previous entities. Otherwise
     * tabEntities is replaced and one item per entity is appended; existing children are not
     * removed here.
     */
    public void setupTabBar(List<FragTabClassifyEntity> classifyEntity) {
        if (classifyEntity.isEmpty()) {
            return;
        }
        tabEntities.clear();
        tabEntities.addAll(classifyEntity);
        for (int i = 0; i < classifyEntity.size(); i++) {
            // Inflated with a null root, so the item gets the LayoutParams built below when it is
            // added.
            View itemView = inflater.inflate(AppResources.LayoutRes2.sv_main_frame_tab_item, null);
            TabViewHolder holder = new TabViewHolder(itemView);
            itemView.setTag(holder);
            // Width 0 with weight 1 splits the bar evenly: four entities give each item a quarter
            // of the width. -1 is MATCH_PARENT height.
            LinearLayout.LayoutParams params = new LayoutParams(0, -1);
            params.weight = 1.0F;
            // Zero means setIndicateBg was never given a resource, so the layout's own indicator
            // background stays.
            if(indicateBgRes != 0) {
                Drawable indicateBg = getResources().getDrawable(indicateBgRes);
                if(indicateBg != null) {
                    holder.indicatorView.setBackground(indicateBg);
                }
            }
            FragTabClassifyEntity tab = classifyEntity.get(i);
            // An icon wins over a name: icon tabs hide both label and indicator. If neither id is
            // positive, visibilities stay as inflated.
            if (tab.getFragTabIconResId() > 0) {
                holder.labelView.setVisibility(GONE);
                holder.iconView.setVisibility(VISIBLE);
                holder.iconView.setImageResource(tab.getFragTabIconResId());
                holder.indicatorView.setVisibility(GONE);
            } else if (tab.getFragTabNameResId() > 0) {
                holder.iconView.setVisibility(GONE);
                holder.labelView.setVisibility(VISIBLE);
                holder.labelView.setText(tab.getFragTabNameResId());
                // The red-point view gets a one-element config list only when the entity carries a
                // non-empty config string.
                if(!TextUtils.isEmpty(tab.getRedPointConfig())) {
                    List<String> svRedPointConfigs = new ArrayList<>();
                    svRedPointConfigs.add(tab.getRedPointConfig());
                    holder.redPointView.setConfigs(svRedPointConfigs);
                }
                // The cast requires the indicator's parent in the item layout to be a
                // RelativeLayout.
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.indicatorView.getLayoutParams();
                // Passing 0 to addRule clears ALIGN_PARENT_BOTTOM so the indicator can sit 2dp
                // under the label; otherwise 1 (RelativeLayout.TRUE) pins it to the item's bottom
                // edge.
                if (belowLabel) {
                    p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    p.addRule(RelativeLayout.BELOW, AppResources.IdRes2.tab_label);
                    p.topMargin = DisplayUtils.dpToPx(getContext(), 2.0F);
                } else {
                    p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                }
            }
            // Every item but the last shows a divider when enabled: for four tabs, indices 0, 1
            // and 2.
            if (showHoriDivider && i < classifyEntity.size() - 1) {
                holder.dividerView.setVisibility(VISIBLE);
            }
            // If several entities have id 5, the last one wins.
            if (tab.getId() == 5) {
                recordBtnView = itemView;
            }
            // Keyed by the layout resource id so the entity does not overwrite the holder in the
            // plain tag; handleTabClick and onDoubleTap read it back with the same key.
            itemView.setTag(AppResources.LayoutRes2.sv_main_frame_tab_item, tab);
            addView(itemView, params);
            itemView.setOnClickListener(clickListener);
        }
    }

    /**
     * Looks up the item's subviews once per inflation so theming and highlighting don't search the
     * view tree again.
     */
    class TabViewHolder {
        public TextView labelView;
        public ImageView iconView;
        public View indicatorView;
        public View dividerView;
        public RedPointEventView redPointView;

        public TabViewHolder(View view) {
            labelView = (TextView) view.findViewById(AppResources.IdRes2.tab_label);
            iconView = (ImageView) view.findViewById(AppResources.IdRes2.tab_icon);
            indicatorView = view.findViewById(AppResources.IdRes2.tab_indicator);
            dividerView = view.findViewById(AppResources.IdRes2.tab_hori_divider);
            redPointView = (RedPointEventView) view.findViewById(AppResources.IdRes2.tab_red_point);

        }
    }

    private View touchedView;

    /**
     * Only v ends up with the touch listener and no click listener; every other child gets the
     * click listener back and loses its touch listener. Because touchListener returns true, taps
     * on v reach the GestureDetector instead of producing a click.
     */
    private void updateTouchListeners(View v) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child != v) {
                child.setOnClickListener(clickListener);
                child.setOnTouchListener(null);
            } else {
                child.setOnClickListener(null);
                child.setOnTouchListener(touchListener);
            }
        }
    }

    /**
     * 处理tab被点击事件
     *
     * @param view tab view
     */
    private void handleTabClick(View view) {
        // The position passed to the listener is the item's index among this layout's children.
        int position = indexOfChild(view);
        FragTabClassifyEntity tab = (FragTabClassifyEntity) view.getTag(AppResources.LayoutRes2.sv_main_frame_tab_item);
        // The listener runs first and can veto: false leaves theme and highlight unchanged. With
        // no listener every click is applied.
        if (mainTabListener != null) {
            boolean result = mainTabListener.onTabClick(tab, position);
            if (result) {
                applyTheme(tab.getThemeId());
                highlightView(view);
            }
        } else {
            applyTheme(tab.getThemeId());
            highlightView(view);
        }
    }

    /**
     * Handling comes before the swap, and the swap happens even if the listener rejected the
     * click, so the clicked item becomes the one watched for double taps either way.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            handleTabClick(v);
            updateTouchListeners(v);
        }
    };

    /**
     * Simulates a click, listener veto included; getChildAt returns null for an out-of-range
     * position, so such calls do nothing.
     */
    public void performTabClick(int position) {
        View child = getChildAt(position);
        if (child != null) {
            handleTabClick(child);
            updateTouchListeners(child);
        }
    }

    public void applyThemeFor(FragTabClassifyEntity entity) {
        applyTheme(entity.getThemeId());
    }

    /**
     * Themes 1 to 4 each pick a label colour selector and a bar background; any other value
     * changes nothing. The background is set once per child, so with zero children it is left
     * alone. For theme 1, SharedState.flag chooses black over transparent.
     */
    public void applyTheme(int themeType) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            TabViewHolder holder = (TabViewHolder) child.getTag();
            if (themeType == 1) {
                holder.labelView.setTextColor(getResources().getColorStateList(AppResources.ColorRes2.sv_theme_homepage_bottom_bar_white_selector));
                if (SharedState.flag) {
                    setBackground(new ColorDrawable(getResources().getColor(AppResources.ColorRes2.fx_black)));
                } else {
                    setBackground(new ColorDrawable(getResources().getColor(AppResources.ColorRes2.fx_transparent)));
                }
            } else if (themeType == 2) {
                holder.labelView.setTextColor(getResources().getColorStateList(AppResources.ColorRes2.sv_theme_homepage_bottom_bar_black_selector));
                setBackground(getResources().getDrawable(AppResources.Drawable2.dk_homepage_bottom_tabbar_theme_white_bg));
            } else if (themeType == 3) {
                holder.labelView.setTextColor(getResources().getColorStateList(AppResources.ColorRes2.sv_theme_homepage_top_bar_white_selector));
                setBackground(new ColorDrawable(getResources().getColor(AppResources.ColorRes2.fx_transparent)));
            } else if (themeType == 4) {
                holder.labelView.setTextColor(getResources().getColorStateList(AppResources.ColorRes2.sv_theme_homepage_top_bar_black_selector));
                setBackground(new ColorDrawable(getResources().getColor(AppResources.ColorRes2.fx_transparent)));
            }
        }
    }

    /**
     * Matches with List.indexOf, so by equals; an entity not in the list gives -1, which
     * highlightTab ignores. Only the highlight changes: no theme, listener call or listener swap.
     */
    public void selectEntity(FragTabClassifyEntity entites) {
        if (tabEntities != null) {
            int position = tabEntities.indexOf(entites);
            highlightTab(position);
        }
    }

    public void highlightTab(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        View child = getChildAt(position);
        highlightView(child);
    }

    /**
     * Unlike highlightTab, this also moves touch handling to the item so it reports double taps;
     * it neither changes the theme nor calls the listener.
     */
    public void setCurrentItem(int position) {
        if (position < 0 || position >= getChildCount())
            return;
        highlightView(getChildAt(position));
        updateTouchListeners(getChildAt(position));
    }

    /**
     * Selected state drives the colour state lists set by applyTheme, and the selected label is
     * drawn fake-bold. The red dot is disabled on the selected item and enabled on all others.
     */
    private void highlightView(View v) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            TabViewHolder holder = (TabViewHolder) child.getTag();
            if (child != v) {
                child.setSelected(false);
                holder.labelView.getPaint().setFakeBoldText(false);
            } else {
                child.setSelected(true);
                holder.labelView.getPaint().setFakeBoldText(true);
            }
            if(holder != null && holder.redPointView != null) {
                holder.redPointView.setEnableRedDot(!(child == v));
            }
        }
    }

    public void setOnMainTabClick(OnMainTabClickListener click) {
        mainTabListener = click;
    }

    /**
     * Read only while setupTabBar builds items, so it affects tabs built after this call.
     */
    public void setIndicateBg(int indicateBgRes) {
        this.indicateBgRes = indicateBgRes;
    }


    /**
     * onTabClick's result decides whether a click is applied; onTabDoubleTap fires only for the
     * item currently holding the touch listener.
     */
    public interface OnMainTabClickListener {
        /**
         * 主页tab被点击
         *
         * @return true时切换主题并选中该tab
         */
        boolean onTabClick(FragTabClassifyEntity entity, int position);

        void onTabDoubleTap(FragTabClassifyEntity entity);
    }

    private OnMainTabClickListener mainTabListener;
    /**
     * Records which item is touched for the gesture callbacks and consumes every event.
     */
    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
            touchedView = v;
            gestureDetector.onTouchEvent(event);
            return true;
        }
    };

    /**
     * onSingleTapConfirmed waits until the double-tap window has passed, so a single tap on the
     * selected item is handled later than a click elsewhere; it skips the listener swap because
     * that item already holds the touch listener.
     */
    private GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            FragmentTabBar.this.handleTabClick(touchedView);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Both the listener and the stored entity are required; otherwise the double tap is
            // dropped.
            FragTabClassifyEntity tab = (FragTabClassifyEntity) touchedView.getTag(AppResources.LayoutRes2.sv_main_frame_tab_item);
            if (mainTabListener != null && tab != null) {
                mainTabListener.onTabDoubleTap(tab);
            }
            return super.onDoubleTap(e);
        }
    });

    /**
     * Mirrors the last non-empty list given to setupTabBar and is what selectEntity searches.
     */
    private List<FragTabClassifyEntity> tabEntities = new ArrayList<>();
    /**
     * Field initializers run after the super constructor, so getContext() is already set here.
     */
    private LayoutInflater inflater = LayoutInflater.from(getContext());

}
