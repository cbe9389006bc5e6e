package com.zaltatro.moe.community.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.entity.PostImage;
import com.zaltatro.moe.community.entity.RecordEntity;
import com.zaltatro.moe.community.widget.MuitRecordPlayStateView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Post holder that adds a multi-recording player under the base post content. After the base bind,
 * refreshLikeViews decides whether to show the player. Posts with images hide it. Posts with no
 * images show it only when records exist, and then it loads the records with the post id and the
 * user id.
 */
public class TapePostVH extends BasePostVH {
    protected MuitRecordPlayStateView recordView;
    /**
     * It stays -1 unless the deprecated five-argument constructor supplies a value; it is passed
     * to the player on each bind.
     */
    private int userId=-1;



    public TapePostVH(View itemView, FilePathProvider sourcePath) {
        super(itemView, sourcePath);
    }


    public TapePostVH(View itemView, VhCallback vhCallback,String fromPage, FilePathProvider sourcePath) {
        super(itemView, sourcePath);

        setVhCallback(vhCallback);
        setFromPage(fromPage);
    }


    @Deprecated
    public TapePostVH(View itemView, VhCallback vhCallback, String fromPage, FilePathProvider sourcePath,int userId) {
        super(itemView, sourcePath);

        setVhCallback(vhCallback);
        setFromPage(fromPage);
        this.userId = userId;
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        recordView = (MuitRecordPlayStateView) itemView.findViewById(R.id.recordPlayStateView);
        // The player is tagged with this holder's sourcePath once, when the views are found.
        recordView.setTAG(sourcePath);
    }

    @Override
    protected void onBindItem(int position) {
        super.onBindItem(position);
        refreshLikeViews();
    }

    protected void refreshLikeViews() {
        // For a long-image post only the cover or first image counts. If that is null, the method
        // falls through to the records check even though the post is a long image.
        if (data.isLongImage()) {
            //说明有长图
            if (data.getCoverOrFirstImage() != null) {
                //说明有图片
                recordView.setVisibility(View.GONE);
                return;
            }
        } else {
            //没有长图,看有没有图册
            List<PostImage> imgs = data.getImages();
            // For other posts any non-empty image list hides the player.
            if (imgs != null && !imgs.isEmpty()) {
                //说明有图片
                recordView.setVisibility(View.GONE);
                return;
            }
        }
        List<Post.RecordBean> recordBeen = data.getRecords();
        if (recordBeen == null || recordBeen.isEmpty()) {
            recordView.setVisibility(View.GONE);
        } else {
            recordView.setVisibility(View.VISIBLE);
            // The records are copied into a new list typed as RecordEntity before being handed to
            // the player.
            ArrayList<RecordEntity> ret = new ArrayList<>(recordBeen);
            // The recycle flag is set before the entities and post id are loaded; the user id is
            // applied after.
            recordView.setPostRecycle(data.isRecyclePost());
            recordView.setEntitiesAndPlay(ret,data.getPost_id());
            recordView.setUserId(userId);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recordView.getLayoutParams();
            // Both branches set a 33 dp height, converted to pixels for the screen density, and
            // the same background.
            if (data.getRecords()!=null&&data.getRecords().size()>1){
                params.height = DensityUtils.dp2px(itemView.getContext(),33.0f);
                recordView.setBackgroundResource(R.drawable.cmy_voice_shape);
            }else{
                params.height = DensityUtils.dp2px(itemView.getContext(),33.0f);
                recordView.setBackgroundResource(R.drawable.cmy_voice_shape);
            }
        }
    }
}
