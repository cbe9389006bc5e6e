/*
 * Drives the header above the recommended circles: a looping banner and a horizontal topic list.
 * bindHeader passes both lists on, and each is redrawn only when it differs by equals from the
 * last one stored. An empty or null list hides its view. Once registered with a Lifecycle, the
 * holder stops banner autoplay on pause. On resume it restarts autoplay only if the pause had
 * stopped it. Topic taps go through TopicItemClickListener to whatever listener is set at the
 * time.
 */
package com.zaltatro.moe.district.adapter

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.base.adapter.OnItemClickListener
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.base.utils.ScreenUtils
import com.zaltatro.moe.common.ext.resize
import com.zaltatro.moe.district.entity.HeaderFeedEntity
import com.zaltatro.moe.subject.entity.SubjectEntity
import com.zaltatro.moe.widget.banner.Banner
import com.zaltatro.moe.widget.banner.FrescoBannerLoader
import com.zaltatro.moe.widget.banner.LoopBannerView
import com.pixiv.dfghsa.R

class RecommendedCircleHeaderViewHolder(itemView: View) : CommonViewHolder(itemView, 2), LifecycleObserver {
    private var banners: List<Banner>? = null
    private var topics: List<SubjectEntity>? = null
    private var topicAdapter: CircleTopicAdapter? = null
    private var autoPlayPaused: Boolean = false
    private var onTopicClickListener: ((SubjectEntity) -> Unit)? = null

    fun setOnTopicClickListener(listener: ((SubjectEntity) -> Unit)?) {
        onTopicClickListener = listener
    }

    init {
        val bannerView = getView<LoopBannerView>(R.id.circle_banner)
        // Screen width minus 16dp on each side, since shl 1 doubles the margin. For example, a
        // 1080px screen at 3x density gives 1080 - 96 = 984px, and height 984 / 2.35 = 418px after
        // truncation.
        val bannerWidth = ScreenUtils.getScreenWidth(getContext()) - (DensityUtils.dp2px(getContext(), 16f) shl 1)
        val bannerHeight = (bannerWidth / 2.35f).toInt()
        // The loader gets the same size as the view, so images are fetched at the shown size.
        bannerView.setImageLoader(FrescoBannerLoader(bannerWidth, bannerHeight))
        bannerView.resize(bannerWidth, bannerHeight)
    }

    fun bindHeader(headerData: HeaderFeedEntity?) {
        // A null header is ignored and the current banner and topics stay.
        headerData?.apply {
            setBanners(headerData.banners)
            setTopics(headerData.topics)
        }
    }

    private fun setBanners(bannerModels: List<Banner>?) {
        // Lists equal to the last ones skip setBanner entirely; the stored value is updated even
        // when the list is empty, so a repeated empty list is skipped too.
        if (banners != bannerModels) {
            banners = bannerModels
            val bannerView = getView<LoopBannerView>(R.id.circle_banner)
            if (bannerModels.isNullOrEmpty()) {
                bannerView.visibility = View.GONE
            } else {
                bannerView.visibility = View.VISIBLE
                bannerView.setBanner(bannerModels)
            }
        }
    }

    private fun setTopics(topicModels: List<SubjectEntity>?) {
        if (topics != topicModels) {
            topics = topicModels
            val recyclerView = getView<RecyclerView>(R.id.rv_circle_topic)
            if (topicModels.isNullOrEmpty()) {
                recyclerView.visibility = View.GONE
            } else {
                recyclerView.visibility = View.VISIBLE
                // The adapter, its click listener and the horizontal layout manager are set up
                // only on the first non-empty list; later lists just replace the adapter's items.
                if (null == topicAdapter) {
                    topicAdapter = CircleTopicAdapter()
                    topicAdapter!!.setOnItemClickListener(TopicItemClickListener(topicAdapter!!, this))
                    recyclerView.adapter = topicAdapter
                    recyclerView.layoutManager = LinearLayoutManager(
                        getContext(),
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                }
                topicAdapter?.replaceAll(topicModels)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Autoplay is restarted only after onPause stopped it; the flag is then cleared either
        // way.
        if (autoPlayPaused) {
            getView<LoopBannerView>(R.id.circle_banner).startAutoPlay()
        }
        autoPlayPaused = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        getView<LoopBannerView>(R.id.circle_banner).stopAutoPlay()
        autoPlayPaused = true
    }

    /**
     * Holds the view holder rather than the listener itself, so a listener set later through
     * setOnTopicClickListener is the one called.
     */
    private class TopicItemClickListener internal constructor(
        private val adapter: CircleTopicAdapter,
        private val holder: RecommendedCircleHeaderViewHolder
    ) : OnItemClickListener {
        override fun onItemClick(parent: ViewGroup, view: View, position: Int, id: Long) {
            // With no listener set, topic taps are ignored.
            if (holder.onTopicClickListener != null) {
                holder.onTopicClickListener!!.invoke(adapter.getItem(position))
            }
        }
    }
}
