/*
 * Keeps the picked items in the base class's list. canSelect and canDeselect change that list and
 * recompute the media mode. The getters return copies or projections of the list, and saveState
 * and restoreState carry it with the mode through a Bundle. Two entries count as the same pick
 * when id and startTime match, so separate pieces of one video can each be picked.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked items in the order they were picked. The media mode follows them: 1 pictures only,
 * 2 videos only, 3 both, 0 none. Selected indexes count from 1; Integer.MIN_VALUE means not picked.
 */
public class DefaultSelectionManager extends SelectionManager {
    private static final String STATE_SELECTION = "state_selection";
    private static final String STATE_COLLECTION_TYPE = "state_collection_type";

    public DefaultSelectionManager(Context context) {
        super(context);
    }

    @Override
    public void fillItems(List<MaterialItem> targets, int position) {
        // The mode is taken as given here, not recomputed from the items, so restoreState brings
        // back the saved value.
        setItems(targets);
        mediaMode = position;
    }

    @Override
    public List<MaterialItem> getSelectedItems() {
        // Returns a copy, so callers can change the returned list without touching the selection.
        return new ArrayList<>(getItems());
    }

    @Override
    public List<Uri> getSelectedUris() {
        List<Uri> uris = new ArrayList<>();
        for (MaterialItem item : getItems()) {
            uris.add(item.getContentUri());
        }
        return uris;
    }

    @Override
    public List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>();
        for (MaterialItem item : getItems()) {
            paths.add(item.path);
        }
        return paths;
    }

    @Override
    public List<MaterialItem> getCheckedItems() {
        return getSelectedItems();
    }

    @Override
    public void clearSelection() {
        onReset();
        notifyUpdate();
    }

    @Override
    public boolean isSelected(MaterialItem item) {
        return indexOf(item) >= 0;
    }

    @Override
    public boolean isSelectionFull() {
        return isSelectionLimitReached();
    }

    @Override
    public boolean isSelectionLimitReached() {
        int max = getMaxSelectable();
        // A maximum of 0 or less means no limit; with a max of 3, three picks make this true.
        return max > 0 && getItems().size() >= max;
    }

    @Override
    protected void onReset() {
        getItems().clear();
        mediaMode = 0;
    }

    @Override
    public int getCapacity() {
        return getItems().size();
    }

    @Override
    protected boolean canSelect(MaterialItem item) {
        // A passing pick is appended to the list here; null and already picked items are refused
        // with false.
        if (item == null || isSelected(item)) {
            return false;
        }
        getItems().add(item);
        updateMediaMode();
        return true;
    }

    @Override
    public int getSelectedIndex(MaterialItem item) {
        int index = indexOf(item);
        // The third picked item returns 3, and an item not picked returns Integer.MIN_VALUE.
        return index < 0 ? Integer.MIN_VALUE : index + 1;
    }

    @Override
    protected boolean canDeselect(MaterialItem item) {
        int index = indexOf(item);
        if (index < 0) {
            return false;
        }
        // Later picks move up one place, so their selected indexes drop by one.
        getItems().remove(index);
        updateMediaMode();
        return true;
    }

    @Override
    public void loadState(Bundle savedInstanceState) {
        restoreState(savedInstanceState);
    }

    @Override
    public void restoreState(Bundle inState) {
        if (inState == null) {
            // With no saved state, the selection starts empty with mode 0.
            onReset();
            return;
        }
        List<MaterialItem> items = inState.getParcelableArrayList(STATE_SELECTION);
        // A missing list becomes empty, and a missing mode becomes 0.
        fillItems(items != null ? items : new ArrayList<MaterialItem>(), inState.getInt(STATE_COLLECTION_TYPE, 0));
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(getItems()));
        bundle.putInt(STATE_COLLECTION_TYPE, mediaMode);
        return bundle;
    }

    private int indexOf(MaterialItem item) {
        List<MaterialItem> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            MaterialItem picked = items.get(i);
            // Each call scans the whole list, so lookups grow with the number of picks.
            if (picked.id == item.id && picked.startTime == item.startTime) {
                return i;
            }
        }
        return -1;
    }

    private void updateMediaMode() {
        boolean images = false;
        boolean videos = false;
        for (MaterialItem item : getItems()) {
            images |= item.isImage();
            videos |= item.isVideo();
        }
        // Example: one picture and one video give 3, and removing the video then gives 1.
        mediaMode = images && videos ? 3 : images ? 1 : videos ? 2 : 0;
    }
}
