/*
 * Shows, a page at a time, the users that a given user follows, using UserSelectAdapter.
 * newInstance stores the user id and a source tag as arguments "ID" and "from". getCreateData
 * reads them back and finishes the host activity when the id is empty. fetchData asks
 * FollowListLogic for the next page of "listfriends" entries. initClass hands the source tag to
 * the adapter, and onDetach unregisters the adapter before the base detach runs.
 */
package com.zaltatro.moe.community.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragment;
import com.zaltatro.moe.community.adapter.UserSelectAdapter;
import com.zaltatro.moe.me.logic.FollowListLogic;
import com.pixiv.dfghsa.R;

public class FollowListFragment extends TDataListFragment {
    private String    userId;
    private String    from;

    @Override
    protected BaseLogic createLogic() {
        return createFollowLogic();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createFollowLogic();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createFollowAdapter();
    }

    /**
     * Builds the fragment with the argument keys that getCreateData reads; a null userId becomes
     * "" there and triggers the error path.
     */
    public static FollowListFragment newInstance( String userId, String from ) {
        FollowListFragment fragment = new FollowListFragment();
        Bundle bundle = new Bundle();
        bundle.putString( "ID", userId );
        bundle.putString( "from", from );
        fragment.setArguments( bundle );
        return fragment;
    }

    protected FollowListLogic createFollowLogic() {
        return new FollowListLogic( pageName, this );
    }

    @Override
    protected void initViews( View contentView ) {
        super.initViews( contentView );
    }

    @Override
    protected String getEmptyText() {
        return "您还没有关注任何用户哦~~";
    }

    @Override
    protected void getCreateData( Bundle bundle ) {
        userId = bundle.getString( "ID", "" );
        from = bundle.getString( "from", "" );
        // With no id, the host activity is finished and a parameter-error toast is shown.
        if ( TextUtils.isEmpty( userId ) ) {
            getActivity().finish();
            showToast( "参数传递错误" );
        }
    }

    @Override
    protected void beginAction() {
        super.beginAction();
    }

    @Override
    protected void initClass() {
        super.initClass();
        ( ( UserSelectAdapter ) adapter ).setFromSource( from );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_list;
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager( getActivity() );
    }

    /**
     * Passes pageIndex + 1, so with pageIndex 0 the request is for page 1, with pageSize entries
     * and the "listfriends" type.
     */
    @Override
    protected void fetchData() {
        ( ( FollowListLogic ) logic ).loadFollowPage( userId, ( pageIndex + 1 ), pageSize, "listfriends" );
    }

    protected UserSelectAdapter createFollowAdapter() {
        return new UserSelectAdapter( getActivity(), dataList );
    }

    @Override
    public void onLogicCallback( UIGeter uiGeter, int stateCode ) {
        super.onLogicCallback( uiGeter, stateCode );
    }

    /**
     * The adapter is unregistered before super.onDetach, while the fragment is still attached.
     */
    @Override
    public void onDetach() {
        ( ( UserSelectAdapter ) adapter ).unregister();
        super.onDetach();
    }
}
