/*
 * Shows one section of plates in a four-column grid backed by PlateAdapter, with a header, an
 * expand or collapse footer and a follow-all button. The caller must call setPlates and
 * setFollowMode before binding, because onBindItem reads both to choose the title, which footer is
 * visible and the adapter mode. The footer click flips expanded and rebinds the same position, so
 * every visual change goes through onBindItem. Follow-all builds a comma-separated id list and
 * sends it through ThumbUpManager; requestCallback closes the loading dialog and reports the
 * result. A long press starts a drag only in follow mode.
 */
package com.zaltatro.moe.community.adapter;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.CallSuper;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.common.interaction.ThumbUpManager;
import com.zaltatro.moe.community.CreatePlateActivity;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.widget.PlateDragCallback;
import com.zaltatro.moe.community.widget.RecyclerItemTouchListener;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class PlatePartVH extends TempletBaseVH<Plate> {

    private TextView titleView;
    private ImageView moreButton;
    private View moreLayout;
    private RecyclerView recyclerView;
    private TextView morePlateView, createCircleView;

    private FrescoDraweeView tagIcon;
    private PlateAdapter adapter;
    private ItemTouchHelper touchHelper;

    /**
     * expanded starts true, so the first bind puts the adapter in mode 1 with the down arrow;
     * followMode starts false until setFollowMode is called.
     */
    private boolean expanded = true, followMode = false;
    /**
     * This is the caller's list, held by reference and handed to the adapter as is, so both work
     * on the same instance.
     */
    private ArrayList<Plate> plates;

    private View focusAllLayout;
    private TextView focusAllText;
    private IndicatorLoadingDialog followDialog;

    public PlatePartVH(View itemView, FilePathProvider sourcePath) {
        super(itemView, sourcePath);
    }

    /**
     * Subclasses may hook follow-all success here but must call super, which shows the fixed
     * success toast.
     */
    @CallSuper
    protected void onFollowAllSuccess() {
        ToastUtils.show(itemView.getContext(), "一键关注成功");
    }

    /**
     * The reference is stored as given; null is allowed, and onBindItem then leaves the grid
     * untouched.
     */
    public void setPlates(ArrayList<Plate> parts) {
        plates = parts;
    }

    public void setFollowMode(boolean hasFocus) {
        this.followMode = hasFocus;
    }

    @Override
    protected void findViews(View itemView) {
        tagIcon = (FrescoDraweeView) itemView.findViewById(R.id.tag_icon);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        createCircleView = (TextView) itemView.findViewById(R.id.create_circle_tv);
        moreButton = (ImageView) itemView.findViewById(R.id.bt_more);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.content);
        morePlateView = (TextView) itemView.findViewById(R.id.more_plate);
        moreLayout = itemView.findViewById(R.id.more_layout);
        focusAllText = (TextView) itemView.findViewById(R.id.fcous_all_tv);
        focusAllLayout = itemView.findViewById(R.id.fcous_all_layout);

        // The more button stays hidden for this holder's lifetime; the footer text is the only
        // expand control.
        moreButton.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
        // The adapter starts with no data and gets the plate list on each bind.
        adapter = new PlateAdapter(this, null);
        recyclerView.setAdapter(adapter);
        // Drag support is wired to the same adapter through PlateDragCallback, and drags are
        // started manually in onItemLongPress.
        touchHelper = new ItemTouchHelper(new PlateDragCallback(adapter));
        touchHelper.attachToRecyclerView(recyclerView);
        // INVISIBLE rather than GONE keeps the view's space in the layout even though it is never
        // shown.
        createCircleView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void bindListeners() {
        createCircleView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent(v.getContext(), CreatePlateActivity.class);
                v.getContext().startActivity(intent);
            }
        });

        morePlateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinding the current position redraws the label, the arrow and the adapter mode
                // from the new expanded value.
                expanded = !expanded;
                onBindItem(itemPosition);
            }
        });

        focusAllText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Only plates with isAdd false and is_attend other than 1 are collected. For ids 3
                // (attend 1), 5 and 7 (both attend 0), the builder holds "5,7,".
                if (plates.size() > 0) {
                    StringBuilder ids = new StringBuilder();
                    for (int i = 0; i < plates.size(); i++) {
                        if (!plates.get(i).isAdd() && plates.get(i).getIs_attend() != 1) {
                            ids.append(plates.get(i).getId()).append(",");
                        }
                    }
                    String ret = "";
                    // When nothing qualified, the length is 0 and this test fails, so no dialog or
                    // request is made. Otherwise the trailing comma is removed, giving "5,7".
                    if (ids.length() - 1 >= 0) {
                        ret = ids.deleteCharAt(ids.length() - 1).toString();
                        if (!TextUtils.isEmpty(ret)) {
                            // A new dialog is made for each request and kept in the field so
                            // requestCallback can cancel it.
                            followDialog = new IndicatorLoadingDialog(PlatePartVH.this.itemView.getContext());
                            followDialog.show();
                            ThumbUpManager.create().thumbUp(ret, sourcePath, requestCallback);
                        }
                    }
                }
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener<Plate>(recyclerView) {
            @Override
            public void onItemClick(TempletBaseVH<Plate> vh) {

            }

            @Override
            public void onItemLongPress(TempletBaseVH<Plate> vh) {
                // The press is ignored while expanded is true and the adapter holds more than 8
                // items.
                if (expanded && adapter.getItemCount() > 8) {
                    return;
                }
                // Only plates that are not add entries, and only in follow mode, can be dragged.
                if (!vh.data.isAdd() && followMode) {
                    touchHelper.startDrag(vh);
                }
            }
        });
    }

    /**
     * All three outcomes cancel the dialog first. Success is routed to onFollowAllSuccess so
     * subclasses can react; the other two outcomes toast the server message.
     */
    private ThumbUpManager.ThumbUpCallback requestCallback = new ThumbUpManager.ThumbUpCallback() {
        @Override
        public void onSuccess(String id) {
            if (followDialog != null) {
                followDialog.cancel();
            }
            onFollowAllSuccess();
        }

        @Override
        public void onFailure(String id, String errMsg) {
            if (followDialog != null) {
                followDialog.cancel();
            }
            ToastUtils.show(itemView.getContext(), errMsg);
        }

        @Override
        public void onAlreadyThumbedUp(String id, String msg) {
            if (followDialog != null) {
                followDialog.cancel();
            }
            ToastUtils.show(itemView.getContext(), msg);
        }
    };

    @Override
    public String getOtherName() {
        // Outside follow mode a fixed name is returned; in follow mode the base value is used.
        return !followMode ? "OHTER_NAME_001" : super.getOtherName();
    }

    @Override
    protected void onBindItem(int position) {
        tagIcon.setImageResId(R.drawable.fcous_circles_tag_icon);
        // Follow mode shows the footer and hides follow-all; the other mode does the reverse. The
        // title text also switches between two fixed strings.
        if (followMode) {
            titleView.setText("关注的圈子");
            moreLayout.setVisibility(View.VISIBLE);
            focusAllLayout.setVisibility(View.GONE);
        } else {
            titleView.setText("为你推荐以下圈子");
            moreLayout.setVisibility(View.GONE);
            focusAllLayout.setVisibility(View.VISIBLE);
        }
        // With null or empty plates the adapter is not updated at all, so it keeps whatever it
        // held before.
        if (plates != null && plates.size() > 0) {
            // One filter, built from the current skin colour, tints whichever arrow is chosen
            // below.
            PorterDuffColorFilter pinkPorterDuffColorFilter = new PorterDuffColorFilter(SkinManager.getInstance().getColor(R.color.b_color_c33), PorterDuff.Mode.SRC_ATOP);
            if (expanded) {
                adapter.setMode(1);
                morePlateView.setText("展开全部");
                Drawable drawable = ResourcesCompat.getDrawable(itemView.getResources(),
                        R.drawable.down_more, null);
                // setCompoundDrawables draws a drawable only with the bounds already set on it, so
                // bounds are set from the minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                drawable.setColorFilter(pinkPorterDuffColorFilter);
                morePlateView.setCompoundDrawables(null, null, drawable, null);
            } else {
                adapter.setMode(0);
                morePlateView.setText("收起");
                Drawable drawable = ResourcesCompat.getDrawable(itemView.getResources(),
                        R.drawable.up_more, null);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                drawable.setColorFilter(pinkPorterDuffColorFilter);
                morePlateView.setCompoundDrawables(null, null, drawable, null);
            }
            // This overrides the visibility set above: in both modes the footer shows only for
            // more than 8 plates. For example, 9 plates show it even in recommend mode.
            if (plates.size() > 8) {
                moreLayout.setVisibility(View.VISIBLE);
            } else {
                moreLayout.setVisibility(View.GONE);
            }
            // The follow flag is set before the list, and then a full refresh redraws every cell.
            adapter.setHasFocus(followMode);
            adapter.setDataList(plates);
            adapter.notifyDataSetChanged();
        }
    }
}
