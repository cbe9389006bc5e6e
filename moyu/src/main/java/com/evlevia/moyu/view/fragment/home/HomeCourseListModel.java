/*
 * Feeds course entries to the DataListModel base. Each entry becomes a HomeCourseItemViewModel,
 * every row binds the same variable and layout, and a single view type is reported.
 */
package com.evlevia.moyu.view.fragment.home;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.CourseEntity;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.datarv.DataListModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class HomeCourseListModel extends DataListModel<CourseEntity> {


    public HomeCourseListModel(Context context,int emptyText) {
        super(context,emptyText);
    }

    @Override
    public ListItemViewModel<CourseEntity> getItemViewModel(CourseEntity item) {
        return new HomeCourseItemViewModel(context, item);
    }

    @Override
    public void onLoad(OnResponseListener<List<CourseEntity>> listener) {

    }

    @Override
    public void onBind(ItemBinding itemBinding, int pos, ListItemViewModel<CourseEntity> item) {
        // Every position gets the same variable and layout, which matches the single view type
        // reported below.
        itemBinding.set(BR.HomeCourseItemViewModel, R.layout.item_home_course_item);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
