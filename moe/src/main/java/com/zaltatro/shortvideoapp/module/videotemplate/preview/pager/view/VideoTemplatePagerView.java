/*
 * Builds one page of the video template pager. It inflates the page layout into itself, then
 * creates a VideoTemplatePagerController for the given mode and a VideoTemplatePreviewDelegate
 * that wraps that controller and is attached to this view. Callers bind a beat and set the
 * container size through the view, which forwards both to the delegate, and they can read the
 * controller or delegate back through getters. Leaving the window destroys the delegate and
 * releases the controller.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.contract.PreviewControl;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.beat.VideoTemplatePagerController;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.beat.VideoTemplatePreviewDelegate;
import com.zaltatro.shortvideoapp.widget.SvRoundRectRatioRelativeLayout;

/**
 * 视频模板列表item view 容器
 * 拼装模块,逻辑包含在Controller及delegate中
 */

public class VideoTemplatePagerView extends SvRoundRectRatioRelativeLayout {

    /**
     * Progress indicator found in the inflated layout; it stays null if the layout has no view
     * with that id, which setProgressVisibility tolerates.
     */
    private View progressView;
    private VideoTemplatePagerController controller;
    private VideoTemplatePreviewDelegate delegate;
    private int mode;
    /**
     * Pages created in code pass their mode here; the two XML constructors below always use mode
     * 0.
     */
    public VideoTemplatePagerView(@NonNull Context context,int mode) {
        this(context, null, 0, mode);
    }

    public VideoTemplatePagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTemplatePagerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The layout is inflated before the delegate attaches to this view. The context must be an
     * Activity, because it is cast when the delegate is created.
     */
    private VideoTemplatePagerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr);
        this.mode = mode;
        inflateLayout();
        controller = new VideoTemplatePagerController(getContext(), mode);
        delegate = new VideoTemplatePreviewDelegate((Activity) getContext(), controller);
        delegate.attachView(this);
    }

    private void inflateLayout() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.video_template_page_layout, this, true);
        progressView = root.findViewById(R.id.progress);
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void bindTemplate(BeatEntity videoTemplate, int index) {
    delegate.bindBeat(videoTemplate,index);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (delegate != null) {
            delegate.onDestroy();
        }
        if (controller != null) {
            controller.release();
        }
    }

    public PreviewControl.PreviewView getController() {
        return controller;
    }

    public void setProgressVisibility(int visibility) {
        if (progressView != null) {
            progressView.setVisibility(visibility);
        }
    }

    public VideoTemplatePagerController getVideoTemplatePagerController() {
        return controller;
    }

    public VideoTemplatePreviewDelegate getVideoTemplatePagerDelegate() {
        return delegate;
    }

    /**
     * Only passes the size on to the delegate; this layout's own measured size is not changed
     * here.
     */
    public void setSize2(int width, int height) {
       delegate.setContainerSize(width,height);

    }
}
