/*
 * Handles clicks on PostMoreDialog menu entries by closing the dialog and dispatching on the
 * entry's type code to a PostActionHelper call for the entry's post. The two view entries instead
 * flip the dialog's viewAll flag and mark it dirty, so the next show call rebuilds the menu. Pin,
 * essence and move actions get a callback that marks the dialog dirty when they finish.
 */
package com.zaltatro.moe.community.dialog

import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.community.helper.PostActionHelper
import java.lang.ref.WeakReference

class ReportDialogListener(private val dialog: PostMoreDialog) : ((PostMoreDialog.PostMenuItem) -> Unit) {
    override fun invoke(item: PostMoreDialog.PostMenuItem) {
        // Dismisses first, so every branch closes the menu, including type codes with no branch.
        dialog.dismiss()
        val post = item.post
        when (item.type) {
            505 -> actionHelper.editPost(post)
            506 -> actionHelper.deletePost(post)
            504 -> actionHelper.reportPost(post)
            // 502 and 503 switch viewAll in opposite directions. markDirty makes the next show
            // call rebuild the menu with the other view entry.
            502 -> {
                actionHelper.notifyLoadingEnd()
                dialog.setViewAll(false)
                dialog.markDirty()
            }
            503 -> {
                actionHelper.notifyLoadingStart()
                dialog.setViewAll(true)
                dialog.markDirty()
            }
            515 -> actionHelper.rejectPostDirect(post)
            512 -> actionHelper.rejectPost(post)
            509 -> actionHelper.markEssence(post, DialogCallbackWrapper(dialog))
            510 -> actionHelper.unmarkEssence(post, DialogCallbackWrapper(dialog))
            507 -> actionHelper.pinPost(post, DialogCallbackWrapper(dialog))
            508 -> actionHelper.unpinPost(post, DialogCallbackWrapper(dialog))
            513 -> actionHelper.removePostWithReason(post)
            511 -> actionHelper.manageUser(post)
            514 -> actionHelper.moveToCircle(post, DialogCallbackWrapper(dialog))
        }
    }

    /**
     * Built on the first click from the dialog's context. It is declared after invoke, but lazy
     * delays creation until invoke reads it.
     */
    private val actionHelper: PostActionHelper by lazy(LazyThreadSafetyMode.NONE) {
        PostActionHelper(dialog.context)
    }

    private class DialogCallbackWrapper(dialog: PostMoreDialog) : Function1<Post, Unit> {
        /**
         * The weak reference lets the dialog be collected while the helper's request is pending.
         * If the dialog is gone by then, the callback does nothing.
         */
        private val reference = WeakReference(dialog)
        override fun invoke(post: Post) {
            reference.get()?.markDirty()
        }

    }
}
