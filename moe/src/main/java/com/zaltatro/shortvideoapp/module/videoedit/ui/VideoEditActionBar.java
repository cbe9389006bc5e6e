/*
 * The top bar of the video edit screen sets up the back, merge and save buttons and lets the
 * toggle presenter show or hide them. bindDataProvider must run before attachView, because
 * attachView reads the provider's volume to decide whether the save group exists. Back goes to the
 * activity's back handling, and merge asks the presenter to refresh. Save registers a draft
 * listener that opens the main screen once a draft deletion is reported.
 */
package com.zaltatro.shortvideoapp.module.videoedit.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.shortvideo.draft.entity.VideoDraft;
import com.zaltatro.res.R;
import com.zaltatro.route.Navigator;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideo.common.utils.StubViewUtils;
import com.zaltatro.shortvideoapp.module.videoedit.contract.ToggleContract;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;
import com.zaltatro.video.route.ModuleRouter;
import com.zaltatro.video.route.module.shortvideo.SessionManager;

public class VideoEditActionBar extends BaseView implements View.OnClickListener, ToggleContract.ToggleView {

    private ToggleContract.TogglePresenter presenter;
    private View backButton;
    private TextView mergeButton;
    private View saveButton;
    private View saveContainer;
    private VideoEditController dataProvider;

    public VideoEditActionBar(Activity activity) {
        super(activity);
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public boolean isHostGone() {
        return isHostInvalid();
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = (ToggleContract.TogglePresenter) presenter;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        StubViewUtils.adjustStubView(mActivity, view.findViewById(R.id.sv_video_edit_stubs_view));
        backButton = view.findViewById(R.id.sv_video_edit_back);
        backButton.setOnClickListener(this);
        mergeButton = (TextView) view.findViewById(R.id.sv_video_edit_merge);
        mergeButton.setOnClickListener(this);
        // Only a volume of 3 shows and wires the save group. For any other value saveContainer and
        // saveButton stay null, which setToggle checks before touching them.
        if (dataProvider.getVolume() == 3) {
            saveContainer = view.findViewById(R.id.ll_save);
            saveContainer.setVisibility(View.VISIBLE);
            saveButton = view.findViewById(R.id.sv_video_edit_save);
            saveButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sv_video_edit_back) {
            // 返回.
            mActivity.onBackPressed();
        } else if (id == R.id.sv_video_edit_merge) {
            presenter.refresh();
        } else if (id == R.id.sv_video_edit_save) {
            // 保存草稿.
            ModuleRouter.getInstance().sessionManager.setDraftListener(new SessionManager.DraftListenerAdapter() {
                @Override
                public void onDraftDeleted(boolean success, VideoDraft draft) {
                    super.onDraftDeleted(success, draft);
                    // This runs from the session manager's draft-deleted callback and opens the
                    // main screen whether success is true or false.
                    Navigator.getInstance().open(mView.getContext(), "MainFrameActivity");

                }
            });
        }
    }

    @Override
    public void setToggle(boolean enable) {
        // INVISIBLE rather than GONE keeps each view's space in the layout, so the bar does not
        // shift when toggled. The null checks allow this to be called before attachView.
        if (mergeButton != null) {
            mergeButton.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        }

        if (backButton != null) {
            backButton.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        }

        if (saveContainer != null) {
            saveContainer.setVisibility(enable? View.VISIBLE : View.INVISIBLE);
        }

    }

    @Override
    public void bindDataProvider(VideoEditController dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public void setActive(boolean isActive) {
        // Unlike setToggle, only the back button follows the active state.
        if (backButton != null) {
            backButton.setVisibility(isActive ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
