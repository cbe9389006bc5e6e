/*
 * Hosts `CommunityMyPostFragment` for the current user under a fixed title, passing along the
 * "from" value read from the launching intent. When a `PostHolder` event arrives, it puts the
 * post's share URL into a result intent and finishes. `toStartActivity` is the launcher that
 * stores that "from" value.
 */
package com.zaltatro.moe.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.community.event.PostHolder;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.utils.AppConstants;
import com.pixiv.dfghsa.R;

public class MyPostActivity extends SingBaseCompatActivity {
	/**
	 * Stays 0 when there is no intent; an intent without the key yields 2.
	 */
	private int fromType = 0;

	@Override
	protected BaseLogic creatLogic() {
		return createPostLogic();
	}

	protected EmptyListTemplate createPostLogic() {
		return new EmptyListTemplate(TAG, this);
	}

	@Override
	protected boolean setIsFragment() {
		return false;
	}

	@Override
	protected boolean setNeedObserver() {
		return true;
	}

	@Override
	protected void getCreateData(Intent data) {
		if (data != null) {
			fromType = data.getIntExtra(AppConstants.fromKey, 2);
		}
	}

	@Override
	protected int createContetntView() {
		return R.layout.activity_community_my_post;
	}

	@Override
	protected void initClass() {

	}

	@Override
	protected void findViews() {
		bindTitleBar();
	}

	@Override
	protected void initViews() {
		titleText.setText("\u6211\u7684\u8d34\u5b50");

		// The fragment is built from `fromType` and the user entity stored in `MoeUserDao`.
		CommunityMyPostFragment communityMyPostFragment = CommunityMyPostFragment.newInstance(fromType, MoeUserDao.getMoeUserEntity());
		communityMyPostFragment.setCanOverTop(true);
		// Replacing, rather than adding, into `R.id.content` leaves at most one fragment in that
		// container.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, communityMyPostFragment).commit();
	}

	@Override
	protected void addListeners() {

	}

	@Override
	protected void beginAction() {

	}

	@Override
	public void onLogicCallback(UIGeter geter, int callbackCode) {

	}

	public void onEventMainThread(PostHolder event) {
		Intent resultIntent = new Intent();
		// For view type 4, "&post_type=4" is appended to the URL, which assumes the share URL
		// already carries a query string.
		if (event.getPost().getViewType() == 4) {
			resultIntent.putExtra("post_url", event.getPost().getShareWebpageUrl() + "&post_type=4");
		} else {
			resultIntent.putExtra("post_url", event.getPost().getShareWebpageUrl());
		}

		// `RESULT_OK` with the "post_url" extra is set before `finish`, so the result goes back as
		// this activity closes.
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}

	public static void toStartActivity(Context context, int from) {
		Intent intent = new Intent(context, MyPostActivity.class);
		intent.putExtra(AppConstants.fromKey, from);
		context.startActivity(intent);
	}
}
