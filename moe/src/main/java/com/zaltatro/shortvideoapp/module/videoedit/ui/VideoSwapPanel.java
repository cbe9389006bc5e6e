/*
 * The reorder panel shows each play param the provider returns as a cell in a five-column grid
 * that the user can drag to rearrange, with a second five-column grid scrolled in step with it.
 * Each showPlayParam fills both adapters with copies of the provider's play params. Confirming
 * sends the reordered adapter list to the play-list presenter, and cancelling asks the presenter
 * to reload the list. Views and adapters are built on the first show, and the panel slides in and
 * out with a 300 ms animation.
 */
package com.zaltatro.shortvideoapp.module.videoedit.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.utils.AnimUtils.AnimationEndListener;
import com.zaltatro.res.R;
import com.zaltatro.shortvideo.common.base.RecyclerTouchListener;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideo.common.utils.ClickUtil;
import com.zaltatro.shortvideoapp.module.videoedit.adapter.SwapAdapter;
import com.zaltatro.shortvideoapp.module.videoedit.adapter.SwapNumAdapter;
import com.zaltatro.shortvideoapp.module.videoedit.contract.PlayListContract;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoSwapPanel extends BaseView implements View.OnClickListener, PlayListContract.PlayListView {

    private View swapPanelView;
    private GridLayoutManager swapLayoutManager;
    private RecyclerView swapRecycler;
    private GridLayoutManager numLayoutManager;
    private RecyclerView numRecycler;
    private SwapAdapter swapAdapter;
    private View cancelButton;
    private View okButton;
    /**
     * Guards initViews so adapters, layout managers and touch listeners are attached only once.
     */
    private boolean initialized = false;
    private SwapNumAdapter numSwapAdapter;
    private PlayListContract.PlayListPresenter presenter;
    private VideoEditController dataProvider;
    private VideoEditPlayParam playParam;

    public VideoSwapPanel(Activity activity) {
        super(activity);
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public boolean isHostGone() {
        return isHostInvalid();
    }

    @Override
    public void attachView(View rootView) {
        super.attachView(rootView);
        swapPanelView = rootView.findViewById(R.id.sv_video_edit_swap_filter);
        swapRecycler = (RecyclerView) rootView.findViewById(R.id.rv_swap);
        numRecycler = (RecyclerView) rootView.findViewById(R.id.rv_num_swap);
        rootView.findViewById(R.id.v).setOnClickListener(this); // ignore tapping on panel.
        cancelButton = rootView.findViewById(R.id.sv_video_edit_swap_cancel);
        cancelButton.setOnClickListener(this);
        okButton = rootView.findViewById(R.id.sv_swap_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sv_video_edit_swap_cancel) {
            cancelSwap();
        } else if (id == R.id.sv_swap_ok) {
            confirmSwap();
        }
    }

    public void confirmSwap() {
        // Sends the adapter's current order, which reflects every completed drag, to the
        // presenter.
        presenter.setPlayList(swapAdapter.getData());
        hidePanel();
    }

    public void cancelSwap() {
        // Discards the drag order by having the presenter reload. The adapter is refilled from the
        // provider on the next show.
        presenter.loadList();
        hidePanel();
    }

    /**
     * bindDataProvider must run first, because the swap adapter takes the provider's image cache.
     */
    private void initViews() {
        if (!this.initialized) {
            this.initialized = true;
            swapAdapter = new SwapAdapter(this.mActivity, dataProvider.getImageCache());
            numSwapAdapter = new SwapNumAdapter();
            swapRecycler.setAdapter(swapAdapter);
            numRecycler.setAdapter(numSwapAdapter);
            swapLayoutManager = new GridLayoutManager(this.mActivity, 5, GridLayoutManager.VERTICAL, false);
            numLayoutManager = new GridLayoutManager(this.mActivity, 5, GridLayoutManager.VERTICAL, false);
            swapRecycler.setLayoutManager(swapLayoutManager);
            numRecycler.setLayoutManager(numLayoutManager);
            dragHelper.attachToRecyclerView(swapRecycler);
            swapRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (numRecycler != null) {
                        // Forwards each scroll delta so the number grid tracks the swap grid.
                        numRecycler.scrollBy(dx, dy);
                    }
                }
            });
            swapRecycler.addOnItemTouchListener(new RecyclerTouchListener(swapRecycler) {
                @Override
                public void onItemTap(RecyclerView.ViewHolder vh) {

                }

                @Override
                public void onItemLongPress(RecyclerView.ViewHolder vh) {
                    // A long press starts a drag directly, with haptic feedback, unless ClickUtil
                    // reports a fast repeat click. ItemTouchHelper's own long-press drag is also
                    // enabled below.
                    if (!ClickUtil.isFastClick()) {
                        dragHelper.startDrag(vh);
                        vh.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, 1);
                    }
                }
            });
        }
    }

    @Override
    public void showPlayParam(VideoEditPlayParam param) {
        this.playParam = param;
        initViews();
        setPanelVisible(swapPanelView, true);
        // 预览数据
        List<VideoEditPlayParam> allList = dataProvider.getPlayParams();
        // Each param is copied into a new object with cloneFrom and collected in a new list, so
        // dragging reorders that list rather than the provider's.
        List<VideoEditPlayParam> copyList = new ArrayList<>();
        for (VideoEditPlayParam param2: allList) {
            VideoEditPlayParam copy = new VideoEditPlayParam();
            copy.cloneFrom(param2);
            copyList.add(copy);
        }
        swapAdapter.replaceData(copyList);
        // Both grids receive the same list, so each shows one cell per play param.
        numSwapAdapter.replaceData(copyList);
        if (swapAdapter != null) {
            swapAdapter.enableLoading();
        }
    }

    public void setPanelVisible(final View v, final boolean isShow) {
        // When showing, the view is made visible before animating so the slide-in can be seen.
        // When hiding, it stays visible until the animation ends and is then set to GONE.
        if (isShow) {
            v.setVisibility(View.VISIBLE);
        }

        // Stops any slide still running before the new one starts.
        v.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(getActivity(), isShow ? R.anim.fx_show_from_bottom : R.anim.fx_hide_to_bottom);
        anim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                if (!isShow) {
                    v.setVisibility(View.GONE);
                }
            }
        });
        // 300 ms replaces whatever duration the animation resource sets.
        anim.setDuration(300);

        v.startAnimation(anim);
    }

    @Override
    public void bindDataProvider(VideoEditController dataProvider) {
        this.dataProvider = dataProvider;
    }

    public void hidePanel() {
        // The slide-out runs only when the panel is on screen, so hiding twice does not replay it.
        if (swapPanelView != null && swapPanelView.isShown()) {
            setPanelVisible(swapPanelView, false);
        }

        if (swapAdapter != null) {
            swapAdapter.disableLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops loading and releases the adapter. This is skipped if the panel was never shown,
        // because the adapter is created on the first show.
        if (swapAdapter != null) {
            swapAdapter.disableLoading();
            swapAdapter.release();
        }
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = (PlayListContract.PlayListPresenter) presenter;
    }

    /**
     * Created along with the panel, before initViews attaches it to the swap grid.
     */
    private ItemTouchHelper dragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Grids can drag in all four directions and other layouts only sideways. The swipe
            // flags are 0, so swiping is disabled and onSwiped is not reached.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            } else {
                return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
            int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
            // Moves the item by adjacent swaps so the items in between shift by one. For example,
            // moving from 1 to 4 swaps (1,2), (2,3) and (3,4), leaving the dragged item at 4 and
            // the old items 2..4 at 1..3. notifyItemMoved then animates the single move, and
            // returning true lets the drag continue.
            if (fromPosition < toPosition) {
                //分别把中间所有的item的位置重新交换
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(swapAdapter.getData(), i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(swapAdapter.getData(), i, i - 1);
                }
            }
            viewHolder.itemView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, 1);
            swapAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Scales the picked-up cell to 1.1 when a drag starts; clearView scales it back to 1
            // when the drag ends.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                animateScale(viewHolder.itemView, 1.1f, null);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        private void animateScale(View v, float scale, Animator.AnimatorListener animListener) {
            // X and Y scale run together over 100 ms, and the optional listener is attached to the
            // set.
            AnimatorSet scaleXY = new AnimatorSet();
            if (animListener != null) {
                scaleXY.addListener(animListener);
            }
            ObjectAnimator scalex = ObjectAnimator.ofFloat(v, "scaleX", scale);
            ObjectAnimator scaley = ObjectAnimator.ofFloat(v, "scaleY", scale);
            scalex.setDuration(100);
            scaley.setDuration(100);
            scaleXY.setDuration(100);
            scaleXY.play(scalex).with(scaley);
            scaleXY.start();
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            animateScale(viewHolder.itemView, 1f, null);
        }
    });
}
