/*
 * List adapter that repeats its banners to fake endless scrolling. With two or more items it
 * reports 1000 positions and folds each one back to a real index with modulo; with zero or one
 * item it reports the real count. getView inflates or reuses a row, keeps the row's views in a
 * BannerItemHolder tag, and fills the image and label visibility from the mapped banner.
 * OnBannerItemListener is the callback contract BannerHolder uses for clicks and selections.
 */
package com.zaltatro.fanxing.modul.mainframe.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.core.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

public class BannerPagerAdapter<E extends ISvBanner> extends BaseListAdapter {

    public static final int MAX_COUNT = 1000;

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    private boolean isSingleItem() {
        // super.getCount is the real data size. An empty list also counts as single, so
        // toRealPosition never takes a modulo by zero.
        final int count = super.getCount();
        return count <= 1;
    }

    // 多于一项时返回较大的数量，实现循环滚动
    @Override
    public int getCount() {
        return isSingleItem() ? super.getCount() : MAX_COUNT;
    }

    @SuppressWarnings("unchecked")
    public E getEntity(int position) {
        // Unchecked cast: the data set must hold E instances, or callers get a ClassCastException
        // where they use the result.
        return (E) super.getItem(toRealPosition(position));
    }

    public int toRealPosition(int position) {
        // With 3 banners, position 998 maps to 998 % 3 = 2.
        return isSingleItem() ? position : position % super.getCount();
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        BannerItemHolder vh;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent
                    .getContext());
            convertView = inflater.inflate(AppResources.LayoutRes2.fx_livehall_banner_layout, parent,
                    false);
            vh = new BannerItemHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (BannerItemHolder) convertView.getTag();
        }

        E entity = getEntity(position);
        // With a null entity, a reused row keeps the image and label state it showed before.
        if (entity != null) {
            vh.titleLayout.setVisibility(entity.showLabel() ? View.VISIBLE : View.GONE);
            DraweeLoader.with(vh.bannerImage).setUrl(entity.getImg()).setPlaceholderRes(AppResources.Drawable2.dk_pub_label_img_htnormalbanner_730x180).show();
        }
        return convertView;
    }

    public static class BannerItemHolder {

        View itemView;

        SVFrescoImageView bannerImage;

        View titleLayout;

        public BannerItemHolder(View v) {
            itemView = v;
            bannerImage = (SVFrescoImageView) v.findViewById(AppResources.IdRes2.banner_imageview);
            titleLayout = v.findViewById(AppResources.IdRes2.title_content_layout);
        }
    }

    public interface OnBannerItemListener<E extends ISvBanner> {

        void onItemClick(View v, int position, E banner);

        void onItemSelected(int position, E banner);
    }
}
