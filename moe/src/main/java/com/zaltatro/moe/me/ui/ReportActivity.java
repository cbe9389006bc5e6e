/*
 * Lets the user submit a report about a user's content. The target user, source type and source id
 * arrive as intent extras. Submitting checks the reason text, shows a loading dialog and hands the
 * report to UserOperator with this activity as its callback. success closes the dialog, shows the
 * message and finishes the activity; fail closes the dialog, shows the error and stays open. Any
 * dismissal of the dialog cancels all queued requests tagged with TAG.
 */
package com.zaltatro.moe.me.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.common.interaction.UserOperator;
import com.zaltatro.moe.widget.dialog.LoadingDialog;
import com.pixiv.dfghsa.R;

public class ReportActivity extends SingBaseCompatActivity implements UserOperator.OperationCallback {

    private EditText contentEdit;
    private EditText contactEdit;
    private TextView submitButton;

    /**
     * Holds the trimmed reason last sent.
     */
    private String content;
    /**
     * Read from the launch intent; an extra that is absent becomes 0.
     */
    private int userId,sourceType,sourceId;
    private LoadingDialog progressDialog;

    @Override
    protected BaseLogic creatLogic() {
        return buildLogic();
    }

    /**
     * 启动举报页面
     *
     * @param context 上下文
     * @param user_id 被举报人id
     * @param source_type 被举报类型
     * @param source_id 被举报内容id
     */
    public static void startActivity(Context context,int user_id,int source_type,int source_id){
        // These extra keys must match the ones getCreateData reads.
        Intent intent=new Intent();
        intent.setClass(context,ReportActivity.class);
        intent.putExtra("user_id",user_id);
        intent.putExtra("source_type",source_type);
        intent.putExtra("source_id",source_id);
        context.startActivity(intent);
    }

    /**
     * Supplies no logic object; report results come through success and fail, not through
     * onLogicCallback, which is empty.
     */
    protected EmptyListTemplate buildLogic() {
        return null;
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected void getCreateData(Intent savedInstanceState) {
        // Despite its name, the parameter is the launch Intent.
        userId=savedInstanceState.getIntExtra("user_id",0);
        sourceType= savedInstanceState.getIntExtra("source_type",0);
        sourceId= savedInstanceState.getIntExtra("source_id",0);
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_report;
    }

    @Override
    protected void initClass() {
        progressDialog= new LoadingDialog(this);
        // Cancelling the dialog by an outside touch dismisses it, which runs the onDismiss
        // listener below and drops the pending report request.
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false leaves every key, back included, to the dialog's default
                // handling.
                return false;
            }
        });
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, including the cancel calls in success and fail, after
                // the request has already answered.
                MyApplication.getRequestQueenManager().cancelAll(TAG);
            }
        });
    }

    @Override
    protected void findViews() {
        bindTitleBar();
        contentEdit= (EditText) findViewById(R.id.contentEdit);
        contactEdit= (EditText) findViewById(R.id.contactEdit);
        submitButton= (TextView) findViewById(R.id.btu);
    }

    @Override
    protected void initViews() {
        backButton.setVisibility(View.VISIBLE);
        // INVISIBLE hides the help button but keeps its space, unlike GONE.
        helpButton.setVisibility(View.INVISIBLE);
        titleText.setText("举报反馈");
        // The contact field is hidden and its text is never read.
        contactEdit.setVisibility(View.GONE);
    }

    @Override
    protected void addListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check uses trimmed text, so an entry of only spaces such as "   " counts as
                // empty.
                if(TextUtils.isEmpty(contentEdit.getEditableText().toString().trim())){
                    showToast("请输入举报原因");
                    contentEdit.requestFocus();
                    return;
                }
                // The length check runs on the untrimmed text, while trimmed text is submitted. A
                // 205-character entry ending in 10 spaces is rejected even though 195 would be
                // sent.
                if(contentEdit.getEditableText().toString().length()>200){
                    showToast("最多可输入200字符");
                    contentEdit.requestFocus();
                    return;
                }
                // The dialog is shown before the call; success and fail both cancel it.
                progressDialog.showWithMessage("正在提交,请稍候...");
                content=contentEdit.getText().toString().trim();
                // Passing this activity as the callback routes the outcome to success or fail
                // below.
                UserOperator.getInstance().operateUser(userId, 6,sourceType,sourceId,content,getSourcePath(),ReportActivity.this);
            }
        });
    }

    @Override
    protected void beginAction() {

    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {

    }

    @Override
    public void finish() {
        // Hides the soft keyboard on every finish, including the one in success.
        hideKeyboard(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void success(String message) {
        // cancel also dismisses the dialog, which triggers the cancelAll listener.
        progressDialog.cancel();
        showToast(message);
        finish();
    }

    @Override
    public void fail(String errMsg) {
        progressDialog.cancel();
        // The activity stays open so the user can edit the reason and submit again.
        showToast(errMsg);
    }
}
