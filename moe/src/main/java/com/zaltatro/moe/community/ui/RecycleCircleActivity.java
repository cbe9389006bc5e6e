/*
 * Shows one circle, passed in the intent as a RecycleCircleEntity, with a blurred header image,
 * name, description and a panel of top posts. Below the header, a ScrollableLayout holds a one-tab
 * ViewPager with a RecycleCircleListFragment and pull-to-refresh. initViews sets the loading and
 * tips overlays below the title bar and wires scrolling, refresh and paging. beginAction binds the
 * data at once. After 500 ms it resizes the header backgrounds, hides the tips and loading views
 * and lets the layout slide. Pull-to-refresh is enabled only when the scroll offset is 0 and the
 * current page reports it is at its top. The scroll layout observes the activity lifecycle from
 * initViews until onDestroy.
 */
package com.zaltatro.moe.community.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.adapter.SingViewPagerAdapter;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.StatusBarUtils;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.zaltatro.moe.community.entity.CmyInfoHotEntity;
import com.zaltatro.moe.community.entity.RecycleCircleEntity;
import com.zaltatro.moe.community.fragments.RecycleCircleListFragment;
import com.zaltatro.moe.community.logic.CommunityManageLogic;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.magicIndicator.TabIndicatorHelper;
import com.zaltatro.moe.widget.zoom.ScrollableHelper;
import com.zaltatro.moe.widget.zoom.ScrollableLayout;
import com.zaltatro.moe.widget.zoom.VpSwipeRefreshLayout;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class RecycleCircleActivity extends SingBaseCompatActivity implements View.OnClickListener,TipsViewHelper.TipsCallback {
    /**
     * Intent extra key for the header image URL, shown in the blurred background during initViews.
     */
    public static final  String IMG                   = "CMY_IMG";
    /**
     * Key of the Serializable extra carrying the circle; without it the screen shows a toast and
     * finishes.
     */
    public static final  String KEY_CYCLECIRE_ENTITY  = "recycleCircleEntity";
    public static final  String TITLE                 = "CMY_TITLE";
    private              ViewPager viewPager;
    /**
     * Tab titles; initViews adds a single "全部" entry matching the one fragment created in
     * bindData.
     */
    ArrayList<String>                          tabTitles = new ArrayList<>();
    private MagicIndicator magicIndicator;
    private VpSwipeRefreshLayout               refreshLayout;
    private FrescoDraweeView                   blurBgImage;
    private TextView                           descTextView;
    private TextView                           nameTextView;
    private View                               blurBgView;
    private ScrollableLayout                   scrollLayout;
    private ImageView                          moreButton;
    private View seatView;
    private View                               loadingRoot;
    private View                               rootLayout;

    /**
     * Status bar height plus a 44dp title bar, in pixels; at density 3 with a 72px status bar this
     * is 132 + 72 = 204.
     */
    private int                                titleBarTotalHeight;
    private String                             imgUrl;
    private RecycleCircleEntity                circleEntity;
    /**
     * Pages of the ViewPager, filled once in bindData; each also serves as the ScrollableLayout's
     * scrolling container.
     */
    private List<RecycleCircleListFragment>    fragments = new ArrayList<>();
    private TipsViewHelper                     pageLoader;
    private LinearLayout                       choosePanel;

    @Override
    protected BaseLogic creatLogic() {
        return createLogic();
    }

    protected CommunityManageLogic createLogic() {
        return new CommunityManageLogic( TAG, this );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver( scrollLayout );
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
    protected void getCreateData( Intent intent ) {

        if ( intent != null && intent.getExtras() != null ) {
            this.imgUrl = intent.getExtras().getString( RecycleCircleActivity.IMG );
            this.circleEntity = ( RecycleCircleEntity ) intent.getExtras().getSerializable( KEY_CYCLECIRE_ENTITY );
        }

        if ( circleEntity == null ) {
            showToast( "数据有误" );
            finish();
        }
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_community_recycle_list;
    }

    @Override
    protected void initClass() {
    }

    @Override
    protected void findViews() {
        bindTitleBar();
        viewPager = ( ViewPager ) findViewById( R.id.viewpager );
        magicIndicator = ( MagicIndicator ) findViewById( R.id.magic_indicator );
        refreshLayout = ( VpSwipeRefreshLayout ) findViewById( R.id.swipeRefreshLayout );
        scrollLayout = ( ScrollableLayout ) findViewById( R.id.sl_root );
        seatView = findViewById( R.id.seatView );
        blurBgImage = ( FrescoDraweeView ) findViewById( R.id.blur_bg_img );
        blurBgView = findViewById( R.id.blur_bg_view );
        descTextView = ( TextView ) findViewById( R.id.cmy_info_list_desct_tv );
        nameTextView = ( TextView ) findViewById( R.id.cmy_name_tv );
        choosePanel = ( LinearLayout ) findViewById( R.id.choose_layout );
        loadingRoot = findViewById( R.id.loading_root );
        rootLayout = findViewById( R.id.root_layout );
        moreButton = ( ImageView ) findViewById( R.id.more_iv );
    }

    @Override
    protected void initViews() {

        // Added as a lifecycle observer here and removed in onDestroy.
        getLifecycle().addObserver( scrollLayout );
        titleText.setText( "" );
        tabTitles.add( "全部" );
        pageLoader = new TipsViewHelper( rootLayout, this );
        int status_bar_height = getResources().getDimensionPixelSize( R.dimen.status_bar_height );
        int heght = DensityUtils.dp2px( RecycleCircleActivity.this, 44.0F );
        titleBarTotalHeight = heght + status_bar_height;
        refreshLayout.setColorSchemeColors( SkinManager.getInstance().getColor( R.color.b_color_c33 ) );
        refreshLayout.setProgressViewEndTarget( true, 350 );
        if ( StatusBarUtils.isTranslucentSupported() ) {
            StatusBarUtils.setStatusBar( this, getWindow(), findViewById( R.id.client_common_title_layout ), null );
        }

        // The loading view and the tips root both start titleBarTotalHeight below the top, so the
        // title bar stays visible above them.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
        layoutParams.topMargin =   titleBarTotalHeight;
        loadingRoot.setLayoutParams( layoutParams );


        RelativeLayout.LayoutParams data_errorLayoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
        data_errorLayoutParams.topMargin =   titleBarTotalHeight;
        findViewById( R.id.moe_tips_root_layout ).setLayoutParams( data_errorLayoutParams );

        // Net result of these four lines: back button visible, help and more buttons hidden.
        backButton.setVisibility( View.VISIBLE );
        helpButton.setVisibility( View.VISIBLE );
        moreButton.setVisibility( View.GONE );
        helpButton.setVisibility( View.GONE );
        // While a refresh is running, scrolling leaves the refresh state alone; at offset 0
        // updateRefreshState decides, and any other offset disables pull-to-refresh.
        scrollLayout.setOnScrollListener( new ScrollableLayout.ScrollListener() {
            @Override
            public void onScroll( int y, int maxScroll ) {
                if ( refreshLayout.isRefreshing() ) {
                } else {
                    if ( y == 0 ) {
                        updateRefreshState();
                    } else {
                        refreshLayout.setEnabled( false );
                    }
                }
            }
        } );

        // Offline, a refresh shows a toast and stops the spinner at once; otherwise the header is
        // rebound and the visible page reloaded.
        refreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if ( !ScreenUtils.isNetworkAvailable( ( Context ) RecycleCircleActivity.this ) ) {
                    showToast( getString( R.string.err_no_net ) );
                    stopRefresh();
                } else {
                    refreshCurrentPage();
                }
            }
        } );

        viewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {
                // Points the scroll layout at the page under the pager so that page's scroll state
                // drives isAtTop; the cast requires every fragment to implement
                // ScrollableContainer.
                ScrollableHelper.ScrollableContainer cc = ( ScrollableHelper.ScrollableContainer ) fragments.get( position );
                scrollLayout.getHelper().setContainer( cc );
            }

            @Override
            public void onPageSelected( int position ) {
            }

            @Override
            public void onPageScrollStateChanged( int state ) {
            }
        } );
        // Shows the image URL from the intent first; bindData later loads the entity's own image
        // URL over it when that is non-empty.
        loadBlurBackground( imgUrl );
        // Sliding stays off until the delayed runnable in beginAction turns it on.
        scrollLayout.setSlide( false );
    }

    /**
     * Rebinds the header through beginAction, then refreshes the visible page; the isDestroyed
     * check skips the page refresh once the activity is gone.
     */
    private void refreshCurrentPage() {
        beginAction();
        if ( isDestroyed() )
            return;
        if ( fragments.size() > 0 ) {
            ( fragments.get( viewPager.getCurrentItem() ) ).refresh();
        }
    }

    /**
     * Called from the refresh listener when no network is available.
     */
    public void stopRefresh() {
        refreshLayout.setRefreshing( false );
    }

    /**
     * At the top, refresh is enabled and the scroll layout asks its parents not to intercept the
     * touch; otherwise refresh stays disabled.
     */
    private void updateRefreshState() {
        if ( scrollLayout.getHelper().isAtTop() ) {
            refreshLayout.setEnabled( true );
            scrollLayout.requestDisallowInterceptTouchEvent( true );
        } else {
            refreshLayout.setEnabled( false );
        }
    }

    @Override
    protected void addListeners() {
        moreButton.setOnClickListener( this );
        helpButton.setOnClickListener( this );
    }

    /**
     * The 500 ms delay lets layout run first, because getLayoutParamsFor reads seatView.getHeight,
     * which is 0 before the view has been laid out.
     */
    @Override
    protected void beginAction() {
        bindData();
        loadingRoot.postDelayed( new Runnable() {
            @Override
            public void run() {
                updateLayoutParams();
                pageLoader.hideTips();
                loadingRoot.setVisibility( View.GONE );
                scrollLayout.setSlide( true );
            }
        }, 500 );
    }

    @Override
    public void onLogicCallback( UIGeter uiGeter, int stateCode ) {
        // Codes 1027, 1028, 1283 and 1284 show the server message as a toast; any other code is
        // ignored.
        switch ( stateCode ) {
            case 1027:
            case 1028:
            case 1283:
            case 1284: {
                ToastUtils.show( this, uiGeter.getMessage() );
            }
            break;
            default:
                break;
        }

    }

    @Override
    public void onClick( View v ) {
    }

    /**
     * Tips retry callback: shows the loading view again and repeats beginAction.
     */
    @Override
    public void requestData() {
        loadingRoot.setVisibility( View.VISIBLE );
        beginAction();
    }

    private void bindData() {
        if ( circleEntity == null ) {// 没有取到数据
            showToast( "数据有误!" );
        } else {
            // 设置Tab信息
            if ( fragments.size() == 0 ) {
                fragments.add( RecycleCircleListFragment.newInstance() );
                viewPager.setOffscreenPageLimit( fragments.size() );
                viewPager.setAdapter( new SingViewPagerAdapter<>( getSupportFragmentManager(), fragments ) );
                int padding = 14;
                int diPadding = 24;
                TabIndicatorHelper.bindTabs( diPadding, padding, this, magicIndicator, viewPager, tabTitles );
                scrollLayout.getHelper().setContainer( fragments.get( 0 ) );
            }
            loadBlurBackground( circleEntity.getImg_url() );
            bindTopPosts( circleEntity );
            descTextView.setText( circleEntity.getDescription() );
            nameTextView.setText( circleEntity.getName() );
        }
    }

    /**
     * Adds one row per top post and hides the panel when there are none. The panel is emptied
     * first, so repeated binds don't duplicate rows. Each row's tag holds its post for the click
     * handler.
     */
    private void bindTopPosts( final RecycleCircleEntity cmyInfoListDetailEntity ) {
        if ( cmyInfoListDetailEntity == null || cmyInfoListDetailEntity.getTop_post() == null || cmyInfoListDetailEntity.getTop_post().size() <= 0 ) {
            choosePanel.setVisibility( View.GONE );
        } else {
            choosePanel.removeAllViews();
            for ( int i = 0; i < cmyInfoListDetailEntity.getTop_post().size(); i++ ) {
                View itemview = LayoutInflater.from( RecycleCircleActivity.this ).inflate( R.layout.cmy_info_hot_item2, choosePanel, false );
                ImageView cmy_hot_icon_iv = ( ImageView ) itemview.findViewById( R.id.cmy_hot_icon_iv );
                TextView cmy_hot_info_tv = ( TextView ) itemview.findViewById( R.id.cmy_hot_info_tv );
                View line = itemview.findViewById( R.id.line );
                // The last row hides its divider line.
                if ( i == cmyInfoListDetailEntity.getTop_post().size() - 1 ) {
                    line.setVisibility( View.GONE );
                }
                cmy_hot_info_tv.setText( cmyInfoListDetailEntity.getTop_post().get( i ).getTitle() );
                // Manage type 10 gets the marrow icon; any other type gets the top icon.
                cmy_hot_icon_iv.setImageResource( cmyInfoListDetailEntity.getTop_post().get( i ).getManage_type() == 10 ? R.drawable.cmy_info_list_marrow : R.drawable.cmy_info_list_top );
                itemview.setTag( cmyInfoListDetailEntity.getTop_post().get( i ) );
                itemview.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        CmyInfoHotEntity cmyInfoHotEntity = ( CmyInfoHotEntity ) v.getTag();
                        if ( cmyInfoHotEntity != null ) {
                            Navigator.openCommunityDetailFromPath( v.getContext(), cmyInfoHotEntity.getPost_id(), null, cmyInfoHotEntity.getPost_type(),RecycleCircleActivity.this );
                        }
                    }
                } );
                choosePanel.addView( itemview );
            }
        }
    }

    /**
     * A null or empty URL leaves the current image; otherwise the image is requested at 400 by
     * 400.
     */
    private void loadBlurBackground( String url ) {
        if ( !TextUtils.isEmpty( url ) ) {
            this.blurBgImage.setImageUrlSized( url, 400, 400 );
        }
    }

    /**
     * Changes the view's existing params: height is seatView height + titleBarTotalHeight + 100dp,
     * so 300 + 204 + 300 at density 3 gives 804px, and width matches the parent.
     */
    private ViewGroup.LayoutParams getLayoutParamsFor( View v ) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = seatView.getHeight() + titleBarTotalHeight + DensityUtils.dp2px( getBaseContext(), 100.0F );
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        return layoutParams;
    }

    /**
     * Both background layers get the same height so together they cover the whole header area.
     */
    private void updateLayoutParams() {
        this.blurBgImage.setLayoutParams( getLayoutParamsFor( blurBgImage ) );
        this.blurBgView.setLayoutParams( getLayoutParamsFor( blurBgView ) );
    }

}
