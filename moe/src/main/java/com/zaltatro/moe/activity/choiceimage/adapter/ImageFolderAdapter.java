/*
 * Adapts a list of ImageBucket folders for an AdapterView, showing each folder's name, its stored
 * image count and a rounded thumbnail of its first image. Rows are recycled through the
 * convertView pattern: a FolderViewHolder kept in the view tag means the three child views are
 * looked up only when a row is first inflated.
 */
package com.zaltatro.moe.activity.choiceimage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.moe.activity.choiceimage.ImageBucket;
import com.zaltatro.moe.base.ImageLoader;
import com.pixiv.dfghsa.R;

import java.util.List;

public class ImageFolderAdapter extends BaseAdapter {
    final String tag = getClass().getSimpleName();

    private Context context;
    private List<ImageBucket> folders;

    public ImageFolderAdapter(Context context, List<ImageBucket> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getItem are not reached for it.
        return folders != null && folders.size() > 0 ? folders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new FolderViewHolder();
            convertView = View.inflate(context, R.layout.item_image_show, null);
            viewHolder.thumbnailView = (ImageView) convertView.findViewById(R.id.photo_img_iv);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.photo_name_tv);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.photo_count_tv);
            // The tag carries the holder to later getView calls that receive this row back as
            // convertView.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FolderViewHolder) convertView.getTag();
        }
        ImageBucket item = folders.get(position);
        viewHolder.nameView.setText(item.name);
        // The thumbnail comes from the bucket's first image; a null or empty image list sends an
        // empty path to the loader instead, with the same value 2 passed in both branches.
        if (item.images != null && item.images.size() > 0) {
            ImageLoader.loadRoundedImage(context, item.images.get(0).imagePath, 2, viewHolder.thumbnailView);
        } else {
            ImageLoader.loadRoundedImage(context, "", 2, viewHolder.thumbnailView);
        }
        // The shown count is the bucket's own count field, not images.size(), so the two values
        // can differ.
        viewHolder.countView.setText(String.valueOf(item.count));
        return convertView;
    }

    class FolderViewHolder {
        private ImageView thumbnailView;
        private TextView nameView;
        private TextView countView;
    }
}
