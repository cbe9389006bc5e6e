/*
 * Shows catalog covers in a two-row, horizontally scrolling grid, starts one randomly chosen
 * visible cover's animation and stops the other visible ones. setData hands the list to the
 * adapter and, half a second later, picks a cover to play. A scroll listener stops the visible
 * animations while the list moves and picks again when it settles. An interval timer started in
 * initView re-picks every five seconds while the adapter's animating flag is set. Tapping a cover
 * reports a click and opens the beat list for that catalog, and owners must call release to end
 * the timer.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.executor.ThreadExecutor;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean.CatalogEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.view.adapter.CatalogAdapter;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscription;

public class CatalogsHeadView extends LinearLayout {

    private RecyclerView recyclerView;
    private TextView titleView;
    private CatalogAdapter adapter = new CatalogAdapter();

    private List<CatalogEntity> catalogs;
    /**
     * Source code from setData; it is put in the launch bundle, and the value 4 makes a click open
     * the list for a result.
     */
    private int sourceType;
    private Subscription timerSubscription;
    /**
     * Sent as the "type" field of the click report, and stays "1" until setData replaces it.
     */
    private String type = "1";

    /**
     * Field initializers run after super() and before the constructor calls initView, so these
     * dp-to-pixel values (15, 6 and 3 dp) are ready when initView applies the padding and item
     * spacing.
     */
    int horizontalPadding = DisplayUtils.dip2px(getContext(), 15);
    int bottomPadding = DisplayUtils.dip2px(getContext(), 6);
    int itemSpacing = DisplayUtils.dip2px(getContext(), 3);

    Random random = new Random();

    public CatalogsHeadView(Context context) {
        super(context);
        initView();
    }

    public CatalogsHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CatalogsHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The adapter gets the new list at once, but the animation pick waits 500 ms because
     * updateAnimation only reaches holders already laid out.
     */
    public void setData(List<CatalogEntity> datas, int from, String type) {
        this.catalogs = datas;
        this.sourceType = from;
        this.type = type;
        if (adapter != null) {
            adapter.replaceData(datas);
            ThreadExecutor.MAIN.schedule(new Runnable() {
                @Override
                public void run() {
                    updateAnimation(true);
                }
            }, 500);
        }
    }

    public void initView() {
        inflate(getContext(), AppResources.LayoutRes2.sv_catalogs_head_view, this);
        setOrientation(VERTICAL);
        setPadding(horizontalPadding, 0, horizontalPadding, bottomPadding);
        recyclerView = (RecyclerView) findViewById(AppResources.IdRes2.rv);
        titleView = (TextView) findViewById(AppResources.IdRes2.tv);
        // Two spans with horizontal orientation, so the items form two rows that scroll sideways.
        recyclerView.setLayoutManager(new FixGridLayoutManager(getContext(), 2, HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Odd positions get half the gap on top, and positions from 2 on get a full gap on
                // the left. For example, with a 3-pixel gap, position 3 gets top 1 (integer
                // halving) and left 3, position 1 gets only top 1, and position 0 gets none.
                if (parent.getChildAdapterPosition(view) % 2 != 0) {
                    outRect.top = itemSpacing / 2;
                }
                if (parent.getChildAdapterPosition(view) / 2.0f >= 1.0f) {
                    outRect.left = itemSpacing;
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any moving state stops the visible animations, and settling to idle picks a new
                // cover to play.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateAnimation(true);
                } else {
                    updateAnimation(false);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(9);
        adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the adapter's current data, so the click always maps to the
                // catalog shown in that cell.
                CatalogEntity catalogEntity = (CatalogEntity) adapter.getData().get(position);
                StatsReporter.reportSongLibClick(2, catalogEntity.getId() +"", JsonParamBuilder.create().put("hash","").put("type",type).toJson());
                Bundle bundle = new Bundle();
                bundle.putInt(BeatListFragment.BEAT_FROM_KEY, sourceType);
                bundle.putInt(BeatListFragment.CATALOG_ID_KEY, catalogEntity.getId());
                // Source 4 launches for a result with request code 999 and casts the context to
                // Activity, so this view must then sit directly in an Activity.
                if (sourceType == 4) {
                    BeatListFragment.launchForResult((Activity) getContext(), bundle, catalogEntity.getName(), 999);
                } else {
                    BeatListFragment.launchWithTitle(getContext(), bundle, catalogEntity.getName());
                }
            }
        });

        // Fires every 5000 ms. Dropped ticks under backpressure are simply skipped, and each tick
        // runs on the main thread and only re-picks while the adapter's animating flag is set.
        timerSubscription = Observable.interval(5000, TimeUnit.MILLISECONDS).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (adapter != null && adapter.animating) {
                    updateAnimation(true);
                }
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Ends the interval timer started in initView; without this call it keeps ticking and holding
     * this view.
     */
    public void release() {
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }
    }


    /**
     * With true, starts exactly one random visible animated cover and stops the rest of the
     * visible ones; with false, stops every visible animated cover. It also stores the flag in the
     * adapter so the timer knows whether to keep re-picking.
     */
    public void updateAnimation(boolean needAnimation) {
        if (recyclerView == null || (adapter == null && !isActivated())) {
            return;
        }
        FixGridLayoutManager layoutManager = (FixGridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // A negative last position means nothing is visible, while a negative first position is
        // clamped to 0 so the range still covers the visible items.
        if (lastVisibleItemPosition < 0) {
            return;
        }
        if (firstVisibleItemPosition < 0) {
            firstVisibleItemPosition = 0;
        }
        if (firstVisibleItemPosition > lastVisibleItemPosition) {
            return;
        }
        adapter.setAnimating(needAnimation);
        // The pick is uniform over the visible range, inclusive. For example, first 2 and last 5
        // give nextInt(4) in 0..3, plus 2, which is 2..5.
        int randNumber = random.nextInt(lastVisibleItemPosition - firstVisibleItemPosition + 1) + firstVisibleItemPosition;
        LogUtils.debug("randNumber " + randNumber);
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(i);
            if (viewHolder == null || !(viewHolder instanceof CatalogAdapter.CatalogViewHolder)) {
                continue;
            }
            CatalogAdapter.CatalogViewHolder catalogViewHolder = (CatalogAdapter.CatalogViewHolder) viewHolder;
            // Covers without a controller or without an animatable image, such as static covers,
            // are left untouched and cannot be picked to play.
            if (catalogViewHolder.coverView.getController() == null) {
                continue;
            }
            Animatable animatable = catalogViewHolder.coverView.getController().getAnimatable();
            if (animatable == null) {
                continue;
            }
            if (needAnimation && randNumber == i) {
                if (!animatable.isRunning()) {
                    animatable.start();
                }
            } else {
                animatable.stop();
            }
        }
    }
}
