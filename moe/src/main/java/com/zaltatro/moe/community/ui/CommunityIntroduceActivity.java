/*
 * Shows a community's introduction page: a zooming, collapsing header with cover, blurred
 * backdrop, avatar and counts, above a pager holding one introduction fragment. The intro entity
 * arrives through the intent, the header is filled in initViews, and beginAction asks
 * CommunityPostLoader for the manage list. The loader answers through onLogicCallback, which
 * either builds the fragment or shows an error or retry tip. ZoomScrollableLayout drives header
 * sizing through open and close, and drives title and backdrop fading through its scroll listener.
 * The share button opens a lazily built ShareDialog.
 */
package com.zaltatro.moe.community.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.common.share.ShareDialog;
import com.zaltatro.common.share.model.CancelMsg;
import com.zaltatro.common.share.model.CompleteMsg;
import com.zaltatro.common.share.model.ErrorMsg;
import com.zaltatro.common.share.model.ShareListener;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.stats.DiscoverTrack;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.base.adapter.SingViewPagerAdapter;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.StatusBarUtils;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.zaltatro.moe.community.entity.CmyInfoListDetailEntity;
import com.zaltatro.moe.community.entity.CommunityManageEntity;
import com.zaltatro.moe.community.fragments.CommunityIntroduceFragment;
import com.zaltatro.moe.community.logic.CommunityPostLoader;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.zoom.ScrollableLayout;
import com.zaltatro.moe.widget.zoom.SwipeRefreshViewPager;
import com.zaltatro.moe.widget.zoom.ZoomScrollableLayout;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class CommunityIntroduceActivity extends SingBaseCompatActivity implements ZoomScrollableLayout.ZoomScrollListener {

    /**
     * Intent extra holding the serializable CmyInfoListDetailEntity that getCreateData reads; the
     * activity finishes if it is absent.
     */
    public static final String KEY_ENTITY = "key_entity";
    public static final String KEY_LIST = "key_list";

    public static final String KEY_B_MAX = "key_b_max";

    public static final String KEY_S_MAX = "key_s_max";

    public static final String KEY_BIG_TXT = "key_big_txt";

    public static final String KEY_SMALL_TXT = "key_small_txt";
    /**
     * Scroll container that resizes the header on overscroll and reports scroll progress; it is
     * also registered as a lifecycle observer between initViews and onDestroy.
     */
    private ZoomScrollableLayout scrollableLayout;
    private CmyInfoListDetailEntity entity;
    private RelativeLayout imageLayout;
    /**
     * Base header heights in pixels, computed in initClass; open() grows the header from them and
     * close() animates back to them.
     */
    private int expandedHeight;
    private int collapsedHeight;
    private int screenWidth;
    private ArrayList<CommunityIntroduceFragment> fragmentList;
    private SwipeRefreshViewPager viewPager;

    private FrescoDraweeView headerImage, avatarImage;
    private TextView nameText;
    private TextView followCountText;
    private TextView postCountText;
    private TextView communityIdText;

    private FrescoDraweeView blurImage;
    private ImageView moreButton;

    private LinearLayout loadingRoot;
    private View titleLayout;
    private TipsViewHelper loadingHelper;

    private RelativeLayout frontLayout;
    private RelativeLayout headLayout;

    private ShareDialog shareHelper;
    private View coverView;
    /**
     * Status bar height in pixels from the status_bar_height dimen, folded into expandedHeight.
     */
    int statusBarHeight;

    @Override
    protected BaseLogic creatLogic() {
        // The returned loader is cast back to CommunityPostLoader in beginAction, so subclasses
        // must return one from newLogic.
        return newLogic();
    }

    protected CommunityPostLoader newLogic() {
        return new CommunityPostLoader(TAG, this);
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
        // On a missing entity the activity toasts and finishes, but execution continues; later
        // code guards entity with null checks for that case.
        entity = (CmyInfoListDetailEntity) data.getSerializableExtra(KEY_ENTITY);
        if (entity == null) {
            showToast("参数错误");
            finish();
        }
        DiscoverTrack.trackDiscover1501();
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_community_introduce;
    }

    @Override
    protected void initClass() {
        fragmentList = new ArrayList<>();
        screenWidth = ScreenUtils.getScreenWidth(this);

        statusBarHeight = getResources().getDimensionPixelSize(R.dimen.status_bar_height);
        // Worked example at density 3: the header is 480px, a 72px status bar gives expandedHeight
        // 552, and a 144px title bar gives collapsedHeight 336.
        int headerHeight = DensityUtils.dp2px(this, 160);
        expandedHeight = statusBarHeight + headerHeight;
        collapsedHeight = headerHeight - getResources().getDimensionPixelSize(R.dimen.b_size_title_bar);

    }

    @Override
    protected void findViews() {
        viewPager = (SwipeRefreshViewPager) findViewById(R.id.viewPager);
        scrollableLayout = (ZoomScrollableLayout) findViewById(R.id.scrollableLayout);
        titleLayout = findViewById(R.id.client_common_title_layout);

        headerImage = (FrescoDraweeView) findViewById(R.id.image);
        nameText = (TextView) findViewById(R.id.nameTv);
        followCountText = (TextView) findViewById(R.id.followCountTv);
        postCountText = (TextView) findViewById(R.id.postCountTv);
        communityIdText = (TextView) findViewById(R.id.communityId);

        imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
        avatarImage = (FrescoDraweeView) findViewById(R.id.iv_head);

        blurImage = (FrescoDraweeView) findViewById(R.id.virtual);
        coverView = findViewById(R.id.coverIv);

        loadingRoot = (LinearLayout) findViewById(R.id.loading_root);

        frontLayout = (RelativeLayout) findViewById(R.id.rl_find_front);
        headLayout = (RelativeLayout) findViewById(R.id.headLayout);

        moreButton = (ImageView) findViewById(R.id.more_iv);
        bindTitleBar();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addObserver call in initViews, so the layout stops receiving lifecycle
        // events once the activity is gone.
        getLifecycle().removeObserver(scrollableLayout);
    }
    @Override
    protected void initViews() {
        getLifecycle().addObserver(scrollableLayout);
        titleText.setTextSize(20);
        titleText.getPaint().setFakeBoldText(true);
        backButton.setVisibility(View.VISIBLE);
        helpButton.setVisibility(View.GONE);
        // The retry tip calls back into beginAction, so a tap on it re-shows the loading view and
        // re-requests the manage list.
        loadingHelper = new TipsViewHelper(getDelegate(), new TipsViewHelper.TipsCallback() {
            @Override
            public void requestData() {
                beginAction();
            }
        });

        // Only with a translucent status bar are the header heights forced to collapsedHeight and
        // expandedHeight; otherwise the XML sizes stay, and open/close still compute from the
        // derived values.
        if (StatusBarUtils.isTranslucentSupported()) {
            StatusBarUtils.setStatusBar(this, getWindow(), titleLayout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, collapsedHeight);
            headLayout.setLayoutParams(params);

            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, expandedHeight);
            imageLayout.setLayoutParams(imageParams);
        }
        // The title bar starts transparent, and the title text starts at alpha 0; the scroll
        // listener fades the title in as the page scrolls.
        titleLayout.setBackgroundColor(0);
        // Sliding stays off until addFragment has a fragment to act as the scroll container.
        scrollableLayout.setSlide(false);
        titleText.setTextColor(SkinManager.getInstance().getColor(R.color.b_color_t4));
        backButton.setColorFilter(SkinManager.getInstance().getColor(R.color.b_color_t4));
        titleText.setAlpha(0f);
        if (entity != null) {
            headerImage.setImageUrlSized(entity.getImage(), ScreenUtils.getScreenWidth(MyApplication.getContext()), expandedHeight);
            avatarImage.setImageUrlSized(entity.getImage(), ScreenUtils.getScreenWidth(MyApplication.getContext()), expandedHeight);
            // The same image URL feeds the sharp header, the avatar and a blur of radius 25 that
            // later fades in with scroll.
            blurImage.loadBlurredImage(entity.getImage(), 25);

            nameText.setText(entity.getTitle());
            titleText.setText(TextUtils.isEmpty(entity.getTitle()) ? "圈子" : entity.getTitle());
            followCountText.setText(String.format("%s个%s", entity.getAttend_cnt(), entity.getMember_name()));
            postCountText.setText(String.format("%s个贴子", entity.getPost_cnt()));
            communityIdText.setText(String.format("圈子号：%s", entity.getId()));
        }

        moreButton.setImageResource(R.drawable.moe_cmy_info_share_icon);
        moreButton.setVisibility(View.VISIBLE);
    }

    /**
     * Decrements the locally held follower count and rewrites the label in the same format
     * initViews uses; it requires entity to be non-null.
     */
    public void subCareNum() {
        entity.setAttend_cnt(entity.getAttend_cnt() - 1);
        followCountText.setText(String.format("%s个%s", entity.getAttend_cnt(), entity.getMember_name()));
    }

    @Override
    protected void addListeners() {
        scrollableLayout.setOnZoomScrollListener(this);

        scrollableLayout.setOnScrollListener(new ScrollableLayout.ScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Progress is currentY/maxY, so header backdrop and title share one alpha, e.g.
                // 150 of 300 scrolled gives 0.5 and a full scroll gives 1.
                blurImage.setAlpha((float) currentY / maxY);
                titleText.setAlpha((float) currentY / maxY);
            }
        });
        backButton.setBackgroundColor(0);

        moreButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // The dialog is built once per activity, but the listener is replaced on every
                // click.
                if (shareHelper == null) {
                    shareHelper = new ShareDialog(CommunityIntroduceActivity.this, entity);
                }
                shareHelper.setShareListener(new ShareListener() {
                    @Override
                    public void onStart(int shareItem) {
                        //进入分享页埋点
                        PostTrack.trackPostQzShare13(shareItem, entity.getId(), "-1");
                    }

                    @Override
                    public void onError(int errorCode, ErrorMsg errorMsg) {

                    }

                    @Override
                    public void onComplete(int shareItem, CompleteMsg completeMsg) {

                    }

                    @Override
                    public void onCancel(int shareItem, CancelMsg cancleMsg) {

                    }
                });

                shareHelper.show();
            }
        });
    }

    @Override
    protected void beginAction() {
        loadingRoot.setVisibility(View.VISIBLE);

        loadingHelper.hideTips();

        // The manage-list result comes back asynchronously through onLogicCallback; without an
        // entity the loading view stays up.
        if (entity != null) {
            ((CommunityPostLoader) logic).requestManageList(entity.getId());
        }
    }

    /**
     * Called by ZoomScrollableLayout while the header is pulled; both layouts grow by offset in
     * each dimension, e.g. offset 100 on a 1080px screen makes the image 1180px wide and
     * expandedHeight+100 tall.
     */
    @Override
    public void open(int offset) {

        ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
        params.width = screenWidth + offset;
        params.height = expandedHeight + offset;
        imageLayout.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = headLayout.getLayoutParams();
        params1.width = screenWidth + offset;
        params1.height = collapsedHeight + offset;
        headLayout.setLayoutParams(params1);


    }

    /**
     * Animates both header layouts from their current pulled size back to the base sizes over
     * 200ms.
     */
    @Override
    public void close() {
        final ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
        // Start sizes are captured once before the animation, so each frame interpolates from the
        // same origin rather than from the previous frame.
        float imageWidth = imageLayout.getLayoutParams().width;
        float imageHeight = imageLayout.getLayoutParams().height;

        float headLayoutHeight = collapsedHeight;
        float headLayouyWidth = screenWidth;

        float hh = headLayout.getLayoutParams().height;
        float ww = headLayout.getLayoutParams().width;

        final ViewGroup.LayoutParams params1 = headLayout.getLayoutParams();

        ValueAnimator animator = ObjectAnimator.ofFloat(0f, 1f).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                // Linear interpolation toward the base size: from 1180px width with a 1080px
                // screen, percent 0.5 gives 1130 and percent 1 gives exactly 1080.
                params.width = (int) (imageWidth - (imageWidth - screenWidth) * percent);
                params.height = (int) (imageHeight - (imageHeight - expandedHeight) * percent);
                imageLayout.setLayoutParams(params);

                params1.width = (int) (ww - (ww - headLayouyWidth) * percent);
                params1.height = (int) (hh - (hh - headLayoutHeight) * percent);
                headLayout.setLayoutParams(params1);

            }
        });
        animator.start();
    }


    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        // Both limits and the two texts are read for every callback code, but only the
        // list-building cases use them.
        int big_limit_num = geter.getArg1();
        int small_limit_num = geter.getArg2();
        String[] strs = null;
        if (!TextUtils.isEmpty(geter.getStr1())) {
            // The two texts travel packed in str1, separated by "DDT": "aDDTb" yields small "a"
            // and big "b"; one part or an empty str1 leaves both null.
            strs = geter.getStr1().split("DDT");
        }
        String small_txt = null;
        String big_txt = null;
        if (strs != null) {
            if (strs.length >= 2) {
                small_txt = strs[0];
                big_txt = strs[1];
            }
        }

        ArrayList<CommunityManageEntity> temp = null;
        switch (callbackCode) {
            // This code carries the manage list as the return object; 32503 builds the same page
            // with an empty list instead.
            case 513:
                temp = (ArrayList<CommunityManageEntity>) geter.getReturnObject();
                addFragment(temp, big_limit_num, small_limit_num, small_txt, big_txt);
                break;
            case 32502:
                showRetry();
                // With no network the no-network tip replaces the network-error tip shown just
                // before; otherwise the network-error tip stays.
                if (!ScreenUtils.isNetworkAvailable(this)) {//没有网络
                    showLoadFailed();
                } else {
                    showRetry();
                }
                break;
            case 32503:
                addFragment(new ArrayList<CommunityManageEntity>(), big_limit_num, small_limit_num, small_txt, big_txt);
                break;
            case 32501:
            case 32504:
                showError(geter.getMessage());
                break;
        }
    }

    /**
     * Hides loading and tips, then builds the pager from fragmentList; each call appends a new
     * fragment and recreates the adapter.
     */
    protected void addFragment(ArrayList<CommunityManageEntity> temp, int big_limit_num, int small_limit_num, String small_txt, String big_txt) {
        scrollableLayout.setSlide(true);
        loadingHelper.hideTips();
        loadingRoot.setVisibility(View.GONE);
        if (entity != null) {
            fragmentList.add(CommunityIntroduceFragment.newInstance(entity, temp, big_limit_num, small_limit_num, small_txt, big_txt));
            SingViewPagerAdapter viewPagerAdapter = new SingViewPagerAdapter<>(getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(viewPagerAdapter);

            // The first fragment becomes the scroll container, which the helper uses to coordinate
            // inner scrolling with the header collapse.
            scrollableLayout.getHelper().setContainer(fragmentList.get(0));
        }

    }

    /**
     * Each of these three helpers hides the loading view, so only the chosen tip stays visible.
     */
    protected void showError(String message) {
        loadingHelper.showError(message);
        loadingRoot.setVisibility(View.GONE);
    }

    protected void showLoadFailed() {
        loadingHelper.showNoNetwork();
        loadingRoot.setVisibility(View.GONE);
    }

    protected void showRetry() {
        loadingHelper.showNetworkError();
        loadingRoot.setVisibility(View.GONE);
    }

}
