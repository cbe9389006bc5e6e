/*
 * Keeps the selection state for a list of audio segments, where a segment counts as selected when
 * its mMaterial is set. A cursor, currentIndex, marks the segment that the next selectItem fills;
 * it moves forward after each bind but stops at the last segment. checkSelectable reads the
 * maximum and the filters from the shared VideoSelectionSpec, so the spec must be configured
 * before checking. Each change is pushed to the registered listeners in registration order.
 */
package com.zaltatro.svmontage.material.provider.select;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.material.model.bean.VideoMaterialEntity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.svmontage.SMResource;
import com.zaltatro.svmontage.material.contract.MaterialSelectionModel;
import com.zaltatro.svmontage.material.model.bean.VideoMaterialItem;
import com.zaltatro.svplayer.api.MediaDownload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class MaterialSelectionPresenter implements MaterialSelectionModel {

    protected final Context context;

    /**
     * LinkedHashSet keeps registration order and drops a listener added twice.
     */
    private Set<MaterialCheckStateListener> checkStateListeners = new LinkedHashSet<>();

    /**
     * Owned list: setSegements copies into it, but getSegements hands out this live list.
     */
    private List<AudioSegementEntity> segements = new LinkedList<>();
    /**
     * Not range-checked; bindMaterial returns false when getSegementAt yields null for it.
     */
    private int currentIndex = 0;
    private AudioEntity audioEntity;

    public MaterialSelectionPresenter(Context context) {
        this.context = context;
    }


    /**
     * Replaces the contents rather than the list, so references from getSegements stay valid; the
     * cursor is not reset, and a null list throws from addAll.
     */
    public void setSegements(List<AudioSegementEntity> data) {
        segements.clear();
        segements.addAll(data);
    }

    @Override
    public void selectItem(VideoMaterialItem item) {
        if (item == null) {
            return;
        }
        // No limit or filter is applied here; checkSelectable is a separate step for callers.
        boolean change = bindMaterial(item);
        if (change) {
            notifyItemChecked(item, true);
            // Worked example with three segments: selections at index 0 and 1 advance the cursor
            // to 2, and a selection at 2 binds there without moving, so later selections overwrite
            // the last segment.
            if (currentIndex < segements.size() - 1) {
                currentIndex++;
            }
        }
    }

    @Override
    public void setSelectedIndex(int index) {
        // No bounds check; an out-of-range index makes the next bindMaterial return false.
        currentIndex = index;
    }

    @Override
    public int getSelectedIndex() {
        return currentIndex;
    }

    @Override
    public void deselectItem(VideoMaterialItem item) {
        if (item == null) {
            return;
        }
        // Matches by videoId, so only the first segment holding that video is cleared, and the
        // cursor does not move back.
        boolean change = clearMaterial(item);
        if (change) {
            notifyItemChecked(item, false);
        }
    }


    /**
     * Each listener gets onItemChecked and then onCheckChanged before the next listener is called.
     */
    private void notifyItemChecked(VideoMaterialItem item, boolean isChecked) {
        Iterator<MaterialCheckStateListener> iterator = checkStateListeners.iterator();
        while (iterator.hasNext()) {
            MaterialCheckStateListener listener = iterator.next();
            listener.onItemChecked(item, isChecked);
            listener.onCheckChanged();
        }
    }

    /**
     * 绑定素材
     */
    protected boolean bindMaterial(VideoMaterialItem item) {
        AudioSegementEntity segement = getSegementAt(currentIndex);
        if (segement == null) {
            return false;
        } else {
            // Overwrites any material already on this segment without sending a deselect for it.
            segement.mMaterial = item;
            // Preloads remote material only on Wi-Fi, skipping local items and empty links.
            if (NetworkUtils.isWifiNetwork(AppFacade.getApplication()) &&
                    !item.isLocal && !TextUtils.isEmpty(item.link)) {
                MediaDownload.preDownload(item.link, -1);
            }

            return true;
        }
    }


    protected boolean clearMaterial(VideoMaterialItem item) {
        // The lookup is by videoId, not object identity, so a different object with the same id
        // also clears the segment.
        AudioSegementEntity segement = findSegementByVideoId(item.videoId);
        if (segement != null) {
            segement.mMaterial = null;
            return true;
        }

        return false;
    }

    @Override
    public boolean isSelected(VideoMaterialItem item) {
        // A null item is never selected; otherwise some segment must hold a material with the same
        // videoId.
        return item != null && findSegementByVideoId(item.videoId) != null;
    }


    @Override
    public IncapableCause checkSelectable(VideoMaterialItem item) {
        // The count check comes first, so a full selection reports the over-count message even if
        // a filter would also refuse the item; with maxSelectable 1 and one bound segment, every
        // further item is refused.
        if (isSelectionFull()) {
            String cause = context.getString(SMResource.string.error_over_count);
            // The one-argument constructor gives the toast form.
            return new IncapableCause(cause);
        }

        if (VideoSelectionSpec.getInstance().filters != null) {
            for (MaterialFilter filter : VideoSelectionSpec.getInstance().filters) {
                // Every filter sees the segment at the cursor, which is null past the end of the
                // list; DurationMaterialFilter then treats the required length as zero.
                AudioSegementEntity segement = getSegementAt(currentIndex);
                // The first filter returning a cause wins, and later filters are not run.
                IncapableCause incapableCause = filter.check(context, item, segement, getSegementCount());
                if (incapableCause != null) {
                    return incapableCause;
                }
            }
        }
        return null;
    }


    public boolean isSelectionFull() {
        // Counts by walking all segments on each call.
        int selectedSize = getSelectedCount();
        return selectedSize >= getMaxSelectable();
    }

    @Override
    public int getSelectedCount() {
        int count = 0;
        for (AudioSegementEntity data : segements) {
            if (data.mMaterial != null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public AudioSegementEntity getCurrentSegement() {
        return getSegementAt(currentIndex);
    }

    @Override
    public int getTotalCount() {
        return segements.size();
    }

    /**
     * Read from the singleton at call time, so a later builder's obtain() changes this presenter's
     * limit too.
     */
    protected int getMaxSelectable() {
        return VideoSelectionSpec.getInstance().maxSelectable;
    }

    /**
     * Same value as getTotalCount.
     */
    public int getSegementCount() {
        return segements.size();
    }

    @Override
    public AudioSegementEntity findSegementByVideoId(String videoId) {
        Iterator<AudioSegementEntity> iterator = segements.iterator();
        while (iterator.hasNext()) {
            AudioSegementEntity segementEntity = iterator.next();
            VideoMaterialEntity material = segementEntity.mMaterial;
            if (material != null && TextUtils.equals(material.videoId, videoId)) {
                return segementEntity;
            }
        }
        return null;
    }

    @Override
    public AudioSegementEntity getSegementAt(int index) {
        // Callers treat a null result as no segment at that index.
        return ListUtils.getOrNull(segements, index);
    }

    @Override
    public void addCheckStateListener(MaterialCheckStateListener onCheckStateListener) {
        // Null listeners are ignored, and the set ignores duplicates.
        if (onCheckStateListener == null) {
            return;
        }
        if (checkStateListeners == null) {
            return;
        }
        checkStateListeners.add(onCheckStateListener);
    }

    @Override
    public List<AudioSegementEntity> getSegements() {
        // Returns the internal list itself, so changes made by the caller alter the selection
        // state directly.
        return segements;
    }

    @Override
    public List<AudioSegementEntity> getSelectedSegements() {
        // A new list in segment order, holding only segments that have a material.
        List<AudioSegementEntity> selected = new ArrayList<>();
        for (AudioSegementEntity data : segements) {
            if (data.mMaterial != null) {
                selected.add(data);
            }
        }
        return selected;
    }

    @Override
    public void notifyDataChanged() {
        // Sends only onCheckChanged, with no item, for changes made outside selectItem and
        // deselectItem.
        Iterator<MaterialCheckStateListener> iterator = checkStateListeners.iterator();
        while (iterator.hasNext()) {
            MaterialCheckStateListener listener = iterator.next();
            listener.onCheckChanged();
        }
    }

    /**
     * Stored for getAudio and set independently of the segments.
     */
    public void setAudio(AudioEntity audio) {
        this.audioEntity = audio;
    }

    @Override
    public AudioEntity getAudio() {
        return audioEntity;
    }

}
