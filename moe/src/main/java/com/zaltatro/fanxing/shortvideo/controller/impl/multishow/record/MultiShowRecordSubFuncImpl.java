/*
 * Runs a recorder sub-function that shows the session's multi-show videos in a grid whose adapter
 * also takes an inflated preview item. Lifecycle calls and the start-recording message are passed
 * on to the PlayViewHolder instances that are attached to the grid at the moment of the call.
 * initView must run first: before it, or when the layout has no grid, holders() is empty and every
 * callback does nothing. release only detaches the adapter. state is stored and returned without
 * being acted on.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl.multishow.record;

import android.app.Activity;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.fanxing.shortvideo.controller.RecordController;
import com.zaltatro.fanxing.shortvideo.controller.ShortVideoBaseController;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * The multi-show part of the recorder: a two-column grid of the videos recorded along with, the
 * camera preview first. Each played video follows the screen's lifecycle and starts when the
 * recording starts.
 */
public class MultiShowRecordSubFuncImpl extends ShortVideoBaseController {

    private final Activity activity;
    private RecyclerView recyclerView;
    private MultiShowRecordAdapter adapter;
    private int state;

    public MultiShowRecordSubFuncImpl(Activity activity, RecordController controller) {
        super(controller);
        this.activity = activity;
    }

    @Override
    public void initView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(AppResources.IdRes2.sv_multi_show_recycleview);
        // With no grid in the layout, recyclerView stays null and adapter is never created.
        if (recyclerView == null) {
            return;
        }
        // Inflated with a null root, so the layout params in the item's XML root are not applied
        // here.
        View previewItem = LayoutInflater.from(activity).inflate(AppResources.LayoutRes2.sv_multi_show_preview_item_layout, null);
        adapter = new MultiShowRecordAdapter(activity, previewItem);
        // The controller's session must already be set when initView runs, because its videos fill
        // the adapter.
        adapter.replaceData(getController().getRecordSession().getMultiShowVideos());
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void handleMessage(Message msg) {
        // A null message is skipped, and so is any code other than start-recording.
        if (msg != null && msg.what == MsgCommandCode.COMMAND_CODE_START_RECORDING) {
            for (MultiShowRecordAdapter.PlayViewHolder holder : holders()) {
                holder.onStartRecording();
            }
        }
    }

    /** The recorder's multi-show mode (ISvRecordContract.Mode.MULTI_SHOW_DOUBLE). */
    @Override
    public int getType() {
        return 5;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setRecordState(int newState) {
        // Stored only for getState. Nothing in this class reacts to a change.
        state = newState;
    }

    // The played videos now on screen.
    private List<MultiShowRecordAdapter.PlayViewHolder> holders() {
        // Built anew on each call from the grid's current children, so only holders laid out at
        // that moment get the call.
        List<MultiShowRecordAdapter.PlayViewHolder> list = new ArrayList<>();
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                // Children whose holder is another type get no lifecycle or recording calls.
                if (holder instanceof MultiShowRecordAdapter.PlayViewHolder) {
                    list.add((MultiShowRecordAdapter.PlayViewHolder) holder);
                }
            }
        }
        return list;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
        for (MultiShowRecordAdapter.PlayViewHolder holder : holders()) {
            holder.onStart();
        }
    }

    @Override
    public void onResume() {
        for (MultiShowRecordAdapter.PlayViewHolder holder : holders()) {
            holder.onResume();
        }
    }

    @Override
    public void onPause() {
        for (MultiShowRecordAdapter.PlayViewHolder holder : holders()) {
            holder.onPause();
        }
    }

    @Override
    public void onStop() {
        for (MultiShowRecordAdapter.PlayViewHolder holder : holders()) {
            holder.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (MultiShowRecordAdapter.PlayViewHolder holder : holders()) {
            holder.onDestroy();
        }
        // The holders are torn down before the base class's teardown runs.
        super.onDestroy();
    }

    @Override
    public void release() {
        if (recyclerView != null) {
            // The recyclerView and adapter fields stay set after this.
            recyclerView.setAdapter(null);
        }
    }
}
