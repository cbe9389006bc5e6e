/*
 * Holds a list of songs so it can be passed as one BaseEntity.
 */
package com.zaltatro.moe.activity.choiceimage.entity

import com.zaltatro.moe.base.BaseEntity

data class MusicListEntity(val list: List<MusicInfoEntity>) : BaseEntity {
}
