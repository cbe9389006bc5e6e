/*
 * Shows the current user's home page as one RecyclerView list: user, certificate and banner data
 * come back through onLogicCallback and are pushed into MyHomeFragmentAdapter, which renders them.
 * requestUserData starts two presenter requests, and it runs from initClass, from pull-to-refresh
 * and from the retry button of the error tips. userInfo holds the last loaded user and is shared
 * by the scroll title, the settings button, the invitation float and the bind-info event. Views
 * looked up by id are kept in viewCache, which is valid for one view hierarchy and is cleared in
 * onDestroyView.
 */
package com.zaltatro.moe.me.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.SingBaseSupportFragment
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.activity.StartupLogic
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.base.utils.TipsViewHelper
import com.zaltatro.moe.common.ext.makeGone
import com.zaltatro.moe.common.ext.makeVisible
import com.zaltatro.moe.common.ext.showToast
import com.zaltatro.moe.community.event.PlateAction
import com.zaltatro.moe.community.widget.FloatingView
import com.zaltatro.moe.me.adapter.MyHomeFragmentAdapter
import com.zaltatro.moe.me.entity.BindInfoEntity
import com.zaltatro.moe.me.entity.CnCertificateInfoEntity
import com.zaltatro.moe.me.entity.UpdateUserInfo
import com.zaltatro.moe.me.logic.UserCertPresenter
import com.zaltatro.moe.stats.EventTracker
import com.zaltatro.moe.ratingguide.RatingGuideManager
import com.zaltatro.moe.user.MoeUserDao
import com.zaltatro.moe.user.MoeUserV2Entity
import com.zaltatro.moe.widget.BoldTextView
import com.zaltatro.moe.widget.banner.Banner
import com.dalrevan.recyclerview.headfoot.LoadMoreView
import com.dalrevan.recyclerview.headfoot.RefreshView
import com.pixiv.dfghsa.R
import com.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing

class MyHomeFragment : SingBaseSupportFragment<BaseLogic>() {
    private var pullRefreshView: PullRefreshLoadRecyclerViewFor5sing? = null
    var titleView: BoldTextView? = null
        private set
    var adapter: MyHomeFragmentAdapter? = null
        private set
    var userInfo: MoeUserV2Entity? = null
        private set
    private var loadingHelper: TipsViewHelper? = null
    var titleShown = false
    /**
     * The threshold is 25dp converted to pixels. At density 2.0 it is 50px, so the title appears
     * once the top item has scrolled more than 50px above the list top.
     */
    val scrollThreshold = DensityUtils.dp2px(MyApplication.getContext(), 25.0f)
    /**
     * Every `logic as UserCertPresenter` cast in this class relies on this returning the
     * UserCertPresenter built by createPresenter.
     */
    override fun createLogic(): BaseLogic {
        return createPresenter()
    }

    override fun onResume() {
        super.onResume()
        RatingGuideManager.showGuide(activity)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_my_home
    }
    protected fun createPresenter(): UserCertPresenter {
        return UserCertPresenter(pageName, this)
    }

    override fun getCreateData(data: Bundle?) {

    }

