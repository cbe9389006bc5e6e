/*
 * Shows a stack of plan cards that the user votes on by swiping them left or right. One
 * SwipeOptions set drives both the ItemTouchHelper card callback and the swipe-card layout
 * manager. A presenter built on first use loads pages of plans into the adapter through the inner
 * PlanListView and receives votes from swipes. It is released and cleared in onDestroyView, so any
 * call that reaches ensurePresenter needs the fragment's view to exist. An adapter data observer
 * switches between the card stack and an empty-state stub, and asks for more plans as the stack
 * runs low.
 */
package com.zaltatro.moe.plan.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.Group
import android.support.v4.widget.Space
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.base.BaseCompatFragment
import com.zaltatro.moe.base.LoadingContentSwitcher
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.ViewStubStateView
import com.zaltatro.moe.base.TipsStubView
import com.zaltatro.moe.base.ToastPresenter
import com.zaltatro.moe.base.adapter.OnItemClickListener
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.common.ext.setTextColorResource
import com.zaltatro.moe.plan.adapter.PlanVoteController
import com.zaltatro.moe.plan.adapter.PlanVoteListAdapter
import com.zaltatro.moe.plan.anim.PlanCoverController
import com.zaltatro.moe.plan.entity.PlanEntity
import com.zaltatro.moe.plan.logic.PlanListContract
import com.zaltatro.moe.plan.logic.PlanListPresenterImpl
import com.zaltatro.moe.plan.logic.PlanVoteContract
import com.zaltatro.moe.plan.logic.PlanVoteResultHandler
import com.zaltatro.moe.plan.widget.CardStackDecoration
import com.zaltatro.moe.plan.widget.swipe.SwipeCardLayoutManger
import com.zaltatro.moe.plan.widget.swipe.SwipeOptions
import com.zaltatro.moe.stats.EventTracker
import com.zaltatro.moe.user.IdentityEntity
import com.zaltatro.moe.user.MoeUserDao
import com.zaltatro.moe.widget.LinearLayoutLoading
import com.pixiv.dfghsa.R
import kotlin.LazyThreadSafetyMode

class PlanVoteFragment : BaseCompatFragment() {

    private var presenter: PlanListContract.PlanListPresenter? = null

    private var adapter: PlanVoteListAdapter? = null

    private var coverHelper: PlanCoverController? = null

    private val userId = MoeUserDao.getUserID()

    /**
     * Built on first access and then kept, so it must first be read after the view exists. The
     * stub's retry control shows the content group again and reloads from the first page (refresh
     * = true).
     */
    private val emptyViewHelper by lazy(LazyThreadSafetyMode.NONE) {
        val emptyTipView = view!!.findViewById<ViewStub>(AppIds.ViewIds.vs_plan_vote_empty)
        val contentView = view!!.findViewById<Group>(AppIds.ViewIds.content)

        ViewStubStateView(emptyTipView, contentView, R.id.moe_tips_tv, R.id.moe_tips_img).apply {
            setOnInflateListener(ViewStub.OnInflateListener { _, inflated ->
                inflated.findViewById<View>(R.id.tv_pick).setOnClickListener {
                    showContent()
                    ensurePresenter()?.loadPlans(true)
                    EventTracker.trackClick20030()
                }
            })
        }
    }
    private val emptyMessage = "哎呀,暂时没有更多的Pick了~"

    /**
     * Built at most once per fragment instance. Both the presenter and PlanVoteController receive
     * this same object, so list loads and vote results reach one handler.
     */
    private val planView by lazy(LazyThreadSafetyMode.NONE) {
        val context = context ?: return@lazy null
        PlanListView(context)
    }

