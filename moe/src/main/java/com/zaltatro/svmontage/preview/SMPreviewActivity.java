/*
 * Activity hosting the preview screen. It builds the main preview view, a presenter from the
 * launch extras, the title bar and the timeline view, and registers each view as a delegate. It
 * releases the presenter when destroyed.
 */
package com.zaltatro.svmontage.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.fanxing.core.common.base.CustomTopBar;
import com.zaltatro.shortvideo.common.helper.SVLightModeHelper;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.svmontage.SMResource;
import com.zaltatro.svmontage.preview.view.PreviewBaseView;
import com.zaltatro.svmontage.preview.view.PreviewTitleBar;
import com.zaltatro.svmontage.preview.view.PreviewView;

public class SMPreviewActivity extends BaseUIActivity {
    /**
     * Bundle key under which the presenter reads the session.
     */
    public static final String KEY_DATA = ":data";

    private PreviewTitleBar topBarView;
    private PreviewView frameView;
    private PreviewBaseView timelineView;
    private PreviewContract.PreviewPresenter presenter;

    public static void start(Context activity, Bundle data) {
        Intent intent = new Intent(activity, SMPreviewActivity.class);
        // Extras are copied only when given; with none, the intent carries no session.
        if (data != null) {
            intent.putExtras(data);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SMResource.layout.sm_preview_activity);
        SVLightModeHelper.setLightMode(this, false);
        getContentView().setBackgroundColor(0xFF292C3E);

        ensureTopBar();
    }

    private void ensureTopBar() {
        // The presenter is created before the title bar so the bar can be given it.
        frameView = new PreviewView(getActivity());
        presenter = new PreviewPresenterImpl(frameView, getIntent().getExtras());
        addDelegate(frameView);
        topBarView = new PreviewTitleBar(getActivity(), true);
        topBarView.setPresenter(presenter);
        addDelegate(topBarView);
        timelineView = new PreviewBaseView(getActivity());
        addDelegate(timelineView);
    }

    @Override
    public CustomTopBar getTopBar() {
        // Null until the title bar is built.
        return topBarView != null ? topBarView.getTopBar() : null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's child presenters after the activity tears down.
        presenter.onRelease();
    }
}
