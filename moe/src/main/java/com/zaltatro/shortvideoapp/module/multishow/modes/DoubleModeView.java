/*
 * Shows the two-video layout of a multi-show: the creator's cover, the other video's cover, a
 * replace button and a participate area. Both click paths first copy the shared SVMultiShowData.
 * They then mark or add a PREVIEW slot in the copy, pass the copy to the record entrance helper's
 * openRecord and log an event keyed by the parent video id. The helper is created in the
 * constructor and released in onDestroy.
 */
package com.zaltatro.shortvideoapp.module.multishow.modes;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.auth.verify.SvRecordEntranceHelper;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowData;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowVideoEntity;
import com.zaltatro.shortvideoapp.widget.SVFixRatioImageView;
import com.zaltatro.video.utils.DraweeLoader;

public class DoubleModeView extends BaseView implements View.OnClickListener {

    private SVFixRatioImageView creatorView;
    private SVFixRatioImageView replaceFirstView;
    private SVMultiShowData showData;
    private SvRecordEntranceHelper publisher;

    public DoubleModeView(Activity activity, SVMultiShowData mShowEntities) {
        super(activity);
        showData = mShowEntities;
        publisher = new SvRecordEntranceHelper(activity);
    }

    @Override
    public void attachView(View view) {
        // The base attach runs first. mView is replaced by the inflated stub only when the stub is
        // found.
        super.attachView(view);
        ViewStub viewStub = (ViewStub) view.findViewById(AppResources.IdRes2.sv_multi_show_double_mode);
        if (viewStub != null) {
            mView = viewStub.inflate();
        }

        // The cover views are only looked up when a layout exists. setFixWidth is applied to both
        // after lookup.
        if (mView != null) {
            creatorView = (SVFixRatioImageView) mView.findViewById(AppResources.IdRes2.creator_iv);
            replaceFirstView = (SVFixRatioImageView) mView.findViewById(AppResources.IdRes2.replace_first_iv);
            mView.findViewById(AppResources.IdRes2.replace_first_tv).setOnClickListener(this);
            mView.findViewById(AppResources.IdRes2.participate_ll).setOnClickListener(this);
            creatorView.setFixWidth(true);
            replaceFirstView.setFixWidth(true);
        }

        loadCovers();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes2.replace_first_tv) {
            // Works on a copy so that setting PREVIEW and replace_flag does not change the data
            // this view keeps showing.
            SVMultiShowData showData = SVMultiShowData.from(this.showData);
            // Acts only with exactly two slots, and treats index 1 as the one to re-record; any
            // other count makes the button do nothing.
            if (showData.getMultiShowVideoSize() == 2) {
                SVMultiShowVideoEntity entity = showData.getMultiShowVideoAt(1);
                entity.mode = SVMultiShowVideoEntity.Mode.PREVIEW;
                showData.replace_flag = 1;
                if (publisher != null) {
                    publisher.openRecord(0, null, null, showData, 0);
                }
                // The event takes the parent id from the original data, not from the copy.
                EventReporter.onEventWithParam("dk_costar_record_replace", "" + this.showData.parent_video_id);
            }
        } else if (id == AppResources.IdRes2.participate_ll) {
            SVMultiShowData showData = SVMultiShowData.from(this.showData);
            // Appends a new PREVIEW slot for the current user. Its index is set after the add, so
            // with two videos it becomes 3.
            SVMultiShowVideoEntity entity = SVMultiShowVideoEntity.from(SVMultiShowVideoEntity.Mode.PREVIEW);
            showData.addMultiShowVideo(entity);
            entity.video_index = showData.getMultiShowVideoSize();
            if (publisher != null) {
                publisher.openRecord(0, null, null, showData, 0);
            }
            EventReporter.onEventWithParam("dk_costar_record_join", "" + this.showData.parent_video_id);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (publisher != null) {
            publisher.release();
        }
    }

    private void loadCovers() {
        // The creator's cover goes to creatorView and every other cover to replaceFirstView. If
        // several non-creator slots exist, the last one in the list is the one shown.
        for (SVMultiShowVideoEntity showEntity : showData.videos) {
            boolean creator = showEntity.video_type == SVMultiShowVideoEntity.VideoType.CREATOR;
            if (creator) {
                DraweeLoader.with(creatorView).setUrl(showEntity.cover).setPlaceholderRes(AppResources.ColorRes2.skin_cover).show();
            } else {
                DraweeLoader.with(replaceFirstView).setUrl(showEntity.cover).setPlaceholderRes(AppResources.ColorRes2.skin_cover).show();
            }
        }
    }
}
