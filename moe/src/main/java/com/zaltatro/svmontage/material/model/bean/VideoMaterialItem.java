/*
 * Video material entity extended with list-item data: catalog id and name, a has-more flag, a list
 * position and an item type that getType returns.
 */
package com.zaltatro.svmontage.material.model.bean;

import android.os.Parcel;

import com.zaltatro.material.model.bean.VideoMaterialEntity;

public class VideoMaterialItem extends VideoMaterialEntity implements IVideoMaterial {
    //目录类型
    public int catalogId;
    public String catalogName = "";
    public boolean hasMore = true;
    public int itemType = Type.ITEM_MATERIAL;

    public int position;

    public VideoMaterialItem(VideoMaterialEntity videoMaterialEntity) {
        // A null entity leaves only the field defaults.
        if (videoMaterialEntity != null) {
            // copy the entity's fields through a parcel
            Parcel parcel = Parcel.obtain();
            parcel.setDataPosition(0);
            videoMaterialEntity.writeToParcel(parcel, 1);
            // Rewinds after writing so updateFrom reads from the first byte.
            parcel.setDataPosition(0);
            updateFrom(parcel);
            // Returns the parcel to the pool; it must not be used after this.
            parcel.recycle();
        }
        itemType = Type.ITEM_MATERIAL;
    }

    public VideoMaterialItem() {
        super();
    }

    @Override
    public int getType() {
        return itemType;
    }

}
