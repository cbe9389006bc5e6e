/*
 * Model that holds large, middle and small cropped image variants, each of which may be null.
 */
package com.zaltatro.moe.community.entity

import com.zaltatro.common.util.BaseModel

class AutoCropImageArrayEntity : BaseModel() {
    var large: AutoCropImageEntity? = null
    var middle: AutoCropImageEntity? = null
    var small: AutoCropImageEntity? = null
}
