/*
 * Shows a small popup holding a horizontal row of action buttons for one comment. The constructor
 * builds a Menu from rightMenuType, inflates the popup layout, then adds one button view per menu
 * item, tagged with the item's index. A click dismisses the popup and passes the chosen MenuItem,
 * the stored item position and the stored anchor view to the listener. Callers should call
 * setItemPosition and setAnchorView before showing the popup, because onClick only reads whatever
 * values those setters last stored.
 */
package com.zaltatro.fanxing.shortvideo.player.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.shortvideo.common.base.SafePopupWindow;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 评论 左侧/右侧菜单 选择Popup
 *
 */
public class CommentMenuPopup extends SafePopupWindow implements
		View.OnClickListener {

	private LayoutInflater inflater;
	private ViewGroup menuContainer;
	private View contentView;
	private Context context;
	private int itemPosition;
	/**
	 * May be null; onClick checks it before calling, so a null listener just means a click only
	 * dismisses the popup.
	 */
	private CommentMenuListener listener;

	/**
	 * X offset
	 */
	private int offsetX = 0;
	/**
	 * Y offset
	 */
	private int offsetY = 0;

	private Menu menu;
    private View anchorView;

	/**
	 * The order of steps matters: initMenuItems reads the menu, the inflater, the context and the
	 * contentView that initPopup inflates, so these must all be set first.
	 */
	public CommentMenuPopup(Context context, CommentMenuListener listener ,int rightMenuType) {
		super( context );

		this.context = context;
		this.menu = createMenu(context, rightMenuType);
		this.listener = listener;
		inflater = LayoutInflater.from( context );
		initPopup();
		initMenuItems();
	}

	private void initPopup() {
		switch (0) {
		case 0:
			contentView = inflater.inflate(
					AppResources.LayoutRes2.fx_sv_comment_popup_single_layout,
					null);
			break;
		}
		// Both width and height wrap content, so the popup's size comes from the menu container,
		// whose width initMenuItems sets explicitly.
		setContentView(contentView);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		// The drawable is created with no bitmap, so it draws nothing, but the popup still gets a
		// non-null background.
		BitmapDrawable bgDrawable = new BitmapDrawable();
		setBackgroundDrawable( bgDrawable );

        setFocusable(true);
		// With focusable and outside-touchable both on, a touch outside the popup dismisses it.
		setOutsideTouchable(true);
		setTouchable(true);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
	}

	/**
	 * 初始化子菜单的显示
	 */
	private void initMenuItems() {
		menuContainer = (ViewGroup) contentView
				.findViewById( AppResources.IdRes2.fx_sv_comment_menu_container );
		// The container is sized to a fixed 70dp per item. For example, one item gives 70dp
		// converted to pixels; an empty menu gives a width of 0.
		final float menuContainerChildWidthDp = 70.0F;
		final int menuContainerChildWidthPx = DisplayUtils.dpToPx(context, menuContainerChildWidthDp);
		menuContainer.getLayoutParams().width = menu.size() * menuContainerChildWidthPx;

		for (int i = 0; i < menu.size(); i++) {
			View view = inflater
					.inflate(
							AppResources.LayoutRes2.fx_sv_comment_menu_item,
							null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// Each child has weight 1, so the container width is split equally, one 70dp slot per
			// item.
			params.weight = 1;
            menuContainer.addView(view, params);
			// The tag is the Integer index into menu, which onClick reads back to find the clicked
			// MenuItem.
			view.setTag( i );
			bindMenuItem(view, menu.getItem(i));
			view.setOnClickListener(this);
		}
	}

	/**
	 * The item must have an icon: setBounds is called on it without a null check. Bounds are set
	 * to the drawable's minimum size because setCompoundDrawables draws using the bounds already
	 * on the drawable.
	 */
	private void bindMenuItem(View view, MenuItem item) {
		TextView textView = (TextView) view
				.findViewById( AppResources.IdRes2.menu_item_text );
		textView.setText( item.getTitle() );
		Drawable drawable = item.getIcon();
		drawable.setBounds( 0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight() );
		textView.setCompoundDrawables( null, drawable, null, null );
	}

	/**
	 * Types 1 and 2 both add the same single delete item with order 2. Any other value returns an
	 * empty menu, which gives the container no children and zero width.
	 */
	private Menu createMenu(Context context, int rightMenuType) {
		Menu tempMenu = new android.support.v7.view.menu.MenuBuilder(context);
		if (rightMenuType == 1) {
			tempMenu.add(0, AppResources.IdRes2.fx_sv_comment_pop_rightmenu_delete, 2, "删除")
					.setIcon(AppResources.Drawable2.fx_sv_comment_list_item_rightmenu_delete);
		}else if(rightMenuType == 2){
			tempMenu.add(0,AppResources.IdRes2.fx_sv_comment_pop_rightmenu_delete, 2, "删除")
					.setIcon(AppResources.Drawable2.fx_sv_comment_list_item_rightmenu_delete);
		}
		return tempMenu;
	}

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setItemPosition(int position){
		this.itemPosition = position;
	}

	/**
	 * true selects the bg_down background and false selects bg_up. menuContainer is set in the
	 * constructor, so this may be called at any time after construction.
	 */
	public void setMenuBackground(boolean needUpUrl){
		if(needUpUrl){
			menuContainer.setBackgroundResource(AppResources.Drawable2.fx_sv_comment_pop_menu_bg_down);
		}else{
			menuContainer.setBackgroundResource(AppResources.Drawable2.fx_sv_comment_pop_menu_bg_up);
		}
	}

	@Override
	public void onClick(View v) {
		// The Integer tag is turned into a String and parsed back to an int. The popup is
		// dismissed before the listener runs, so the listener can open another dialog or popup
		// without this one still showing.
		int actionId = Integer.parseInt(String.valueOf(v.getTag()));
		dismiss();
		MenuItem item = menu.getItem(actionId);
		if (listener != null) {
			listener.onMenuItemClick(item, itemPosition,anchorView);
		}
	}

}
