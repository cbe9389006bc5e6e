/*
 * Holds the topic screen's overlay: a record button and a title bar with back and share buttons,
 * all looked up in the root view given to onViewClick. Clicks route to the presenter's load,
 * loadMore and retry, and the presenter sets visibility through setFollowed and setEditVisible.
 * Those setters and getStatus check for null views, so calls made before onViewClick are ignored.
 */
package com.zaltatro.shortvideoapp.module.topiccollection.ui;

import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.shortvideo.common.utils.StubViewUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.topiccollection.entity.TopicDetailListEntity;

public class TopicPopLayerView implements View.OnClickListener, TopicContract.IPopLayerView {
    private Context context;
    private ImageView recordButton;
    private View titleLayout;
    private View backButton;
    private View shareButton;
    private TextView titleText;
    private float popOffset;
    private final Interpolator interpolator = new FastOutSlowInInterpolator();
    private TopicContract.ListPresenter presenter;

    public TopicPopLayerView(Context context, TopicContract.ListPresenter presenter) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onViewClick(final View rootView) {
        StubViewUtils.adjustStubView(this.context, rootView.findViewById(AppResources.IdRes2.sv_audio_poplayer_stubs_view));

        // The button starts invisible until the presenter calls setFollowed.
        recordButton = (ImageView) rootView.findViewById(AppResources.IdRes2.fx_video_record_start);
        recordButton.setOnClickListener(this);
        recordButton.setVisibility(View.INVISIBLE);
        titleLayout = rootView.findViewById(AppResources.IdRes2.fx_audio_poplayer_title_layout);
        backButton = titleLayout.findViewById(AppResources.IdRes2.fx_auido_poplayer_back);
        shareButton = titleLayout.findViewById(AppResources.IdRes2.fx_auido_poplayer_share);
        titleText = (TextView) titleLayout.findViewById(AppResources.IdRes2.fx_audio_poplayer_title);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Posted so it runs after layout, when the real sizes are known. popOffset is the distance
        // from the button's top to the root's bottom, for example 1920 - 1700 = 220.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                popOffset = rootView.getHeight() - recordButton.getY();
            }
        });
    }

    /**
     * Each button maps to one presenter call by view id; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.IdRes2.fx_video_record_start) {
            presenter.load();
        } else if (id == AppResources.IdRes2.fx_auido_poplayer_back) {
            presenter.loadMore();
        } else if (id == AppResources.IdRes2.fx_auido_poplayer_share) {
            presenter.retry();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's layout space when it is hidden.
     */
    @Override
    public void setFollowed(boolean followed) {
        if (recordButton != null) {
            recordButton.setVisibility(followed ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getStatus() {
        // This is 0 before onViewClick or before measuring, and the scroll logic treats 0 as not
        // ready.
        return titleLayout != null ? titleLayout.getMeasuredHeight() : 0;
    }

    @Override
    public void setEditVisible(boolean isShow) {
        if (this.titleLayout != null) {
            this.titleLayout.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * A null detail or empty title keeps the current text. titleText is assigned in onViewClick,
     * which must run before this.
     */
    @Override
    public void bindDetail(TopicDetailListEntity data) {
        if (data != null && !TextUtils.isEmpty(data.getTitle())) {
            this.titleText.setText(data.getTitle());
        }
    }
}
