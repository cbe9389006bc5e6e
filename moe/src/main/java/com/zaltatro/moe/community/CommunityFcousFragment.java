/*
 * Shows a lazily loaded list for the followed-boards page. The first fetch asks the
 * PlateListLoader for plates, later fetches ask it for pages of posts, and results come back
 * through onLogicCallback. Callback code 1 gives the adapter the followed plates with focus on.
 * Code 2 clears the posts, gives the adapter another plate list with focus off and fixes the
 * load-more footer at NO_MORE. The plates field, dataList and loadedCount are shared by callbacks,
 * EventBus handlers and login or logout. Setting loadedCount back to 0 is what makes the next
 * fetchData load plates again instead of posts.
 */
package com.zaltatro.moe.community;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragmentLazyLoading;
import com.zaltatro.moe.community.adapter.CommunityFcousAdapter;
import com.zaltatro.moe.community.event.DoWhatEvent;
import com.zaltatro.moe.community.event.PlateAction;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.community.entity.DeletePostEvent;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.logic.PlateListLoader;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.dalrevan.recyclerview.headfoot.RefreshView;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/*
* 顾名思义: 我的关注
* */

public class CommunityFcousFragment extends TDataListFragmentLazyLoading {
    @Override
    protected BaseLogic createLogic() {
        // Each factory call builds a separate PlateListLoader. The PlateListLoader casts in
        // fetchData and onLogin rely on logic2 holding a loader of this type.
        return createPlateListLoader();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createPlateListLoader();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createFcousAdapter();
    }

    protected PlateListLoader createPlateListLoader() {
        // Overridable factory; the loader gets the page name and this fragment.
        return new PlateListLoader(pageName, this);
    }

    /**
     * Holds the list from callback code 1 and is null until then. showNoData uses it to keep the
     * page out of the empty state while it holds at least one plate.
     */
    private ArrayList<Plate> plates;

    @Override
    protected boolean isAutoLoad() {
        // Returning true makes initClass call refreshData right after the base setup.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_fcous;
    }

    @Override
    protected void beginAction() {
        super.beginAction();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void initClass() {
        super.initClass();
        if (isAutoLoad()) {
            refreshData();
        }
    }

    @Override
    protected void fetchData() {
        // A loadedCount of 0 means nothing is loaded yet, so the fetch gets plates. Otherwise it
        // requests the next page of posts: with pageIndex 2, loadPosts(3) is called.
        if (loadedCount == 0){
            //加载关注板块
            ((PlateListLoader)logic2).loadPlates();
        }else {
            ((PlateListLoader)logic2).loadPosts(pageIndex + 1);
        }
    }

    protected CommunityFcousAdapter createFcousAdapter() {
        return new CommunityFcousAdapter(this, dataList) {
            @Override
            protected void onPlatesFollowed() {
                // Resetting loadedCount before calling fetchData directly makes it reload plates
                // instead of asking for the next post page.
                loadedCount = 0;
                fetchData();
            }
        };
    }

    //先重置适配器状态，再交给父类处理
    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        if (callbackCode == 32500){
            ((CommunityFcousAdapter)adapter).setStatus(0);
        }
        super.onLogicCallback(geter, callbackCode);
        // Runs after the base handling. Codes 1 and 2 each post a DoWhatEvent (0 or 1) on the
        // default EventBus before they update the adapter. Other codes get only the base handling.
        switch (callbackCode) {
            case 1:
                EventBus.getDefault().post(new DoWhatEvent(0));
                //获取关注板块成功
                plates = (ArrayList<Plate>) geter.getReturnObject();
                ((CommunityFcousAdapter)adapter).setHasFocus(true);
                ((CommunityFcousAdapter)adapter).setPlates(plates);
                ((CommunityFcousAdapter)adapter).notifyDataSetChanged();
                break;

            case 2:
                EventBus.getDefault().post(new DoWhatEvent(1));
                //推荐的板块
                ArrayList<Plate> p = (ArrayList<Plate>) geter.getReturnObject();
                // Posts are dropped so that only the plate list p is shown. p is not stored in the
                // plates field.
                dataList.clear();
                ((CommunityFcousAdapter)adapter).setStatus(0);
                ((CommunityFcousAdapter)adapter).setHasFocus(false);
                ((CommunityFcousAdapter)adapter).setPlates(p);
                ((CommunityFcousAdapter)adapter).notifyDataSetChanged();
                // The refresh header and the load-more footer can be absent, so each is checked
                // before its state is set.
                if (recyclerView.getRefreshView()!=null){
                    recyclerView.getRefreshView().setState(RefreshView.STATE.NORMAL);
                }
                if (recyclerView.getLoadMoreView()!=null){
                    recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
                }

                break;
        }
    }

    public void onEventMainThread(DeletePostEvent event) {

        if (dataList!=null) {
            // Removes only the first element that equals the event's post, then stops scanning.
            for (int i=0;i<dataList.size();i++) {
                if (dataList.get(i).equals(event.getPost())) {
                    dataList.remove(i);
                    ((CommunityFcousAdapter)adapter).notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onLogout() {
        super.onLogout();
        // Clears posts and plates, then resets loadedCount so the next fetchData starts again with
        // plates.
        dataList.clear();
        ((CommunityFcousAdapter)adapter).setPlates(null);
        ((CommunityFcousAdapter)adapter).notifyDataSetChanged();
        loadedCount =0;
        refreshData();
    }

    @Override
    public void onLogin() {
        super.onLogin();
        // The plate cache refresh is skipped while logic2 is null.
        if (logic2!=null) {
            ((PlateListLoader)logic2).refreshPlateCache();
        }
        loadedCount =0;
        // isAutoLoad returns true in this class, so loadData runs only if a subclass overrides it
        // to return false.
        if (!isAutoLoad()){
            loadData();
        }
        refreshData();
    }

    @Override
    protected void showNoData() {
        // With at least one followed plate, an empty post result hides the loading indicator and
        // sets the footer to NO_MORE instead of showing the empty view. When plates is null or
        // empty, the base empty view is used.
        if (plates!=null && plates.size()>0){
            hideLoading();
            if (recyclerView.getLoadMoreView()!=null) {
                recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
            }
        } else {
            super.showNoData();
        }
    }

    public void onEventMainThread(PlateAction event) {
        // Only action 2 is handled. One second later loadedCount is reset and refreshData runs, so
        // the reload starts from plates. Nothing is scheduled when recyclerView is null.
        if (event.action == 2) {
            if (recyclerView!=null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadedCount = 0;
                        refreshData();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter's EventBus registration is undone here, after the base teardown.
        if (adapter!=null){
            (((CommunityFcousAdapter)adapter)).unregisterEventBus();
        }
    }

    public void onEventMainThread(PostUpdateEvent event) {
        switch (event.getAction()){
            // Action 6 puts the event's post at position 0, creates dataList first if it is null,
            // and hides the loading indicator.
            case 6:
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                dataList.add(0, event.getPost());
                (((CommunityFcousAdapter)adapter)).notifyDataSetChanged();
                hideLoading();
                break;
        }
    }
}
