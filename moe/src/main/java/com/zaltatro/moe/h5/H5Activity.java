/*
 * Hosts a web page screen. A static launcher packs a URL, a title and a share flag into an Intent.
 * getCreateData reads them back and finishes at once when the URL is empty, and initViews puts an
 * H5Fragment built from them into the root layout. The refresh, back and close buttons go to that
 * fragment; back and close finish the activity only when the fragment is null. Event-bus callbacks
 * from the page either open the community send dialog or keep the page's post data in a static
 * field, which the static getters turn into a topic and a plate for the send flow and onDestroy
 * clears.
 */
package com.zaltatro.moe.h5;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.community.dialog.CommunitySendDialog;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.event.ActionEvent;
import com.zaltatro.moe.h5.entity.JsSendPostEntity;
import com.zaltatro.moe.h5.jsbridge.JsSendPostHolder;
import com.zaltatro.moe.subject.entity.SubjectEntity;
import com.zaltatro.moe.utils.AppConstants;
import com.pixiv.dfghsa.R;

public class H5Activity extends SingBaseCompatActivity {

    private String webUrl = "";
    private String title = "";
    private boolean hideShare;
    /**
     * Static, so getJsSubjectEntity and getJsPlate can read it without an activity reference; it
     * is set in the action-2 branch of the post event and reset to null in onDestroy.
     */
    public static JsSendPostEntity jsSendPostEntity;

    @Override
    protected BaseLogic creatLogic() {
        return buildLogic();
    }

