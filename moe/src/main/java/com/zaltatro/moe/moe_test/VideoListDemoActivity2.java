/*
 * Demo of a vertical, page-snapping video list that plays through a single shared SVPlayerView.
 * initData builds matching video and cover URL lists, and initViews inflates the player once and
 * sets the layout manager. The scroll listener records the visible range and calls
 * playVisibleVideo when scrolling stops. That method moves the player from the previously playing
 * item into the first visible one, loads that item's URL and hides its cover. The playing item is
 * tracked in currentPosition, currentCover and currentLayout.
 */
package com.zaltatro.moe.moe_test;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.video.adapter.VideoListAdapter;
import com.zaltatro.moe.video.presenter.PostListLoader;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.api.IMediaPlayerListener;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class VideoListDemoActivity2 extends SingBaseCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Visible range, refreshed on every onScrolled call; only the first position decides which
     * item plays.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    private VideoListAdapter adapter;
    private SVPlayerView player;
    private ArrayList<String> videoUrls;
    private ArrayList<String> coverUrls;
    private ArrayList<VideoTestEntity> entities=new ArrayList<VideoTestEntity>();
    /**
     * Snaps the list so that one item settles in place after a fling, which is when
     * SCROLL_STATE_IDLE triggers playback.
     */
    private PagerSnapHelper snapHelper=new PagerSnapHelper();
    @Override
    protected BaseLogic creatLogic() {
        return createPresenter();
    }
    public static void StartActivity(Context context) {
        Intent intent = new Intent(context, VideoListDemoActivity2.class);
        context.startActivity(intent);
    }
    @Override
    protected boolean setNeedObserver() {
        return false;
    }
    protected PostListLoader createPresenter() {
        return new PostListLoader(TAG, this);
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent intent) {
        initData();
    }

    private void initData(){
        videoUrls = new ArrayList<>();
        coverUrls = new ArrayList<>();


        videoUrls.add("http://chuangfen.oss-cn-hangzhou.aliyuncs.com/public/attachment/201805/100651/201805181532123423.mp4");
        videoUrls.add("http://chuangfen.oss-cn-hangzhou.aliyuncs.com/public/attachment/201803/100651/201803151735198462.mp4");
        videoUrls.add("http://chuangfen.oss-cn-hangzhou.aliyuncs.com/public/attachment/201803/100651/201803150923220770.mp4");
        videoUrls.add("http://chuangfen.oss-cn-hangzhou.aliyuncs.com/public/attachment/201803/100651/201803150922255785.mp4");
        videoUrls.add("http://chuangfen.oss-cn-hangzhou.aliyuncs.com/public/attachment/201803/100651/201803150920130302.mp4");
        videoUrls.add("http://chuangfen.oss-cn-hangzhou.aliyuncs.com/public/attachment/201803/100651/201803141625005241.mp4");
        videoUrls.add("http://chuangfen.oss-cn-hangzhou.aliyuncs.com/public/attachment/201803/100651/201803141624378522.mp4");
        videoUrls.add("http://chuangfen.oss-cn-hangzhou.aliyuncs.com/public/attachment/201803/100651/201803131546119319.mp4");

        coverUrls.add("http://b-ssl.duitang.com/uploads/blog/201408/31/20140831190458_ESXCV.thumb.700_0.jpeg");
        coverUrls.add("http://bbs-fd.zol-img.com.cn/t_s800x5000/g3/M06/0E/0E/Cg-4WFClWVqIXNbMAAvCwWZ8XpMAAB7QwKzk8gAC8LZ208.jpg");
        coverUrls.add("http://b-ssl.duitang.com/uploads/item/201510/02/20151002074147_UsZrL.thumb.700_0.jpeg");
        coverUrls.add("http://b-ssl.duitang.com/uploads/item/201503/01/20150301221617_RXUGv.jpeg");
        coverUrls.add("http://b-ssl.duitang.com/uploads/item/201803/07/20180307113948_XehNL.jpeg");
        coverUrls.add("http://b-ssl.duitang.com/uploads/item/201803/16/20180316211001_iatbk.jpg");
        coverUrls.add("http://b-ssl.duitang.com/uploads/item/201504/09/20150409H5020_RUaXu.jpeg");
        coverUrls.add("http://b-ssl.duitang.com/uploads/item/201504/21/20150421H5325_veEfG.thumb.1000_0.jpeg");

        // Pairs each video with the cover at the same index, so coverUrls needs at least as many
        // entries as videoUrls; both hold eight here.
        for(int i=0;i<videoUrls.size();i++){
            VideoTestEntity entity=new VideoTestEntity();
            entity.setUrl(videoUrls.get(i));
            entity.setVideo_cover(coverUrls.get(i));
            entities.add(entity);
        }

    }
    @Override
    protected int createContetntView() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void findViews() {
        recyclerView=(RecyclerView) findViewById(R.id.recy_list);
        snapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void initViews() {
        // One player instance serves the whole list. It is inflated without a parent so that it
        // can be added to an item later.
        player=(SVPlayerView) LayoutInflater.from(VideoListDemoActivity2.this).inflate(R.layout.item_svplayer, null);
        // The scroll listener casts the layout manager to LinearLayoutManager, so this must stay a
        // LinearLayoutManager or a subclass of it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        player.setPlayerListener(new IMediaPlayerListener() {
            @Override
            public void onInfo(IVideoPlayer iVideoPlayer, int what, int extra) {

            }

            @Override
            public void onBufferingStart(IVideoPlayer iVideoPlayer, int bufferType, int bufferReason) {

            }

            @Override
            public void onBufferingEnd(IVideoPlayer iVideoPlayer, int bufferType) {

            }

            @Override
            public void onBufferingUpdate(IVideoPlayer iVideoPlayer, int percent) {

            }

            @Override
            public void onCompletion(IVideoPlayer iVideoPlayer) {
                // Loops the current video by rewinding to the start on completion.
                player.seekTo(0);

            }

            @Override
            public boolean onError(IVideoPlayer iVideoPlayer, int what, int extra) {
                return false;
            }

            @Override
            public void onPrepared(IVideoPlayer iVideoPlayer) {

            }

            @Override
            public void onFirstFrameRender(IVideoPlayer iVideoPlayer) {

            }

            @Override
            public void onSeekComplete(IVideoPlayer iVideoPlayer) {

            }

            @Override
            public void onStopped(IVideoPlayer iVideoPlayer) {

            }

            @Override
            public void onFirstFrameDemux(IVideoPlayer iVideoPlayer) {

            }
        });
    }

    @Override
    protected void beginAction() {

    }

    @Override
    protected void addListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the idle state starts playback, so nothing is reloaded while the list is
                // being dragged or is settling.
                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE:
                        playVisibleVideo(recyclerView);
                        break;
                }



            }
        });
    }

    @Override
    public void onLogicCallback(UIGeter uiGeter, int callbackCode) {

    }

    /**
     * The value -1 matches no position, so the first idle scroll always loads a video.
     * playVisibleVideo is only called from the scroll listener, so nothing plays before the first
     * scroll stops.
     */
    private int currentPosition=-1;
    private FrescoDraweeView currentCover;
    private RelativeLayout currentLayout;
    // 滑动停止后把播放器移到第一个可见条目中播放
    private void playVisibleVideo(RecyclerView rv){
        KGLog.d("firstVisibleItem :"+firstVisiblePosition+"  lastVisibleItem:"+lastVisiblePosition);
        // The same item is still first and the player already holds its video, so nothing is
        // reloaded.
        if(currentPosition==firstVisiblePosition){

        }
        else {
            // Skips when the item at firstVisiblePosition has no attached view. The current item
            // then keeps playing and the tracking fields stay unchanged.
            if(rv.getLayoutManager().findViewByPosition(firstVisiblePosition)!=null) {
                final FrescoDraweeView videoCover =
                        (FrescoDraweeView) rv.getLayoutManager().findViewByPosition(firstVisiblePosition).findViewById(R.id.video_cover);
                final RelativeLayout videoLayout =
                        (RelativeLayout) rv.getLayoutManager().findViewByPosition(firstVisiblePosition).findViewById(R.id.video_layout);
                // removeAllViews detaches the player, along with any other child, from the
                // previous item's video_layout; addView would fail for a view that still has a
                // parent. On the first call currentCover is null, and the freshly inflated player
                // has no parent yet.
                if (currentCover != null) {
                    currentLayout.removeAllViews();
                    currentCover.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                videoLayout.addView(player,layoutParams);
                // Container size is read from the item's current width and height, so the item
                // must already be laid out when this runs.
                player.setContainerDimen(4, videoLayout.getWidth(), videoLayout.getHeight());
                // The adapter position doubles as an index into videoUrls, so the list items must
                // be in the same order as that list.
                loadVideo(videoUrls.get(firstVisiblePosition));
                videoCover.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the cover after 500 ms only if this item is still the current one;
                        // if the user has scrolled on in the meantime, the cover stays visible.
                        if (videoCover == currentCover) {
                            videoCover.setVisibility(View.INVISIBLE);
                        }
                    }
                }, 500);
                currentLayout = videoLayout;
                currentCover = videoCover;
                currentPosition = firstVisiblePosition;
            }
        }




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.stopPlay();
    }
    /**
     * Pauses, swaps the data source and calls startPlay right after requesting async preparation
     * of the new URL.
     */
    private void loadVideo(String url) {
        player.pausePlay();
        DataSource dataSource = new DataSource();
        dataSource.setPlayerType(0);
        dataSource.setPath(url);
        player.setDataSource(this, dataSource);
        player.prepareAsync();
        player.startPlay();
    }
}
