/*
 * A FrameLayout that hosts a data-bound list layout and owns its DataListViewModel. setListLayout
 * must come first, because the other setters dereference binding. setModel then creates the view
 * model and binds it to the layout's ViewModel variable. The layout-manager and nested-scrolling
 * setters find the RecyclerView with id rvData and do nothing if the layout has none. Detaching
 * from the window destroys the view model.
 */
package com.lanlalin.common.widget.rv.datarv;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanlalin.common.BR;
import com.lanlalin.common.R;
import com.lanlalin.common.widget.rv.IListLayout;

import me.tatarka.bindingcollectionadapter2.LayoutManagers;

public class DataRecyclerView extends FrameLayout {
    private ViewDataBinding binding;
    private DataListViewModel viewModel;
    private Context context;

    public DataRecyclerView(@NonNull Context context) {
        this(context,null);
    }

    public DataRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DataRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the field after onDestroy lets a later setModel build a fresh view model when
        // the view is attached again.
        if(viewModel != null){
            viewModel.onDestroy();
            viewModel = null;
        }
    }

    public void setLayoutFactory(LayoutManagers.LayoutManagerFactory layout){
        RecyclerView recyclerView = binding.getRoot().findViewById(R.id.rvData);
        if(recyclerView != null)
            recyclerView.setLayoutManager(layout.create(recyclerView));
    }

    public void setListLayout(IListLayout listLayout){
        // The bind call attaches the inflated layout to this view and replaces any earlier
        // binding.
        binding = listLayout.bind(context, this, true);
    }

    @SuppressWarnings("unchecked")
    public void setModel(DataListModel model) {
        // While a view model exists, further models are ignored until the view is detached.
        if (viewModel != null)
            return;

        viewModel = new DataListViewModel<>(context, model);
        binding.setVariable(BR.ViewModel, viewModel);
    }

    /**
     * Despite its name, this setter always turns nested scrolling off.
     */
    public void setNestedScrollingEnabled(){
        RecyclerView recyclerView = binding.getRoot().findViewById(R.id.rvData);
        if(recyclerView != null)
            recyclerView.setNestedScrollingEnabled(false);
    }
}
