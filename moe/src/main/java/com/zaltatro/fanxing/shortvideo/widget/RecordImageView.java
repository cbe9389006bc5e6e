/*
 * An ImageView whose drawable-state refresh is handed to ViewUtils2.applyEnabledAlpha, which
 * receives the view itself.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.shortvideo.widget.ViewUtils2;

public class RecordImageView extends ImageView {
    public RecordImageView(Context context) {
        super(context);
    }

    public RecordImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public RecordImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The override does not call super, so only the helper's handling runs on each refresh and
     * ImageView's own drawable-state update does not.
     */
    @Override
    public void refreshDrawableState() {
        ViewUtils2.applyEnabledAlpha(this);
    }
}
