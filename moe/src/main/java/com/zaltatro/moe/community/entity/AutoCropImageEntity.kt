/*
 * Model for one cropped image, with hash, size, uri and url strings that may all be null.
 */
package com.zaltatro.moe.community.entity

import com.zaltatro.common.util.BaseModel

class AutoCropImageEntity : BaseModel() {
    var hash: String? = null
    var size: String? = null
    var uri: String? = null
    var url: String? = null
}
