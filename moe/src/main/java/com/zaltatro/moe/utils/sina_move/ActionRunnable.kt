package com.zaltatro.moe.utils.sina_move

/**
 * Wraps a Kotlin function as a [Runnable].
 */
internal class ActionRunnable(private val action: () -> Unit) : Runnable {
    /**
     * Lets a lambda be posted and then removed through one Runnable.
     */
    override fun run() = action.invoke()
}
