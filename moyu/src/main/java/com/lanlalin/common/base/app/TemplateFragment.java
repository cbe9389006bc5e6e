package com.lanlalin.common.base.app;

import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.lanlalin.common.R;
import com.lanlalin.common.base.viewmodel.ViewModel;

/**
 * These header methods below are suitable for the page based on “TemplateActivity”
 *
 */
public abstract class TemplateFragment<VM extends ViewModel, D extends ViewDataBinding>
        extends BaseFragment<VM, D> {

    /**
     * change the ActionBar title
     * @param text the new title text
     */
    public void changeActionBarTitle(String text) {
        // No-op while the activity field is null.
        if (activity == null) {
            return;
        }
        // Only a TemplateActivity host is expected to have tvTemplateTitle. Other hosts ignore the
        // call.
        if (activity instanceof TemplateActivity) {
            TextView tvTitle = (TextView) activity.findViewById(R.id.tvTemplateTitle);
            tvTitle.setText(text);
        }
    }

    /**
     * hide the standard “back” button from the actionBar and the behavior should be customized.
     */
    public void hideLeftButton() {
        if (activity == null) {
            return;
        }
        if (activity instanceof TemplateActivity) {
            View ibLeft = activity.findViewById(R.id.ibTemplateLeft);
            ibLeft.setVisibility(View.GONE);
        }
    }

    /**
     * click event for the standard “close” button, AKA the “back” button, on the left of the actionBar,
     * you can rewrite this method to customize your special behavior for clicking on this button
     */
    public void onLeftButtonClick(View view) {
        // Finishes the host through getActivity(), not the activity field.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     *
     * click event for the standard “Submit” button, AKA the “right” button, on the right of the actionBar,
     * you can rewrite this method to customize your special behavior for clicking on this button
     */
    public void onRightButtonClick(View view) {

    }
}
