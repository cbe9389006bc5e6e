/*
 * Configures a DataRecyclerView from binding values, using a DataListLayout and a linear layout
 * factory when none is given.
 */
package com.lanlalin.common.binding.adapter;

import com.lanlalin.common.widget.rv.IListLayout;
import com.lanlalin.common.widget.rv.datarv.DataListLayout;
import com.lanlalin.common.widget.rv.datarv.DataListModel;
import com.lanlalin.common.widget.rv.datarv.DataRecyclerView;

import me.tatarka.bindingcollectionadapter2.LayoutManagers;

public class DataRecyclerViewBindingAdapters {

    public static void setDataRecyclerView(DataRecyclerView recyclerView,
                                           IListLayout listLayout,
                                           DataListModel model,
                                           LayoutManagers.LayoutManagerFactory layoutFactory,
                                           int isNestedScrolling){
        if (listLayout == null) {
            listLayout = new DataListLayout();
        }
        recyclerView.setListLayout(listLayout);
        recyclerView.setModel(model);
        if (layoutFactory == null) {
            recyclerView.setLayoutFactory(LayoutManagers.linear());
        } else {
            recyclerView.setLayoutFactory(layoutFactory);
        }

        // isNestedScrolling acts as a flag: any nonzero value, such as 1 or -1, calls
        // setNestedScrollingEnabled, while 0 leaves the view as it was.
        if (isNestedScrolling != 0)
            recyclerView.setNestedScrollingEnabled();
    }
}