    override fun findViews() {

    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * These fields stay null if an id is missing, and the later calls on them are null-safe, so
     * they then do nothing. addListeners and beginAction need these lookups done first.
     */
    override fun initViews(contentView: View?) {
        titleText = contentView?.findViewById<View>(R.id.client_layer_title_text) as TextView?
        pullRefreshView = contentView?.findViewById<View>(R.id.ptr_recycle_parent) as PullRefreshLoadRecyclerViewFor5sing?
        titleView = contentView?.findViewById<View>(R.id.client_layer_title_text) as BoldTextView?
    }

    override fun addListeners() {
        EventTracker.trackExposure20039()

        titleView?.isSelected = true
        // The retry callback shows the loading view again and reruns initClass, which refetches
        // all the user data.
        loadingHelper = TipsViewHelper(getCachedView(AppIds.ViewIds.root_layout) as RelativeLayout?, object : TipsViewHelper.TipsCallback {
            override fun requestData() {
                val viewById = getCachedView(AppIds.ViewIds.loading_root_cc)
                viewById!!.visibility = View.VISIBLE
                initClass()
            }
        })
        // Only pull-to-refresh is used, and the onLoadMore handler set in beginAction is empty.
        pullRefreshView?.setLoadMoreView(null)
        pullRefreshView?.recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        adapter = MyHomeFragmentAdapter(activity, this, ArrayList())
        pullRefreshView?.recyclerView?.adapter = adapter
    }

    private var invitationLayout: RelativeLayout? = null

    /**
     * Banners are set before the requests go out. A later resultSuccess callback replaces them.
     */
    override fun initClass() {
        adapter?.banners = (StartupLogic.parseHomeBanners(""))
        requestUserData()
    }

    /**
     * callbackCode is matched against the presenter's own code fields. Only the user-info outcomes
     * hide the loading view and reset the refresh header, and a certificate result touches
     * neither.
     */
    override fun onLogicCallback(geter: UIGeter, callbackCode: Int) {
        if (callbackCode == (logic as UserCertPresenter).certSuccess) {
            adapter?.setCertificateInfo(geter.returnObject as CnCertificateInfoEntity)
        } else if (callbackCode == (logic as UserCertPresenter).userInfoSuccess) {
            handleUserResult(geter)
            val viewById = getCachedView(AppIds.ViewIds.loading_root_cc)
            viewById!!.visibility = View.GONE
        } else if (callbackCode == (logic as UserCertPresenter).resultSuccess) {
            adapter?.banners = (geter.returnObject as List<Banner>)
            adapter?.notifyDataSetChanged()
        } else if (callbackCode == (logic as UserCertPresenter).userInfoFail) {
            val viewById = getCachedView(AppIds.ViewIds.loading_root_cc)
            viewById!!.visibility = View.GONE
            // If no user has loaded yet there is nothing to show, so the full error tips with
            // retry appear. Otherwise the loaded content stays and only a toast is shown.
            if (userInfo == null) {
                resetRefreshState()
                loadingHelper?.showError(geter.message)
            } else {
                resetRefreshState()
                showToast(geter.message)
            }
        } else if (callbackCode == (logic as UserCertPresenter).resultFailure) {

        }
    }

    /**
     * Tips are hidden and the refresh header reset even when returnObject is not a
     * MoeUserV2Entity. In that case userInfo and the list are left as they were.
     */
    private fun handleUserResult(geter: UIGeter) {
        loadingHelper?.hideTips()
        resetRefreshState()
        if (geter.returnObject is MoeUserV2Entity) {
            val user = geter.returnObject as MoeUserV2Entity
            userInfo = user
            HomeNewsManager.setCurrentUser(user)
            adapter?.setUser(user)
            adapter?.notifyDataSetChanged()
            updateInvitation(user)
        }
    }

    /**
     * The ViewStub is inflated only once per view hierarchy and the result is kept in
     * invitationLayout. onDestroyView nulls it, so the stub of a new hierarchy gets inflated next
     * time.
     */
    private fun updateInvitation(mine: MoeUserV2Entity) {
        if (invitationLayout == null) {
            invitationLayout = (view!!.findViewById<View>(AppIds.ViewIds.invitation_float_viewStub) as ViewStub).inflate() as RelativeLayout
        }
        // A non-empty welcome_url shows the layout and attaches a FloatingView for that URL. An
        // empty or null one hides the layout.
        if (!TextUtils.isEmpty(mine.welcome_url)) {
            if (invitationLayout != null) {
                invitationLayout!!.makeVisible()
            }
            FloatingView().setUrl(mine.welcome_url).attach(context, invitationLayout)
        } else {
            if (invitationLayout != null) {
                invitationLayout!!.makeGone()
            }
        }
    }

    private fun resetRefreshState() {
        if (pullRefreshView?.refreshView != null) {
            pullRefreshView?.refreshView?.setState(RefreshView.STATE.NORMAL)
        }
    }

    override fun beginAction() {
        pullRefreshView?.setLoadRefreshListener(object : PullRefreshLoadRecyclerViewFor5sing.LoadRefreshListener {
            override fun onRefresh(pullRefreshLoadRecyclerView: PullRefreshLoadRecyclerViewFor5sing, refreshView: RefreshView) {
                requestUserData()
            }

            override fun onLoadMore(pullRefreshLoadRecyclerView: PullRefreshLoadRecyclerViewFor5sing, loadMoreView: LoadMoreView) {}
        })
        (getCachedView(AppIds.ViewIds.set_iv) as ImageView).setOnClickListener { v ->
            if (userInfo != null) {
                MoeSetActivity.startActivity(v.context, userInfo!!)
            }
        }

        setupScrollListener()
    }

    /**
     * Example with a 50px threshold: getTopItemY -60 gives -10, so the nickname is shown. -40
     * gives 10, so the title is cleared.
     */
    private fun setupScrollListener() {
        pullRefreshView?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                var topY = 0
                topY = if (adapter != null) {
                    adapter!!.getTopItemY()
                } else {
                    0
                }
                val show = topY + scrollThreshold < 0
                // titleShown means the text changes only when the state flips, not on every scroll
                // event.
                if (show) {
                    //滑动到一定距离显示title
                    if (!titleShown) {
                        if (titleView != null) {
                            // If the user has not loaded yet, the title is set to null and
                            // titleShown still becomes true. The nickname then only appears after
                            // scrolling back under the threshold and past it again.
                            titleView!!.text = if (userInfo != null) userInfo!!.nickname else null
                        }
                        titleShown = true
                    }
                } else {
                    //未超过该距离时清空title
                    if (titleShown) {
                        titleView?.text = ""
                        titleShown = false
                    }
                }
            }
        })
    }

    /**
     * Both requests use the stored user id, and their results arrive separately through
     * onLogicCallback.
     */
    fun requestUserData() {
        (logic as UserCertPresenter).requestCertificate(MoeUserDao.getUserID())
        (logic as UserCertPresenter).requestUserInfo(MoeUserDao.getUserID())
    }

    /**
     * Only the user info is fetched again, not the certificate.
     */
    fun onEventMainThread(event: UpdateUserInfo) {
        (logic as UserCertPresenter).requestUserInfo(MoeUserDao.getUserID())
    }

    fun onEventMainThread(event: PlateAction) {
        (logic as UserCertPresenter).requestUserInfo(MoeUserDao.getUserID())
    }

    fun refreshFirstItem() {
        adapter?.notifyItemChanged(0)
    }

    /**
     * The cached user is marked as mobile-bound locally and the whole list is redrawn. No request
     * is made, and nothing changes when bind_info is null or the mobile is empty.
     */
    fun onEventMainThread(event: BindInfoEntity) {
        if (event.bind_info != null) {
            val mobile = event.bind_info.mobile
            if (mobile.isNotEmpty()) {
                if (userInfo != null) {
                    userInfo!!.is_mobile_bind = 1
                }
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * A cached null is treated as a miss, so ids that were not found are searched again each time.
     * The method returns null while the fragment has no view.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View?
        view = viewCache!![id]
        if (view == null) {
            if (getView() == null) {
                return null
            }
            view = getView()!!.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * The cache and the inflated stub belong to the old view hierarchy, so they are dropped here
     * to avoid handing out views from a destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
        invitationLayout = null
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
