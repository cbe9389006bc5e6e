package com.zaltatro.moe.base.path

/**
 * Both properties return the fixed text "none" when there is no source file.
 */
class EmptySourcePath: FilePathProvider {

    override val sourcePath: String
        get() = "none"

    override val otherName: String
        get() = "none"
}
