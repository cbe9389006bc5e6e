/*
 * Hosts the phone-binding screens and picks one of two fragments from the BindInfoEntity it is
 * started with. Both launchers put the entity under the "bindInfo" extra. getCreateData reads it
 * back and closes the screen when the entity or its bind info is missing. initViews then shows
 * ChangeBindPhoneFragment when a mobile is already bound and NewBindPhoneFragment otherwise. The
 * fragments call back into getMobileInfo and toNewBindFragment.
 */
package com.zaltatro.moe.me.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.me.entity.BindInfoEntity;
import com.pixiv.dfghsa.R;

public class ChangeBindPhoneActivity extends SingBaseCompatActivity {
    private BindInfoEntity bindInfo;
    public static final String KEY_BIND_RESULT = "res";
    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected BaseLogic creatLogic() {
        return createBindLogic();
    }

    protected EmptyListTemplate createBindLogic(){
        return null;
    }
    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent data) {
        if(data!=null && data.getExtras()!=null){
            bindInfo = (BindInfoEntity) data.getSerializableExtra("bindInfo");
        }
        // Without an entity that carries bind info, neither fragment can be chosen, so the user
        // gets an error toast and the activity finishes.
        if(bindInfo==null || bindInfo.getBind_info()==null){
            showToast("数据有误");
            finish();
        }
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_choose_bind_phone;
    }

    @Override
    protected void initClass() {

    }

    public static void startActivity(Context context,BindInfoEntity bindInfoEntity){
        Intent intent = new Intent(context,ChangeBindPhoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bindInfo",bindInfoEntity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Uses the same extra as startActivity, but the result comes back to the caller's
     * onActivityResult under requestCode.
     */
    public static void startForResult(Activity context,int requestCode,BindInfoEntity bindInfoEntity){
        Intent intent = new Intent(context,ChangeBindPhoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bindInfo",bindInfoEntity);
        intent.putExtras(bundle);
        context.startActivityForResult(intent,requestCode);
    }


    /**
     * Falls back to a fixed failure text when no mobile is known, so callers always get a non-null
     * string.
     */
    public String getMobileInfo(){
        String str = "手机号获取失败";
        if(bindInfo!=null && bindInfo.getBind_info()!=null && !TextUtils.isEmpty(bindInfo.getBind_info().getMobile())){
            str = bindInfo.getBind_info().getMobile();
        }
        return str;

    }
    @Override
    protected void findViews() {
        bindTitleBar();

    }

    /**
     * A null or empty title is ignored and the current title is kept.
     */
    public void setTitle(String title){
        if(!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
    }

    @Override
    protected void initViews() {
        // A non-empty mobile leads to the change fragment, and a null or empty one to the new-bind
        // fragment. With no bind info neither is shown, but getCreateData has already called
        // finish in that case.
        if(bindInfo!=null && bindInfo.getBind_info()!=null){
            if(!TextUtils.isEmpty(bindInfo.getBind_info().getMobile())){
                toChangeBindPhoneFragment();
            }else{
                toNewBindFragment();
            }
        }
    }

    public void  toChangeBindPhoneFragment(){
        titleText.setText("更换手机号");
        ChangeBindPhoneFragment changeBindPhoneFragment = ChangeBindPhoneFragment.newInstance();
        FragmentManager fragmentManager =getSupportFragmentManager();
        // replace on R.id.root_layout swaps out whichever fragment is showing, so
        // ChangeBindPhoneFragment can call toNewBindFragment to move on.
        fragmentManager.beginTransaction().replace(R.id.root_layout,changeBindPhoneFragment).commit();
    }

    /**
     * Unlike toChangeBindPhoneFragment, this leaves the title text unchanged.
     */
    public void toNewBindFragment(){
        NewBindPhoneFragment newBindPhoneFragment = NewBindPhoneFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.root_layout,newBindPhoneFragment).commit();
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
}
