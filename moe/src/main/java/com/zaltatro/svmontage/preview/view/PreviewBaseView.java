/*
 * Empty BaseView subclass that only forwards the Activity to the BaseView constructor.
 */
package com.zaltatro.svmontage.preview.view;

import android.app.Activity;

import com.zaltatro.fanxing.core.common.base.BaseView;

public class PreviewBaseView extends BaseView {

    public PreviewBaseView(Activity activity) {
        super(activity);
    }
}
