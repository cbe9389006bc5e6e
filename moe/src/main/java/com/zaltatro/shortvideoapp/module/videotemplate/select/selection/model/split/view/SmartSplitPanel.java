/*
 * Shows the user's selected materials as a horizontal strip in a bottom bar and lets them reorder
 * items by long-press drag, turn smart splitting on and off, shuffle or restore the order, and
 * open a full preview. Selection changes arrive from SelectionManager through onSelect, which
 * edits the adapter, and through onUpdate, which rechecks whether splitting is possible and then
 * relabels, resizes, shows or hides the bar. The actual cutting, shuffling, restoring and drag tip
 * decisions are delegated to the SmartSplitPresenter. State is shared through the manager's
 * selectionEnabled flag, which marks split mode, through fields on the SelectionSpec singleton,
 * and through PaddingEvent posts on EventBus carrying the bar height. setPresenter must be called
 * before attachView registers the panel with the manager, because onUpdate and the click handlers
 * use the presenter without a null check.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.model.split.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.AnimUtils.AnimationEndListener;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.fanxing.shortvideo.utils.DraweeImageLoader;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.base.RecyclerTouchListener;
import com.zaltatro.shortvideo.common.utils.ClickUtil;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.ViewUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.SelectionSpec;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model.SelectionManager;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model.SplitPreviewBuilder;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.SelectedPreviewActivity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.adapter.SelectedMaterialAdapter;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.model.event.PaddingEvent;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.model.split.SmartSplitContract;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 智能分段面板
 */

