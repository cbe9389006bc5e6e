package com.zaltatro.moe.activity.choiceimage.entity

import com.zaltatro.moe.base.BaseEntity

/**
 *  Music image config
 */
data class MusicImgConfigEntity(val musicInfoEntity: MusicInfoEntity?, var image_type: Int = -1, var chooseCoverImgPath: String?) : BaseEntity {
}
