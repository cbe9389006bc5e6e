/*
 * Fragment base with empty overrides of each SingBaseSupportFragment hook and no logic object,
 * letting subclasses fill in only what they need.
 */
package com.zaltatro.moe.base;

import android.os.Bundle;
import android.view.View;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;

public class BaseCompatFragment extends SingBaseSupportFragment {

    @Override
    protected BaseLogic createLogic() {
        // Null means there is no logic object unless a subclass overrides this.
        return null;
    }

    @Override
    protected void getCreateData(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews(View v) {

    }

    @Override
    protected void addListeners() {

    }

    @Override
    protected void beginAction() {

    }

    @Override
    protected void initClass() {

    }


    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {

    }
}
