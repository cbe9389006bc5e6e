/*
 * Shows a paged list of users linked to one user: their fans when the "Type" extra is "listfanss",
 * or the users they follow when it is "listfriends". startActivity packs the user ID and type into
 * the intent, and getCreateData reads them back. Both the title and the empty-list text depend on
 * that type. fetchData requests each page through FollowListLogic. A tap on an item either toggles
 * following that user, which needs a login, or opens that user's visitor profile.
 */
package com.zaltatro.moe.me.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListActivity;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.me.adapter.FansAdapter;
import com.zaltatro.moe.me.logic.FollowListLogic;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.dialog.LoadingDialog;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class FansListActivity extends TDataListActivity implements FansAdapter.OnFansItemClickListener {

	private MoeUserEntity userEntity;
	private LoadingDialog progressDialog;
	private String type;
	private boolean isSelf;
	private String userId;
	
	protected JsonListRequest createListLogic() {
		return creatLogic();
	}

	@Override
	protected RecyclerView.Adapter getDataAdapter() {
		return newAdapter();
	}

	/**
	 * The extra keys "ID" and "Type" must match the ones getCreateData reads.
	 */
	public static void startActivity(Context context, String userID, String type){
		Intent intent = new Intent();
		intent.setClass(context, FansListActivity.class);
		intent.putExtra("Type", type);
		intent.putExtra("ID", userID);
		context.startActivity(intent);
	}
	
	@Override
	protected FollowListLogic creatLogic() {
		return new FollowListLogic(TAG, this);
	}

	@Override
	protected boolean setNeedObserver() {
		return false;
	}

	@Override
	protected void findViews() {
		super.findViews();
		bindTitleBar();
		
		// Any type other than the two known strings leaves the title text as the layout set it.
		if(type!=null && type.equals("listfanss")){
			titleText.setText("粉丝");
		}else if(type!=null && type.equals("listfriends")){
			titleText.setText("关注");
		}
		
		backButton.setVisibility(View.VISIBLE);
		progressDialog = new LoadingDialog(this);
		helpButton.setVisibility(View.INVISIBLE);
	}

	@Override
	protected String getEmptyText() {
		if(type!=null && type.equals("listfanss")){
			return "还木有粉丝!";
		}else if(type!=null && type.equals("listfriends")){
			return "还木有关注人!";
		}
		// A null or unknown type gives an empty string.
		return "";
	}
	
	@Override
	protected void updateLoadMoreState(ArrayList cacheTlist) {
		if (recyclerView.getLoadMoreView() != null) {
			// Only a completely empty page stops paging. A short, non-empty page still sets
			// NORMAL, so one more request is needed to reach NO_MORE.
			if (cacheTlist.size() == 0 ) {
				recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
			} else {
				recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NORMAL);
			}
		}
	}
	
	@Override
	protected void getCreateData(Intent data) {
		if (data != null && data.getExtras() != null) {
			userId = data.getExtras().getString("ID", "");
			type = data.getExtras().getString("Type");
		}
		// isSelf is true only when a non-empty ID equals the logged-in user's ID from MoeUserDao.
		isSelf = !TextUtils.isEmpty(userId) && TextUtils.equals(userId, MoeUserDao.getUserID());
		// If the intent or its extras are missing, userId stays null, and a missing "ID" key gives
		// "". Either case closes the activity and shows an error toast.
		if(TextUtils.isEmpty(userId)){
			finish();
			showToast("参数传递错误");
		}
	}

	@Override
	protected void addListeners() {
		super.addListeners();
		
	}
	
	/**
	 * Sets the adapter's new-fans count from lastId before the base class starts, then registers
	 * this activity as the item-click listener.
	 */
	@Override
	protected void beginAction() {
		((FansAdapter)adapter).setNewFansCount(lastId);
		super.beginAction();
		
		((FansAdapter)adapter).setOnFansItemClickListener(this);
	}
	
	@Override
	protected int createContetntView() {
		return R.layout.activity_fans_list;
	}

	@Override
	protected boolean isAutoLoad() {
		// Returning false here turns off the base class's automatic loading.
		return false;
	}
	
	private long lastId = 0;
	@Override
	protected RecyclerView.LayoutManager getDataLayoutManager() {
		return new LinearLayoutManager(this);
	}
	/**
	 * Lets the first fetch keep the new-fans count passed in beginAction.
	 */
	private boolean firstLoad = true;
	/**
	 * Requests use one-based page numbers, so a pageIndex of 0 asks for page 1.
	 */
	@Override
	protected void fetchData() {
		// Every load after the first one resets the adapter's new-fans count
		if (!firstLoad) {
			((FansAdapter)adapter).setNewFansCount(0L);
			lastId=0;
		}else {
			firstLoad = false;
		}
		((FollowListLogic) logic).loadFollowPage(String.valueOf(userId), pageIndex + 1, pageSize, type);
	}
	
	protected FansAdapter newAdapter() {
		return new FansAdapter(this, dataList, type, isSelf ,userEntity);
	}

	@Override
	public void onLogicCallback(UIGeter geter, int callbackCode) {
		super.onLogicCallback(geter, callbackCode);
	}
	
	@Override
	public void onFansListItemOnClick(View v) {
		// Items without a tag are ignored. Any tag present must be a MoeUserEntity, or the cast
		// fails.
		if( v == null || v.getTag()==null ){
			return;
		}
		MoeUserEntity user = (MoeUserEntity) v.getTag();
		switch (v.getId()) {
		case R.id.add:
			// The loading dialog is shown before the follow toggle request goes out. Logged-out
			// users go to login instead.
			if (MyApplication.getInstance().isLogin) {
				progressDialog.showWithMessage("正在操作,请稍候...");
				((FollowListLogic) logic).toggleFollow(user.getUserId());
			}else {
				toLogin();
			}
			break;
		case R.id.user_name:
		case R.id.user_icon:
			openVisitorProfile(user);
			break;
		// Every view id other than the add button opens the profile, the same as the name or the
		// icon.
		default:
			openVisitorProfile(user);
			break;
		}
	}

	private void openVisitorProfile(MoeUserEntity user) {
		MoeVisitorActivity.startActivity(FansListActivity.this, user.getUserId());
	}
	
}
