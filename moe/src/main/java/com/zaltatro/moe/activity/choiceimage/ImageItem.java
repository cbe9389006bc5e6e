/*
 * Serializable record for one pickable image. Equality and hash use only imagePath, so two items
 * with the same path match in collections whatever their selection state, id or date.
 */
package com.zaltatro.moe.activity.choiceimage;

import java.io.Serializable;

public class ImageItem implements Serializable {

    private static final long serialVersionUID = 443361320886954510L;
    public String imagePath;
    public String thumbnailPath;
    public boolean isSelected = false;
    public String imageId;
    public String dateModified = "";
    public int position = 0;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageItem item = (ImageItem) o;

        return imagePath.equals(item.imagePath);

    }

    @Override
    public int hashCode() {
        return imagePath.hashCode();
    }
}
