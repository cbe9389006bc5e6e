/*
 * A bottom-anchored, full-width sheet that reports one target, set by setReportTarget, under a
 * chosen reason. The layout is built in onCreate, so the row fields exist only after the first
 * show(). Tapping one of five preset rows highlights it, resets the others to white, and submits
 * through UserOperator with a type code from 1 to 5 and a fixed reason text. The "other" row opens
 * ReportActivity with the target instead. Every tap then cancels the dialog, and the operator's
 * result comes back as a toast through success or fail.
 */
package com.zaltatro.moe.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.common.interaction.UserOperator;
import com.zaltatro.moe.me.ui.ReportActivity;
import com.pixiv.dfghsa.R;

/**
 * 底部弹出的举报布局
 */
public class ReportDialog extends Dialog implements UserOperator.OperationCallback {

    private RelativeLayout attackReportLayout;//恶意攻击
    private RelativeLayout garbageLayout;//营销广告
    private RelativeLayout sexyReportLayout;//色情
    private RelativeLayout politicsLayout;//政治
    private RelativeLayout sexyLayout;//侵权
    private int userId;//被举报人的userId
    private int sourceType;//举报的类型
    /**
     * Identifies the reported item together with sourceType; it stays 0 until setReportTarget is
     * called.
     */
    private int sourceId;

    /**
     * Gravity BOTTOM, a width equal to the screen width and a wrap-content height make the dialog
     * show as a sheet along the bottom edge.
     */
    private void initDialog(Context context) {
        setContentView(R.layout.dialog_report_bottom);
        Window window = getWindow();
        WindowManager.LayoutParams windowparams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        windowparams.width = ScreenUtils.getScreenWidth(getContext());
        windowparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Changing the attribute fields alone doesn't update the window; setAttributes applies
        // them.
        window.setAttributes(windowparams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // All six rows share one listener, which dispatches by view id. The "other" row has no
        // field because it is never recolored.
        findViewById(R.id.attack_report).setOnClickListener(itemClickListener);
        findViewById(R.id.garbageLayout).setOnClickListener(itemClickListener);
        findViewById(R.id.sexy_report).setOnClickListener(itemClickListener);
        findViewById(R.id.politicsLayout).setOnClickListener(itemClickListener);
        findViewById(R.id.sexyLayout).setOnClickListener(itemClickListener);
        findViewById(R.id.otherLayout).setOnClickListener(itemClickListener);

        attackReportLayout = findViewById(R.id.attack_report);
        garbageLayout = findViewById(R.id.garbageLayout);
        sexyReportLayout = findViewById(R.id.sexy_report);
        politicsLayout = findViewById(R.id.politicsLayout);
        sexyLayout = findViewById(R.id.sexyLayout);
    }

    /**
     * Assigned during instance initialization, before onCreate runs, so the listener is already
     * non-null when initDialog attaches it.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.attack_report:
                    // Each preset case follows the same pattern: the tapped row gets the pressed
                    // color and the other four become white, so only one row is ever highlighted.
                    attackReportLayout.setBackgroundColor(ResourcesCompat.getColor(MyApplication.getContext().getResources(), R.color.button_pressed, null));
                    garbageLayout.setBackgroundColor(Color.WHITE);
                    sexyReportLayout.setBackgroundColor(Color.WHITE);
                    politicsLayout.setBackgroundColor(Color.WHITE);
                    sexyLayout.setBackgroundColor(Color.WHITE);
                    // The type code and reason text are sent as a pair; the order of cases fixes 1
                    // to 5 to these five reasons.
                    submitReport(1,"恶意攻击谩骂");
                    break;
                case R.id.garbageLayout:
                    attackReportLayout.setBackgroundColor(Color.WHITE);
                    garbageLayout.setBackgroundColor(ResourcesCompat.getColor(MyApplication.getContext().getResources(), R.color.button_pressed, null));
                    sexyReportLayout.setBackgroundColor(Color.WHITE);
                    politicsLayout.setBackgroundColor(Color.WHITE);
                    sexyLayout.setBackgroundColor(Color.WHITE);
                    submitReport(2,"营销广告");
                    break;
                case R.id.sexy_report:
                    attackReportLayout.setBackgroundColor(Color.WHITE);
                    garbageLayout.setBackgroundColor(Color.WHITE);
                    sexyReportLayout.setBackgroundColor(ResourcesCompat.getColor(MyApplication.getContext().getResources(), R.color.button_pressed, null));
                    politicsLayout.setBackgroundColor(Color.WHITE);
                    sexyLayout.setBackgroundColor(Color.WHITE);
                    submitReport(3,"淫秽色情");
                    break;
                case R.id.politicsLayout:
                    attackReportLayout.setBackgroundColor(Color.WHITE);
                    garbageLayout.setBackgroundColor(Color.WHITE);
                    sexyReportLayout.setBackgroundColor(Color.WHITE);
                    politicsLayout.setBackgroundColor(ResourcesCompat.getColor(MyApplication.getContext().getResources(), R.color.button_pressed, null));
                    sexyLayout.setBackgroundColor(Color.WHITE);
                    submitReport(4,"政治反动");
                    break;
                case R.id.sexyLayout:
                    attackReportLayout.setBackgroundColor(Color.WHITE);
                    garbageLayout.setBackgroundColor(Color.WHITE);
                    sexyReportLayout.setBackgroundColor(Color.WHITE);
                    politicsLayout.setBackgroundColor(Color.WHITE);
                    sexyLayout.setBackgroundColor(ResourcesCompat.getColor(MyApplication.getContext().getResources(), R.color.button_pressed, null));
                    submitReport(5,"侵权盗用");
                    break;
                case R.id.otherLayout:
                    // This path makes no UserOperator call; it hands the raw target to
                    // ReportActivity.
                    ReportActivity.startActivity(getContext(),userId, sourceType,sourceId);
                    break;
                default:
                    break;
            }
            // Runs after every click, including the default case, so the dialog closes as soon as
            // the report is submitted or the activity is started.
            cancel();
        }
    };

    /**
     * Must be called before the user taps a row; otherwise the report goes out with userId,
     * sourceType and sourceId all 0.
     */
    public void setReportTarget(int userId, int sourceType,int sourceId){
        this.userId=userId;
        this.sourceType=sourceType;
        this.sourceId=sourceId;
    }


    public ReportDialog(Context context) {
        super(context, R.style.dialogStyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog(getContext());
    }

    private void submitReport(int operateType,String reason) {
        // Passes this dialog as the OperationCallback, so the outcome arrives at success or fail
        // below.
        UserOperator.getInstance().operateUser(userId,operateType,sourceType,sourceId,reason,"MyApplication",this);
    }


    @Override
    public void dismiss() {
        // Only delegates to Dialog.dismiss and adds no behavior.
        super.dismiss();
    }


    @Override
    public void success(String msg) {
        // The message from the operator is shown as it is, using the dialog's own context.
        ToastUtils.show(getContext(),msg);
    }

    @Override
    public void fail(String errMsg) {
        ToastUtils.show(getContext(),errMsg);
    }
}
