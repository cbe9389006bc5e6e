/*
 * Shows a bottom-anchored, full-width sheet with one tappable text row per given string plus a
 * cancel button. The views are built in the constructor, so setItems can be called before show,
 * and each call rebuilds the rows. A row tap dismisses the sheet first and then passes the row and
 * its string to the OnItemClickListener, which is read at click time and so may be set before or
 * after setItems.
 */
package com.zaltatro.moe.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.List;

public class BottomListDialog extends Dialog{


    /**
     * Kept so setItems can inflate rows with it.
     */
    protected Context context;
    private LinearLayout itemLayout;
    private TextView cancelBtn;
    private OnItemClickListener itemClickListener;

    public BottomListDialog(@NonNull Context context) {
        super(context, R.style.shareV2Dialog);
        this.context = context;
        initViews();
    }

    public void setItems(List<String> items) {
        // Clearing first makes a repeated call replace the rows rather than append to them; an
        // empty list leaves only the cancel button.
        itemLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_base_bottom_dialog_item, itemLayout, false);
            // The tag holds the same string as the label and is what the listener receives, e.g.
            // items ["Copy","Delete"] give two rows whose clicks report "Copy" or "Delete".
            item.setTag(items.get(i));
            item.setText(items.get(i));
            item.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Dismissal happens before the callback, so a listener that opens another
                    // dialog does so after this one has closed.
                    dismiss();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, (String) v.getTag());
                    }
                }
            });
            itemLayout.addView(item);
        }
    }


    private void initViews() {
        setContentView(R.layout.dialog_cmy_del_comment);
        itemLayout = (LinearLayout) findViewById(R.id.item_layout);
        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams windowparams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // Full screen width with wrapped height, pinned to the bottom edge by the gravity set
        // above.
        windowparams.width = ScreenUtils.getScreenWidth(getContext());
        windowparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowparams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String tag);
    }
}
