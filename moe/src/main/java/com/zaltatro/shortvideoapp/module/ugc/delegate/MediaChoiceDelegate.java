/*
 * View delegate for the media choice screen. On attach it finds the RecyclerView and gives it a
 * 3-column grid and a MediaChoiceAdapter. Each loaded list replaces the adapter's contents. It
 * ignores the presenter, always reports itself active, and never pages.
 */
package com.zaltatro.shortvideoapp.module.ugc.delegate;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.ugc.MediaChoiceAdapter;
import com.zaltatro.shortvideoapp.module.ugc.choice.ScannerContract;
import com.zaltatro.shortvideoapp.module.ugc.entity.SvUgcMediaEntity;

import java.util.List;

public class MediaChoiceDelegate extends BaseView implements ScannerContract.View2<SvUgcMediaEntity> {

    private RecyclerView recyclerView;
    /**
     * Created with the field, so a list loaded before attachView still fills it.
     */
    private MediaChoiceAdapter adapter = new MediaChoiceAdapter();

    public MediaChoiceDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);

        recyclerView = (RecyclerView) view.findViewById(AppResources.IdRes2.recyclerview);
        // The layout manager is set before the adapter so the adapter's onAttachedToRecyclerView
        // reads 3 spans; without that, its cell size would divide by a span count of 0.
        recyclerView.setLayoutManager(new FixGridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public ContentResolver getContentResolver3() {
        return getActivity().getContentResolver();
    }

    @Override
    public void setRefreshing(boolean running) {
        //no need
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public void onRequestResult(boolean success, int resultNum, String message) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public boolean isActive() {
        // Always true, so scans are not gated on a permission check here.
        return true;
    }

    @Override
    public void setPresenter(ScannerContract.Presenter presenter) {

    }

    @Override
    public boolean isHostGone() {
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void onDataLoaded(boolean b, List<SvUgcMediaEntity> list) {
        // Replaces the whole list and ignores the paging flag.
        adapter.replaceData(list);
    }
}
