/*
 * Base fragment that reports itself to its host activity on every resume, so the host can offer
 * back presses first to the most recently resumed fragment. onCreate requires the hosting activity
 * to implement BackHandledInterface and throws otherwise. That gives backHandler a value before
 * onResume reads it. handleBackPressed only sets handled and returns false, so by default the host
 * goes on with its own back handling. Subclasses override it to consume the press.
 */
package com.zaltatro.moe.login;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;

public  abstract class BackHandleFragment<T extends BaseLogic> extends SingBaseSupportFragment<T> {
    private BackHandledInterface backHandler;
    protected boolean handled = false;
    /**
     * 处理回退事件
     */
    public   boolean handleBackPressed() {
    	handled = true;
    	return false;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.backHandler = (BackHandledInterface) getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mark this fragment as the selected Fragment.
        backHandler.onSelectedFragment(this);
    }

    public abstract void onBackHandled();
}
