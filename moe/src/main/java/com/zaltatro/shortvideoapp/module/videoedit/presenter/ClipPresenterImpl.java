/*
 * Presenter for clip editing: it turns add, select and range requests into events and writes
 * updated play params back to the controller. PresenterManager skips the sender, so events 9 and
 * 28 sent from here reach only other presenters. Its own onEvent handles those numbers only when
 * another presenter sends them.
 */
package com.zaltatro.shortvideoapp.module.videoedit.presenter;

import android.os.Bundle;
import android.util.SparseArray;

import com.zaltatro.shortvideoapp.module.videoedit.contract.ClipContract;
import com.zaltatro.shortvideoapp.module.videoedit.contract.EffectParamContract;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;

public class ClipPresenterImpl extends BasePresenter implements ClipContract.ClipPresenter {
    private ClipContract.ClipView2 clipView;

	public ClipPresenterImpl(ClipContract.ClipView2 view, VideoEditController dataProvider, PresenterManager presenterManager) {
		super(view, dataProvider, presenterManager);
		this.clipView = view;
        this.clipView.bindDataProvider(dataProvider);
	}

	@Override
	public void onEvent(int event, Bundle args) {
		switch (event) {
			case 9: {
				VideoEditPlayParam param = args.getParcelable("play_param");
				clipView.showPlayParam(param);
				break;
			}
			case 28: {
				int notifyDataChange_Index = args.getInt("notifyDataChange_Index");
				clipView.refreshItem(notifyDataChange_Index);
				break;
			}
            default:
            	break;
		}
	}

	@Override
	public void addClip(VideoEditPlayParam playParam) {
		Bundle args = new Bundle();
		args.putParcelable("play_param", playParam);
		presenterManager.dispatchEvent(this, 7, args);
        // The same Bundle goes out as event 7 and then event 23, so a receiver that changes it
        // alters what the second event carries.
        presenterManager.dispatchEvent(this, 23, args);
	}

	@Override
	public void updateClips(SparseArray<VideoEditPlayParam> playParams, int editIndex, int clipMode) {
		// Each param is changed in place before it is stored, and every value must be non-null.
		// For a smart-split param with smartClipStartTime 2000 and smartStartOffset 500, startTime
		// becomes 2500; with clipMode 3 and duration 3000, endTime becomes 5500.
		for (int i = 0; i < playParams.size(); i++) {
			VideoEditPlayParam playParam = playParams.valueAt(i);
			if (playParam.isSmartSplit) {
				playParam.startTime = playParam.smartClipStartTime + playParam.smartStartOffset;
				if (clipMode == 3) {
					playParam.endTime = playParam.startTime + playParam.duration;
				}
			}
			dataProvider.setPlayParam(playParam);
		}

		// Sent even when playParams is empty, so receivers still refresh the item at editIndex.
		Bundle args = new Bundle();
		args.putInt("notifyDataChange_Index", editIndex);
		presenterManager.dispatchEvent(this, 28, args);
		presenterManager.dispatchEvent(this, 20, args);
	}

	@Override
	public void setPlayRange(int index, long start, long end) {
		Bundle args = new Bundle();
		args.putInt("play_param_index", index);
		args.putLong("video_start_play_position", start);
		args.putLong("video_end_play_position", end);
		presenterManager.dispatchEvent(this, 13, args);
	}

	@Override
	public void selectClip(VideoEditPlayParam selectTarget) {
		if (selectTarget != null) {
			Bundle args = new Bundle();
			args.putParcelable("play_param", selectTarget);
			presenterManager.dispatchEvent(this, 9, args);
		}
	}

	@Override
	public int getCurrentIndex() {
		EffectParamContract.EffectParamPresenter playPresenter = presenterManager.getPresenter(EffectParamContract.EffectParamPresenter.class);
		if (playPresenter != null) {
			return playPresenter.getCurrentIndex();
		}
		// Falls back to 0 when nothing is registered under EffectParamPresenter.class.
		return 0;
	}
}
