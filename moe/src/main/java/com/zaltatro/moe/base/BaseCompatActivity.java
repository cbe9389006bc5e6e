/*
 * Base activity that gives an empty default for every SingBaseCompatActivity hook, so subclasses
 * override only the hooks they use. The logic object it hands back comes from getAppLogic, which
 * is null unless a subclass supplies one.
 */
package com.zaltatro.moe.base;

import android.content.Intent;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;

public abstract class BaseCompatActivity extends SingBaseCompatActivity<BaseLogic> {

    @Override
    protected BaseLogic creatLogic() {
        // EmptyListTemplate is returned where BaseLogic is expected, so it is a BaseLogic subtype.
        // A null from getAppLogic is passed through as the logic.
        return getAppLogic();
    }

    /**
     * 返回一个appLogic. 代表此activity通信的基础Logic. 各子activity单独定义.
     */
    protected EmptyListTemplate getAppLogic() {
        return null;
    }

    @Override
    protected void getCreateData(Intent savedInstanceState) {

    }

    @Override
    protected int createContetntView() {
        return 0;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews() {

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
