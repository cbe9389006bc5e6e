/*
 * Configures a PageRecyclerView from binding values: the list layout, the model with its paging
 * settings, a layout factory, an optional layout manager and a scroll listener. A PageListLayout
 * and a linear factory are used when none is given.
 */
package com.lanlalin.common.binding.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.lanlalin.common.widget.rv.IListLayout;
import com.lanlalin.common.widget.rv.pagerv.PageListLayout;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;
import com.lanlalin.common.widget.rv.pagerv.PageRecyclerView;

import me.tatarka.bindingcollectionadapter2.LayoutManagers;

public class PageRecyclerViewBindingAdapters {

    public static void setPageRecyclerView(PageRecyclerView recyclerView,
                                           IListLayout listLayout,
                                           PageListModel model,
                                           LayoutManagers.LayoutManagerFactory layoutFactory,
                                           int columns,
                                           RecyclerView.OnScrollListener onScroll,
                                           boolean hasPagaing,
                                           int pageSize,
                                           RecyclerView.LayoutManager layoutManager,
                                           boolean isNestedscrolling,
                                           boolean is_bottomTips) {
        if (listLayout == null) {
            listLayout = new PageListLayout();
        }
        recyclerView.setListLayout(listLayout);
        recyclerView.setModel(model, hasPagaing, pageSize, is_bottomTips);
        if (layoutFactory == null) {
            recyclerView.setLayoutFactory(LayoutManagers.linear());
        } else {
            recyclerView.setLayoutFactory(layoutFactory);
        }

        // The layout manager is replaced only when columns is nonzero. A supplied layoutManager
        // wins; otherwise a vertical StaggeredGridLayoutManager with that many columns is built,
        // so columns 2 gives two columns. With columns 0, both layoutManager and isNestedscrolling
        // are ignored and the factory's manager stays.
        if (columns != 0) {
            if (layoutManager == null)  {
                StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
                // GAP_HANDLING_NONE stops the grid from moving items between spans to fill gaps
                // while scrolling.
                manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                recyclerView.setLayoutManager(manager, isNestedscrolling);
            } else {
                recyclerView.setLayoutManager(layoutManager, isNestedscrolling);
            }
        }

        // The scroll listener is handed to the view through getScroll only when one is given.
        if (onScroll != null) {
            recyclerView.getScroll(onScroll);
        }
    }
}
