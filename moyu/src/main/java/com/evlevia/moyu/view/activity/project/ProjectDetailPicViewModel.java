/*
 * Holds one image string together with the full picture list and its index in that list, plus the
 * shared ImageWatcherHelper. The index is found by comparing the item with each entry of the list
 * passed in.
 */
package com.evlevia.moyu.view.activity.project;

import android.content.Context;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailPicViewModel extends ListItemViewModel<String> {
    /**
     * Index of item within pictureList. It defaults to 0 when the list is null or has no equal
     * entry.
     */
    public int position ;
    public List<String> pictureList = new ArrayList<>() ;
    public ImageWatcherHelper iwHelper ;

    public ProjectDetailPicViewModel(Context context, String item, List<String> detailPic, ImageWatcherHelper iwHelper) {
        super(context, item);
        this.position = 0 ;
        this.iwHelper = iwHelper ;
        if (detailPic == null) {
            return;
        }
        // Copies the entries, so later changes to the caller's list do not reach this item.
        pictureList.addAll(detailPic);
        // The loop does not stop at the first match, so duplicates resolve to the last equal
        // index. For example, item "b" in ["a","b","b"] gives 2. Every entry must be non-null,
        // because equals is called on it.
        for (int i = 0; i < detailPic.size(); i++) {
            if (detailPic.get(i).equals(item)) {
                position = i ;
            }
        }

    }

    @Override
    public String getItem() {
        return super.getItem();
    }

}
