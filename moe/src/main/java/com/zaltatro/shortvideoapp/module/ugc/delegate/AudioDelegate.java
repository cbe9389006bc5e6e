/*
 * A scanner view with no UI for audio entities. It gives the presenter the activity's content
 * resolver and reports itself active only while external storage permission is held. Each loaded
 * list is forwarded, together with that permission flag, to the registered scan listener.
 * onDestroy drops the listener, then releases and clears the presenter.
 */
package com.zaltatro.shortvideoapp.module.ugc.delegate;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.shortvideo.utils.ShortVideoPermissionHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.ugc.UgcMediaScanListener;
import com.zaltatro.shortvideoapp.module.ugc.choice.ScannerContract;

import java.util.List;

public class AudioDelegate extends BaseView implements ScannerContract.View2<AudioEntity> {

    private ScannerContract.Presenter presenter;
    /**
     * Receives scan results. It may be null, in which case results are dropped.
     */
    private UgcMediaScanListener<AudioEntity> listener;


    public void setScanListener(UgcMediaScanListener<AudioEntity> listener) {
        this.listener = listener;
    }

    public AudioDelegate(Activity activity) {
        super(activity);
    }


    @Override
    public void setPresenter(ScannerContract.Presenter presenter) {
        this.presenter = presenter;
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
        // No paging: a scan delivers everything in a single onDataLoaded call.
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
        // Caches the permission check in hasPermission, which onDataLoaded forwards. The flag sent
        // with results is whatever the last isActive call saw, or false if isActive was never
        // called.
        hasPermission = ShortVideoPermissionHelper.hasExternalStoragePermissions(AppFacade.getApplication());
        return hasPermission;
    }

    @Override
    public boolean isHostGone() {
        // Treats a missing or finishing activity as gone.
        return getActivity() == null || getActivity().isFinishing();
    }

    private boolean hasPermission;
    @Override
    public void onDataLoaded(boolean more, List<AudioEntity> list) {
        if (listener != null) {
            listener.onScanResult(list, hasPermission);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The listener is cleared before the presenter is released, so no result reaches it after
        // destroy.
        setScanListener(null);
        if (presenter != null) {
            presenter.release();

            presenter = null;
        }
    }
}
