/*
 * Wraps the CustomTopBar found in an attached view. attachView looks it up, optionally fits it
 * under the status bar, and shows the home-as-up button, whose click goes to a registered
 * OnBackClickListener or else to the activity's back handling. The other setters change the title,
 * colours, backgrounds, action icons and extra right-side views, and those that touch the bar do
 * nothing while no top bar was found.
 */
package com.zaltatro.shortvideoapp.common;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.base.CustomTopBar;
import com.zaltatro.shortvideo.R;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;

public class TopBarDelegate extends BaseView {

    private OnBackClickListener backClickListener;

    /**
     * Marker type with no extra methods; it lets callers pass a plain click handler as the back
     * action.
     */
    public interface OnBackClickListener extends View.OnClickListener {

    }

    private CustomTopBar topBar;

    /**
     * Field initializers run after super(activity) and before the constructor body assigns
     * needAdjustStatusBar.
     */
    private int titleBarHeight = getActivity().getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height);

    private boolean needAdjustStatusBar;

    public TopBarDelegate(Activity activity, boolean needAdjustStatusBar) {
        super(activity);
        this.needAdjustStatusBar = needAdjustStatusBar;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        topBar = view.findViewById(R.id.top_bar_layout);
        adjustStatusBar();
        if (topBar != null) {
            topBar.getHomeAsUpView().setVisibility(View.VISIBLE);
            // The listener field is read at click time, so setOnBackClickListener works whether it
            // is called before or after attachView.
            topBar.getHomeAsUpView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backClickListener != null) {
                        backClickListener.onClick(v);
                    } else {
                        navigateBack();
                    }
                }
            });
        }
    }

    private void adjustStatusBar() {
        // Needs the bar, the constructor flag and a host activity to all be present; otherwise
        // nothing is adjusted.
        if (topBar != null && needAdjustStatusBar && mActivity != null)
            DisplayUtils.fitStatusBar(topBar, mActivity);
    }

    public void setBackgroundRes(int res) {
        if (topBar != null) {
            topBar.setBackgroundResource(res);
            // The inner title bar gets the same resource, unlike setBackground, which changes only
            // the outer bar.
            topBar.getTitleBar().setBackgroundResource(res);
        }
    }

    public void setBackground(Drawable background) {
        if (topBar != null) {
            topBar.setBackground(background);
        }
    }



    public void setTitle(String title) {
        if (topBar != null) {
            topBar.getTitleTextView().setText(title);
        }
    }

    public void setActionMoreIcon(int res, View.OnClickListener listener) {
        if (topBar != null) {
            // A zero id clears the image but does not hide the view; a non-zero id also makes it
            // visible.
            Drawable drawable = res == 0 ? null : getActivity().getResources().getDrawable(res);

            ImageView view = topBar.getActionMore();
            if (view != null) {
                view.setScaleType(ImageView.ScaleType.CENTER);
                view.setImageDrawable(drawable);
                view.setOnClickListener(listener);

                if (res != 0)
                    view.setVisibility(View.VISIBLE);
            }
        }
    }

    /** The words the menu and more actions say: the bar writes them over their pictures. */
    public void setActionWords(CharSequence menu, CharSequence more) {
        // Sets each view's content description, the text that accessibility services read; null
        // clears it.
        if (topBar != null) {
            topBar.getActionMenu().setContentDescription(menu);
            topBar.getActionMore().setContentDescription(more);
        }
    }

    public void setActionMoreVisibility(int visibility) {
        if (topBar != null) {
            View view = topBar.getActionMore();
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public void setActionMenuVisibility(int visibility) {
        if (topBar != null) {
            View view = topBar.getActionMenu();
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public void setActionMenuIcon(int res, View.OnClickListener listener) {
        if (topBar != null) {
            // Same rules as setActionMoreIcon, except the scale type is left untouched.
            Drawable drawable = res == 0 ? null : getActivity().getResources().getDrawable(res);

            ImageView view = topBar.getActionMenu();
            if (view != null) {
                view.setImageDrawable(drawable);
                view.setOnClickListener(listener);

                if (res != 0)
                    view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTopLeftIcon(int res, View.OnClickListener listener) {
        if (topBar != null) {
            // Unlike the action icons, the visibility is never changed here.
            Drawable drawable = res == 0 ? null : getActivity().getResources().getDrawable(res);

            ImageView view = topBar.getTopLeftImage();
            view.setImageDrawable(drawable);
            view.setOnClickListener(listener);
        }
    }

    public void setTopLeftImage(int res) {
        if (topBar != null) {
            Drawable drawable = res == 0 ? null : getActivity().getResources().getDrawable(res);
            ImageView view = topBar.getTopLeftImage();
            view.setImageDrawable(drawable);
        }
    }

    public void setHomeAsUpVisibility(int visible) {
        if (topBar != null) {
            topBar.getHomeAsUpView().setVisibility(visible);
        }
    }

    public void setTitleColor(@ColorRes int res) {
        if (topBar != null) {
            // res must be a colour resource id; an unknown id makes getColor throw
            // Resources.NotFoundException.
            int color = getActivity().getResources().getColor(res);
            topBar.getTitleTextView().setTextColor(color);
        }
    }

    public void addTopRightView(View view) {
        if (topBar == null || view == null)
            return;
        // A view may have only one parent, so it is detached first; a view already in the
        // right-hand layout is moved to its end.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Gives each view the minimum width from the fx_common_50dp dimension, and the layout
        // params make it fill the bar's height.
        view.setMinimumWidth(getActivity().getResources().getDimensionPixelSize(R.dimen.fx_common_50dp));
        LinearLayout topRightLayout = topBar.getTopRightLayout();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        topRightLayout.addView(view, lp);
    }

    protected void navigateBack() {
        // Does nothing when isHostInvalid() returns true.
        if (!isHostInvalid())
            getActivity().onBackPressed();
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.backClickListener = onBackClickListener;
    }

    public CustomTopBar getTopBar() {
        return topBar;
    }
}
