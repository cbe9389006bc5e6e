/*
 * Shows a searchable list of users that can be picked by tapping. The create factory stores an
 * initial user list and a source tag in the arguments, and createSearchUserAdapter reads them back
 * to build the adapter and attach a ChooseUserItemClickListener. Calling search stores the key,
 * clears the selection and refreshes, after which fetchData asks UserSearchList for the next page.
 * Callers read the chosen users back through getSelectedUsers.
 */
package com.zaltatro.moe.community.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.template.list.BaseTDataListFragment
import com.zaltatro.moe.community.adapter.SearchUserAdapter2
import com.zaltatro.moe.search.list.UserSearchList
import com.zaltatro.moe.user.MoeUserEntity
import com.pixiv.dfghsa.R
import com.sing.myrecycleview.RefreshViewFor5sing
import kotlinx.android.synthetic.main.fragment_followed_circle.*

class ChooseUserFragment : BaseTDataListFragment<UserSearchList, Any, SearchUserAdapter2>() {
    override fun createLogic(): BaseLogic {
        return createListLogic()
    }

    override fun createLogic3(): UserSearchList {
        return createListLogic()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return createLinearLayoutManager()
    }

    override fun createAdapter(): SearchUserAdapter2 {
        return createSearchUserAdapter()
    }

    protected fun createListLogic(): UserSearchList {
        return UserSearchList(sourcePath, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_followed_circle
    }

    protected fun createLinearLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context)
    }

    // Does nothing until search has stored a non-empty key; the request asks for page pageIndex +
    // 1 with pageSize results and relies on logic2 holding a UserSearchList.
    override fun fetchData() {
        if (!searchKey.isNullOrEmpty()) {
            val searchLogic = logic2 as UserSearchList?
            searchLogic!!.searchUsers(searchKey, pageSize, pageIndex + 1)
        }
    }

    protected fun createSearchUserAdapter(): SearchUserAdapter2 {
        // Both values are null when the factory received a null user list, because it then sets no
        // arguments at all, so the source tag is dropped in that case too.
        val list: ArrayList<MoeUserEntity>? = arguments?.getParcelableArrayList("users")
        val from = arguments?.getString("from")
        val mAdapter = SearchUserAdapter2(list)
        mAdapter.setSource(from)
        mAdapter.setData(dataList)
        mAdapter.setOnItemClickListener(ChooseUserItemClickListener(mAdapter, this, from))
        return mAdapter
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // The load-more footer stays hidden until resetRefreshState shows it again; removing the
        // item animator stops selection toggles from animating.
        if (ptr_recycle_parent.loadMoreView != null) {
            ptr_recycle_parent.loadMoreView.visibility = View.GONE
        }
        ptr_recycle_parent.recyclerView.itemAnimator = null
        ptr_recycle_parent.setRefreshView(null as RefreshViewFor5sing?)
        ptr_recycle_parent.setCanOverTop(false)
    }

    override fun resetRefreshState() {
        ptr_recycle_parent.loadMoreView?.visibility = View.VISIBLE
        super.resetRefreshState()
    }

    private var searchKey: String? = null
    fun search(key: String) {
        // Empty keys are ignored, so the current results and selection stay; otherwise the old
        // selection is cleared and redrawn before the refresh.
        if (key.isNotEmpty() == true) {
            searchKey = key
            val mAdapter = adapter as SearchUserAdapter2
            mAdapter.clearSelection()
            mAdapter.notifyDataSetChanged()
            onRefresh()

        }
    }

    fun getSelectedUsers(): List<MoeUserEntity> {
        // Falls back to an empty list while the adapter has not been created.
        return (adapter as SearchUserAdapter2?)?.getSelectedUsers() ?: emptyList()
    }

    fun showTip(res: Int) {
        showToast(res)
    }

    companion object ChooseUserFactory {
        @JvmStatic
        fun create(users: List<MoeUserEntity>?, from: String?): Fragment {
            val chooseUser = ChooseUserFragment()
            if (users != null) {
                val bundle = Bundle()
                bundle.putParcelableArrayList("users", ArrayList(users))
                bundle.putString("from", from)
                chooseUser.arguments = bundle
            }
            return chooseUser
        }
    }

}
