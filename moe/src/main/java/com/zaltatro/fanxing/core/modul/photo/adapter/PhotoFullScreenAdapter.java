package com.zaltatro.fanxing.core.modul.photo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zaltatro.fanxing.core.modul.photo.ui.PhotoFullScreenFragment;
import com.zaltatro.fanxing.core.modul.user.entity.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/** The album's full-screen pager: one page per photo, showing its image over its thumbnail. */
public class PhotoFullScreenAdapter extends FragmentStatePagerAdapter {

    private final List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

    public PhotoFullScreenAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
    }

    public void setPhotos(List<PhotoInfo> list) {
        photos.clear();
        if (list != null) {
            photos.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        PhotoInfo photo = photos.get(position);
        return PhotoFullScreenFragment.newInstance(photo.url, photo.urlThumb);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // A deleted photo shifts the pages after it, so every page is made again.
        return POSITION_NONE;
    }
}
