/*
 * Shows a drop-down menu window with up to three actions: report, apply and delete. Callers chain
 * the show methods to make the wanted items visible, then call showLocation to anchor the window
 * under a view. The show methods only make views visible and never hide them. Each item dismisses
 * the window and then passes the tapped view to the matching listener method, if a listener is
 * set.
 */
package com.evlevia.moyu.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.lanlalin.common.utils.CommonHelper;

/**
 * 更多菜单弹窗（举报、申请、删除）
 */

public class ReportPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private OnMoreItemClickListener onMoreItemClickListener;
    private TextView tvReport;
    private TextView tvApply;
    private TextView tvDelete;
    /**
     * The dividers are not tied to their namesakes: vReport is shown together with the apply item,
     * and vApply together with the delete item.
     */
    private View vReport;
    private View vApply;

    public ReportPopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_popup_menu_window, null);
        setContentView(view);
        // Width is fixed at 120 dp, converted to pixels for the device density, while the height
        // wraps the content.
        setWidth(CommonHelper.dip2px(context, 120.0F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making the window focusable and touchable outside lets a tap outside it close the
        // window.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 0x00000000 is fully transparent ARGB. On older platform versions a PopupWindow closes on
        // outside touches only if it has a background, which is why one is set here.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        tvReport = (TextView) view.findViewById(R.id.tvReport);
        tvApply = (TextView) view.findViewById(R.id.tvApply);
        tvDelete = (TextView) view.findViewById(R.id.tvDelete);

        vReport = view.findViewById(R.id.vReport);
        vApply = view.findViewById(R.id.vApply);

        tvReport.setOnClickListener(this);
        tvApply.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    public ReportPopupWindow showReport() {
        tvReport.setVisibility(View.VISIBLE);
        return this;
    }

    public ReportPopupWindow showApply() {
        // Showing apply also reveals the vReport divider.
        vReport.setVisibility(View.VISIBLE);
        tvApply.setVisibility(View.VISIBLE);
        return this;
    }

    public ReportPopupWindow showDelete() {
        // Showing delete also reveals the vApply divider.
        vApply.setVisibility(View.VISIBLE);
        tvDelete.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void onClick(View v) {
        // There is no default case, so clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.tvReport:
                dismiss();
                if (onMoreItemClickListener != null) {
                    onMoreItemClickListener.onClickReport(v);
                }
                break;
            case R.id.tvApply:
                dismiss();
                if (onMoreItemClickListener != null) {
                    onMoreItemClickListener.onClickApply(v);
                }
                break;
            case R.id.tvDelete:
                dismiss();
                if (onMoreItemClickListener != null) {
                    onMoreItemClickListener.onClickDelete(v);
                }
                break;
        }
    }

    /**
     * Unlike the show methods, this returns nothing and so cannot be chained.
     */
    public void setOnMoreItemClickListener(OnMoreItemClickListener onMoreItemClickListener) {
        this.onMoreItemClickListener = onMoreItemClickListener;
    }

    /**
     * Places the window just below the anchor view, using showAsDropDown with no offset.
     */
    public void showLocation(View view) {
        showAsDropDown(view);
    }

    public interface OnMoreItemClickListener {
        void onClickReport(View view);

        void onClickApply(View view);

        void onClickDelete(View view);
    }
}
