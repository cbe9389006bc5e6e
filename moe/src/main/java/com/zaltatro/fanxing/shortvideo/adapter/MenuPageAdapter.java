/*
 * Builds ViewPager pages for menu items from a MenuItemProvider, each page showing one item's name
 * and icon. Pages come from the base adapter's view cache when one is available and are inflated
 * fresh otherwise. Because getItemPosition always answers POSITION_NONE, every
 * notifyDataSetChanged rebuilds all pages, which is how new names, icons or a new enabled flag
 * reach the screen.
 */
package com.zaltatro.fanxing.shortvideo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.shortvideo.controller.MenuItemProvider;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;

public class MenuPageAdapter extends CachedPagerAdapter<View> {

    private MenuItemProvider provider;

    /**
     * This flag is applied to each page's icon when the page is built, so a change made with
     * setEnabled shows only on pages instantiated afterwards.
     */
    private boolean enabled;

    public MenuPageAdapter(Context context, MenuItemProvider provider, boolean enabled) {
        super(context);
        this.enabled = enabled;
        this.provider = provider;
    }

    /**
     * 指代该页面的Item没变，但是内容变了，通知重新生成View来显示
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    @Override
    public int getCount() {
        return provider.getItemCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = getCachedView();
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.fx_sv_menu_item, null, false);
            MenuItemViewHolder holder = new MenuItemViewHolder();
            holder.desc = (TextView) view.findViewById(AppResources.IdRes2.fx_sv_record_menu_desc);
            holder.icon = (ImageView) view.findViewById(AppResources.IdRes2.fx_sv_record_menu_icon);
            view.setTag(holder);
        }
        // The holder is read from the tag for both new and cached views, so any cached view must
        // have come from this method's inflation path.
        MenuItemViewHolder holder = (MenuItemViewHolder) view.getTag();
        String desc = provider.getItemName(position);
        // An item named 无 is displayed as 滤镜; every other name is shown unchanged.
        if (TextUtils.equals(desc,"无")) {
            desc = "滤镜";
        }
        holder.desc.setText(desc);
        // The icon follows the same order as the beauty list: a non-zero drawable id first, then a
        // non-empty URL through the cache manager, then the default selector.
        if (provider.getItemIconRes(position) != 0) {
            holder.icon.setImageResource(provider.getItemIconRes(position));
        } else if (!TextUtils.isEmpty(provider.getItemIconUrl(position))) {
            AppFacade.getCacheManager().loadImage(provider.getItemIconUrl(position), holder.icon, 0);
        } else {
            holder.icon.setImageResource(AppResources.Drawable2.fx_sv_beauty_selector);
        }
        holder.icon.setEnabled(enabled);
        container.addView(view);
        return view;
    }

    private static class MenuItemViewHolder {
        public ImageView icon;
        public TextView desc;
    }
}
