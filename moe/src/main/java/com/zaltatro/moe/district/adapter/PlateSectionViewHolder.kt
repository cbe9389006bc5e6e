/*
 * Renders a titled section with an icon and a horizontal list of plates, backed by a
 * RecommendedCircleAdapter built once on the first non-empty bind. Plate clicks reach the listener
 * from setClickListener, which is read at click time. The listener from setAdapterListener goes to
 * the adapter's follow-click setter only when the adapter is created, so it must be set before
 * that bind. updateCircle redraws a single plate in place.
 */
package com.zaltatro.moe.district.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.base.adapter.OnItemClickListener
import com.zaltatro.moe.community.entity.Plate
import com.pixiv.dfghsa.R

class PlateSectionViewHolder(itemView: View, pool: RecyclerView.RecycledViewPool?) :
    CommonViewHolder(itemView, 2) {

    private var plates: List<Plate>? = null
    private var adapter: RecommendedCircleAdapter? = null
    private var clickListener: ((Plate) -> Unit)? = null
    /**
     * This is only read while the adapter is being created, so changing it later does not reach
     * the existing adapter.
     */
    private var adapterListener: ((Plate) -> Unit)? = null

    init {
        getView<RecyclerView>(R.id.rv_circle_list).apply {
            itemAnimator = null
            pool?.run {
                setRecycledViewPool(pool)
            }
        }
    }

    fun setAdapterListener(listener: ((Plate) -> Unit)?) {
        this.adapterListener = listener
    }

    fun setClickListener(listener: ((Plate) -> Unit)?) {
        this.clickListener = listener
    }

    fun bind(
        icon: Int,
        title: String,
        circles: List<Plate>?
    ) {
        getTextView(R.id.tv_circle_list_title).run {
            // A resource id of 0 means no drawable, so only a start icon is shown, and passing 0
            // for icon removes it.
            setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
            // The title is assigned only when it differs from the current text, which skips a
            // needless text update on rebind.
            if (text != title) {
                text = title
            }
        }

        this.plates = circles
        val circleView = getView<RecyclerView>(R.id.rv_circle_list)
        if (circles.isNullOrEmpty()) {
            circleView.visibility = View.GONE
        } else {
            circleView.visibility = View.VISIBLE

            // The inner list is set up once, on the first non-empty bind
            if (adapter == null) {
                this.adapter = RecommendedCircleAdapter().apply {
                    setOnItemClickListener(PlateClickListener(this, this@PlateSectionViewHolder))
                    setOnFollowClickListener(adapterListener)
                }
                circleView.setAdapter(adapter)
                circleView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            }
            adapter?.replaceAll(circles)
        }
    }

    fun updateCircle(circle: Plate) {
        // The same rules as for users apply: the lookup uses equals, a missing plate or a null
        // list gives -1, and the index lines up because the adapter was given this same list.
        val pos = plates?.indexOf(circle) ?: -1
        if (pos >= 0) {
            adapter?.notifyItemChanged(pos)
        }
    }

    private class PlateClickListener(
        private val adapter: RecommendedCircleAdapter,
        private val section: PlateSectionViewHolder
    ) : OnItemClickListener {
        override fun onItemClick(parent: ViewGroup?, view: View?, position: Int, id: Long) {
            section.clickListener?.run {
                this(adapter.getItem(position) as Plate)
            }
        }
    }
}