    /**
     * The extra keys must match the ones getCreateData reads; hideShare is passed on unchanged to
     * H5Fragment.newInstance.
     */
    public static void startActivity(Context context, String web_url, String title, boolean hideShare) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(AppConstants.webUrlKey, web_url);
        intent.putExtra(AppConstants.webTitleKey, title);
        intent.putExtra(AppConstants.hideShareKey,hideShare);
        context.startActivity(intent);
    }

    /**
     * Defaults hideShare to true, so pages opened this way hide sharing.
     */
    public static void startActivity(Context context, String web_url, String title) {
        startActivity(context, web_url, title,true);
    }


    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    /**
     * Returns null, so creatLogic gives the base class no logic object.
     */
    protected EmptyListTemplate buildLogic() {
        return null;
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent data) {
        // When the Intent has no extras, the fields keep their defaults of "" and false.
        if (null != data && null != data.getExtras()) {
            webUrl = data.getStringExtra(AppConstants.webUrlKey);
            title = data.getStringExtra(AppConstants.webTitleKey);
            hideShare = data.getBooleanExtra(AppConstants.hideShareKey,false);
        }

        // TextUtils.isEmpty treats null and "" alike, so both a missing URL extra and an empty one
        // show the error toast and close the screen.
        if (TextUtils.isEmpty(webUrl)) {
            showToast("数据有误");
            finish();
        }
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initClass() {
    }
    private View closeButton;

    @Override
    protected void findViews() {
        bindTitleBar();
        closeButton = findViewById(R.id.webview_close_btn);
        titleLayout = findViewById(R.id.h5_title_layout);
    }

    private View titleLayout;

    H5Fragment h5Fragment;

    CommunitySendDialog sendDialog;

    @Override
    protected void initViews() {
        helpButton.setImageResource(R.drawable.web_view_refresh_icon);
        titleText.setText(title);
        titleText.setSelected(true);

        // Built from the values getCreateData stored, so that method must have run before this
        // one.
        h5Fragment = H5Fragment.newInstance(webUrl, hideShare);

        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();

        // replace rather than add, so root_layout holds only this one fragment.
        transaction.replace(R.id.root_layout,h5Fragment).commit();

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (h5Fragment != null){
                    h5Fragment.refresh();
                }
            }
        });

        // Back goes to the fragment's handleBack; the activity finishes itself here only when no
        // fragment exists.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (h5Fragment != null){
                    h5Fragment.handleBack();
                }else{
                    finish();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFinish();
            }
        });
    }


    @Override
    protected void addListeners() {
    }

    @Override
    protected void beginAction() {
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
    }

    /**
     * Lets the fragment close the page through closePage; super.finish is called directly only
     * when there is no fragment.
     */
    public void gotoFinish(){
        if (h5Fragment != null){
            h5Fragment.closePage();
        }else {
            super.finish();
        }
    }

    /**
     * 隐藏顶部title
     * @param isShow 是否显示
     */
    public void hideTopTitleBar(boolean isShow){
        // Guarded because titleLayout is assigned only in findViews; true makes the layout VISIBLE
        // and false collapses it with GONE.
        if (titleLayout != null){
            titleLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
        }
    }


    /**
     * Action 1 opens the send dialog as it is; action 2 records the page's post data and opens the
     * dialog for the post's type; any other action is ignored.
     */
    public void onEventMainThread(JsSendPostHolder event) {
        switch (event.getAction()) {
            case 1: {
                toSendCommunityActivity();
                break;
            }
            case 2:
                if (event.getPostEntity() != null) {
                    // Keeps the entity only if it has a topic or a circle, otherwise clears the
                    // static so data from an earlier event is not reused; for example, topic ""
                    // and circle null set it to null, yet the dialog still opens with getType().
                    if (!TextUtils.isEmpty(event.getPostEntity().getTopic()) || event.getPostEntity().getCircle() != null) {
                        jsSendPostEntity = event.getPostEntity();
                    } else {
                        jsSendPostEntity = null;
                    }
                    showSendDialog(event.getPostEntity().getType());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static so a later send flow does not pick up this page's topic or
        // plate.
        jsSendPostEntity = null;
    }

    /**
     * Returns null unless a non-empty topic was stored; the SubjectEntity gets id 0 and an empty
     * description, and only its name comes from the page.
     */
    public static SubjectEntity getJsSubjectEntity(){
        SubjectEntity entity = null;
        if (jsSendPostEntity != null && !TextUtils.isEmpty(jsSendPostEntity.getTopic())) {
            entity = new SubjectEntity();
            entity.setId(0);
            entity.setDesc("");
            entity.setName(jsSendPostEntity.getTopic());
        }
        return entity;
    }

    /**
     * Returns null when no circle was stored; the circle's numeric id is turned into a String for
     * the Plate.
     */
    public static Plate getJsPlate(){
        Plate plate = null;
        if (jsSendPostEntity != null && jsSendPostEntity.getCircle() != null) {
            plate = new Plate();
            plate.setId(String.valueOf(jsSendPostEntity.getCircle().getId()));
            plate.setImage(jsSendPostEntity.getCircle().getUrl());
            plate.setTitle(jsSendPostEntity.getCircle().getName());
        }
        return plate;
    }

    /**
     * Creates the dialog lazily and reuses it, so this method and toSendCommunityActivity share
     * one instance.
     */
    private void showSendDialog(int sendPostType){
        if (sendDialog == null) {
            sendDialog = new CommunitySendDialog(this);
        }
        sendDialog.performSendType(sendPostType);
    }

    /**
     * Each result goes to the send dialog, if it was created, and then to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(sendDialog != null){
            sendDialog.handleActivityResult(requestCode,resultCode,data);
        }
        if (h5Fragment != null){
            h5Fragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    public void toSendCommunityActivity() {
        if (sendDialog == null) {
            sendDialog = new CommunitySendDialog(this);
        }
        sendDialog.show();
    }


    /**
     * Handles only action 0, which replaces the title text with the event's label.
     */
    public void onEventMainThread(ActionEvent event) {
        switch (event.action) {
            case 0:
                titleText.setText(event.label);
                break;
        }
    }

    /**
     * 0 hides the refresh button with INVISIBLE, so it keeps its layout space; any other value
     * shows it.
     */
    public void closeRefreshIcon(int show){
        if (show == 0){
            helpButton.setVisibility(View.INVISIBLE);
        }else{
            helpButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule for the close button: 0 makes it INVISIBLE, and any other value makes it VISIBLE.
     */
    public void closeXIcon(int show){
        if (show == 0) {
            closeButton.setVisibility(View.INVISIBLE);
        }else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }
}