public class SmartSplitPanel extends BaseView implements View.OnClickListener, SelectionManager.CheckStateListener,
        SmartSplitContract.SmartSplitView {

    /**
     * Shared selection model; this panel registers with it in attachView and unregisters in
     * onDestroy, and its public selectionEnabled field is read and written here as the split mode
     * on/off flag.
     */
    private SelectionManager selectedCollection;
    private final SelectionSpec selectionSpec;
    private boolean initialized = false;

    // 智能分段布局
    private View smartSplitLayout;

    private TextView splitCountText, recommendCountText, splitButton;

    private SelectedMaterialAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private View selectBar, selectLayout;
    /**
     * Set the first time onUpdate finds the list splittable, so the show event is reported at most
     * once per panel instance.
     */
    private boolean smartSplitShown = false;
    /**
     * Pixel heights converted from 145 dp and 132 dp; updateSplitBar targets expandedHeight when
     * splitting is possible and collapsedHeight otherwise.
     */
    private int expandedHeight = DisplayUtils.dip2px(AppFacade.getApplication(), 145);
    private int collapsedHeight = DisplayUtils.dip2px(AppFacade.getApplication(), 132);

    /**
     * Drags start only from the long-press listener in attachView, which calls startDrag itself,
     * because the callback turns automatic long-press dragging off.
     */
    private ItemTouchHelper itemTouchHelper;
    private SmartSplitContract.SmartSplitPresenter presenter;

    private ItemSwapListener itemSwapListener;
    private SplitPreviewBuilder splitHelper;
    /**
     * Lazily inflated from a ViewStub by showDragTips; null means no tip is on screen, which
     * hideDragTips uses as its guard.
     */
    private View dragTipsView = null;

    /**
     * Only the drag callback is built here; the adapter and layoutManager it uses are created in
     * attachView, so no drag can run before that.
     */
    public SmartSplitPanel(Activity activity, SelectionManager selectedCollection ) {
        super(activity);
        this.selectedCollection = selectedCollection;
        selectionSpec = SelectionSpec.getInstance();

        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // Dragged items grow to 115% while held, and clearView scales them back to 1.
            float scaleUp = 1.15f;
            float scaleDown = 0.8666667f;

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // This panel installs a horizontal LinearLayoutManager, so only left and right
                // moves apply; the swipe flags are 0, which keeps swipe-to-dismiss off.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }
                return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Adapter positions count header rows while the data list does not, so each index
                // is shifted by getHeaderCount. With one header, moving from position 3 to 1 swaps
                // data 2 with 1 and then 1 with 0, leaving the dragged item first and shifting the
                // two items it passed right by one.
                int fromPosition = viewHolder.getAdapterPosition();
                int targetPosition = target.getAdapterPosition();
                if (target instanceof SelectedMaterialAdapter.ShuffleViewHolder) {
                    // 禁止移动到shuffle上
                    return false;
                }
                if (fromPosition < targetPosition) {
                    for (int i = fromPosition; i < targetPosition; i++) {
                        Collections.swap(adapter.getData(),
                                i - adapter.getHeaderCount(),
                                (i + 1) - adapter.getHeaderCount());
                    }
                } else {
                    for (int i = fromPosition; i > targetPosition; i--) {
                        Collections.swap(adapter.getData(),
                                i - adapter.getHeaderCount(),
                                (i - 1) - adapter.getHeaderCount());
                    }
                }
                // Whichever of the two views holds the last adapter position has its right margin
                // set to 0 while items move; clearView puts the right margin back on the last item
                // when the drag ends and that item is visible.
                if (fromPosition == adapter.getItemCount() - 1) {
                    // 最后一个存在margin，在移动时可能会存在margin的错位，判断移动的是最后一个或者交换目标是最后一个
                    ViewUtils.setMargins(viewHolder.itemView, adapter.getHorizontalMargin(), 0, 0, 0);
                }
                else if (targetPosition == adapter.getItemCount() - 1){
                    View itemView = layoutManager.findViewByPosition(targetPosition);
                    ViewUtils.setMargins(itemView, adapter.getHorizontalMargin(), 0, 0, 0);
                }
                // The data is already swapped, so notifying the move keeps adapter positions in
                // step with the list; a virtual-key haptic marks each step.
                viewHolder.itemView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                adapter.notifyItemMoved(fromPosition, targetPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }


            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // The helper also calls this with the idle state when a drag ends, so scaling up
                // happens only on drag start; scaling down is done in clearView.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    animateScale(viewHolder.itemView, scaleUp);
                }
                // Any drag start or end hides the drag tip, which also tells the presenter through
                // setSmartSplit(false).
                hideDragTips();
                super.onSelectedChanged(viewHolder, actionState);
            }

            // Animates both axes in parallel from the current scale to value over 100 ms.
            private void animateScale(View v, float value) {
                AnimatorSet animationSet = new AnimatorSet();
                ObjectAnimator scalexAnimator = ObjectAnimator.ofFloat(v, "scaleX", value);
                ObjectAnimator scaleyAnimator = ObjectAnimator.ofFloat(v, "scaleY", value);
                scalexAnimator.setDuration(100);
                scaleyAnimator.setDuration(100);
                animationSet.setDuration(100);
                animationSet.play(scalexAnimator).with(scaleyAnimator);
                animationSet.start();
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Runs when a dragged item is released: the view returns to normal size, the last
                // item gets margins on both sides again if it is visible, and the swap listener
                // receives the adapter's reordered data list.
                super.clearView(recyclerView, viewHolder);
                animateScale(viewHolder.itemView, 1f);
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                if (lastPosition == adapter.getItemCount() - 1) {
                    // 最后一个重置margin
                    View view = layoutManager.findViewByPosition(lastPosition);
                    ViewUtils.setMargins(view, adapter.getHorizontalMargin() , 0, adapter.getHorizontalMargin(), 0);
                }
                if (itemSwapListener != null) {
                    itemSwapListener.onItemsSwapped(adapter.getData());
                }
            }
        });
    }

    /**
     * Must be set before onUpdate, onClick, showDragTips or hideDragTips run, since they all call
     * the presenter without a null check.
     */
    public void setPresenter(SmartSplitContract.SmartSplitPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Binds the layout views, creates the adapter and wires it to the selection manager, the touch
     * helper and the touch, scroll and click listeners; the other methods rely on the fields set
     * here.
     */
    @Override
    public void attachView(View view) {
        super.attachView(view);
        selectBar = view.findViewById(R.id.ll_select_bar);
        selectLayout = view.findViewById(R.id.ll_select_layout);
        smartSplitLayout = view.findViewById(R.id.rl_smart_split);
        recommendCountText = (TextView) view.findViewById(R.id.tv_recommend_count_tips);
        splitCountText = (TextView) view.findViewById(R.id.tv_split_count_tips);
        splitButton = (TextView) view.findViewById(R.id.tv_split);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        selectBar.setOnClickListener(this);
        splitButton.setOnClickListener(this);

        adapter = new SelectedMaterialAdapter(getActivity(), selectionSpec.selectMode, selectedCollection);
        selectedCollection.addListener(this);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(recyclerView) {
            @Override
            public void onItemTap(RecyclerView.ViewHolder vh) {}
            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {
                // Quick repeat presses and the shuffle header are ignored; otherwise a long-press
                // haptic plays, the drag starts and a click event with value "2" is reported.
                if (ClickUtil.isFastClick() || vh instanceof SelectedMaterialAdapter.ShuffleViewHolder) {
                    return;
                }
                vh.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                itemTouchHelper.startDrag(vh);

                EventReporter.onEventWithThreeParams("dk_onebeatpoint_sentence_click", "",  "2",
                        JsonParamBuilder.create()
                                .put("from", selectionSpec.resolveMode() + "")
                                .put("type", selectionSpec.mediaType)
                                .toJson());
            }
        });

        layoutManager = new FixLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Frame loading is paused while the strip scrolls and resumed once scrolling settles to
        // idle.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.resumeFrameLoading();
                } else {
                    adapter.pauseFrameLoading();
                }
            }
        });
        // Handles removing an item from the strip: it reports value "1", deselects the item in the
        // manager only when getSmartSplitCount for its id is 0, and calls notifyUpdate in both
        // cases.
        adapter.setItemClickListener(new SelectedMaterialAdapter.OnSelectItemChangeListener() {
            @Override
            public void onItemChanged(MaterialItem materialItem) {
                // 取消选择某项
                EventReporter.onEventWithThreeParams("dk_onebeatpoint_sentence_click", "", "1",
                        JsonParamBuilder.create()
                                .put("from", selectionSpec.resolveMode() + "")
                                .put("type", selectionSpec.mediaType)
                                .toJson());
                int splitCount = selectedCollection.getSmartSplitCount(materialItem.id);
                if (splitCount == 0) {
                    selectedCollection.deselect(materialItem);
                }
                selectedCollection.notifyUpdate();

            }
        });


        // Built over the adapter's data list as it is at this point; updateSplitText and onSelect
        // later toggle its enabled flag.
        splitHelper = new SplitPreviewBuilder(adapter.getData(), selectedCollection);
        adapter.resumeFrameLoading();
        adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 点击查看大图
                position = adapter.getShuffleHeader() ? position - 1 : position;
                // The position was lowered by one when the shuffle header is showing, so it
                // indexes the material list from getMaterials instead of adapter rows.
                List<MaterialItem> temp = splitHelper.getMaterials();
                List<MaterialItem> bigItems = new ArrayList<>();
                for (MaterialItem materialItem : temp) {
                    // A clip covering its whole source is cloned unchanged; a trimmed clip's clone
                    // gets its own length as duration, so a clip from 2000 to 5000 in a 10000 long
                    // video previews as 3000 long.
                    if (materialItem.startTime == 0 && materialItem.endTime == materialItem.duration) {
                        // 完整的视频
                        bigItems.add(materialItem.clone());
                    } else {
                        MaterialItem newItem = materialItem.clone();
                        newItem.duration = materialItem.endTime - materialItem.startTime;
                        bigItems.add(newItem);
                    }
                }
                // The collection's items are replaced by the preview list before the preview
                // activity opens at the chosen index; the activity reads them from the saved state.
                selectedCollection.setItems(bigItems);
                Intent intent = new Intent(getActivity(), SelectedPreviewActivity.class);
                intent.putExtra(SelectedPreviewActivity.EXTRA_DEFAULT_BUNDLE, selectedCollection.saveState());
                intent.putExtra("state_selection_index", position);
                getActivity().startActivity(intent);
            }
        });
        // Sort button: the new mode is the opposite of presenter.isSorted; it reports value "8"
        // for shuffling or "7" for restoring, shows a toast and replaces the adapter items with
        // the presenter's reordered list.
        adapter.setClickListener(new SelectedMaterialAdapter.OnShuffleClickListener() {
            @Override
            public void onItemClick(View v) {
                // 点击排序按钮
                final boolean isShuffle = !presenter.isSorted();
                // 埋点
                EventReporter.onEventWithThreeParams("dk_onebeatpoint_sentence_click", "", isShuffle ? "8" : "7",
                        JsonParamBuilder.create()
                                .put("from", selectionSpec.resolveMode() + "")
                                .put("type", selectionSpec.mediaType)
                                .toJson());

                CustomToast.makeToast(AppFacade.getApplication(), isShuffle ? "已智能排序" : "已恢复顺序");
                List<MaterialItem> items = shuffleItems(adapter.getData(), isShuffle);
                adapter.setItems(items, isShuffle);
            }
        });
    }

    /**
     * Stops frame loading, frees adapter resources and unregisters from the manager, so no further
     * onSelect or onUpdate reaches this panel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.pauseFrameLoading();
        adapter.release();
        selectedCollection.removeListener(this);
    }

    /**
     * Runs on each manager update. A full selection stops frame loading and frees the adapter, and
     * an empty strip clears selectionEnabled so split mode is off. When splitting is impossible
     * the shuffle header is removed; in every case the bar is then refreshed.
     */
    @Override
    public void onUpdate() {
        boolean isSelectionFull = selectedCollection.isSelectionFull();
        if (isSelectionFull) {
            adapter.pauseFrameLoading();
            adapter.release();
        }
        if (adapter.getData().isEmpty()) {
            selectedCollection.selectionEnabled = false;
        }

        boolean canSplit = presenter.canSmartSplit(adapter.getData());
        if (canSplit) {
            if (!smartSplitShown) {
                smartSplitShown = true;
                String target = "";
                // The audio hash of the current beat entity, when there is one, is reported as the
                // target; otherwise an empty string is sent.
                if (SelectionSpec.getInstance().beatEntity != null && SelectionSpec.getInstance().beatEntity.audio != null) {
                    target = SelectionSpec.getInstance().beatEntity.audio.hash;
                }
                EventReporter.onEventWithThreeParams("dk_onebeatpoint_sentence_show", "", selectionSpec.sceneType + ""
                                , target );
            }
        } else {
            adapter.setShuffleHeader(false);
        }

        // 更新智能分段条
        updateSplitBar(canSplit, isSelectionFull);
    }

    /**
     * firstShow is true only when the bar is not on screen and the selection is not full. Example:
     * splittable, not full and already shown, so the labels update and the height animates from
     * collapsedHeight to expandedHeight unless it is already there. A full selection instead posts
     * padding 0 and slides the bar out.
     */
    private void updateSplitBar(boolean canSplit, boolean isSelectionFull) {
        showDragTips();
        // The manager's selectionEnabled flag doubles as the split state.
        boolean isSplit = selectedCollection.selectionEnabled;
        boolean firstShow = false;
        if (!selectBar.isShown() && !isSelectionFull) {
            firstShow = true;
        }
        if (!isSelectionFull) {
            // 更新SplitBar显示
            updateSplitText(canSplit, isSplit);
            // 更新高度
            animateSplitBar(selectBar, canSplit ? collapsedHeight : expandedHeight, canSplit ? expandedHeight : collapsedHeight, firstShow);
        } else {
            EventBus.getDefault().post(new PaddingEvent(0));
        }

        // 更新背景状态
        if (firstShow) {
            animateVisibility(selectBar, true);
        } else if (isSelectionFull) {
            animateVisibility(selectBar, false);
        }
    }


    /**
     * Sets the button label from the split state and fills the tips for three cases: split,
     * splittable but not split, and not splittable; a positive existingCount switches to text
     * about materials already present.
     */
    private void updateSplitText(boolean canSplit, boolean isSplit) {
        splitButton.setText(isSplit ? "撤销智能分段" : "智能分段");
        recommendCountText.setTextSize(13);
        splitButton.setVisibility(canSplit ? View.VISIBLE : View.GONE);
        boolean existingFull = selectionSpec.existingCount > 0;
        if (canSplit) {
            if (isSplit) {
                // 已分段
                splitCountText.setVisibility(View.GONE);
                if (existingFull) {
                    // 原有素材
                    recommendCountText.setText("已有" + selectionSpec.existingCount + "个素材，本次增加" + adapter.getData().size()+ "个");
                } else {
                    String content = "已选" + adapter.getData().size() + "段素材";
                    recommendCountText.setTextSize(13);
                    recommendCountText.setText(content);
                }
            } else {
                // 未分段
                splitHelper.enabled = false;
                splitCountText.setVisibility(existingFull ? View.GONE : View.VISIBLE);
                splitCountText.setText("素材太少？");
                recommendCountText.setTextSize(existingFull ? 13 : 10);
                recommendCountText.setText("一键将已选视频自动截取成多段视频");
            }

        } else {
            // 更新提示
            splitHelper.enabled = false;
            splitCountText.setVisibility(View.GONE);
            if (existingFull) {
                // 原有素材
                recommendCountText.setText("已有" + selectionSpec.existingCount + "个视频/照片素材");
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                // Example: gridColumns 3, selectionMode 10 and a mediaType other than "3" build
                // "3至10" into max_select_count; with gridColumns 0 or at least 10 only "10" is
                // used.
                if (selectionSpec.gridColumns != 0 && selectionSpec.gridColumns < selectionSpec.selectionMode && !selectionSpec.mediaType.equals("3")) {
                    // 显示数量范围
                    stringBuilder.append(selectionSpec.gridColumns).append("至");
                }
                stringBuilder.append(selectionSpec.selectionMode);
                String content = stringBuilder.toString();
                String text = getActivity().getString(R.string.max_select_count, content);
                recommendCountText.setText(text);
            }

        }
    }

    /**
     * Both heights are pixel values despite the parameter names. The end height is posted as a
     * PaddingEvent before any animation, so listeners get the final size at once; the first show
     * jumps straight there, while later calls animate over 200 ms and do nothing when the view
     * already has that height.
     */
    public void animateSplitBar(View view, int startDP, int endDp, boolean first) {
        LogUtils.debugFormat("transformAnimator Height = " + view.getHeight()+ ", startDP = " + startDP + ", endDp = " + endDp + "  firstShow = " + first);
        EventBus.getDefault().post(new PaddingEvent(endDp));
        if (first) {
            setViewHeight(view, endDp);
        } else {
            if (view.getHeight() == endDp)
                return;
            ValueAnimator animator = new ValueAnimator();
            animator.setIntValues(startDP, endDp);
            animator.setDuration(200);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setViewHeight(view, (int) animation.getAnimatedValue());
                }
            });

            animator.start();
        }
    }

    /**
     * Writes a fixed pixel height into the view's existing layout params and requests a new
     * layout, so the view must already have layout params.
     */
    public void setViewHeight(View view, int dp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = dp;
        view.setLayoutParams(params);
        view.requestLayout();
    }

    /**
     * Showing makes selectLayout visible and sets splitPanelVisible before the slide-in starts, so
     * the bar can be seen while it animates; hiding waits for the slide-out to end before clearing
     * the adapter data, hiding selectLayout and clearing the flag. After a show, the measured
     * height is stored in splitPanelHeight.
     */
    public void animateVisibility(View view, final boolean isShow) {
        if (isShow) {
            selectLayout.setVisibility(View.VISIBLE);
            SelectionSpec.getInstance().splitPanelVisible = true;
        }
        Animation animal = AnimationUtils.loadAnimation(getActivity(),
                isShow ? R.anim.fx_show_from_bottom : R.anim.fx_hide_to_bottom);
        animal.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                if (!isShow) {
                    adapter.release();
                    adapter.getData().clear();
                    selectLayout.setVisibility(View.GONE);
                    SelectionSpec.getInstance().splitPanelVisible = false;
                } else {
                    SelectionSpec.getInstance().splitPanelHeight = view.getMeasuredHeight();
                }
            }
        });
        animal.setDuration(300);
        view.setAnimation(null);
        view.setAnimation(animal);
    }

    /**
     * Shown only when the presenter asks for it and the strip holds more than two items. The stub
     * is inflated once and reused while dragTipsView is set; each call reloads the drag animation
     * and resets the click handler, which hides the tip only when isFastClick(1000) returns false.
     */
    private void showDragTips() {
        if (presenter.shouldShowDragTips() && adapter.getData().size() > 2) {
            if (dragTipsView == null) {
                ViewStub vs = (ViewStub) mView.findViewById(R.id.vs_drag_item_tips_layout);
                dragTipsView = vs.inflate();
            }
            SVFrescoImageView anim = (SVFrescoImageView) dragTipsView.findViewById(R.id.fiv_drag_tips);
            DraweeImageLoader.loadResourceWithRatio(anim, R.drawable.drag_anim, 0);
            ClickUtil.isFastClick(1000);
            dragTipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtil.isFastClick(1000)) {
                        hideDragTips();
                    }
                }
            });
        }
    }

    /**
     * Does nothing when no tip is shown; otherwise it tells the presenter through
     * setSmartSplit(false), removes the tip from the root view and clears the field.
     */
    private void hideDragTips() {
        if (dragTipsView != null) {
            presenter.setSmartSplit(false);
            ((ViewGroup) mView).removeView(dragTipsView);
            dragTipsView = null;
        }
    }

    /**
     * Before attachView the adapter is null and changes are ignored. An added item sets
     * splitHelper to the current split state, is appended and scrolled into view at the last
     * adapter position; a removed item is dropped from the adapter.
     */
    @Override
    public void onSelect(MaterialItem materialItem, boolean isSelected) {
        if (adapter != null) {
            if (isSelected) {
                // 添加
                splitHelper.enabled = selectedCollection.selectionEnabled;
                adapter.addAll(Collections.singletonList(materialItem));
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            } else {
                // 移除
                adapter.removeItem(materialItem);
            }
        }

    }

    /**
     * selectBar also routes clicks here, but only the split button acts. Turning split on asks the
     * presenter to split, shuffles too when isDefaultShuffle is true, resumes frame loading, shows
     * the result and reports the summed endTime minus startTime; pieces from 0 to 3000 and 3000 to
     * 6000 give 6000. Turning it off restores the original list, pauses frame loading and reports
     * value "6".
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_split) {
            // 智能分段/取消智能分段
            selectedCollection.selectionEnabled = !selectedCollection.selectionEnabled;
            if (selectedCollection.selectionEnabled) {
                List<MaterialItem> originItems = splitItems(true);
                boolean shuffle = presenter.isDefaultShuffle();
                if (shuffle) {
                    originItems = shuffleItems(originItems, true);
                }
                adapter.resumeFrameLoading();
                adapter.setItems(originItems, shuffle);
                selectedCollection.notifyUpdate();
                int duration = 0;
                List<MaterialItem> items = adapter.getData();
                for (MaterialItem item : items) {
                    duration += item.endTime - item.startTime;
                }
                // 埋点
                EventReporter.onEventWithThreeParams("dk_onebeatpoint_sentence_click", "" + duration, "5",
                        JsonParamBuilder.create()
                                .put("from", selectionSpec.resolveMode() + "")
                                .put("type", selectionSpec.mediaType)
                                .toJson());

            } else {
                List<MaterialItem> originItems = splitItems(false);
                adapter.pauseFrameLoading();
                adapter.setItems(originItems, false);
                selectedCollection.notifyUpdate();

                // 埋点
                EventReporter.onEventWithThreeParams("dk_onebeatpoint_sentence_click", "", "6",
                        JsonParamBuilder.create()
                                .put("from", selectionSpec.resolveMode() + "")
                                .put("type", selectionSpec.mediaType)
                                .toJson());
            }
        }
    }

    /**
     * When starting, the adapter's image count becomes the start index and selectionMode minus
     * that count the remaining count; with selectionMode 10 and 3 images the presenter gets
     * smartSplit(data, 3, 7). Splitting adds the shuffle header and restoring removes it, which
     * shifts adapter positions by one.
     */
    private List<MaterialItem> splitItems(boolean start) {
        List<MaterialItem> items = null;
        if (start) {
            // 智能分段
            int existingImageCount = adapter.countImages();
            int tillSelectionCount = selectionSpec.selectionMode - existingImageCount;
            items = presenter.smartSplit(adapter.getData(), existingImageCount, tillSelectionCount);
            adapter.setShuffleHeader(true);
        } else {
            // 撤销分段
            items = presenter.restoreOriginal(adapter.getData());
            adapter.setShuffleHeader(false);
        }
        return items;
    }

    private List<MaterialItem> shuffleItems(List<MaterialItem> items, boolean shuffle) {
        return presenter.shuffle(items, shuffle);
    }

    public void setItemSwapListener(ItemSwapListener itemSwapListener) {
        this.itemSwapListener = itemSwapListener;
    }

    /**
     * Receives the adapter's own data list, in its new order, after every finished drag.
     */
    public interface ItemSwapListener {
        void onItemsSwapped(List<MaterialItem> mItems);
    }
}
