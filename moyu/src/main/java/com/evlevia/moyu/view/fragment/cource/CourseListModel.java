/*
 * Feeds a paged course list from FundingApi.homeCourseList, using the page index and size chosen
 * by the paging base class. Every course is shown through HomeCourseItemViewModel with the
 * item_home_course_item row. Before a page is handed on, its final entry is marked with
 * setLast(true). Errors and server errors are forwarded unchanged.
 */
package com.evlevia.moyu.view.fragment.cource;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.CourseEntity;
import com.evlevia.moyu.view.fragment.home.HomeCourseItemViewModel;
import com.evlevia.moyu.web.FundingApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class CourseListModel extends PageListModel<CourseEntity> {

    public CourseListModel(Context context, int emptyViewResId) {
        super(context, emptyViewResId);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public ListItemViewModel<CourseEntity> getItemViewModel(CourseEntity courseEntity) {
        return new HomeCourseItemViewModel(context, courseEntity);
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<CourseEntity> listItemViewModel) {
        itemBinding.set(BR.HomeCourseItemViewModel, R.layout.item_home_course_item);
    }

    @Override
    public void onLoad(int pageIndex, int pageSize, OnResponseListener<PageData<CourseEntity>> listener) {
        FundingApi.homeCourseList(context, pageIndex, pageSize, new OnResponseListener<PageData<CourseEntity>>() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onServerError(int code) {
                listener.onServerError(code);
            }

            @Override
            public void onSuccess(PageData<CourseEntity> dataPageData) {
                // The mark is applied per loaded page: a page of 10 entries marks its tenth entry,
                // and the next page marks its own final entry. An empty page is passed on
                // untouched, which also avoids indexing at -1.
                if (!dataPageData.getData().isEmpty()) {
                    dataPageData.getData().get(dataPageData.getData().size() - 1).setLast(true);
                }
                listener.onSuccess(dataPageData);
            }
        });
    }
}
