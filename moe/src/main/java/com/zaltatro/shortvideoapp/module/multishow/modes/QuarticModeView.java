/*
 * Shows the multi-show videos in a two-column grid through ModeAdapter, and serves as that
 * adapter's ModeActionListener. Replace and join clicks copy the shared SVMultiShowData. They then
 * mark or append a PREVIEW slot in the copy, hand the copy to the record helper's openRecord and
 * log an event with the parent video id. The helper is built in the constructor and released in
 * onDestroy.
 */
package com.zaltatro.shortvideoapp.module.multishow.modes;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.auth.verify.SvRecordEntranceHelper;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowData;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowVideoEntity;

public class QuarticModeView extends BaseView implements ModeAdapter.ModeActionListener {

    private SVMultiShowData showData;
    private RecyclerView listView;
    private ModeAdapter adapter;
    private SvRecordEntranceHelper publisher;

    public QuarticModeView(Activity activity, SVMultiShowData showEntities) {
        super(activity);
        showData = showEntities;
        adapter = new ModeAdapter();
        adapter.setItemClickListener(this);
        publisher = new SvRecordEntranceHelper(activity);
    }

    @Override
    public void attachView(View view) {
        // The stub is inflated before super.attachView, so the base class receives the inflated
        // layout rather than the container.
        ViewStub viewStub = (ViewStub) view.findViewById(AppResources.IdRes2.sv_multi_show_quartic_mode);
        mView = viewStub.inflate();
        super.attachView(mView);
        // The RecyclerView is looked up from the outer view that was passed in, not from mView.
        listView = (RecyclerView) view.findViewById(AppResources.IdRes2.sv_multi_show_recycleview);
        listView.setLayoutManager(new FixGridLayoutManager(getActivity(), 2));
        listView.setAdapter(adapter);
        // The adapter shows an add footer only when this list holds exactly three videos.
        adapter.replaceData(showData.videos);
    }

    @Override
    public void onItemClick(View itemView, int position) {

    }

    @Override
    public void onReplaceClick(int position) {
        // Replacing works on a copy. If no slot exists at the position, replace_flag is still set
        // and recording still opens.
        SVMultiShowData showData = SVMultiShowData.from(this.showData);
        SVMultiShowVideoEntity entity = showData.getMultiShowVideoAt(position);
        if (entity != null) {
            entity.mode = SVMultiShowVideoEntity.Mode.PREVIEW;
        }
        showData.replace_flag = 1;
        if (publisher != null) {
            publisher.openRecord(0, null, null, showData, 0);
        }
        EventReporter.onEventWithParam("dk_costar_record_replace", "" + this.showData.parent_video_id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (publisher != null) {
            publisher.release();
        }
    }

    @Override
    public void onJoinClick(SVMultiShowVideoEntity data) {
        SVMultiShowData showData = SVMultiShowData.from(this.showData);
        SVMultiShowVideoEntity entity = SVMultiShowVideoEntity.from(SVMultiShowVideoEntity.Mode.PREVIEW);
        showData.addMultiShowVideo(entity);
        entity.video_index = showData.getMultiShowVideoSize();
        if (publisher != null) {
            publisher.openRecord(0, null, null, showData, 0);
        }
        EventReporter.onEventWithParam("dk_costar_record_join", "" + this.showData.parent_video_id);
    }

}
