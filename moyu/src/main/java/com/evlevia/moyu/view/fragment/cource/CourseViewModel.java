/*
 * Owns the paged course list model, created with no_data as its empty-view text, for the course
 * layout to bind.
 */
package com.evlevia.moyu.view.fragment.cource;

import android.content.Context;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ViewModel;

public class CourseViewModel extends ViewModel {
    private Context context;
    public CourseListModel courseListModel;

    public CourseViewModel(Context context) {
        this.context = context;
        this.courseListModel = new CourseListModel(context, R.string.no_data);
    }
}
