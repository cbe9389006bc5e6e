/*
 * Holds one item of rich-edit content as a text field, an image view, a record, or any mix of
 * them, each of which may be null.
 */
package com.zaltatro.moe.widget.richmodule.txt_img

import com.zaltatro.moe.community.entity.RecordEntity
import com.zaltatro.moe.widget.richmodule.view.RichEdittext

class RichEditDataEntity(val richEdittext: RichEdittext?, val richImageView: MoeRichImageView?, val recordEntity: RecordEntity?) {

    /**
     * Prints the text, the image path and the record path instead of the objects themselves, with
     * null for each absent part.
     */
    override fun toString(): String {
        return "MoeRichEditDataEntity(richEdittext=${richEdittext?.text},"+
               " richImageView=${richImageView?.imgPath}, recordEntity=${recordEntity?.path})"
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RichEditDataEntity) return false
        // Fields are compared with their own equals, not by the text or imgPath that toString
        // prints.
        if (richEdittext != other.richEdittext) return false
        if (richImageView != other.richImageView) return false
        if (recordEntity != other.recordEntity) return false
        return true
    }

    /**
     * Combines the three hashes with the 31 multiplier, a null field counting as 0, so that
     * entries which are equal also hash the same.
     */
    override fun hashCode(): Int {
        var result = richEdittext?.hashCode() ?: 0
        result = 31 * result + (richImageView?.hashCode() ?: 0)
        result = 31 * result + (recordEntity?.hashCode() ?: 0)
        return result
    }
}
