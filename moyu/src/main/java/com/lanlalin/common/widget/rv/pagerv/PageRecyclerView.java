package com.lanlalin.common.widget.rv.pagerv;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanlalin.common.BR;
import com.lanlalin.common.R;
import com.lanlalin.common.widget.rv.IListLayout;

import me.tatarka.bindingcollectionadapter2.LayoutManagers;

/**
 * FrameLayout that hosts a bound list layout driven by a PageListViewModel, which loads its model
 * page by page. Call setListLayout before the other setters.
 */
public class PageRecyclerView extends FrameLayout {
    private ViewDataBinding binding;
    private PageListViewModel viewModel;
    private final Context context;

    public PageRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public PageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewModel != null) {
            viewModel.onDestroy();
            viewModel = null;
        }
    }

    public void setListLayout(IListLayout listLayout) {
        binding = listLayout.bind(context, this, true);
    }

    /**
     * Only the first model takes effect until the view is detached. isHome, topCount and isStagger
     * choose how the rows are sized (see HomeAdapter).
     */
    @SuppressWarnings("unchecked")
    public void setModel(PageListModel model, boolean isHome, int topCount, boolean isStagger) {
        if (viewModel != null)
            return;
        viewModel = new PageListViewModel<>(context, model, 0, 10, isHome, topCount, isStagger);
        binding.setVariable(BR.ViewModel, viewModel);
    }

    private RecyclerView recyclerView() {
        return binding.getRoot().findViewById(R.id.rvData);
    }

    public void setLayoutFactory(LayoutManagers.LayoutManagerFactory layout) {
        RecyclerView recyclerView = recyclerView();
        if (recyclerView != null)
            recyclerView.setLayoutManager(layout.create(recyclerView));
    }

    /** isNestedScrolling: the list sits inside another scrolling view, so it scrolls none itself. */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager, boolean isNestedScrolling) {
        RecyclerView recyclerView = recyclerView();
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            if (isNestedScrolling)
                recyclerView.setNestedScrollingEnabled(false);
        }
    }

    public void getScroll(RecyclerView.OnScrollListener onScroll) {
        RecyclerView recyclerView = recyclerView();
        if (recyclerView != null)
            recyclerView.addOnScrollListener(onScroll);
    }
}
