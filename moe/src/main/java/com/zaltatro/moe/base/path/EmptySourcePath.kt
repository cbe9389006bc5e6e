package com.zaltatro.moe.base.path

/**
 * Both values are the fixed text "none" when there is no source file.
 */
class EmptySourcePath: FilePathProvider {

    override fun getSourcePath(): String = "none"

    override fun getOtherName(): String = "none"
}
