/*
 * Shows the user's identity medals in a profile row, or a tip when the user has no identity.
 * Tapping get_all_tv opens AuthenticationActivity through a shared listener object. When medals
 * are shown, HomeMedalsView reports which medal was tapped as an int code. Codes 1 and 2 open
 * their screens directly. Codes 3 to 5 open ApplyAuthActivity only after ensureMobileBound
 * confirms a bound phone. Otherwise ensureMobileBound shows a dialog that can lead to
 * ChangeBindPhoneActivity.
 */
package com.zaltatro.moe.me.adapter

import android.view.View
import android.widget.TextView

import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.authentication.ui.ApplyAuthActivity
import com.zaltatro.moe.authentication.ui.AuthenticationActivity
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.common.ext.makeGone
import com.zaltatro.moe.common.ext.makeVisible
import com.zaltatro.moe.me.entity.BindInfoEntity
import com.zaltatro.moe.me.ui.ChangeBindPhoneActivity
import com.zaltatro.moe.me.ui.CnActivity
import com.zaltatro.moe.me.ui.IdentityPhotoActivity
import com.zaltatro.moe.stats.UserTrack
import com.zaltatro.moe.user.MoeUserV2Entity
import com.zaltatro.moe.widget.HomeMedalsView
import com.zaltatro.moe.widget.dialog.ConfirmDialog
import com.pixiv.dfghsa.R

class ItemMyHomeMyIdentityVH(itemView: View, path: FilePathProvider) : TempletBaseVH<MoeUserV2Entity>(itemView, path) {
    override fun findViews(rootView: View?) {
    }

    override fun bindListeners() {
        // run only scopes the listener call onto the found TextView.
        itemView.findViewById<TextView>(com.zaltatro.moe.R.id.get_all_tv).run {
            setOnClickListener(AuthenticationClickListener)
        }
    }

    override fun onBindItem(position: Int) {
        val data = data
        // All three checks must pass; a null entity or null identity falls to the else branch,
        // which hides the medals.
        if (data != null && data.identity != null && data.identity.isIdentified) {
            // Each branch sets the visibility of both views, so the result does not depend on what
            // an earlier bind left.
            itemView.findViewById<HomeMedalsView>(com.zaltatro.moe.R.id.medalLevel_layout).makeVisible()
            itemView.findViewById<TextView>(com.zaltatro.moe.R.id.identity_not_tips_tv).makeGone()
            itemView.findViewById<HomeMedalsView>(com.zaltatro.moe.R.id.medalLevel_layout).showMedals(data.identity, true, 40, false) {
                // The code passed back by showMedals picks the target; codes outside 1 to 5 are
                // ignored.
                when (it) {
                    1 ->
                        CnActivity.startActivity(context)
                    2 ->
                        IdentityPhotoActivity.startActivity(context)
                    // Codes 3, 4 and 5 map to ApplyAuthActivity types 1, 2 and 3; for example,
                    // code 4 starts it with 2.
                    3 ->
                        if (ensureMobileBound())
                            ApplyAuthActivity.start(context, 1)
                    4 -> if (ensureMobileBound())
                        ApplyAuthActivity.start(context, 2)
                    5 ->
                        if (ensureMobileBound())
                            ApplyAuthActivity.start(context, 3)
                }
            }
        } else {
            itemView.findViewById<HomeMedalsView>(com.zaltatro.moe.R.id.medalLevel_layout).makeGone()
            itemView.findViewById<TextView>(com.zaltatro.moe.R.id.identity_not_tips_tv).makeVisible()
        }
    }

    /**
     * Returns true only when is_mobile_bind is non-zero. For 0 it shows the dialog and returns
     * false, so the caller skips ApplyAuthActivity and the user must tap again after binding.
     */
    private fun ensureMobileBound(): Boolean {
        if (data.is_mobile_bind == 0) {
            ConfirmDialog(getContext())
                    .apply {
                        // The title text uses the imported R class, while the view ids in this
                        // class are qualified with com.zaltatro.moe.R.
                        setTitle(this@ItemMyHomeMyIdentityVH.getContext().getString(R.string.bind_phone_before_auth))
                        setConfirmText("确定")
                        setCancelText("取消")
                        // Only the right-button listener is set. It starts ChangeBindPhoneActivity
                        // with a BindInfoEntity holding a fresh BindInfoBean.
                        setOnRightClickListener(object : ConfirmDialog.OnRightClickListener {
                            override fun onRightClick() {
                                val bindInfoEntity = BindInfoEntity().apply {
                                    bind_info = BindInfoEntity.BindInfoBean()
                                }
                                ChangeBindPhoneActivity.startActivity(this@ItemMyHomeMyIdentityVH.context, bindInfoEntity)
                            }
                        })
                    }.show()
            return false
        }
        return true
    }

    /**
     * A single stateless instance is shared by every row; it takes the context from the clicked
     * view.
     */
    private object AuthenticationClickListener : View.OnClickListener {
        override fun onClick(it: View) {
            UserTrack.trackUser1431()
            AuthenticationActivity.start(it.context)
        }
    }
}
