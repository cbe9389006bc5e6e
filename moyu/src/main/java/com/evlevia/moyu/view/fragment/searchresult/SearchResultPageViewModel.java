/*
 * Backs one results page of the search screen, chosen by type: 1 for fish, 2 for funding projects,
 * 3 for users. Only the list model matching the type is created, and the other two stay null. Each
 * page listens for search keys sent under a shared messenger token and passes them to its own list
 * model, and it unregisters in onDestroy.
 */
package com.evlevia.moyu.view.fragment.searchresult;

import android.content.Context;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

public class SearchResultPageViewModel extends ListItemViewModel<String> {

    private int type;
    private SearchFishListModel fishListModel;
    private SearchFundingListModel fundingListModel;
    private SearchUserListModel userListModel;
    public SearchResultPageViewModel(Context context, int type,String key) {
        super(context,"");
        // Every page instance receives each key sent on this token, but onSearch forwards it only
        // to the list model of this page's type.
        Messenger.getDefault().register(this, "token.send.search.key",String.class,searchKey -> onSearch(searchKey));

        this.type = type;
        // Both fish and funding pages pass R.string.no_funding as the empty-view resource. Users
        // get R.string.no_user.
        if (type == 1){
            fishListModel = new SearchFishListModel(context, R.string.no_funding,key);
        }
        if (type == 2){
            fundingListModel = new SearchFundingListModel(context, R.string.no_funding,key);
        }
        if (type == 3){
            userListModel = new SearchUserListModel(context, R.string.no_user,key);
        }

    }

    private void onSearch(String key) {
        // A type outside 1 to 3 matches no branch, so the key is ignored.
        if (type == 1){
            fishListModel.onSearch(key);
        }
        if (type == 2){
            fundingListModel.onSearch(key);
        }
        if (type == 3){
            userListModel.onSearch(key);
        }
    }

    public PageListModel getListModel(){

        if (type == 1){
            return fishListModel;
        }
        if (type == 2){
            return fundingListModel;
        }
        if (type == 3){
            return userListModel;
        }

        return fishListModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the registration made in the constructor, so no further keys reach this page.
        Messenger.getDefault().unregister(this);
    }
}
