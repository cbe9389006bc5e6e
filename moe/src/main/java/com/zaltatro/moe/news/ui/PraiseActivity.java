/*
 * Hosts PraiseFragment, created with tab index 102, in a plain activity with a back button and a
 * title. It supplies no logic object of its own: creatLogic returns null through
 * createPraiseLogic. The remaining lifecycle hooks and the logic callback are left empty.
 */
package com.zaltatro.moe.news.ui;

import android.content.Intent;
import android.view.View;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;
import com.pixiv.dfghsa.R;

public class PraiseActivity extends SingBaseCompatActivity {
    @Override
    protected BaseLogic creatLogic() {
        return createPraiseLogic();
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    protected EmptyListTemplate createPraiseLogic() {
        return null;
    }


    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent intent) {

    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_for_add_fragment;
    }

    @Override
    protected void initClass() {

    }

    /**
     * Binds only the title bar and does not call the base findViews.
     */
    @Override
    protected void findViews() {
        bindTitleBar();
    }

    @Override
    protected void initViews() {
        backButton.setVisibility(View.VISIBLE);
        titleText.setText("应援");
        // Uses replace, so once initViews runs the content container holds exactly this one praise
        // fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, PraiseFragment.newInstance(102))
                .commit();
    }


    @Override
    protected void addListeners() {

    }

    @Override
    protected void beginAction() {

    }

    @Override
    public void onLogicCallback(UIGeter caller, int callbackCode) {

    }
}
