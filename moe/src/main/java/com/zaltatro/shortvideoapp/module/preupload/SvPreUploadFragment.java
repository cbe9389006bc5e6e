/*
 * Fragment form of the publish page, opened inside SVFragContainerFullActivity with the caller's
 * bundle as its arguments. onCreate builds a PublishView delegate and a PreuploadPresenter from
 * those arguments. onViewCreated styles the top bar, reports a publish-show statistic for the
 * presenter's session and starts song recognition. The top-bar back button goes through refresh to
 * onBackPressed, activity results are forwarded to the presenter, and hiding the page schedules a
 * cover edit.
 */
package com.zaltatro.shortvideoapp.module.preupload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.notch.NotchUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.base.AbsSlideFragmentActivity;
import com.zaltatro.shortvideo.common.base.Refreshable;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.common.SVFragContainerFullActivity;
import com.zaltatro.shortvideoapp.common.TopBarDelegate;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.preupload.contract.UploadContract;
import com.zaltatro.shortvideoapp.module.preupload.preview.PublishView;
import com.zaltatro.shortvideoapp.module.preupload.presenter.PreuploadPresenter;
import com.zaltatro.video.utils.ViewReleaser;

/**
 * 发布页
 */
public class SvPreUploadFragment extends DelegateFragment implements Refreshable {

    private PublishView publishView;
    private ViewReleaser mediaHelper;
    private UploadContract.UploadPresenter presenter;
    private View rootView;

    public static void start(Context context, Bundle paramsBundle) {
        SVFragContainerFullActivity.start(context, SvPreUploadFragment.class, null, paramsBundle);
    }

    @Override
    public boolean handleBackPressed() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotchUtils.adaptNotchScreen(getActivity());
        publishView = new PublishView(this);
        // The presenter receives the fragment arguments, which are the bundle passed to start.
        presenter = new PreuploadPresenter(publishView, getArguments());
        this.addDelegate(publishView);
        EventReporter.onEvent("dk_video_publish_show");
    }

    @Override
    protected boolean isAutoLoad() {
        return NotchUtils.hasNotch(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sv_preupload_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        // Null when the fragment has no top-bar delegate; in that case the bar is left unstyled
        // and gets no back listener.
        TopBarDelegate delegate = getPresenter();
        if (delegate != null) {
            delegate.setBackgroundRes(R.color.fx_transparent);
            delegate.getTopBar().setSkinEnable(false);
            delegate.setTitle("发布");
            delegate.setOnBackClickListener(new TopBarDelegate.OnBackClickListener() {
                @Override
                public void onClick(View view) {
                    // Back on the top bar goes through refresh, so both paths end in
                    // onBackPressed.
                    refresh();
                }
            });
        }
        lazyInit();
        // presenter was created in onCreate, which runs before onViewCreated, so it is set here.
        StatsReporter.reportPublishShow(presenter.getSession());
        presenter.recognizeSong();
    }

    public void lazyInit() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseMedia();
    }

    private void releaseMedia() {
        if (mediaHelper != null) {
            mediaHelper.release();
        }
    }

    @Override
    public void refresh() {
        // The Refreshable refresh action acts as a back press rather than reloading anything.
        this.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            // presenter is null only if onCreate has not run.
            presenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isDestroyed() {
        return true;
    }

    /**
     * 关闭fragment容器的滑动
     */
    @Override
    public void onRestoreState(Bundle bundle) {
        super.onRestoreState(bundle);
        // isDestroyed always returns true, so the cast always runs and the host activity must
        // be an AbsSlideFragmentActivity.
        if (isDestroyed()) {
            ((AbsSlideFragmentActivity) getActivity()).setSlidingEnabled(false);
        }
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        if (presenter != null) {
            // Each time the page is hidden, a cover edit is scheduled on the presenter.
            presenter.scheduleCoverEdit();
        }
    }
}
