/*
 * Selection state over a list of audio segments, each able to hold one chosen video material, plus
 * listener registration and the audio the segments belong to. In the implementation shown, the
 * selected index marks the segment that the next selectItem fills.
 */
package com.zaltatro.svmontage.material.contract;

import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.svmontage.material.model.bean.VideoMaterialItem;
import com.zaltatro.svmontage.material.provider.select.IncapableCause;
import com.zaltatro.svmontage.material.provider.select.MaterialCheckStateListener;

import java.util.List;

public interface MaterialSelectionModel {
    int getTotalCount();

    int getSelectedCount();

    boolean isSelected(VideoMaterialItem item);

    /**
     * Returns null when the item may be selected, otherwise the cause to show.
     */
    IncapableCause checkSelectable(VideoMaterialItem item);

    AudioSegementEntity findSegementByVideoId(String videoId);

    AudioSegementEntity getSegementAt(int position);

    AudioSegementEntity getCurrentSegement();

    void selectItem(VideoMaterialItem item);

    void deselectItem(VideoMaterialItem item);

    void setSelectedIndex(int position);

    int getSelectedIndex();

    void addCheckStateListener(MaterialCheckStateListener onCheckStateListener);

    List<AudioSegementEntity> getSegements();

    List<AudioSegementEntity> getSelectedSegements();

    void notifyDataChanged();

    AudioEntity getAudio();
}
