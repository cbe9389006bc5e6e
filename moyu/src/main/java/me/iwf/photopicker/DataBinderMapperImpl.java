/*
 * A data binding mapper for a module with no bound layouts of its own. LayoutIds and
 * layoutsNeedingTag are empty, so getLayoutId returns 0 for every tag and both getDataBinder
 * overloads return null. Bindings are therefore resolved through the two mappers listed by
 * collectDependencies. convertBrIdToString looks up the property name for a BR id in the BrIds
 * table.
 */
package me.iwf.photopicker;

import android.databinding.ViewDataBinding;
import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    
    /**
     * This table is empty, so get returns 0 for any layout id and the tag check never runs.
     */
    private static final SparseIntArray layoutsNeedingTag = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A layout id that is absent from the table reads as 0, so this branch leads to returning
        // null.
        if(layoutsNeedingTag.get(layoutId) > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        } else {
            return null;
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity matches the two dependency mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.lanlalin.common.DataBinderMapperImpl());
        return result;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the value that means no layout.
        if(tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.ids.get(tag) ;
        return tmpVal == null ? 0 : tmpVal;
    }


    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns early, before views[0] is read.
        if(views == null || views.length == 0) {
            return null;
        }
        if(layoutsNeedingTag.get(layoutId) > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        } else {
            return null;
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int id) {
        // SparseArray.get returns null for an id that is not in the table.
        String tmpVal = BrIds.ids.get(id) ;
        return tmpVal;
    }
    /**
     * Id 0 names "_all" and ids 1 to 38 each name one bindable property; "ViewModel" and
     * "viewModel" are separate entries that differ only in case.
     */
    private static class BrIds {
        static final SparseArray<String> ids = new SparseArray<String>(40);
        static {
            ids.put(1, "itemType");
            ids.put(2, "fundingId");
            ids.put(3, "emptyText");
            ids.put(4, "ViewModel");
            ids.put(5, "title");
            ids.put(6, "type");
            ids.put(7, "toUserId");
            ids.put(8, "content");
            ids.put(9, "createAt");
            ids.put(10, "picUrl");
            ids.put(11, "sharePicUrl");
            ids.put(12, "hasLike");
            ids.put(13, "hintName");
            ids.put(14, "fishId");
            ids.put(15, "loadingMore");
            ids.put(16, "id");
            ids.put(17, "iconUrl");
            ids.put(18, "imgAspectRatios");
            ids.put(19, "likes");
            ids.put(20, "hasFavorite");
            ids.put(21, "images");
            ids.put(22, "comments");
            ids.put(23, "like");
            ids.put(24, "hasFollow");
            ids.put(25, "userName");
            ids.put(26, "userId");
            ids.put(27, "parentId");
            ids.put(28, "tags");
            ids.put(29, "commentNum");
            ids.put(30, "showEmptyView");
            ids.put(31, "replies");
            ids.put(32, "refreshing");
            ids.put(33, "viewModel");
            ids.put(34, "worksAspectRatio");
            ids.put(35, "toUserName");
            ids.put(36, "commentId");
            ids.put(37, "favorite");
            ids.put(38, "status");
            ids.put(0, "_all");
        }
    }

    private static class LayoutIds {
        /**
         * Holds no entries, so every lookup in getLayoutId misses.
         */
        static final HashMap<String, Integer> ids = new HashMap<String, Integer>(0);
    }
}
