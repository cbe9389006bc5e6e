/*
 * Shows one community block: a blurred header with its description, join button, member avatars,
 * hot topics, pinned and featured posts and rotating broadcasts, above a tabbed pager of post
 * lists. Startup reads the block id from the intent, requests the block detail through the
 * CommunityPostLoader, and receives the result in onLogicCallback. The first successful result
 * builds the fragments and adapters once, and every later result only redraws the header. Refresh,
 * tab changes and EventBus events for post and plate updates all go back through the same loader
 * and the detailEntity field. The attend state is kept in that entity and in the attendChanged
 * flag.
 */
package com.zaltatro.moe.community.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.common.share.ShareDialog;
import com.zaltatro.common.share.model.CancelMsg;
import com.zaltatro.common.share.model.CompleteMsg;
import com.zaltatro.common.share.model.ErrorMsg;
import com.zaltatro.common.share.model.ShareListener;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.adapter.SingViewPagerAdapter;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.StatusBarUtils;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.zaltatro.moe.community.BlockManager;
import com.zaltatro.moe.community.adapter.CmyInfoCareUserListAdapter;
import com.zaltatro.moe.community.adapter.CmyInfoHotSubjectAdapter;
import com.zaltatro.moe.community.dialog.CommunitySendDialog;
import com.zaltatro.moe.community.entity.BlockInfoEntity;
import com.zaltatro.moe.community.entity.BroadcastEntity;
import com.zaltatro.moe.community.entity.CmyInfoHotEntity;
import com.zaltatro.moe.community.entity.CmyInfoListDetailEntity;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.event.PlateAction;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.community.fragments.CommunityInfoListFragment;
import com.zaltatro.moe.community.logic.CommunityPostLoader;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.stats.ChatTrack;
import com.zaltatro.moe.stats.DiscoverTrack;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.magicIndicator.TabIndicatorHelper;
import com.zaltatro.moe.widget.zoom.ScrollableLayout;
import com.zaltatro.moe.widget.zoom.VpSwipeRefreshLayout;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CommunityInfoListActivity extends SingBaseCompatActivity implements View.OnClickListener, TipsViewHelper.TipsCallback {
    /**
     * Intent extra keys for the header image URL and the title, read in getCreateData.
     */
    public static final String IMG = "CMY_IMG";
    public static final String TITLE = "CMY_TITLE";
    private ViewFlipper broadcastFlipper;

    private View hotSubjectLayout;
    private TextView careNumTv;
    private LinearLayout chooseLayout;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private View seatView;
    private TextView cmyNameTv;
    private FrescoDraweeView blurBgImg;
    private View careInfoLayout;
    private View rootLayout;
    private TextView careBtn;
    /**
     * Height of the title bar plus the status bar, in pixels. It is set in initViews and used as
     * the top margin of the loading and tips views and in the blur height.
     */
    private int topOffset;
    private View loadingRoot;
    private ImageView moreIv;
    private View blurBgView;
    private View toApplyView;
    /**
     * Last block detail that loaded successfully. It stays null until the first detail callback,
     * so the click and share paths check it before use.
     */
    private CmyInfoListDetailEntity detailEntity;
    @Override
    protected BaseLogic creatLogic() {
        return createCommunityLogic();
    }

    protected CommunityPostLoader createCommunityLogic() {
        return new CommunityPostLoader(TAG, this);
    }

    @Override
    protected void onDestroy() {
        // The superclass teardown runs first, then the observer is detached from the lifecycle.
        super.onDestroy();
        // This is paired with the getLifecycle().addObserver(scrollableLayout) call in initViews.
        getLifecycle().removeObserver(scrollableLayout);
        // When the attend state changed while this screen was open, the entity is posted again
        // with action 2, so that other PlateAction subscribers see the final state.
        if (attendChanged) {
            EventBus.getDefault().post(new PlateAction(detailEntity, 2));
        }
    }

    private ScrollableLayout scrollableLayout;
    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected boolean setNeedObserver() {
        return true;
    }

    @Override
    protected void getCreateData(Intent intent) {
        // When extras are missing, the fields keep their defaults: title stays "", imageUrl stays
        // null and blockId stays 0. Bundle.getInt returns 0 when the key is absent.
        if (intent != null && intent.getExtras() != null) {
            title = intent.getExtras().getString(TITLE);
            imageUrl = intent.getExtras().getString(IMG);
            blockId = intent.getExtras().getInt("CommunityBlockId");
            // Managers for the block are requested here, before any view exists, and independently
            // of the detail request made in beginAction.
            BlockManager.getInstance().requestManagers(blockId);
        }
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_community_info_list;
    }

    @Override
    protected void initClass() {

    }

    private TipsViewHelper stateView;
    @Override
    protected void findViews() {
        bindTitleBar();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.sl_root);
        seatView = findViewById(R.id.seatView);
        blurBgImg = (FrescoDraweeView) findViewById(R.id.blur_bg_img);
        blurBgView = findViewById(R.id.blur_bg_view);
        descTv = (TextView)findViewById(R.id.cmy_info_list_desct_tv);
        careNumTv = (TextView)findViewById(R.id.cmy_care_num_tv);
        careBtn = (TextView)findViewById(R.id.care_btn);
        cmyNameTv = (TextView)findViewById(R.id.cmy_name_tv);
        hotSubjectRv = (RecyclerView)findViewById(R.id.hot_subject_rv);
        careUserRv = (RecyclerView)findViewById(R.id.care_user_list_rv);
        chooseLayout = (LinearLayout)findViewById(R.id.choose_layout);
        hotSubjectLayout = findViewById(R.id.hot_subject_layout);
        careInfoLayout = findViewById(R.id.care_info_layout);
        photoView = (FrescoDraweeView)findViewById(R.id.photo);
        toApplyView = findViewById(R.id.to_apply);
        loadingRoot = findViewById(R.id.loading_root);
        rootLayout = findViewById(R.id.root_layout);
        moreIv = (ImageView)findViewById(R.id.more_iv);
        broadcastFlipper = (ViewFlipper)findViewById(R.id.view_flipper);
        adLayout = findViewById(R.id.ad_layout);
    }
    private String title = "";
    private String imageUrl;
    private View adLayout;
    private MagicIndicator magicIndicator;

    @Override
    protected void initViews() {
        // Registers the scrollable layout as a lifecycle observer. onDestroy removes it again.
        getLifecycle().addObserver(scrollableLayout);
        titleText.setText("");
        // These three fixed titles must stay in the same order as the three fragments created in
        // handleDetailResult; addTabs appends the config-driven tabs after them.
        tabTitles.add("全部");
        tabTitles.add("精华");
        tabTitles.add("最新");
        stateView = new TipsViewHelper(rootLayout, this);
        screenWidth = ScreenUtils.getScreenWidth(this);
        int status_bar_height = getResources().getDimensionPixelSize(R.dimen.status_bar_height);
        // The title bar is taken as 44dp. At a density of 3.0 that is 132px, so topOffset becomes
        // 132 plus the status bar dimension.
        int titleBarHeight = DensityUtils.dp2px(this, 44.0F);
        topOffset = titleBarHeight + status_bar_height;
        titleBarOffset = getResources().getDimensionPixelOffset(R.dimen.b_size_title_bar) + status_bar_height;
        swipeRefreshLayout.setColorSchemeColors(SkinManager.getInstance().getColor(R.color.b_color_c33));
        // The refresh spinner scales as it is pulled and stops 350px from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 350);
        if (StatusBarUtils.isTranslucentSupported()) {
            StatusBarUtils.setStatusBar(this,getWindow(), findViewById(R.id.client_common_title_layout), null);
        }
        // The loading view and the tips view are pushed down by topOffset so the title bar stays
        // visible above them.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = topOffset;
        loadingRoot.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams data_errorLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        data_errorLayoutParams.topMargin = topOffset;
        findViewById(R.id.moe_tips_root_layout).setLayoutParams(data_errorLayoutParams);
        backButton.setVisibility(View.VISIBLE);
        helpButton.setVisibility(View.VISIBLE);
        moreIv.setImageResource(R.drawable.moe_cmy_info_share_icon);
        helpButton.setImageResource(R.drawable.more3dot_icon);
        // Pull-to-refresh is allowed only when the header is scrolled fully back (currentY 0) and
        // the helper says the inner list is also at the top. While a refresh is running, the
        // enabled state is left as it is.
        scrollableLayout.setOnScrollListener(new ScrollableLayout.ScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                if (!swipeRefreshLayout.isRefreshing()) {
                    if (currentY==0) {
                        updateRefreshEnabled();
                    } else {
                        CommunityInfoListActivity.this.swipeRefreshLayout.setEnabled(false);
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network connection the spinner is stopped at once and nothing is
                // requested.
                if (!ScreenUtils.isNetworkAvailable(CommunityInfoListActivity.this)) {
                    showToast(getString(R.string.err_no_net));
                    stopRefresh();
                } else {
                    refreshData();
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Points the scroll helper at the fragment for the page being scrolled, so its top
                // check follows the visible list. The position can be any index in fragments,
                // because every page has a fragment.
                scrollableLayout.getHelper().setContainer(fragments.get(position));
            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 to 2 are the fixed tabs and each has its own track call. Config tabs
                // from index 3 on report their title instead.
                if (position == 0) {
                    DiscoverTrack.trackDiscover1513();
                } else if (position == 1) {
                    DiscoverTrack.trackDiscover1514();
                } else if (position == 2) {
                    DiscoverTrack.trackDiscover1515();
                } else {
                    DiscoverTrack.trackDiscover1516(tabTitles.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Shows the image passed in the intent as the blurred background before the detail
        // arrives. handleDetailResult later replaces it with the block's own image.
        loadBlurImage(imageUrl);
        // Sliding stays off until the delayed runnable after a successful detail callback turns it
        // on.
        scrollableLayout.setSlide(false);
        // With auto start, the flipper begins flipping when attached. onPause stops it and
        // onResume starts it again.
        broadcastFlipper.setAutoStart(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (broadcastFlipper != null && broadcastFlipper.isFlipping()) {
            broadcastFlipper.stopFlipping();
        }
    }

    private void refreshData() {
        // A refresh loads the block detail again to rebuild the header. It also reloads only the
        // current tab's fragment; the other pages keep their data.
        beginAction();
        // There are no fragments before the first successful detail, so a pull at that point only
        // re-requests the header.
        if (!isDestroyed() && fragments.size() > 0) {
            fragments.get(viewPager.getCurrentItem()).reload();
        }
    }

    public void stopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    private void updateRefreshEnabled() {
        // Besides enabling the refresh, this asks the scrollable layout's parents not to intercept
        // the current touch stream.
        if (scrollableLayout.getHelper().isAtTop()) {
            swipeRefreshLayout.setEnabled(true);
            scrollableLayout.requestDisallowInterceptTouchEvent(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    protected void addListeners() {
        careBtn.setOnClickListener(this);
        toApplyView.setOnClickListener(this);
        moreIv.setOnClickListener(this);
        careInfoLayout.setOnClickListener(this);
        helpButton.setOnClickListener(this);
    }

    private CmyInfoCareUserListAdapter careUserAdapter;
    private CommunitySendDialog sendDialog;
    @Override
    protected void beginAction() {
        ((CommunityPostLoader)logic).requestBlockDetail(blockId,20);
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        // Each case shown is a distinct result code from the loader. Codes not listed are ignored.
        switch (callbackCode) {
            case 512:
                // block detail loaded
                handleDetailResult(geter);
                // Post-load layout is delayed by 500ms so the header has been laid out again with
                // the new text and lists before the seat view's height is read for the blur size.
                // The same runnable hides the loading and tips views and enables sliding.
                loadingRoot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateBlurLayout();
                        stateView.hideTips();
                        loadingRoot.setVisibility(View.GONE);
                        scrollableLayout.setSlide(true);
                    }
                }, 500);
                break;
            case 1024:
            case 1280:
            case 1792:
                // These three codes share one path: the tips view shows the returned message as an
                // error, and loading is hidden.
                stateView.showError(geter.getMessage());
                loadingRoot.setVisibility(View.GONE);
                break;
            // Shows the network-error state and also toasts the returned message.
            case 1536:
                stateView.showNetworkError();
                loadingRoot.setVisibility(View.GONE);
                showToast(geter.getMessage());
                break;
            case 2048:
                // block does not exist
                stateView.showNoDataTips("圈子不存在");
                loadingRoot.setVisibility(View.GONE);
                break;
            // These codes only toast their message, with no state change on screen.
            case 1027:
            case 1028:
            case 1283:
            case 1284:
                ToastUtils.show(this, geter.getMessage());
                break;
            case 515:
                ToastUtils.show(this, geter.getMessage());
                // Marks the block as joined and posts the same entity instance as a plate action.
                // This screen's own PlateAction handler then raises the member count and adds the
                // current user. The identity check there lets this same-instance event through.
                detailEntity.setIs_attend(1);
                attendChanged = true;
                EventBus.getDefault().post(new PlateAction(detailEntity, 2));
                break;
            case 771:
                ToastUtils.show(this, geter.getMessage());
                // This path updates the button directly and posts no event. The event is posted
                // from onDestroy, through attendChanged, instead.
                detailEntity.setIs_attend(1);
                updateCareButton();
                attendChanged = true;
                break;
        }
    }

    /**
     * Set when this screen records a join. onDestroy reads it to decide whether to broadcast the
     * final state.
     */
    private boolean attendChanged = false;
    private void handleDetailResult(UIGeter geter) {
        CmyInfoListDetailEntity result = (CmyInfoListDetailEntity) geter.getReturnObject();
        // A null result leaves the previous detail, fragments and header untouched and only shows
        // a toast.
        if (result == null) {
            showToast("数据有误!");
        } else {
            detailEntity = result;
            // The pager, tabs and both adapters are built only on the first successful result.
            // Later refreshes skip this block and only redraw the header below it.
            if (fragments.size() == 0) {
                // The fragment types 0, 3 and 1 are passed in the same order as the three fixed
                // tab titles. addTabs then appends one fragment per config tab.
                fragments.add(CommunityInfoListFragment.newInstance(0, blockId));
                fragments.add(CommunityInfoListFragment.newInstance(3, blockId));
                fragments.add(CommunityInfoListFragment.newInstance(1, blockId));
                addTabs(detailEntity);
                // Keeps every page alive, so updatePost and the scroll helper can reach every
                // fragment and not only the visible ones.
                viewPager.setOffscreenPageLimit(fragments.size());
                viewPager.setAdapter(new SingViewPagerAdapter<>(getSupportFragmentManager(),fragments));
                TabIndicatorHelper.bindTabs(24,14,this,magicIndicator,viewPager,tabTitles);
                // The first fragment's list serves as the fallback scrollable view for the helper
                // until a page scroll sets a container.
                scrollableLayout.getHelper().setFallbackView(fragments.get(0).getScrollableView());
                // The adapter starts empty. showTopicList fills it below, which is why it must be
                // created before those show calls run.
                hotSubjectAdapter = new CmyInfoHotSubjectAdapter(this, new ArrayList<>());
                hotSubjectRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                hotSubjectRv.setAdapter(hotSubjectAdapter);
                careUserAdapter = new CmyInfoCareUserListAdapter(this,detailEntity.getTop_attend_user());
                careUserRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                careUserRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // avatars overlap slightly, except the last one
                        if (parent.getChildPosition(view) != detailEntity.getTop_attend_user().size() - 1) {
                            outRect.right = -DensityUtils.dp2px(getBaseContext(), 3.0F);
                        }
                    }
                });
                careUserRv.setAdapter(careUserAdapter);
            }
            // These steps run on every successful load and redraw each header section from the new
            // entity. Each section hides itself when its data is empty.
            loadBlurImage(detailEntity.getImage());
            showTopicList(detailEntity);
            showAttendUsers(detailEntity);
            showTopFinePosts(detailEntity);
            showBroadcasts(detailEntity);
            descTv.setText(detailEntity.getDescription());
            cmyNameTv.setText(detailEntity.getTitle());
            updateCareButton();
        }
    }

    private void showBroadcasts(CmyInfoListDetailEntity cmyInfoListDetailEntity) {
        // Any section with no broadcasts hides the whole broadcast area, and the flipper keeps
        // whatever children it had.
        if (cmyInfoListDetailEntity != null && cmyInfoListDetailEntity.getText_broadcast() != null
                && cmyInfoListDetailEntity.getText_broadcast().size() > 0) {
            adLayout.setVisibility(View.VISIBLE);
            // Old children are removed first, so a refresh does not append a second copy of every
            // broadcast.
            broadcastFlipper.removeAllViews();
            for (BroadcastEntity broadcastEntity : cmyInfoListDetailEntity.getText_broadcast()) {
                View view = getLayoutInflater().inflate(R.layout.item_cmy_detail_info_ad,null);
                TextView textView = (TextView)view.findViewById(R.id.ad_tv);
                textView.setText(broadcastEntity.getTitle());
                // Each view carries its own entity in its tag, so one listener shape can read the
                // right target on click.
                view.setTag(broadcastEntity);
                view.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        BroadcastEntity broadcastEntity = (BroadcastEntity) v.getTag();
                        // Route type 1 opens the H5 URL, 3 opens another block's list and 4 opens
                        // a post detail. A type of 0 and any other value do nothing.
                        if (broadcastEntity.getRoute_type() != 0) {
                            if (broadcastEntity.getRoute_type() == 1) {
                                H5Activity.startActivity(v.getContext(), broadcastEntity.getH5_url(), broadcastEntity.getTitle(), true);
                            } else if (broadcastEntity.getRoute_type() == 3) {
                                Navigator.openCommunityInfoList(v.getContext(), "", broadcastEntity.getBlock_id(), "", null);
                            } else if (broadcastEntity.getRoute_type() == 4) {
                                Navigator.openCommunityDetail(v.getContext(), broadcastEntity.getPost_id(), null, broadcastEntity.getPost_type(), -1);
                            }
                        }
                    }
                });
                broadcastFlipper.addView(view);
            }
            // Each broadcast stays on screen for 2000ms before the flipper moves to the next one.
            broadcastFlipper.setFlipInterval(2000);
            broadcastFlipper.startFlipping();
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    private void showTopicList(CmyInfoListDetailEntity cmyInfoListDetailEntity) {
        if (cmyInfoListDetailEntity != null && cmyInfoListDetailEntity.getLayout_config() != null
                && cmyInfoListDetailEntity.getLayout_config().getTopic_list() != null && cmyInfoListDetailEntity.getLayout_config().getTopic_list().size() > 0) {
            // hotSubjectAdapter must already exist here; it is created in the first-load branch of
            // handleDetailResult, which runs before this call.
            hotSubjectAdapter.setDataList(cmyInfoListDetailEntity.getLayout_config().getTopic_list());
            hotSubjectAdapter.notifyDataSetChanged();
            hotSubjectLayout.setVisibility(View.VISIBLE);
        } else {
            hotSubjectLayout.setVisibility(View.GONE);
        }
    }

    private void showAttendUsers(CmyInfoListDetailEntity cmyInfoListDetailEntity) {
        // The section shows only when both the member count and the avatar list are non-empty. A
        // count above zero with an empty list hides it.
        if (cmyInfoListDetailEntity != null && cmyInfoListDetailEntity.getAttend_cnt() > 0 &&
                cmyInfoListDetailEntity.getTop_attend_user() != null && cmyInfoListDetailEntity.getTop_attend_user().size() > 0) {
            careUserAdapter.setDataList(cmyInfoListDetailEntity.getTop_attend_user());
            careUserAdapter.notifyDataSetChanged();
            // From five members up, the text gets an extra leading word; below five the plain
            // count is shown. For example, 1500 renders as "1.5k+" in the first form and 3 renders
            // as "3" in the second.
            if (cmyInfoListDetailEntity.getAttend_cnt() >= 5) {
                careNumTv.setText(String.format("等%s个%s已加入",formatAttendCount(cmyInfoListDetailEntity.getAttend_cnt()),cmyInfoListDetailEntity.getMember_name()));
            } else {
                careNumTv.setText(String.format("%s个%s已加入",formatAttendCount(cmyInfoListDetailEntity.getAttend_cnt()),cmyInfoListDetailEntity.getMember_name()));
            }
            careInfoLayout.setVisibility(View.VISIBLE);
        } else {
            careInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Counts above 1000 are shown in thousands with one decimal and a "k+" suffix, using
     * DecimalFormat's default half-even rounding. For example, 2345 becomes 2.345 and then
     * "2.3k+". Exactly 1000 is not above the limit, so it stays "1000".
     */
    private String formatAttendCount(int attend_cnt) {
        String s;
        if (attend_cnt > 1000) {
            double num = attend_cnt / 1000.0;
            DecimalFormat df = new DecimalFormat("0.0");
            s = df.format(num) + "k+";
        } else {
            s = String.valueOf(attend_cnt);
        }
        return s;
    }

    private void addTabs(CmyInfoListDetailEntity cmyInfoListDetailEntity) {
        // On the call from handleDetailResult the titles list holds exactly the three fixed
        // titles, so this trim is skipped and config tabs are appended after them.
        if (tabTitles.size() > 3) {
            tabTitles = new ArrayList<>(tabTitles.subList(2, tabTitles.size() - 1));
            fragments = fragments.subList(2,fragments.size()-1);
        }
        if (cmyInfoListDetailEntity != null && cmyInfoListDetailEntity.getLayout_config() != null
                && cmyInfoListDetailEntity.getLayout_config().getTab_list() != null && cmyInfoListDetailEntity.getLayout_config().getTab_list().size() > 0) {
            // Each config tab adds a title and a matching fragment of type 100 with the tab's item
            // id. This keeps tabTitles and fragments the same length and in the same order.
            for (int i = 0;i < cmyInfoListDetailEntity.getLayout_config().getTab_list().size();i++) {
                BlockInfoEntity blockInfoEntity = cmyInfoListDetailEntity.getLayout_config().getTab_list().get(i);
                tabTitles.add(blockInfoEntity.getItem_title());
                fragments.add(CommunityInfoListFragment.newInstance(100, blockId, blockInfoEntity.getItem_id()));
            }
        }
    }

    private void showTopFinePosts(CmyInfoListDetailEntity cmyInfoListDetailEntity) {
        if (cmyInfoListDetailEntity != null && cmyInfoListDetailEntity.getTop_fine_post() != null
                && cmyInfoListDetailEntity.getTop_fine_post().size() > 0) {
            // The list is cleared before it is rebuilt, so a refresh replaces the rows and does
            // not add to them.
            chooseLayout.removeAllViews();
            chooseLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < cmyInfoListDetailEntity.getTop_fine_post().size(); i++) {
                // Inflating with the parent but without attaching keeps the row's layout params
                // from the XML. addView below then attaches it.
                View itemView = LayoutInflater.from(this).inflate(R.layout.cmy_info_hot_item2, chooseLayout, false);
                ImageView cmy_hot_icon_iv = (ImageView) itemView.findViewById(R.id.cmy_hot_icon_iv);
                TextView cmy_hot_info_tv = (TextView) itemView.findViewById(R.id.cmy_hot_info_tv);
                View line = itemView.findViewById(R.id.line);
                // The divider line is hidden only on the last row, so it appears only between
                // rows.
                if (i == cmyInfoListDetailEntity.getTop_fine_post().size() - 1) {
                    line.setVisibility(View.GONE);
                }
                cmy_hot_info_tv.setText(cmyInfoListDetailEntity.getTop_fine_post().get(i).getTitle());
                // A manage type of 10 picks one icon; every other value picks the second icon.
                cmy_hot_icon_iv.setImageResource(cmyInfoListDetailEntity.getTop_fine_post().get(i).getManage_type() == 10 ?
                        R.drawable.cmy_info_list_marrow : R.drawable.cmy_info_list_top);
                itemView.setTag(cmyInfoListDetailEntity.getTop_fine_post().get(i));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CmyInfoHotEntity entity = (CmyInfoHotEntity) v.getTag();
                        if (entity != null) {
                            // The activity is passed as the origin, so the detail can be opened in
                            // the context of this screen.
                            Navigator.openCommunityDetailFromPath(v.getContext(), entity.getPost_id(), null, entity.getPost_type(), CommunityInfoListActivity.this);
                        }
                    }
                });
                chooseLayout.addView(itemView);
            }
        } else {
            chooseLayout.setVisibility(View.GONE);
        }
    }

    private void updateCareButton() {
        // A joined user sees no button at all. Otherwise it is styled as a join button and tagged
        // with careStateTag, which onCareClick checks before sending the request.
        if (detailEntity.getIs_attend() == 1) {
            careBtn.setVisibility(View.GONE);
        } else {
            careBtn.setVisibility(View.VISIBLE);
            careBtn.setBackground(SkinManager.getInstance().getDrawable(R.drawable.b_shape_arc_t10));
            careBtn.setTextColor(SkinManager.getInstance().getColor(R.color.b_color_t4));
            careBtn.setEnabled(true);
            careBtn.setTag(careStateTag);
            careBtn.setText("加入圈子");
        }
        needBlurRefresh = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needBlurRefresh) {
            careBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateBlurLayout();
                }
            }, 100);
            needBlurRefresh = false;
        }
        if (!broadcastFlipper.isFlipping()) {
            broadcastFlipper.startFlipping();
        }
    }

    private CmyInfoHotSubjectAdapter hotSubjectAdapter;
    private FrescoDraweeView photoView;
    private TextView descTv;
    private ViewPager viewPager;
    private RecyclerView hotSubjectRv;
    private RecyclerView careUserRv;

    /**
     * Post create, update and delete events arrive here on the main thread through EventBus;
     * setNeedObserver returning true enables this.
     */
    public void onEventMainThread(PostUpdateEvent event) {
        switch (event.getAction()) {
            case 0:
            // Actions 0 to 3 all take the same path: each fragment gets the post, and the block's
            // hot communities are requested again. Any other action is ignored.
            case 1:
            case 2:
            case 3:
                updatePost(event.getPost());
                ((CommunityPostLoader) logic).requestHotCommunities(blockId);
                break;
        }
    }

    private void updatePost(Post post) {
        // Each non-null fragment receives the post and decides for itself whether it holds it.
        // Before the first load the list is empty, so nothing happens.
        if (post != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) != null) {
                    fragments.get(i).updatePost(post);
                }
            }
        }
    }

    private void loadBlurImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Empty or null URLs are skipped, so a missing intent image keeps the placeholder
            // until the detail's image arrives. The image is requested at 400 by 400.
            blurBgImg.setImageUrlSized(url, 400, 400);
        }
    }

    /**
     * Tag value written by updateCareButton for the join state. onCareClick compares the button's
     * tag with it before requesting a join.
     */
    private int careStateTag = 1;
    /**
     * Tab titles in pager order. TabIndicatorHelper binds them, and onPageSelected reads them for
     * the config tabs.
     */
    ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Fragments in pager order, one for each entry in tabTitles.
     */
    private List<CommunityInfoListFragment> fragments = new ArrayList<>();
    /**
     * 标题栏偏移量
     *
     */
    private int titleBarOffset;
    private int screenWidth;
    private int blockId = 0;
    private boolean needBlurRefresh = false;
    private ViewGroup.LayoutParams buildBlurLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The blur height is the seat view's measured height plus topOffset plus 100dp. For
        // example, a 600px seat view, a 200px offset and 100dp at density 3 (300px) give 1100px.
        // Before layout the seat height reads 0, which is why the caller runs after a delay.
        layoutParams.height = seatView.getHeight() + topOffset + DensityUtils.dp2px(getBaseContext(), 100.0F);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        return layoutParams;
    }

    private void updateBlurLayout() {
        // Both the image and its overlay get the same computed height, so the overlay covers the
        // image exactly.
        blurBgImg.setLayoutParams(buildBlurLayoutParams(blurBgImg));
        blurBgView.setLayoutParams(buildBlurLayoutParams(blurBgView));
    }

    @Override
    public void onClick(View v) {
        // One listener handles every clickable header view registered in addListeners, dispatching
        // on the view id.
        switch (v.getId()) {
            case R.id.care_btn:
                onCareClick();
                break;
            case R.id.care_info_layout:
                DiscoverTrack.trackDiscover1511();
                // Opens the member ranking screen for this block with the current detail. This
                // view is shown only after a detail has loaded.
                CmyCareRedRankActivity.startActivity(this, String.valueOf(blockId), detailEntity);
                break;
            case R.id.to_apply:
                onSendPostClick();
                break;
            case R.id.client_layer_help_button:
                openIntroduce();
                break;
            case R.id.more_iv:
                showShareDialog();
                break;
            default:

        }
    }

    private ShareDialog shareDialog;
    private void showShareDialog() {
        if (detailEntity == null) {
            return;
        }
        // The dialog is built once, from the detail that was current at the first share. The
        // listener is replaced before each show.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, detailEntity);
        }
        shareDialog.setShareListener(new ShareListener() {
            @Override
            public void onStart(int shareType) {
                // Only the start of a share is tracked; errors, completion and cancel are ignored.
                PostTrack.trackPostQzShare13(shareType,detailEntity.getId(), "0");
            }

            @Override
            public void onError(int shareType, ErrorMsg errorMsg) {

            }

            @Override
            public void onComplete(int shareType, CompleteMsg completeMsg) {

            }

            @Override
            public void onCancel(int shareType, CancelMsg cancleMsg) {

            }
        });
        shareDialog.show();
    }


    private void onCareClick() {
        // The click is tracked only when the network is available.
        if (!ScreenUtils.isNetworkAvailable(this)) {
            showToast(R.string.err_no_net);
        } else {
            DiscoverTrack.trackDiscover1503("3");
            // The join request is sent only while the button carries the join tag set by
            // updateCareButton. The result arrives later in onLogicCallback.
            if (careBtn.getTag() != null && (int) careBtn.getTag() == careStateTag) {
                ((CommunityPostLoader) logic).requestAttend(detailEntity.getId(), 1);
            }
        }
    }
    private void openIntroduce() {
        // The whole detail is passed as a Serializable extra under "key_entity"; nothing happens
        // before it has loaded.
        if (detailEntity != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_entity",detailEntity);
            intent.putExtras(bundle);
            intent.setClass(this, CommunityIntroduceActivity.class);
            startActivity(intent);
        }
    }

    private void onSendPostClick() {
        // Guests are sent to login first. Logged-in users need a loaded detail before the dialog
        // can show.
        if (!MyApplication.getInstance().isLogin) {
            toLogin();
        } else if (detailEntity!=null) {
            // The send dialog is created once and reused, and it gets the current detail on every
            // show.
            if (sendDialog == null) {
                sendDialog = new CommunitySendDialog(this);
            }
            ChatTrack.trackChat1201("1");
            sendDialog.setCmyInfo(detailEntity).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the send dialog, so results from activities it
        // launched come back to it.
        if (sendDialog!=null) {
            sendDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void requestData() {
        // Called back from the tips view. It shows the loading view again and repeats the detail
        // request.
        loadingRoot.setVisibility(View.VISIBLE);
        beginAction();
    }

    public void onEventMainThread(PlateAction event) {
        // Only events whose plate equals the shown detail apply here; equality is decided by the
        // entity's own equals.
        if (detailEntity != null &&detailEntity.equals(event.plate)) {
            switch (event.action) {
                case 1:
                    // description updated
                    detailEntity.setDescription(event.plate.getDescription());
                    descTv.setText(detailEntity.getDescription());
                    break;
                case 2:
                    // attend state changed
                    if (event.plate != detailEntity && event.plate.getIs_attend() == detailEntity.getIs_attend()) {
                        break;
                    }
                    if (event.plate.getIs_attend() == 1) {
                        // The count and the avatar list move together, and the section is then
                        // redrawn from them. For example, 4 members becomes 5, which also switches
                        // the label to the longer form.
                        detailEntity.setAttend_cnt(detailEntity.getAttend_cnt() + 1);
                        addSelfToAttendUsers();
                        showAttendUsers(detailEntity);
                    } else {
                        detailEntity.setAttend_cnt(detailEntity.getAttend_cnt() - 1);
                        removeSelfFromAttendUsers();
                        showAttendUsers(detailEntity);
                    }
                    // The attend flag is copied last, and then the button is hidden or shown to
                    // match it.
                    detailEntity.setIs_attend(event.plate.getIs_attend());
                    updateCareButton();
                    break;
            }
        }
    }

    private void addSelfToAttendUsers() {
        if (detailEntity != null) {
            boolean isHaveSelf = false;
            // The current user is matched by user id. The entry is appended only when missing, so
            // a repeated join event does not add a second avatar.
            for (MoeUserEntity entity : detailEntity.getTop_attend_user()) {
                if (TextUtils.equals(entity.getUser_id(), MoeUserDao.getUserID())) {
                    isHaveSelf = true;
                    break;
                }
            }
            if (!isHaveSelf) {
                detailEntity.getTop_attend_user().add(MoeUserDao.getMoeUserEntity());
            }
        }
    }

    private void removeSelfFromAttendUsers() {
        if (detailEntity != null) {
            boolean isHaveSelf = false;
            int index = 0;
            // The loop stops at the first entry with the current user's id. index then holds that
            // entry's position, and it is removed only when a match was found.
            for (MoeUserEntity entity : detailEntity.getTop_attend_user()) {
                if (TextUtils.equals(entity.getUser_id(), MoeUserDao.getUserID())) {
                    isHaveSelf = true;
                    break;
                }
                index++;
            }
            if (isHaveSelf) {
                detailEntity.getTop_attend_user().remove(index);
            }
        }
    }
}
