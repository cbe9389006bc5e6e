/*
 * Shows one user's favorite folders in a two-column grid on a generic list fragment, fetched by a
 * loader for that user. The user id and the page the list is opened from arrive as arguments built
 * by newInstance. The adapter is set up in addListeners: its top section is hidden for other
 * users, and it gets callbacks to create or edit a folder. Either callback refreshes the list when
 * the started activity returns OK. The first load starts through onRefresh once binding finishes.
 */
package com.zaltatro.moe.favorite.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.UIGeter
import com.jalratia.wsing.template.list.TDataListFragment2
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.utils.ActivityLauncher
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.favorite.adapter.FavoriteListAdapter
import com.zaltatro.moe.favorite.entity.FavoriteEntity
import com.zaltatro.moe.favorite.presenter.FavoriteListLoader
import com.zaltatro.moe.me.ui.VisitorCallback
import com.zaltatro.moe.stats.ChatTrack
import com.zaltatro.moe.user.MoeUserDao
import com.zaltatro.moe.utils.AppConstants
import com.zaltatro.moe.widget.SpaceItemDecoration
import com.zaltatro.moe.widget.zoom.ScrollableHelper.ScrollableContainer
import com.pixiv.dfghsa.R
import com.sing.myrecycleview.RefreshViewFor5sing

class FavoriteListFragment : TDataListFragment2<FavoriteListLoader, FavoriteEntity, FavoriteListAdapter>(), VisitorCallback, ScrollableContainer {

    /**
     * Whenever getCreateData gets a bundle, it overwrites this value, falling back to empty if the
     * key is missing, so a value from setUserId survives only when no arguments are passed.
     */
    private var userId = ""

    // page the list is opened from; 3 by default, 2 centers the tips layout
    private var fromType : Int? =  3

    fun setUserId(userId: String) {
        this.userId = userId
    }

    override fun getCreateData(data: Bundle?) {
        super.getCreateData(data)
        data?.let {
            userId = it.getString("userId", "")
            fromType = it.getInt(AppConstants.fromKey, 3)
        }
    }

    companion object FragmentFactory {
        @JvmStatic
        fun newInstance(userId: String, from: Int): FavoriteListFragment {
            // Stores the user id and origin under the same keys that getCreateData reads them back
            // from.
            val fragment = FavoriteListFragment()
            val bundle = Bundle()
            bundle.putString("userId", userId)
            bundle.putInt(AppConstants.fromKey, from)
            fragment.arguments = bundle
            return fragment
        }
    }

    protected fun createPresenter(): FavoriteListLoader {
        return FavoriteListLoader(pageName, this)
    }

    /**
     * Both createLogic and createLogic3 build a new loader on every call rather than sharing one.
     */
    override fun createLogic(): BaseLogic {
        return createPresenter()
    }

    override fun createLogic3(): FavoriteListLoader {
        return createPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_favorite_list
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2)
    }

    override fun fetchData() {
        (logic2 as FavoriteListLoader).loadFavorites(userId)
    }

    override fun createAdapter(): FavoriteListAdapter {
        return FavoriteListAdapter(this, dataList)
    }

    override fun onLogicCallback(uiGeter: UIGeter?, callbackCode: Int) {
        (adapter as FavoriteListAdapter).listHidden = false
        super.onLogicCallback(uiGeter, callbackCode)
    }

    // the list's adapter is made in the base's addListeners, which runs after initViews
    override fun addListeners() {
        super.addListeners()
        // The cast picks the overload that takes a RefreshViewFor5sing and passes null to it.
        recyclerView.setRefreshView(null as RefreshViewFor5sing?)
        if(fromType == 2){
            pageHelper?.centerTipsLayout()
        }
        (adapter as FavoriteListAdapter).isTopHidden = !TextUtils.equals(MoeUserDao.getUserID(), userId)
        (adapter as FavoriteListAdapter).activity = activity
        (adapter as FavoriteListAdapter).setItemCallback(object : FavoriteListAdapter.OnFavoriteActionListener{
            override fun onAddFolder() {
                ChatTrack.trackChat1236("收藏夹列表")
                // Any data returned is ignored; only an OK result triggers a full refresh so the
                // new folder appears.
                ActivityLauncher.from(activity).startActivity(CreateEditFavoriteActivity::class.java, object : ActivityLauncher.ResultCallback{
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        if (resultCode == Activity.RESULT_OK) {
                            onRefresh()
                        }
                    }
                })
            }

            override fun onEditFolder(favoriteEntity: FavoriteEntity) {
                val editIntent = Intent(activity, CreateEditFavoriteActivity::class.java)
                // The safe cast passes a null extra when the entity is not Parcelable.
                editIntent.putExtra("FAVORITE_PARAM", favoriteEntity as? Parcelable)
                ActivityLauncher.from(activity).startActivityForResult(editIntent, object : ActivityLauncher.ResultCallback{
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        if (resultCode == Activity.RESULT_OK) {
                            onRefresh()
                        }
                    }
                })
            }
        })
        // The grid spacing uses 6 dp and 16 dp converted to pixels with the application context.
        recyclerView.recyclerView.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(MyApplication.getContext(), 6f), DensityUtils.dp2px(MyApplication.getContext(), 16f)))
    }

    /**
     * Returns null before the list wrapper exists, and its inner RecyclerView after that.
     */
    override fun getScrollableView(): View? = if (recyclerView == null) null else recyclerView.recyclerView


    override fun onBindFinished() {
        // The first load goes through the refresh path instead of calling fetchData directly.
        onRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
