/*
 * Counts materials in a list that share an id, treating such repeats as fragments split from one
 * source. The constructor registers this builder with the SelectionManager. countSplits drives
 * countFragments, which returns 0 whenever the manager's selectionEnabled flag is off.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model;

import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;

import java.util.List;

public class SplitPreviewBuilder {
    private List<MaterialItem> materials;
    private SelectionManager selectedCollection;
    public boolean enabled = false;

    public SplitPreviewBuilder(List<MaterialItem> mDatas, SelectionManager mSelectedCollection) {
        this.materials = mDatas;
        this.selectedCollection = mSelectedCollection;
        // Registers this builder on the manager passed in, so it is linked as soon as it is
        // constructed.
        mSelectedCollection.setSmartSplitCollection(this);

    }

    public int countFragments(long id) {
        if (!selectedCollection.selectionEnabled) {
            return 0;
        }
        int num = 0;
        for (MaterialItem material : materials) {
            if (material.id == id) {
                ++num;
            }
        }
        return num;
    }


    /**
     * Only items with startTime 0 are counted, and only when their id occurs more than once; for
     * ids [A@0, A@5, B@0] the result is 2.
     */
    public int countSplits() {
        if (materials == null) {
            return 0;
        }
        int splitNum = 0;
        for (MaterialItem material : materials) {
            if (material.startTime == 0) {
                int num = countFragments(material.id);
                if (num > 1) {
                    splitNum += num;
                }
            }
        }
        return splitNum;
    }

    public List<MaterialItem> getMaterials() {
        return materials;
    }
}
