/*
 * Builds a bottom menu dialog that slides up and whose rows the caller adds. Callers chain setNum
 * to inflate row views into the container, then setTitle to label those rows and wire their clicks
 * to a listener that receives the row position. setTitle works only on rows that already exist, so
 * setNum must come first. Tapping the outside area or the cancel text cancels the dialog without
 * calling the listener.
 */
package com.evlevia.moyu.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.lanlalin.common.dialog.FullScreenDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出菜单
 */

public class BottomDialog extends FullScreenDialog implements View.OnClickListener {

    private LinearLayout ll_dialog;
    /**
     * Holds the inflated rows in the order they were added, and its indexes are the positions
     * reported to the listener.
     */
    private List<View> viewList = new ArrayList<>();
    private OnClickListener onClickListener;
    private Context context;

    public BottomDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_new_bottom_menu);
        ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);
        findViewById(R.id.vClick).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        slideToUp(ll_dialog);
    }

    private void slideToUp(View view) {
        // Moves the view from one full own-height below its resting place (Y fraction 1.0) up to 0
        // over 200 ms, with X fixed at 0.
        TranslateAnimation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        slide.setDuration(200);
        // Fill-after keeps the view at its end position once the animation finishes.
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
            case R.id.vClick:
                cancel();
                break;
            default:
                break;
        }
    }

    @SuppressLint("InflateParams")
    public BottomDialog setNum(int num) {
        // Does nothing if the container was not found. Each call adds to the rows already present,
        // so setNum(2) followed by setNum(3) gives five rows.
        if (ll_dialog != null) {
            // A count of zero or less is raised to 1, so each call adds at least one row.
            if (num <= 0) {
                num = 1;
            }
            for (int i = 0; i < num; i++) {
                View itemView = getLayoutInflater().inflate(R.layout.dialog_item_bottom_menu, null);
                viewList.add(itemView);
                ll_dialog.addView(itemView);
            }
        }
        return this;
    }

    public BottomDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public BottomDialog setTitle(String[] titles) {
        // Titles are applied only when the array length equals the row count. For example, three
        // titles for two rows changes nothing and returns silently.
        if (titles.length == viewList.size()) {
            for (int i = 0; i < titles.length; i++) {
                final TextView title = (TextView) viewList.get(i).findViewById(R.id.tv_title);
                title.setText(titles[i]);
                // Copies i into a final local so each lambda captures its own index.
                final int position = i;
                title.setOnClickListener(v -> {
                    // The listener is read at click time, so setOnClickListener may be called
                    // before or after setTitle. The dialog dismisses even when no listener is set.
                    if (onClickListener != null) {
                        onClickListener.onClick(position, BottomDialog.this);
                    }
                    dismiss();
                });
            }
        }
        return this;
    }

    public interface OnClickListener {
        void onClick(int position, BottomDialog dialog);
    }
}
