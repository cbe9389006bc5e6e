/*
 * One entry in the share menu: an icon resource, a label and an integer type code that selects the
 * share target.
 */
package com.zaltatro.common.share.model;

import android.support.annotation.DrawableRes;

public class ShareItemEntity extends ShareItem {
    public ShareItemEntity(@DrawableRes int resId, String title,
                           int type) {
        super(resId, title, type);
    }

    /**
     * Equality depends only on the type code, so two items with the same code but different icons
     * or titles compare equal, for example in ArrayList.contains.
     */
    @Override
    public boolean equals(Object obj) {
        if (null != obj) {
            if (this == obj)
                return true;
            if (obj instanceof ShareItemEntity) {
                ShareItemEntity shareItemEntity = (ShareItemEntity) obj;
                if (this.getType() == shareItemEntity.getType()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return false;
    }

}
