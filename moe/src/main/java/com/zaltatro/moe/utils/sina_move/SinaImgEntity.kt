/*
 * Holds an image URL together with its local source file.
 */
package com.zaltatro.moe.utils.sina_move

import com.zaltatro.moe.base.BaseEntity
import java.io.File

data class SinaImgEntity(
    val imgUrl: String,
    val srcFile: File
) : BaseEntity
