/*
 * Shows a community's introduction page: its description, a follow button that only offers
 * unfollowing, a link to a wall list, a blocked-users page, and two four-column grids of big and
 * small moderators. newInstance packs the arguments and getCreateData unpacks them. addListeners
 * then sorts the moderator list into the two grids and works out the viewer's role (0 none, 1 big
 * moderator, 2 small moderator). That role decides whether the edit icon shows and which moderator
 * actions itemCallBack offers. Confirmed actions show a loading dialog and call
 * CommunityRankLoader, and onLogicCallback applies the result to the lists, titles and role.
 */
package com.zaltatro.moe.community.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.common.adapter.ItemCallback;
import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.zaltatro.moe.common.interaction.ThumbUpManager;
import com.zaltatro.moe.common.view.CarePlateView;
import com.zaltatro.moe.community.adapter.CommunityIntroduceAdapter;
import com.zaltatro.moe.community.entity.CmyInfoListDetailEntity;
import com.zaltatro.moe.community.entity.CommunityManageEntity;
import com.zaltatro.moe.community.event.PlateAction;
import com.zaltatro.moe.community.logic.CommunityRankLoader;
import com.zaltatro.moe.community.ui.CommunityEditActivity;
import com.zaltatro.moe.community.ui.CommunityIntroduceActivity;
import com.zaltatro.moe.community.ui.CreateWallListActivity;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.stats.DiscoverTrack;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.SpaceItemDecoration;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.zaltatro.moe.widget.zoom.ScrollableHelper;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CommunityIntroduceFragment extends SingBaseSupportFragment
        implements ItemCallback, ScrollableHelper.ScrollableContainer {

    private TextView communityTv;
    private BoldTextView bigBossTv;
    private RecyclerView bigBossRec;
    private BoldTextView smallBossTv;
    private RecyclerView smallBossRec;
    private CmyInfoListDetailEntity entity;
    private ImageView editIv;
    /**
     * Viewer's role in this community: 0 none, 1 big moderator, 2 small moderator. addListeners
     * sets it, clearSelfRole resets it to 0, and itemCallBack checks it.
     */
    private int currentRole = 0;
    /**
     * Holds the most recent confirm dialog; each click replaces it with a newly built one.
     */
    private ConfirmDialog dialog;
    private ArrayList<MoeUserEntity> bigBossList;
    private ArrayList<MoeUserEntity> smallBossList;
    private ArrayList<CommunityManageEntity> manageList;
    /**
     * Null whenever no loading dialog is alive; showLoading and dismissLoading keep it that way.
     */
    private IndicatorLoadingDialog loadingDialog;
    private CarePlateView careView;
    private String bigTxt;
    private String smallTxt;
    /**
     * The big and small caps appear in the titles as count/max and are handed to the grid
     * adapters.
     */
    private int bigMax;
    private int smallMax;
    private LinearLayout blackHouseLayout;
    private View communityListView;

    public CommunityIntroduceFragment() {
    }

    @Override
    protected BaseLogic createLogic() {
        return createRankLoader();
    }

    /**
     * The keys written here must match the ones getCreateData reads back. The community entity
     * goes in as a serializable and the moderator list as a parcelable list.
     */
    public static CommunityIntroduceFragment newInstance(CmyInfoListDetailEntity entity,
                                                         ArrayList<CommunityManageEntity> list,
                                                         int bigMax, int smallMax,
                                                         String smallBossNameCustom, String bigBossNameCustom) {
        CommunityIntroduceFragment communityIntroFragment = new CommunityIntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_entity", entity);
        bundle.putInt("key_b_max", bigMax);
        bundle.putInt("key_s_max", smallMax);
        bundle.putString("key_small_txt", smallBossNameCustom);
        bundle.putString("key_big_txt", bigBossNameCustom);
        bundle.putParcelableArrayList("key_list", list);
        communityIntroFragment.setArguments(bundle);
        return communityIntroFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_introduce, null);
        return view;
    }

    protected CommunityRankLoader createRankLoader() {
        return new CommunityRankLoader(pageName, this);
    }

    @Override
    protected void getCreateData(Bundle bundle) {
        entity = (CmyInfoListDetailEntity) bundle.getSerializable("key_entity");
        manageList = bundle.getParcelableArrayList("key_list");
        smallMax = bundle.getInt("key_s_max");
        bigMax = bundle.getInt("key_b_max");
        smallTxt = bundle.getString("key_small_txt");
        bigTxt = bundle.getString("key_big_txt");
        // Both the entity and the moderator list are required, and without either the host
        // activity is closed. The method does not return early, so later hooks still see the
        // nulls; addListeners checks both before using them.
        if (entity == null || manageList == null) {
            showToast("参数错误");
            getActivity().finish();
        }
    }

    @Override
    protected void findViews() {
        // addListeners appends to these lists and the grid adapters are built over them, so they
        // must exist before addListeners runs.
        bigBossList = new ArrayList<>();
        smallBossList = new ArrayList<>();
    }

    @Override
    protected void initViews(View rootView) {
        communityTv = rootView.findViewById(R.id.commuunityTv);
        bigBossTv = rootView.findViewById(R.id.bigBossTv);
        bigBossRec = rootView.findViewById(R.id.bigBossRec);
        smallBossTv = rootView.findViewById(R.id.smallBossTv);
        smallBossRec = rootView.findViewById(R.id.smallBossRec);
        blackHouseLayout = rootView.findViewById(R.id.black_house_layout);
        communityListView = rootView.findViewById(R.id.commuunityListTv);
        editIv = rootView.findViewById(R.id.editIv);
        careView = rootView.findViewById(R.id.care_tv);
    }

    @Override
    protected void addListeners() {
        // The follow button appears only when the viewer already follows (is_attend 1), and then
        // only as a cancel-follow button. This screen has no path to start following.
        if(entity != null){
            if(entity.getIs_attend() == 1){
                careView.setVisibility(View.VISIBLE);
                careView.updateFollowButton(true, "取消关注");
                careView.setBackground(getResources().getDrawable(R.drawable.b_shape_circle_t1));
                careView.setTextColor(getResources().getColor(R.color.b_color_t4));
            } else {
                careView.setVisibility(View.GONE);
            }
            communityTv.setText(entity.getDescription());
            // A positive apply id means there is a wall list to open; 0 or a negative id hides the
            // link.
            if(entity.getApply_id() > 0){
                communityListView.setVisibility(View.VISIBLE);
                communityListView.setOnClickListener(createWallClick);
            } else {
                communityListView.setVisibility(View.GONE);
            }
            if(manageList != null){
                String userId = MoeUserDao.getUserID();
                // Type 1 entries go to the big list and type 2 entries to the small list; any
                // other type is ignored. A big role wins: the type 2 branch sets role 2 only when
                // the role isn't already 1, and a later type 1 entry overwrites 2 with 1.
                for (int i = 0; i < manageList.size(); i++) {
                    CommunityManageEntity manage = manageList.get(i);
                    if(manage.type == 1){
                        if(TextUtils.equals(manage.user.getUserId(), userId)){
                            currentRole = 1;
                            editIv.setVisibility(View.VISIBLE);
                        }
                        bigBossList.add(manage.user);
                    } else if(manage.type == 2) {
                        smallBossList.add(manage.user);
                        if(TextUtils.equals(manage.user.getUserId(), userId) && currentRole != 1){
                            currentRole = 2;
                        }
                    }
                }
                // Titles and grids are built after the loop, so the counts include every entry.
                updateTitles();
                setupManagerGrid(bigBossRec, bigBossList, bigMax, entity.getId(), 1);
                setupManagerGrid(smallBossRec, smallBossList, smallMax, entity.getId(), 2);
            }
        }
    }

    private void updateTitles() {
        // Example: two big moderators with bigMax 3 gives 大版主（2/3）.
        bigBossTv.setText(String.format("大版主（%s/%s）", bigBossList.size(), bigMax));
        smallBossTv.setText(String.format("小版主（%s/%s）", smallBossList.size(), smallMax));
    }

    @Override
    protected void beginAction() {
        blackHouseLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                DiscoverTrack.trackDiscover1505();
                // circleBlockedUrl is a format string; the community id is substituted into it.
                String url = String.format(AppConstants.circleBlockedUrl, entity.getId());
                H5Activity.startActivity(v.getContext(), url, "小黑屋", true);
            }
        });
        editIv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent(getActivity(), CommunityEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_entity", entity);
                intent.putExtras(bundle);
                // On Android a negative request code makes this behave like startActivity, so no
                // result is delivered back to this fragment.
                startActivityForResult(intent, -1);
            }
        });
        // Unfollowing needs confirmation. Only the dialog's right button starts the request, and
        // careCallback closes the loading dialog afterwards.
        careView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dialog = new ConfirmDialog(getActivity());
                dialog.setTitle("确定取消关注？");
                dialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        showLoading();
                        DiscoverTrack.trackDiscover1507();
                        ThumbUpManager.create().cancelThumbUp( entity.getId(),pageName,careCallback);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * On success, the host's follower count is decremented when the host is a
     * CommunityIntroduceActivity. The button is then hidden, the entity is marked as not followed,
     * and a PlateAction with code 2 is posted so other subscribers can update. On failure only the
     * error text is shown and no state changes.
     */
    private ThumbUpManager.CancelThumbUpCallback careCallback = new ThumbUpManager.CancelThumbUpCallback() {
        @Override
        public void onSuccess(String tag) {
            dismissLoading();
            if(getActivity() != null && getActivity() instanceof CommunityIntroduceActivity) {
                ((CommunityIntroduceActivity) getActivity()).subCareNum();
            }
            careView.setVisibility(View.GONE);
            entity.setIs_attend(0);
            EventBus.getDefault().post(new PlateAction(entity, 2));
        }

        @Override
        public void onFailure(String tag, String errMsg) {
            dismissLoading();
            showToast(errMsg);
        }
    };

    /**
     * Opens the wall list for this community's apply id; it is wired up only when that id is
     * positive.
     */
    private View.OnClickListener createWallClick = new DebouncedClickListener() {
        @Override
        public void onViewClick(View v) {
            DiscoverTrack.trackDiscover1506();
            Intent intent = new Intent(getActivity(), CreateWallListActivity.class);
            intent.putExtra("key_apply_id", entity.getApply_id());
            startActivity(intent);
        }
    };

    @Override
    protected void initClass() {}

    /**
     * Builds a four-column grid whose layout manager refuses vertical scrolling, with nested
     * scrolling off, so the enclosing scroll container does the scrolling. The adapter receives
     * the cap, the community id, the grid type (1 big, 2 small) and both custom role names. It
     * reports taps back to itemCallBack.
     */
    private void setupManagerGrid(RecyclerView recList, ArrayList<MoeUserEntity> manageList, int maxManager,
            String cid, int type) {
        recList.setNestedScrollingEnabled(false);
        recList.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recList.setLayoutManager(gridLayoutManager);
        CommunityIntroduceAdapter adapter = new CommunityIntroduceAdapter(getActivity(), manageList, pageName, maxManager, cid, type, smallTxt, bigTxt);
        recList.setAdapter(adapter);
        recList.addItemDecoration(new SpaceItemDecoration(0));
        adapter.setItemCallback(this);
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        // Code 2 carries the grid type in arg1 and the removed user as the return object.
        switch (callbackCode){
            // 版主身份被移除或放弃
            case 2:
                int type = geter.getArg1();
                // This local shadows the community field: inside this case, entity is the removed
                // moderator, and that is what clearSelfRole compares with the viewer.
                MoeUserEntity entity = (MoeUserEntity)geter.getReturnObject();
                switch (type){
                    case 1:
                        if(bigBossList.size() > 0){
                            // Removal matches by MoeUserEntity equality; if nothing matches, the
                            // list is left unchanged.
                            bigBossList.remove(entity);
                        }
                        bigBossRec.getAdapter().notifyDataSetChanged();
                        break;
                    case 2:
                        if(smallBossList.size() > 0){
                            smallBossList.remove(entity);
                        }
                        smallBossRec.getAdapter().notifyDataSetChanged();
                        break;
                }
                // If the viewer removed or gave up their own role, the role drops to 0 and the
                // edit icon is hidden. The titles are then recounted, for example 小版主（3/5） becomes
                // 小版主（2/5）.
                clearSelfRole(entity);
                updateTitles();
                dismissLoading();
                if(!TextUtils.isEmpty(geter.getMessage())){
                    showToast(geter.getMessage());
                }
                break;
            // For these codes the loading dialog is always closed, but the message is shown only
            // when the result reports success.
            case 32501:
            case 32502:
            case 32503:
            case 32504:
                dismissLoading();
                if(geter.isSuccess()){
                    showToast(geter.getMessage());
                }
                break;
        }
    }

    @Override
    public View getScrollableView() {
        return getView();
    }
    /**
     * Compares by user id against the logged-in user's id, so removing someone else leaves the
     * role unchanged.
     */
    private void clearSelfRole(MoeUserEntity entity) {
        if(TextUtils.equals(entity.getUserId(), MoeUserDao.getUserID())){
            currentRole = 0;
            editIv.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the dialog lazily and reuses it while it is alive. Its dismiss listener clears the
     * field, so a dialog closed by any route is rebuilt on the next call. The isShowing check
     * prevents showing it twice.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new IndicatorLoadingDialog(getActivity());
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingDialog = null;
                }
            });
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * cancel also fires the dismiss listener, which nulls the field; nulling it here as well keeps
     * the field null right away.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }


    @Override
    public void itemCallBack(ItemCallbackData getter) {
        // The tapped item's data is the moderator it belongs to, and the action number tells which
        // grid the tap came from.
        final MoeUserEntity manager = (MoeUserEntity) getter.getData();
        switch (getter.getAction()) {
            //放弃大版主
            case 1:
                //大版主只能放弃自己的身份
                if(currentRole == 1 && TextUtils.equals(manager.getUserId(), MoeUserDao.getUserID())){
                    dialog = new ConfirmDialog(getActivity());
                    dialog.setTitle("确定放弃大版主身份？");
                    dialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            showLoading();
                            ((CommunityRankLoader) logic)
                                    .submitManagerUser(entity.getId(), 1, manager);
                        }
                    });
                    dialog.show();
                }
                break;
            case 2:
                //大版主可移除任一小版主，小版主只能放弃自己的身份
                switch (currentRole){
                    case 1:
                        dialog = new ConfirmDialog(getActivity());
                        dialog.setTitle("确定移除Ta的小版主身份？");
                        dialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                            @Override
                            public void onRightClick() {
                                showLoading();
                                ((CommunityRankLoader) logic)
                                        .submitManagerUser(entity.getId(), 2, manager);
                            }
                        });
                        dialog.show();
                        break;
                    case 2:
                        if(TextUtils.equals(manager.getUserId(), MoeUserDao.getUserID())){
                            dialog = new ConfirmDialog(getActivity());
                            dialog.setTitle("确定放弃小版主身份？");
                            dialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                                @Override
                                public void onRightClick() {
                                    showLoading();
                                    ((CommunityRankLoader) logic)
                                            .submitManagerUser(entity.getId(), 2, manager);
                                }
                            });
                            dialog.show();
                        }
                        break;
                }
                break;

        }
    }

    /**
     * Replaces the held entity with the event's plate and refreshes only the description. Follow
     * state, the apply link and the grids keep what addListeners set. careCallback posts a
     * PlateAction built from this fragment's own entity.
     */
    public void onEventMainThread(PlateAction action) {
        entity = action.plate;
        communityTv.setText(entity.getDescription());
    }
}
