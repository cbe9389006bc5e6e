/*
 * A dialog that shows a numbered list of rule strings. The constructor inflates the layout and
 * wires the debounced close button to dismiss. showRules then appends one horizontal row per
 * string: a round badge holding the 1-based index, followed by the text. Colors and the badge
 * shape come from SkinManager.
 */
package com.zaltatro.moe.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.lang.ref.WeakReference;

public class RuleDialog extends Dialog {
    private LinearLayout layoutGroup;
    /**
     * Held weakly, and showRules reads it on every use, so rules should be added while that
     * context is still alive.
     */
    private WeakReference<Context> contextRef;

    public RuleDialog(Context context) {
        super(context, R.style.dialogStyle);
        contextRef = new WeakReference<>(context);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_community_rule);
        layoutGroup = findViewById(R.id.layoutGroup);
        findViewById(R.id.bt_logout_dailog_exit).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Rows go after any existing ones, so calling this twice shows the list twice, with numbering
     * starting again at 1; an empty array adds nothing.
     */
    public void showRules(String[] slist) {
        int margin = DensityUtils.dp2px(contextRef.get(), 8f);
        int w = DensityUtils.dp2px(contextRef.get(), 16f);
        // A 0.5 dp top offset applied to the number badge only.
        int top = DensityUtils.dp2px(contextRef.get(), 0.5f);
        for (int i = 0; i < slist.length; i++) {
            LinearLayout linearLayout = new LinearLayout(contextRef.get());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView no = new TextView(contextRef.get());
            // The string concatenation makes the index display as text; for example, the third
            // rule shows "3".
            no.setText(i + 1+"");
            no.setGravity(Gravity.CENTER);
            no.setTextColor(SkinManager.getInstance().getColor(R.color.b_color_t4));
            no.setBackground(SkinManager.getInstance().getDrawable(R.drawable.b_shape_circle_t1));

            no.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            no.setIncludeFontPadding(false);
            no.setPadding(0, 0, 0, 0);
            // The badge is a fixed 16 dp square with an 8 dp gap before the text; the text takes
            // the rest of the row.
            LinearLayout.LayoutParams noLayoutParams = new LinearLayout.LayoutParams(w, w);
            noLayoutParams.rightMargin = margin;
            noLayoutParams.topMargin = top;
            linearLayout.addView(no, noLayoutParams);

            TextView value = new TextView(contextRef.get());
            value.setText(slist[i]);
            value.setTextColor(SkinManager.getInstance().getColor(R.color.b_color_t1));
            value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            // Adds 8 dp of extra space between wrapped lines, with the multiplier left at 1.
            value.setLineSpacing(margin, 1f);
            linearLayout.addView(value);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT;
            // Each row, including the first, sits 8 dp below whatever comes before it in
            // layoutGroup.
            layoutParams.topMargin = margin;

            layoutGroup.addView(linearLayout, layoutParams);
        }
    }
}
