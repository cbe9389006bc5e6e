/*
 * Shows or hides a loading overlay. attachView finds the layout and its DkLoadingView and starts
 * hidden, and setLoading switches the layout's visibility together with the loading view's show or
 * hide so the two stay in step. attachView must run first, because both fields are null before it.
 */
package com.zaltatro.shortvideoapp.common;

import android.app.Activity;
import android.view.View;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.shortvideo.widget.DkLoadingView;
import com.zaltatro.shortvideo.R;

public class LoadingDelegate extends BaseView {

    private View loadingLayout;
    private DkLoadingView loadingView;

    public LoadingDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        loadingLayout = view.findViewById(R.id.fx_common_loading_layout);
        loadingView = view.findViewById(R.id.dk_common_loading_view);
        setLoading(false);
    }

    public void setLoading(boolean show) {
        loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show)
            loadingView.show();
        else
            loadingView.hide();
    }
}
