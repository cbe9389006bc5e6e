/*
 * Shows selected media one per page and lets the user change the selection while paging. onCreate
 * restores the selection state and wires the pager, the check mark, the apply button and the bar's
 * up button to this activity. Each page change updates the check mark from the selection. It also
 * pauses the page being left and starts the page being entered. Leaving by back or by apply always
 * sets RESULT_OK with the current state, and only the apply flag differs. Subclasses fill adapter
 * and may set previousPos before the first page change.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zaltatro.fanxing.core.common.base.CustomTopBar;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.ClickListener;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model.DefaultSelectionManager;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model.SelectionManager;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.adapter.PreviewPagerAdapter;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.widget.CheckView;
import com.zaltatro.svmontage.material.provider.select.IncapableCause;

/**
 * Full-screen pages of pictures and videos with a check mark for the page's item and a button to
 * use the selection. The selection comes in as the picker's saved state (extra_default_bundle) and
 * goes back under extra_result_bundle, with extra_result_apply telling whether to use it at once.
 */
public class BasePreviewActivity extends BaseUIActivity implements ViewPager.OnPageChangeListener,
        PreviewPagerAdapter.OnPageSelectedListener, View.OnClickListener, ClickListener {
    public static final String EXTRA_DEFAULT_BUNDLE = "extra_default_bundle";
    public static final String EXTRA_RESULT_BUNDLE = "extra_result_bundle";
    public static final String EXTRA_RESULT_APPLY = "extra_result_apply";

    /**
     * Null when no state bundle arrived; every use of it checks for null, so the page then works
     * without a selection.
     */
    protected SelectionManager selectedCollection;
    protected PreviewPagerAdapter adapter;
    protected ViewPager pager;
    protected CheckView checkView;
    /**
     * -1 means no page has been selected yet.
     */
    protected int previousPos = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.activity_media_preview);
        // Saved state wins over the intent, so selection changes made here survive the activity
        // being recreated.
        Bundle state = savedInstanceState != null ? savedInstanceState.getBundle(EXTRA_DEFAULT_BUNDLE)
                : getIntent().getBundleExtra(EXTRA_DEFAULT_BUNDLE);
        if (state != null) {
            selectedCollection = new DefaultSelectionManager(this);
            selectedCollection.restoreState(state);
        }
        pager = (ViewPager) findViewById(AppResources.IdRes2.pager);
        adapter = new PreviewPagerAdapter(getSupportFragmentManager(), this);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        checkView = (CheckView) findViewById(AppResources.IdRes.check_view);
        checkView.setCountable(false);
        checkView.setOnClickListener(this);
        findViewById(AppResources.IdRes2.button_apply).setOnClickListener(this);
        // the page's own bar (its theme shows no other) goes back as the back key does
        ((CustomTopBar) findViewById(AppResources.IdRes2.top_bar_layout)).getHomeAsUpView().setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (selectedCollection != null) {
            // Written under the same key onCreate reads, so a recreated activity restores this
            // state instead of the caller's original state.
            outState.putBundle(EXTRA_DEFAULT_BUNDLE, selectedCollection.saveState());
        }
        super.onSaveInstanceState(outState);
    }

    protected void showCheckView(boolean show) {
        checkView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == checkView) {
            toggleCurrentItem();
        } else if (v.getId() == AppResources.IdRes2.button_apply) {
            // The base class's back handling is called directly because this class's onBackPressed
            // would overwrite the result with apply set to false.
            sendBackResult(true);
            super.onBackPressed();
        }
    }

    /** A tap on a page (the pages call it) shows or hides the bar with the check mark and the button. */
    @Override
    public void onClick() {
        // The parent of the check mark is taken as the bar, so the check mark must sit directly
        // inside the view to be hidden.
        View bar = (View) checkView.getParent();
        bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void toggleCurrentItem() {
        // No selection or no pages makes a tap on the check mark do nothing.
        if (selectedCollection == null || adapter.getCount() == 0) {
            return;
        }
        MaterialItem item = adapter.getMaterialItem(pager.getCurrentItem());
        if (selectedCollection.isSelected(item)) {
            selectedCollection.deselect(item);
        } else {
            // An item that cannot be selected is reported and left unselected, and the check mark
            // keeps its current state.
            IncapableCause cause = selectedCollection.checkIncapable(item);
            if (cause != null) {
                IncapableCause.handleCause(this, cause);
                return;
            }
            selectedCollection.select(item);
        }
        // Refreshed only after an actual change; the early returns above leave the mark unchanged.
        updateCheckView(item);
    }

    private void updateCheckView(MaterialItem item) {
        checkView.setChecked(selectedCollection != null && selectedCollection.isSelected(item));
    }

    @Override
    public void onBackPressed() {
        // Each way out reports a result, so the caller always gets the possibly changed selection.
        sendBackResult(false);
        super.onBackPressed();
    }

    private void sendBackResult(boolean apply) {
        Intent intent = new Intent();
        if (selectedCollection != null) {
            intent.putExtra(EXTRA_RESULT_BUNDLE, selectedCollection.saveState());
        }
        intent.putExtra(EXTRA_RESULT_APPLY, apply);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onPageSelected(int position) {
        // The first selection, and reselecting the same page, skip the pause and init step. In
        // those cases there is no other page to hand playback over from.
        if (previousPos != -1 && previousPos != position) {
            Fragment previous = adapter.findFragment(previousPos);
            if (previous instanceof PreviewItemFragment) {
                ((PreviewItemFragment) previous).pausePlayback();
            }
            Fragment current = adapter.findFragment(position);
            if (current instanceof PreviewItemFragment) {
                ((PreviewItemFragment) current).lazyInit();
            }
        }
        previousPos = position;
        // Guards against a position beyond the adapter's items, which would fail when its item is
        // read.
        if (position < adapter.getCount()) {
            updateCheckView(adapter.getMaterialItem(position));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