    /**
     * Returns the cached presenter, or builds one from the current view's loading root, error stub
     * and content group. It returns null only when the fragment has no context. The view!! calls
     * throw if this runs while no view exists. The optional "plan" argument comes from
     * newInstance.
     */
    private fun ensurePresenter(): PlanListContract.PlanListPresenter? {
        if (presenter == null) {
            val context = context ?: return presenter
            val contentView = view!!.findViewById<Group>(AppIds.ViewIds.content)
            val loadingView = LoadingContentSwitcher(view!!.findViewById(AppIds.ViewIds.loading_root), contentView as View)
            val errorView = TipsStubView(view!!.findViewById(AppIds.ViewIds.vs_error), contentView)
            errorView.apply {
                // The error retry calls ensurePresenter again rather than capturing this instance,
                // so it reaches whatever presenter is current at click time.
                setErrorClickListener(View.OnClickListener {
                    ensurePresenter()?.loadPlans(true)
                })
                setOnInflateListener(ErrorTipsInflateListener)
            }

            val plan = arguments?.getParcelable<PlanEntity>("plan")
            presenter = PlanListPresenterImpl(loadingView, errorView, ToastPresenter(context), planView, plan)
        }
        return presenter
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_plan_vote
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. A presenter is therefore created here if none exists yet, provided
        // the view is present.
        ensurePresenter()?.onVoteFinished()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventTracker.trackExposure20026()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing the loading root's background lets the card stack stay visible behind the
        // loading state.
        view.findViewById<LinearLayoutLoading>(AppIds.ViewIds.loading_root).setBackgroundColor(Color.TRANSPARENT)

        val onClickListener = View.OnClickListener {
            when (it.id) {
                R.id.tv_plan_vote_joined_plan -> {
                    MyJoinPlanActivity.launch(it.context, true, "企划内页")
                }
                R.id.tv_plan_vote_start_plan -> {
                    Navigator.openAuthenticationPage(it.context)
                    EventTracker.trackClick20031()
                }
                // The cover controller is made on the first close click. It keeps the adapter held
                // at that moment.
                R.id.iv_plan_vote_close -> {
                    if (coverHelper == null) {
                        coverHelper = PlanCoverController(view.findViewById<RecyclerView>(AppIds.ViewIds.rv_plan_vote),
                            view.findViewById<Space>(AppIds.ViewIds.s_plan_vote_cover),
                            adapter)
                    }

                    coverHelper?.close()
                }
            }
        }

        view.findViewById<TextView>(AppIds.ViewIds.tv_plan_vote_joined_plan).setOnClickListener(onClickListener)

        view.findViewById<TextView>(AppIds.ViewIds.tv_plan_vote_start_plan).setOnClickListener(onClickListener)

        view.findViewById<ImageView>(AppIds.ViewIds.iv_plan_vote_close).setOnClickListener(onClickListener)

        // TouchBlocker consumes every touch on this cover space, so taps on it never reach views
        // beneath. The same view is handed to PlanVoteController.
        val mCoverView = view.findViewById<View>(R.id.s_plan_vote_cover).apply {
            setOnTouchListener(TouchBlocker)
        }

        val recyclerView: RecyclerView = view.findViewById(R.id.rv_plan_vote)
        // Removing the item animator leaves card movement to the swipe callback and layout manager
        // alone.
        recyclerView.itemAnimator = null
        val cardSwipeCallback = CardSwipeCallback()

        val options = SwipeOptions.Builder()
            .setVisibleCount(1)
            .setAnimateChildren(false)
            .setMaxRotateDegree(6f)
            .setSwipeThreshold(0.4f)
            .build()
        cardSwipeCallback.setOptions(options)
        ItemTouchHelper(cardSwipeCallback)
            .attachToRecyclerView(recyclerView)

        // The layout manager takes its direction, scale step, translation step and visible count
        // from the same options given to the swipe callback, so the drawn stack matches what can
        // be swiped.
        recyclerView.layoutManager = SwipeCardLayoutManger(options.direction,
            options.scaleStep,
            options.translationStep,
            options.visibleCount)

        adapter = PlanVoteListAdapter().apply {
            setOnItemClickListener(
                object : OnItemClickListener {
                    override fun onItemClick(parent: ViewGroup, view: View, position: Int, id: Long) {
                        // Positions come from the adapter. A null item, or one without an id,
                        // opens nothing.
                        val planId = (getItem(position) as PlanEntity?)?.id
                        planId?.let {
                            PlanPickDetailActivity.start(view.context, planId, "企划内页")
                        }
                    }
                }
            )
            listener = (
                PlanVoteController(view.context,
                    ensurePresenter() as PlanVoteContract.VotePresenter?,
                    recyclerView,
                    mCoverView,
                    planView as PlanVoteContract.VoteView?)
            )
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    refreshEmptyState()
                }

                // Each swiped card is removed through removeItem, which lands here. For example,
                // removing a card that leaves 10 in the adapter triggers a non-refresh load, and
                // so does every later removal while the count stays at 10 or below.
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    // Load the next page once few cards are left
                    if (getItemCount() <= 10) {
                        ensurePresenter()?.loadPlans(false)
                    }
                    refreshEmptyState()
                }

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    refreshEmptyState()
                }

                // Zero items shows the stub with emptyMessage. Any other count restores the
                // content group.
                private fun refreshEmptyState() {
                    if (adapter?.getItemCount() == 0) {
                        emptyViewHelper.showError(emptyMessage)
                    } else emptyViewHelper.showContent()
                }
            })
        }
        recyclerView.adapter = adapter

        // Sizes are converted from dp to pixels for the current screen density before they reach
        // the decoration.
        recyclerView.context.let {
            val shadowWidth = DensityUtils.dp2px(it, 7.5f)
            val cardStackDecoration = CardStackDecoration(0x99A4A0FF.toInt(), 2, shadowWidth.toFloat())
            cardStackDecoration.setOffset(
                DensityUtils.dp2px(it, 9.5f).toFloat(),
                DensityUtils.dp2px(it, 10f).toFloat())
            cardStackDecoration.setPadding(DensityUtils.dp2px(it, 14f).toFloat(),
                DensityUtils.dp2px(it, 50f).toFloat(),
                DensityUtils.dp2px(it, 14f).toFloat(),
                -DensityUtils.dp2px(it, 10f).toFloat())
            recyclerView.addItemDecoration(cardStackDecoration)
        }

        updateJoinButtons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the presenter and clears the field, so a new instance is built for a recreated
        // view.
        presenter?.release()
        presenter = null
    }

    override fun initClass() {
        super.initClass()
        // Loads with refresh = true, so the adapter's contents are replaced rather than appended.
        ensurePresenter()?.loadPlans(true)
    }

    /**
     * Exactly one of the two buttons is visible. The start button shows only when the user has an
     * identity with isIdentifiedNotCamerist set. A missing user, a missing identity or a false
     * flag shows the joined-plans button instead.
     */
    private fun updateJoinButtons() {
        val userEntity = MoeUserDao.getMoeUserEntity()
        val identity: IdentityEntity? = userEntity?.identity
        if (identity != null && identity.isIdentifiedNotCamerist) {
            view!!.findViewById<TextView>(AppIds.ViewIds.tv_plan_vote_start_plan).visibility = View.VISIBLE
            view!!.findViewById<TextView>(AppIds.ViewIds.tv_plan_vote_joined_plan).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(AppIds.ViewIds.tv_plan_vote_start_plan).visibility = View.GONE
            view!!.findViewById<TextView>(AppIds.ViewIds.tv_plan_vote_joined_plan).visibility = View.VISIBLE
        }
    }

    private inner class CardSwipeCallback : com.zaltatro.moe.plan.widget.swipe.CardSwipeCallback(12) {
        /**
         * The card is removed from the adapter before the vote is sent. A left swipe maps to
         * result 1 and any other direction to 2.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val pos = viewHolder.getLayoutPosition()
            adapter?.let {
                val item = it.removeItem(pos)
                val result = if (direction == ItemTouchHelper.LEFT) 1 else 2
                ensurePresenter()?.vote(item as PlanEntity, result)
            }
        }

        /**
         * Null when there is no presenter. Only an explicit false disables swiping, so a null
         * leaves the default behaviour.
         */
        private val isSwipeEnabled: Boolean?
            get() = ensurePresenter()?.canVote()

        /**
         * A threshold of 2 is a fraction of the card's width that a drag can never reach. A
         * disabled swipe therefore always springs back.
         */
        override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
            return if (isSwipeEnabled == false) {
                2f
            } else super.getSwipeThreshold(viewHolder)
        }

        /**
         * An escape velocity of Float.MAX_VALUE means no fling can count as a swipe while voting
         * is disabled.
         */
        override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
            return if (isSwipeEnabled == false) {
                Float.MAX_VALUE
            } else super.getSwipeEscapeVelocity(defaultValue)
        }

        override fun getAnimationDuration(recyclerView: RecyclerView,
                                          animationType: Int,
                                          animateDx: Float,
                                          animateDy: Float): Long {
            // When voting is disabled the spring-back of a rejected swipe is fixed at 200 ms.
            return if (animationType == ItemTouchHelper.ANIMATION_TYPE_SWIPE_CANCEL && isSwipeEnabled == false) {
                200L
            } else super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy)
        }

        private var swiping: Boolean = false

        private var swipeDirection: Int = 0

        override fun onSwiping(viewHolder: RecyclerView.ViewHolder,
                               dX: Float,
                               dY: Float,
                               threshold: Float,
                               isCurrentlyActive: Boolean) {
            super.onSwiping(viewHolder, dX, dY, threshold, isCurrentlyActive)
            // These fields track whether the current drag has passed the threshold. The direction
            // uses the same numbering as onSwiped: with dX = -300 and a threshold of 200, swiping
            // becomes true and the direction becomes 1, the value a left swipe sends.
            swiping = Math.abs(dX) >= threshold

            if (swiping) {
                swipeDirection = if (dX > 0) 2 else 1
            }
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?,
                                       actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)

            // This branch runs when a drag ends and voting is disabled. If the drag had passed the
            // threshold, the first adapter item is voted with the recorded direction. The card
            // itself is not removed, because the threshold and escape velocity above keep the
            // swipe from completing.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                if (swiping && isSwipeEnabled == false) {
                    val item = adapter?.getItem(0) as PlanEntity?
                    item?.run {
                        ensurePresenter()?.vote(this, swipeDirection)
                    }
                }
            }
        }
    }

    private inner class PlanListView(context: Context) : PlanVoteResultHandler(context), PlanListContract.PlanListView {

        /**
         * With refresh set, the list replaces the adapter's contents; otherwise it is appended.
         * Either change reaches the data observer, which updates the empty state.
         */
        override fun onPlanListLoaded(refresh: Boolean, planEntities: List<PlanEntity>?) {
            if (refresh) {
                adapter?.replaceAll(planEntities)
            } else {
                adapter?.addAllItems(planEntities)
            }
        }

        override fun onVoteFailure(plan: PlanEntity, code: Int, msg: String?) {
            super.onVoteFailure(plan, code, msg)
            // Rebinding position 0 redraws the top card after a failed vote.
            adapter?.notifyItemChanged(0)
        }

        override fun onVoteSuccess(plan: PlanEntity, index: Int) {
        }

    }

    companion object {

        /**
         * Arguments are set only for a non-null plan. Without one, ensurePresenter reads no "plan"
         * key and passes null to the presenter.
         */
        fun newInstance(plan: PlanEntity?): PlanVoteFragment {
            val fragment = PlanVoteFragment()
            plan?.run {
                val args = Bundle()
                args.putParcelable("plan", plan)
                fragment.arguments = args
            }
            return fragment
        }
    }

    private object ErrorTipsInflateListener : ViewStub.OnInflateListener {

        /**
         * Recolors the error tip's text each time the error stub is inflated. A layout without
         * that text view is left unchanged.
         */
        override fun onInflate(stub: ViewStub, inflated: View) {
            inflated.findViewById<TextView>(R.id.moe_tips_tv)?.run {
                setTextColorResource(R.color.b_color_t4)
            }
        }
    }

    private object TouchBlocker : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }
}
