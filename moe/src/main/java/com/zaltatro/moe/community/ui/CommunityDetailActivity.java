/*
 * Shows one community post by hosting a PostDetailContentFragment that does all the display work.
 * The post is identified by an id or a serialized Post entity from the intent extras, along with a
 * share flag and a post type, and all of them are passed to the fragment. Back presses and
 * activity results are routed through the fragment, while this activity's own logic callback does
 * nothing.
 */
package com.zaltatro.moe.community.ui;

import android.content.Intent;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.fragments.PostDetailContentFragment;
import com.pixiv.dfghsa.R;

public class CommunityDetailActivity extends SingBaseCompatActivity {
    public static final String POST_ID = "post_id";
    public static final String POST_TO_SHARE = "POST_TO_SHARE";
    public static final String POST_ENTITY = "post_entity";
    public static final String POST_VIDEO_POSITION = "POST_VIDEO_POSITION";//视频播放进度
    public static final String POST_TYPE = "type";

    /**
     * Defaults to 0 when no extras arrive and to -1 when extras lack the key; either value counts
     * as invalid unless a Post entity is supplied.
     */
    private int postId;
    private int postType;
    private Post post;
    private boolean shareToPost=false;

    private PostDetailContentFragment contentFragment;

    @Override
    protected BaseLogic creatLogic() {
        return createDetailLogic();
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    protected EmptyListTemplate createDetailLogic() {
        return new EmptyListTemplate(TAG,this);
    }

    @Override
    protected void getCreateData(Intent data) {
        if (data != null && data.getExtras() != null) {
            postId = data.getExtras().getInt(POST_ID, -1);
            post = (Post) data.getExtras().getSerializable(POST_ENTITY);
            shareToPost = data.getExtras().getBoolean(POST_TO_SHARE);
            // Read through getIntExtra rather than the extras bundle, with 1 as the default type.
            postType=data.getIntExtra(POST_TYPE, 1);
        }
        // The screen needs either a full Post or a positive id. For example, id 0 with no entity
        // closes it, but id 0 with an entity continues.
        if (post == null && postId<=0){
            showToast("数据有误");
            finish();
        }

    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_post_detail_content_layout;
    }

    @Override
    protected void initClass() {

    }

    @Override
    public void onBackPressed() {
        // contentFragment is created in initViews, so this relies on that having run. While the
        // comment panel is visible the press is swallowed here.
        if (!contentFragment.isCommentPanelVisible())
            super.onBackPressed();
    }

    @Override
    protected void findViews() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded because requests started by the fragment return to this activity;
        // the null check covers a result arriving before initViews.
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void initViews() {

        // replace rather than add, so only this fragment occupies the container.
        contentFragment = PostDetailContentFragment.newInstance(postId,post, shareToPost,postType);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.post_content_fragment, contentFragment)
                .commit();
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

}
