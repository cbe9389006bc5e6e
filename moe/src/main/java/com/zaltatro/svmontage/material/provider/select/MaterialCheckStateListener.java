/*
 * Callback for selection changes: a per-item check state, then a general change notice.
 */
package com.zaltatro.svmontage.material.provider.select;

import com.zaltatro.svmontage.material.model.bean.VideoMaterialItem;

public interface MaterialCheckStateListener {
    void onCheckChanged();

    void onItemChecked(VideoMaterialItem item, boolean isChecked);
}
