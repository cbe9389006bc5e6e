/*
 * Shows a user's profile page, either the signed-in user's own page or a visitor's view of another
 * user. The user id and origin arrive as fragment arguments, and refreshData asks UserProfileLogic
 * for the account. Results come back through onLogicCallback by numeric code. Those results fill
 * the header, build three tabbed child fragments and toggle follow state. A scroll listener fades
 * the title bar in as the header scrolls away. A zoom listener stretches the background image on
 * pull-down, and a long enough pull triggers a delayed refresh behind a loading dialog. The held
 * userEntity is shared by the click handlers, the dialogs and the binders, which mostly act only
 * once it is loaded.
 */
package com.zaltatro.moe.me.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.common.share.ShareDialog;
import com.zaltatro.common.share.model.CancelMsg;
import com.zaltatro.common.share.model.CompleteMsg;
import com.zaltatro.common.share.model.ErrorMsg;
import com.zaltatro.common.share.model.ShareListener;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.adapter.SingViewPagerAdapter;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.NumberFormatUtils;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.common.interaction.FollowManager;
import com.zaltatro.moe.community.CommunityMyPostFragment;
import com.zaltatro.moe.community.dialog.BottomListDialog;
import com.zaltatro.moe.community.dialog.ReportDialog;
import com.zaltatro.moe.community.event.UserFocusInfo;
import com.zaltatro.moe.favorite.ui.FavoriteListFragment;
import com.zaltatro.moe.followedcircle.ui.FollowedCircleFragment;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.me.dialog.BlockReportDialog;
import com.zaltatro.moe.me.entity.CnCertificateInfoEntity;
import com.zaltatro.moe.me.logic.UserProfileLogic;
import com.zaltatro.moe.stats.EventTracker;
import com.zaltatro.moe.stats.UserTrack;
import com.zaltatro.moe.user.IdentityEntity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.MedalsView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.zaltatro.moe.widget.magicIndicator.TabIndicatorHelper;
import com.zaltatro.moe.widget.zoom.ScrollableHelper;
import com.zaltatro.moe.widget.zoom.ScrollableLayout;
import com.zaltatro.moe.widget.zoom.ZoomImageView;
import com.zaltatro.moe.widget.zoom.ZoomScrollableLayout;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MoeVisitorFragment extends SingBaseSupportFragment {
    /**
     * Child pages in tab order: posts, followed circles, favorites. The order must match
     * tabTitles, and each entry is cast to ScrollableContainer and VisitorCallback by index.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private MagicIndicator magicIndicator;
    private ZoomImageView topBackImg;
    private ZoomScrollableLayout scrollLayout;
    private View seatView;
    private ImageView moreIcon, coserIcon;
    private View backView;
    private TextView nameText, cityText, descText, cnText, careNum, fansNum, praiseNum, toCareText;
    private MedalsView medalsView;
    private FrescoDraweeView avatarView;
    private ViewGroup rightLayout;
    private View coserRankLayout, threeLine;
    private TextView coserRankNum;
    private View careLayout,
            fansLayout;
    private View editLayout, toCareLayout, chatLayout;
    private ViewPager viewPager;
    private Context context;
    private CommunityMyPostFragment postFragment;
    private MoeUserEntity userEntity;
    private FavoriteListFragment favoriteFragment;
    /**
     * Stays empty when the arguments lack a user id, and isSelf is then false for it.
     */
    private String userId = "";
    private String from = "";
    private TipsViewHelper loadingHelper;
    private ShareDialog shareDialog;
    /**
     * Tab labels bound to the indicator in the same order as the fragments list.
     */
    private String[] tabTitles = new String[]{"动态", "圈子", "收藏"};
    protected View loadingLayout;
    /**
     * Counts delayed retries of showCertificateInfo while the fragment is not yet added. Nothing
     * in this class resets it, so at most three retries happen over the fragment's life.
     */
    private int retryCount = 0;
    private IndicatorLoadingDialog loadingDialog;
    /**
     * Set when a pull-to-refresh is scheduled and cleared by hideLoading, so repeated pulls
     * schedule only one refresh at a time.
     */
    boolean loadingShown = false;

    @Override
    protected BaseLogic createLogic() {
        return createPresenter();
    }

    /**
     * Packs the user id and origin into the arguments bundle, which getCreateData reads back under
     * the same keys.
     */
    public static MoeVisitorFragment newInstance(String userId, String from) {
        MoeVisitorFragment mMoeVisitorFragment = new MoeVisitorFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.userIdKey, userId);
        bundle.putString(AppConstants.fromKey, from);
        mMoeVisitorFragment.setArguments(bundle);
        return mMoeVisitorFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the container's context so getAppResources can resolve colors later.
        context = container.getContext();
        return inflater.inflate(R.layout.fragment_moe_visitor, container, false);
    }

    @Override
    public String getOtherName() {
        // Reports one of two fixed page names, depending on whether the profile belongs to the
        // signed-in user.
        return isSelf(userId) ? "OHTER_NAME_001" : "OHTER_NAME_002";
    }

    protected UserProfileLogic createPresenter() {
        return new UserProfileLogic(pageName, this);
    }

    @Override
    protected void getCreateData(Bundle data) {
        // With no bundle, both fields keep their empty defaults. With a bundle, a missing origin
        // falls back to "from_visitor".
        if (data != null) {
            userId = data.getString(AppConstants.userIdKey, "");
            from = data.getString(AppConstants.fromKey, "from_visitor");
        }
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews(View contentView) {
        // Every view used by the listeners, the binders and the zoom code is looked up here. The
        // later setup methods dereference these fields without null checks.
        bindViews(contentView);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        moreIcon = (ImageView) contentView.findViewById(R.id.more_iv);
        rightLayout = (ViewGroup) contentView.findViewById(R.id.client_right_layout);
        coserRankLayout = contentView.findViewById(R.id.coser_rank_layout);
        coserRankNum = (TextView) contentView.findViewById(R.id.coser_rank_num_tv);
        backView = contentView.findViewById(R.id.backview);
        magicIndicator = (MagicIndicator) contentView.findViewById(R.id.magic_indicator);
        topBackImg = (ZoomImageView) contentView.findViewById(R.id.id_stickynavlayout_top_back_img);
        scrollLayout = (ZoomScrollableLayout) contentView.findViewById(R.id.sl_root);
        seatView = contentView.findViewById(R.id.seatView);
        careLayout = contentView.findViewById(R.id.care_layout);
        careNum = (TextView) contentView.findViewById(R.id.care_num_tv);

        fansLayout = contentView.findViewById(R.id.fans_layout);
        praiseNum = (TextView) contentView.findViewById(R.id.praise_num_tv);
        fansNum = (TextView) contentView.findViewById(R.id.fans_num_tv);
        editLayout = contentView.findViewById(R.id.edit_layout);
        toCareLayout = contentView.findViewById(R.id.to_care_layout);
        chatLayout = contentView.findViewById(R.id.to_chat_layout);
        toCareText = (TextView) contentView.findViewById(R.id.to_care_tv);
        avatarView = (FrescoDraweeView) contentView.findViewById(R.id.photo);
        nameText = (TextView) contentView.findViewById(R.id.name_tv);
        medalsView = (MedalsView) contentView.findViewById(R.id.medalLevel_layout);
        descText = (TextView) contentView.findViewById(R.id.desc_tv);
        cnText = (TextView) contentView.findViewById(R.id.cn_tv);
        cityText = (TextView) contentView.findViewById(R.id.city_tv);
        threeLine = contentView.findViewById(R.id.three_line);
        coserIcon = (ImageView) contentView.findViewById(R.id.coser_icon);
        loadingLayout = contentView.findViewById(R.id.loadingLayout);
        // The retry path of the error view undoes what the error branches of onLogicCallback did.
        // It shows the loading layout again, re-enables sliding that was turned off, and resets
        // the header to fully transparent before reloading.
        loadingHelper = new TipsViewHelper(contentView, new TipsViewHelper.TipsCallback() {
            @Override
            public void requestData() {
                loadingLayout.setVisibility(View.VISIBLE);
                scrollLayout.setSlide(true);
                setHeaderAlpha(0f);
                refreshData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the scroll layout from the lifecycle it was attached to in addListeners, then
        // closes any loading dialog still on screen.
        getLifecycle().removeObserver(scrollLayout);
        dismissLoadingDialog();
    }

    public Resources getAppResources() {
        // Falls back to the application's resources while context is still null, i.e. before
        // onCreateView has run.
        return context == null ? MyApplication.getContext().getResources() : context.getResources();
    }

    //添加监听
    @Override
    protected void addListeners() {
        // Sets up the toolbar and attaches the scroll layout as a lifecycle observer, later
        // removed in onDestroy. It then starts the header fully transparent with white icons.
        EventTracker.INSTANCE.trackExposure20049();
        getLifecycle().addObserver(scrollLayout);
        moreIcon.setImageResource(R.drawable.moe_my_home_tab_share_icon);
        titleText.setTextColor(getAppResources().getColor(R.color.b_color_t1));
        titleText.setText("");
        helpButton.setImageResource(R.drawable.more3dot_icon);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
        backView.setBackgroundColor(getAppResources().getColor(R.color.b_color_c4));
        setHeaderAlpha(0f);
        // Opened from the own-profile tab ("from_me"), the back button is hidden but keeps its
        // space. Any other origin shows it.
        if (TextUtils.equals(from, "from_me")) {
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        initScrollListener();
        updateActionButtons();
    }

    /**
     * Alpha runs from 0 (transparent over the header image) upward as the page scrolls. Above 0.5
     * the icons switch to dark tints and the dark share icon so they stay visible on the opaque
     * bar.
     */
    private void setHeaderAlpha(float alpha) {
        backView.setAlpha(alpha);
        titleText.setAlpha(alpha);
        if (alpha > 0.5) {
            helpButton.setColorFilter(getAppResources().getColor(R.color.b_color_t1));
            backButton.setColorFilter(getAppResources().getColor(R.color.b_color_c2));
            moreIcon.setImageResource(R.drawable.moe_my_home_tab_share_black_icon);
        } else {
            helpButton.setColorFilter(Color.WHITE);
            backButton.setColorFilter(Color.WHITE);
            moreIcon.setImageResource(R.drawable.moe_my_home_tab_share_icon);
        }
    }

    private void initScrollListener() {
        scrollLayout.setOnScrollListener(new ScrollableLayout.ScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Scroll fraction drives the bar opacity. For example, currentY 300 of maxY 600
                // gives 0.5, which is not above 0.5, so icons stay white, while 301 gives about
                // 0.502 and switches them dark.
                float difference = (currentY) / (float) maxY;
                setHeaderAlpha(difference);
            }
        });
        initZoomListener();
        scrollLayout.setSlide(true);
    }

    //添加行为
    @Override
    protected void beginAction() {
        // The rank link URL is read from the view tag, which bindUserInfo sets only when a rank
        // string exists.
        coserRankLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                UserTrack.trackUser1425();
                H5Activity.startActivity(v.getContext(), (String) v.getTag(), "", false);
            }
        });
        chatLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (userEntity != null) {
                    Navigator.openChatDetail(getActivity(), userEntity);
                }
            }
        });
        // Toggles following based on the cached focused flag. Results are routed through
        // onLogicCallback under the same codes the rest of the class handles, and an
        // already-followed reply is treated as a successful follow.
        toCareLayout.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onViewClick(View v) {
                if (userEntity != null) {
                    if (userEntity.getFocused() == 1) {
                        FollowManager.create().unfollow(userId, pageName, new FollowManager.UnfollowCallback() {
                            @Override
                            public void onSuccess(String followId, String message) {
                                UIGeter geter = new UIGeter();
                                geter.setMessage(message);
                                onLogicCallback(geter, 100004);
                            }

                            @Override
                            public void onFailure(String followId, String message) {
                                UIGeter geter = new UIGeter();
                                geter.setMessage(message);
                                onLogicCallback(geter, 40004);
                            }
                        });
                    } else {
                        FollowManager.create().follow(userId, pageName, new FollowManager.FollowCallback() {
                            @Override
                            public void onSuccess(String followId, String message) {
                                UIGeter geter = new UIGeter();
                                geter.setMessage(message);
                                onLogicCallback(geter, 100003);
                            }

                            @Override
                            public void onFailure(String followId, String message) {
                                UIGeter geter = new UIGeter();
                                geter.setMessage(message);
                                onLogicCallback(geter, 40003);
                            }

                            @Override
                            public void onAlreadyFollowed(String followId, String message) {
                                UIGeter geter = new UIGeter();
                                geter.setMessage(message);
                                onLogicCallback(geter, 100003);
                            }
                        });
                    }
                }
            }
        });
        // The followed list and the fan list open the same activity and differ only in the list
        // type string.
        careLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                UserTrack.trackUser1440("个人页客态");
                FansListActivity.startActivity(v.getContext(), userId, "listfriends");
            }
        });
        fansLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                UserTrack.trackUser1441("个人页客态");
                FansListActivity.startActivity(v.getContext(), userId, "listfanss");
            }
        });
        // Sharing is ignored until the user entity has loaded.
        moreIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (userEntity != null) {
                    showShareDialog();
                }
            }
        });
    }

    /**
     * Block options appear only for another user's loaded profile, with the current blacked flag
     * deciding which option is offered. That flag is updated by callback codes 100007 and 100008.
     */
    private void showMoreDialog() {
        if (getContext() != null) {
            BlockReportDialog visitorMoreDialog = new BlockReportDialog(getContext());
            if (!isSelf(userId) && userEntity != null) {
                visitorMoreDialog.showBlockOptions(userEntity.getIs_blacked());
            }
            visitorMoreDialog.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
                @Override
                public void onItemClick(View view, String text) {
                    if (TextUtils.equals(text, "举报")) {
                        // Both ids are parsed as integers. A non-numeric or empty id, such as an
                        // empty signed-in id, throws here, so the report dialog is not shown and
                        // the stack trace is printed.
                        try {
                            ReportDialog dialog = new ReportDialog(view.getContext());
                            dialog.setReportTarget(Integer.parseInt(userId), 4, Integer.parseInt(MoeUserDao.getUserID()));
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals(text, "拉黑")) {
                        ((UserProfileLogic) logic).requestUserDetail(userId);
                    } else if (TextUtils.equals(text, "取消拉黑")) {
                        ((UserProfileLogic) logic).requestUserSummary(userId);
                    }
                }
            });
            visitorMoreDialog.show();
        }
    }

    /**
     * The dialog is built once with the entity current at that moment and then reused. The
     * listener is replaced on every show, and only the start of a share is tracked.
     */
    private void showShareDialog() {
        if (userEntity != null) {
            if (shareDialog == null) {
                shareDialog = new ShareDialog(getActivity(), userEntity);
            }
            shareDialog.setShareListener(new ShareListener() {
                @Override
                public void onStart(int shareType) {
                    UserTrack.trackUserShare1426(shareType, "个人页客态");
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
    }

    @Override
    protected void initClass() {
        // First load of profile data once the fragment is set up.
        refreshData();
    }

    /**
     * The own profile goes through loadAccount and any other profile through reloadAccount. The
     * same choice is made on every retry and every pull-to-refresh.
     */
    private void refreshData() {
        if (isSelf(userId)) {
            ((UserProfileLogic) logic).loadAccount(userId);
        } else {
            ((UserProfileLogic) logic).reloadAccount(userId);
        }
    }


    /**
     * True only when someone is signed in, the id is non-empty and it equals the signed-in id. An
     * empty userId is therefore never "self", even if the stored id is also empty.
     */
    public static boolean isSelf(String userId) {
        return MyApplication.getInstance().isLogin && !TextUtils.isEmpty(userId) && TextUtils.equals(userId, MoeUserDao.getUserID());
    }

    /**
     * The own profile shows only the edit button, while other profiles show the more menu, follow
     * and chat instead. The edit click passes whatever userEntity holds at click time.
     */
    private void updateActionButtons() {
        if (isSelf(userId)) {
            helpButton.setVisibility(View.GONE);
            toCareLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            editLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    UserTrack.trackUser1443();
                    AlterUserInfoActivity.startActivity(v.getContext(), userEntity);
                }
            });
        } else {
            helpButton.setVisibility(View.VISIBLE);
            toCareLayout.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        // Dispatches results from the logic object and from the follow callbacks by code. Codes
        // 100003, 40003, 100004 and 40004 are the follow and unfollow outcomes produced in
        // beginAction.
        switch (callbackCode) {
            case 100001:
                // The held entity is replaced only when the result really is a MoeUserEntity.
                // Otherwise the previous one is kept, and setup still runs if one was loaded
                // earlier.
                if (geter.getReturnObject() instanceof MoeUserEntity) {
                    MoeUserEntity user = (MoeUserEntity) geter.getReturnObject();
                    userEntity = user;
                }
                if (userEntity != null) {
                    // Fragments are built before the certificate check because loadCoserCert may
                    // bind the header at once, or only after a further request answers with 100006
                    // or 40006.
                    setupFragments();
                    loadCoserCert();
                }
                hideLoading();
                break;
            case 100006:
                // Either reply to the certificate request ends with bindUserInfo, so the header is
                // bound even when that request fails.
                showCertificateInfo(geter);
                bindUserInfo();
                break;
            case 33000:
                hideLoading();
                loadingLayout.setVisibility(View.GONE);
                // With data already on screen, a failure only shows a toast. With nothing loaded,
                // sliding is turned off and the full error view replaces the page until its retry
                // callback re-enables it.
                if (userEntity != null) {
                    showToast(geter.getMessage());
                } else {
                    scrollLayout.setSlide(false);
                    loadingHelper.showError(geter.getMessage());
                }
                break;
            case 40006:
                bindUserInfo();
                showToast(geter.getMessage());
                break;
            case 33001:
                hideLoading();
                loadingLayout.setVisibility(View.GONE);
                if (userEntity != null) {
                    showToast(geter.getMessage());
                } else {
                    scrollLayout.setSlide(false);
                    loadingHelper.showNetworkError();
                }
                break;
            case 100003:
                showToast(geter.getMessage());
                // Follow success updates the cached flag and the button, then posts a
                // UserFocusInfo with the id and new state on the default EventBus for subscribers
                // elsewhere.
                userEntity.setFocused(1);
                updateFocusButton();
                EventBus.getDefault().post(new UserFocusInfo(userId, 1));
                break;
            case 40003:
                showToast(geter.getMessage());
                break;
            case 100004:
                showToast(geter.getMessage());
                userEntity.setFocused(0);
                updateFocusButton();
                EventBus.getDefault().post(new UserFocusInfo(userId, 0));
                break;
            case 40004:
                showToast(geter.getMessage());
                break;
            case 100007:
                // Recording the new blacked state here changes which option showMoreDialog offers
                // next time.
                userEntity.setIs_blacked(1);
                showToast(geter.getMessage());
                break;
            case 40007:
                showToast(geter.getMessage());
                break;
            case 100008:
                userEntity.setIs_blacked(0);
                showToast(geter.getMessage());
                break;
            case 40008:
                showToast(geter.getMessage());
                break;
            case 200001:
                // Unlike 33000 and 33001, this code always shows the error view, even when a user
                // is already loaded.
                loadingLayout.setVisibility(View.GONE);
                hideLoading();
                loadingHelper.showError(geter.getMessage());
                break;
            default:
                break;
        }
    }

    /**
     * An empty or null city hides the row entirely. Otherwise the text is shown with a location
     * icon on its left.
     */
    private void showCity(String city) {
        if (TextUtils.isEmpty(city)) {
            cityText.setVisibility(View.GONE);
        } else {
            cityText.setVisibility(View.VISIBLE);
            cityText.setText(city);
            cityText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.myhome_local_icon, 0, 0, 0);
        }
    }

    /**
     * Binds the verified name only while the fragment is attached. Before that, it re-posts itself
     * every 500 ms while retryCount is at most 2. Starting from 0 this gives retries at counts 1,
     * 2 and 3, and then it stops silently.
     */
    private void showCertificateInfo(final UIGeter geter) {
        if (isAdded()) {
            CnCertificateInfoEntity cnCertificateInfoEntity = (CnCertificateInfoEntity) geter.getReturnObject();
            if (cnCertificateInfoEntity != null) {
                // The separator line appears only when both the city and the CN label will be
                // visible.
                if (userEntity != null && !TextUtils.isEmpty(userEntity.getCity())) {
                    threeLine.setVisibility(View.VISIBLE);
                } else {
                    threeLine.setVisibility(View.GONE);
                }
                cnText.setVisibility(View.VISIBLE);
                // Produces text like "认证CN：" followed by the coser name.
                cnText.setText(String.format("认证CN：%s", cnCertificateInfoEntity.getCoser_name()));
            } else {
                threeLine.setVisibility(View.GONE);
                cnText.setVisibility(View.GONE);
            }
        } else {
            if (retryCount <= 2) {
                threeLine.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryCount++;
                        showCertificateInfo(geter);
                    }
                }, 500);
            }
        }
    }

    /**
     * Requires userEntity to be non-null, since every line dereferences it. Its callers reach it
     * only after an entity has loaded. It also clears the loading layout and tips, because this is
     * the point where the page is considered shown.
     */
    private void bindUserInfo() {
        loadingLayout.setVisibility(View.GONE);
        loadingHelper.hideTips();
        showCity(userEntity.getCity());
        titleText.setText(userEntity.getNickname());
        topBackImg.setCustomImgUrl(userEntity.getBg_img());
        avatarView.setImageUrlInDp(userEntity.getAvatar(), 89, 89);
        nameText.setText(userEntity.getNickname());
        nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, UserBadgeUtils.getGenderIcon(userEntity.getGender()), 0);
        IdentityEntity identityEntity = userEntity.getIdentity();
        medalsView.showMedals(identityEntity, true, 24);
        // An empty signature falls back to a placeholder worded for the owner or for a visitor.
        descText.setText(TextUtils.isEmpty(userEntity.getSignature()) ? ((isSelf(userId)) ? "你还没有个性签名哦" : "TA还没有个性签名哦") : userEntity.getSignature());
        careNum.setText(NumberFormatUtils.formatCount(userEntity.getFollows()));
        fansNum.setText(NumberFormatUtils.formatCount(userEntity.getFans()));
        praiseNum.setText(NumberFormatUtils.formatCount(userEntity.getLikes()));
        avatarView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                Navigator.openBigImage(v.getContext(), userEntity.getAvatar());
            }
        });

        // The rank badge needs both a rank object and a non-empty rank string. Its URL is stashed
        // in the view tag for the click handler in beginAction.
        if (userEntity.getCoser_rank() != null && !TextUtils.isEmpty(userEntity.getCoser_rank().getRank_str())) {
            coserRankLayout.setTag(userEntity.getCoser_rank().getUrl());
            coserRankLayout.setVisibility(View.VISIBLE);
            coserRankNum.setText(userEntity.getCoser_rank().getRank_str());
        } else {
            coserRankLayout.setVisibility(View.GONE);
        }
        updateFocusButton();
    }

    private void loadCoserCert() {
        // Any value other than 1 binds right away. A value of 1 shows the badge icon and defers
        // binding until the certificate request answers.
        if (userEntity.getCoser_cert() != 1) {
            bindUserInfo();
        } else {
            coserIcon.setVisibility(View.VISIBLE);
            ((UserProfileLogic) logic).requestUserInfo(userId);
        }
    }

    private void updateFocusButton() {
        // A focused value of exactly 1 means followed, and every other value is shown as not
        // followed.
        if (userEntity.getFocused() == 1) {
            toCareText.setText("已关注");
            toCareText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moe_visitor_care_icon, 0, 0, 0);
            toCareText.setTextColor(getAppResources().getColor(R.color.color_cared));
            toCareLayout.setBackground(SkinManager.getInstance().getDrawable(R.drawable.item_moe_cared_bg));
        } else {
            toCareText.setText("关注");
            toCareText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moe_visitor_uncare_icon, 0, 0, 0);
            toCareText.setTextColor(getAppResources().getColor(R.color.b_color_t4));
            toCareLayout.setBackground(SkinManager.getInstance().getDrawable(R.drawable.item_moe_care_bg));
        }
    }

    /**
     * Builds the three tabs only on the first load. Later loads just pass the new user and id to
     * the existing post and favorite pages.
     */
    private void setupFragments() {
        if (fragments.size() > 0) {
            if (postFragment != null) {
                postFragment.setUser(userEntity);
            }
            if (favoriteFragment != null) {
                favoriteFragment.setUserId(userId);
            }
        } else {
            postFragment = CommunityMyPostFragment.newInstance(2, userEntity);
            // The train section is attached only on another user's profile, and only when status
            // is 1 and the train id is neither empty nor "0".
            if (!isSelf(userId) && userEntity.getTrain() != null
                    && userEntity.getTrain().getStatus() == 1
                    && !TextUtils.isEmpty(userEntity.getTrain().getTrain_id())
                    && !TextUtils.equals(userEntity.getTrain().getTrain_id(), "0")) {
                postFragment.setTrain(userEntity.getTrain());
            }
            Fragment followedCircleFragment = FollowedCircleFragment.newInstance(userId, 2);
            favoriteFragment = FavoriteListFragment.newInstance(userId, 2);

            fragments.add(postFragment);
            fragments.add(followedCircleFragment);
            fragments.add(favoriteFragment);
            // Pager wiring is skipped when the fragment is not attached, because
            // getChildFragmentManager needs an attached fragment.
            if (isAdded()) {
                // A limit of 2 keeps all three pages alive, so switching tabs does not rebuild
                // them.
                viewPager.setOffscreenPageLimit(2);
                viewPager.setAdapter(new SingViewPagerAdapter<>(getChildFragmentManager(), fragments));
                TabIndicatorHelper.bindTabs(22, 14, getActivity(), magicIndicator, viewPager, Arrays.asList(tabTitles));
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        // Points the scroll layout at the page being scrolled to, so nested
                        // scrolling follows the visible list. Every page must implement
                        // ScrollableContainer or this cast throws.
                        scrollLayout.getHelper().setContainer((ScrollableHelper.ScrollableContainer) fragments.get(position));
                    }

                    @Override
                    public void onPageSelected(int pos) {
                        if (pos == 0) {
                            UserTrack.trackUser1401("个人页客态");
                        } else if (pos == 1) {
                            UserTrack.trackUser1430("个人页客态");
                        } else if (pos == 2) {
                            UserTrack.trackUser1428("个人页客态");
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Starts with the first page as the scroll target before any paging happens.
                scrollLayout.getHelper().setContainer((ScrollableHelper.ScrollableContainer) fragments.get(0));
            }
        }
    }

    /**
     * Handles pull-down zoom on the header image. open grows the image and the spacer below it by
     * the pull distance, and close animates back by the last distance received.
     */
    private void initZoomListener() {
        ZoomScrollableLayout.ZoomScrollListener zoomScrollListener = new ZoomScrollableLayout.ZoomScrollListener() {
            // Base sizes are captured the first time open runs while they are still unset. Each
            // later distance is added to the original size instead of compounding on the grown
            // size.
            private int cachedWidth = -1;
            private int cachedHeight = -1;
            //缓存以前发送过来的值，用于撤回的操作
            private int lastDistance = 0;

            @Override
            public void open(int distance) {
                // Positive pulls beyond 160 dp are ignored, which freezes the last size and
                // lastDistance. Zero and negative distances always pass.
                if (distance > 0 && distance > DensityUtils.dp2px(MyApplication.getContext(), 160)) {
                    return;
                }
                this.lastDistance = distance;
                ViewGroup.LayoutParams lp = topBackImg.getLayoutParams();
                if (cachedWidth <= 0) {
                    cachedWidth = topBackImg.getWidth();
                }
                if (cachedHeight <= 0) {
                    cachedHeight = topBackImg.getHeight();
                }
                // For example, with a base width of 1080 px, a distance of 50 sets the width to
                // 1130 and the spacer height to 50.
                lp.width = cachedWidth + distance;
                lp.height = cachedHeight + distance;
                topBackImg.setLayoutParams(lp);

                ViewGroup.LayoutParams seatViewLayoutParams = seatView.getLayoutParams();
                seatViewLayoutParams.height = distance;
                seatView.setLayoutParams(seatViewLayoutParams);
            }

            @Override
            public void close() {
                restoreZoom(lastDistance);
            }
        };
        scrollLayout.setOnZoomScrollListener(zoomScrollListener);
    }

    //数据上一次缩放多少，回退多少
    public void restoreZoom(int distance) {
        final ViewGroup.LayoutParams zoomImageViewLayoutParams = topBackImg.getLayoutParams();

        final ViewGroup.LayoutParams seatViewLayoutParams = seatView.getLayoutParams();

        // Start sizes are captured once, before the animation, so every frame subtracts a fraction
        // of the distance from the same base.
        final float zoomImageW = zoomImageViewLayoutParams.width;
        final float zoomImageH = zoomImageViewLayoutParams.height;
        final float seatViewHeight = seatViewLayoutParams.height;

        // A pull longer than 100 dp also schedules a data refresh. For example, at 3x density the
        // threshold is 300 px, so a distance of 320 px triggers it.
        if (distance > 0 && distance > DensityUtils.dp2px(MyApplication.getContext(), 100)) {
            scheduleRefresh();
        }

        ValueAnimator anim = ObjectAnimator.ofFloat(0, 1).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                zoomImageViewLayoutParams.width = (int) (zoomImageW - distance * cVal);
                zoomImageViewLayoutParams.height = (int) (zoomImageH - distance * cVal);
                topBackImg.setLayoutParams(zoomImageViewLayoutParams);

                seatViewLayoutParams.height = (int) (seatViewHeight - distance * cVal);
                seatView.setLayoutParams(seatViewLayoutParams);
            }
        });
        anim.start();
    }

    /**
     * Clears the scheduled-refresh flag together with the dialog, allowing the next long pull to
     * schedule another refresh.
     */
    private void hideLoading() {
        loadingShown = false;
        dismissLoadingDialog();
    }

    /**
     * Shows the loading dialog at once but reloads after one second. The delayed task then
     * notifies the current page through VisitorCallback, which that page must implement or the
     * cast throws.
     */
    private void scheduleRefresh() {
        if (!loadingShown) {
            magicIndicator.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                    ((VisitorCallback) fragments.get(viewPager.getCurrentItem())).onBindFinished();
                }
            }, 1000);
            showLoadingDialog();
            loadingShown = true;
        }
    }

    private void showLoadingDialog() {
        // Each call to createLoadingDialog dismisses the held dialog and builds a new one before
        // its state is read.
        if (!createLoadingDialog().isShowing()) {
            createLoadingDialog().show();
        }
    }

    private void dismissLoadingDialog() {
        // Nothing to do when no dialog was ever created or it is already hidden.
        if (null == loadingDialog || !loadingDialog.isShowing()) {
            return;
        }

        loadingDialog.dismiss();
    }

    /**
     * Every call discards the previous dialog instance and stores a fresh one with a transparent
     * background.
     */
    private IndicatorLoadingDialog createLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new IndicatorLoadingDialog(getActivity());
        loadingDialog.setBackgroundResId(R.color.transparent);
        return loadingDialog;
    }
}
