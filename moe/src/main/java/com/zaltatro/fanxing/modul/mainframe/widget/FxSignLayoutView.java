/*
 * Shows a seven-slot sign-in row with a commit button and a compose entry that appears only when
 * actType is 1. setData fills the slots from NewSignEntity, hides slots that have no item, stores
 * the activity id, and greys out the commit button when no item is in state 1. Clicks on commit or
 * compose go to SignLayoutCallback with the stored id; if no callback is set, clicks do nothing.
 */
package com.zaltatro.fanxing.modul.mainframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.fanxing.common.widget.FxCornerTextView;
import com.zaltatro.fanxing.modul.signin.entity.NewSignEntity;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.List;

public class FxSignLayoutView extends LinearLayout implements View.OnClickListener {
    /**
     * Holds seven slots, one for each slot id in the layout; list items beyond the seventh are
     * never shown.
     */
    private FxSignItemView[] itemViews;
    private FxCornerTextView commitView;
    private View composeLayout;
    private View composeRedPoint;
    private String actId;
    /**
     * Index of the last item with receiveState 1 in the latest setData, or -1 when there is none.
     */
    private int receivedIndex = -1;
    private SignLayoutCallback callback;




    /**
     * Only constructors that take attributes exist, so the view is built through layout inflation
     * or with attrs passed in explicitly.
     */
    public FxSignLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setFxSignLayoutCallBack(SignLayoutCallback fxSignLayoutCallBack) {
        this.callback = fxSignLayoutCallBack;
    }

    public FxSignLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        inflate(getContext(), AppResources.LayoutRes2.fx_sign_act_tab_layout, this);
        itemViews = new FxSignItemView[7];
        itemViews[0] = (FxSignItemView) findViewById(AppResources.IdRes2.fx_sign_act_1);
        itemViews[1] = (FxSignItemView) findViewById(AppResources.IdRes2.fx_sign_act_2);
        itemViews[2] = (FxSignItemView) findViewById(AppResources.IdRes2.fx_sign_act_3);
        itemViews[3] = (FxSignItemView) findViewById(AppResources.IdRes2.fx_sign_act_4);
        itemViews[4] = (FxSignItemView) findViewById(AppResources.IdRes2.fx_sign_act_5);
        itemViews[5] = (FxSignItemView) findViewById(AppResources.IdRes2.fx_sign_act_6);
        itemViews[6] = (FxSignItemView) findViewById(AppResources.IdRes2.fx_sign_act_7);

        commitView = (FxCornerTextView) findViewById(AppResources.IdRes2.fx_sign_act_commit);

        composeLayout = findViewById(AppResources.IdRes2.fx_sign_act_compose_layout);
        composeRedPoint = findViewById(AppResources.IdRes2.fx_sign_act_compose_redpoint);

        commitView.setOnClickListener(this);
        findViewById(AppResources.IdRes2.fx_sign_act_compose).setOnClickListener(this);
    }

    public void setData(NewSignEntity newSignEntity) {
        // A null entity, a null list or an empty list skips everything and leaves the previous
        // display as it was.
        if (newSignEntity != null && newSignEntity.actGiftList != null && newSignEntity.actGiftList.size() > 0) {
            List<NewSignEntity.SignActItem> actGiftList = newSignEntity.actGiftList;
            receivedIndex = -1;
            // Both branches fill slots the same way; the second also hides the unused tail. For
            // example, five items fill slots 0 to 4 and hide slots 5 and 6.
            if (actGiftList.size() >= itemViews.length) {
                for (int i = 0; i < itemViews.length; i++) {
                    NewSignEntity.SignActItem item = actGiftList.get(i);
                    itemViews[i].setVisibility(View.VISIBLE);
                    itemViews[i].setData(item);
                    itemViews[i].setTag(item);
                    if (item.receiveState == 1) {
                        // Later matches overwrite earlier ones, so with state 1 at slots 2 and 4,
                        // receivedIndex ends at 4.
                        receivedIndex = i;
                    }
                }
            } else {
                for (int i = 0; i < actGiftList.size(); i++) {
                    NewSignEntity.SignActItem item = actGiftList.get(i);
                    itemViews[i].setVisibility(View.VISIBLE);
                    itemViews[i].setData(item);
                    itemViews[i].setTag(item);
                    if (item.receiveState == 1) {
                        receivedIndex = i;
                    }
                }
                for (int i = actGiftList.size(); i < itemViews.length; i++) {
                    itemViews[i].setVisibility(View.GONE);
                }
            }
            composeLayout.setVisibility(newSignEntity.actType == 1 ? View.VISIBLE : View.GONE);
            // Stored for onClick, which passes it to both callback methods.
            actId = newSignEntity.actId;
            // Only the disabled look is applied here. When some item is in state 1, the button's
            // text, colour and clickability are left as they were.
            if (receivedIndex == -1) {
                commitView.setText("已领取");
                commitView.setCorBackgroundColor(getResources().getColor(AppResources.ColorRes2.fx3_default_gray2));
                commitView.setClickable(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes2.fx_sign_act_commit) {
            if (callback != null) {
                callback.onCommit(actId);
            }
        } else if (v.getId() == AppResources.IdRes2.fx_sign_act_compose) {
            if (callback != null) {
                callback.onCompose(actId);
            }
        }
    }

    public interface SignLayoutCallback {
        void onCommit(String actId);

        void onCompose(String cmpId);
    }
}
