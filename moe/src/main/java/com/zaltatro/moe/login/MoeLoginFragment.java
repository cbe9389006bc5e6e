/*
 * Navigator for the login flow, swapping its step screens inside its own child fragment manager.
 * addListeners installs the choose-style screen as a base that is not on the back stack. Each
 * other show method creates its fragment once, reuses it later, and adds it on top with a
 * back-stack entry. handleBack lets the top step react, pops one step, and finishes the activity
 * once the stack is empty. Every show method relies on childFragmentManager, which addListeners
 * sets.
 */
package com.zaltatro.moe.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.login.entity.GsonRegObject;
import com.zaltatro.moe.login.fragment.MoeChooseLoginStyleFragment;
import com.zaltatro.moe.login.fragment.MoeFillInfoStep1Fragment;
import com.zaltatro.moe.login.fragment.MoeFillInfoStep2Fragment;
import com.zaltatro.moe.login.fragment.MoeFillPasswordFragment;
import com.zaltatro.moe.login.fragment.MoeMobileLoginFragment;
import com.zaltatro.moe.login.fragment.MoePasswordLoginFragment;
import com.zaltatro.moe.login.fragment.MoePasswordResetFragment;
import com.zaltatro.moe.login.fragment.MoeRegFragment;
import com.pixiv.dfghsa.R;

public class MoeLoginFragment extends SingBaseSupportFragment implements LoginNavigator {

    @Override
    protected BaseLogic createLogic() {
        return createFragmentLogic();
    }

    public static MoeLoginFragment newInstance() {
        MoeLoginFragment fragment = new MoeLoginFragment();
        return fragment;
    }

    public MoeChooseLoginStyleFragment getChooseStyleFragment() {
        return chooseStyleFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_moe_login;
    }

    /**
     * Returns null, so createLogic gives no logic object.
     */
    protected EmptyListTemplate createFragmentLogic() {
        return null;
    }

    @Override
    protected void getCreateData(Bundle bundle) {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews(View root) {

    }

    /**
     * Assigned in addListeners. Each show method dereferences it, so none of them may run before
     * addListeners has.
     */
    private FragmentManager childFragmentManager;
    private MoeChooseLoginStyleFragment chooseStyleFragment;
    private MoeRegFragment regFragment;
    private MoeMobileLoginFragment mobileLoginFragment;
    private MoePasswordLoginFragment passwordLoginFragment;
    private MoeFillPasswordFragment fillPasswordFragment;
    private MoePasswordResetFragment passwordResetFragment;
    private MoeFillInfoStep1Fragment fillInfoStep1Fragment;
    private MoeFillInfoStep2Fragment fillInfoStep2Fragment;

    @Override
    protected void addListeners() {
        // Uses replace without a back-stack entry, so the choose-style screen stays as the base
        // that handleBack never pops.
        chooseStyleFragment = MoeChooseLoginStyleFragment.newInstance(this);
        childFragmentManager = getChildFragmentManager();
        childFragmentManager.beginTransaction().replace(R.id.root_layout, chooseStyleFragment).commitAllowingStateLoss();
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

    @Override
    public void showChooseStyle() {
        // Reuses the existing instance, creating one only on first use. replace clears whatever
        // steps are currently in root_layout.
        if (chooseStyleFragment == null) {
            chooseStyleFragment = MoeChooseLoginStyleFragment.newInstance(this);
        }
        childFragmentManager.beginTransaction().replace(R.id.root_layout, chooseStyleFragment).commitAllowingStateLoss();
    }

    @Override
    public void showRegister() {
        if (regFragment == null) {
            regFragment = MoeRegFragment.newInstance(this);
        }
        // Runs queued commits first, so isAdded also counts an add still pending from an earlier
        // call. Without it, two quick calls could add the same fragment twice, which the fragment
        // manager rejects.
        childFragmentManager.executePendingTransactions();
        if (!regFragment.isAdded()) {
            // The back-stack entry lets handleBack pop this step and reveal the screen below.
            childFragmentManager.beginTransaction().addToBackStack(null)
                    .add(R.id.root_layout, regFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showMobileLogin() {
        if (mobileLoginFragment == null) {
            mobileLoginFragment = MoeMobileLoginFragment.newInstance(this);
        }
        childFragmentManager.executePendingTransactions();
        if (!mobileLoginFragment.isAdded()) {
            childFragmentManager.beginTransaction().addToBackStack(null)
                    .add(R.id.root_layout, mobileLoginFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showPasswordLogin() {
        if (passwordLoginFragment == null) {
            passwordLoginFragment = MoePasswordLoginFragment.newInstance(this);
        }
        childFragmentManager.executePendingTransactions();
        if (!passwordLoginFragment.isAdded()) {
            childFragmentManager.beginTransaction().addToBackStack(null)
                    .add(R.id.root_layout, passwordLoginFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showFillPassword(String phoneNum, String ver_code) {
        // A reused fragment gets the new phone number and code through updateArguments rather than
        // being rebuilt.
        if (fillPasswordFragment == null) {
            fillPasswordFragment = MoeFillPasswordFragment.newInstance(phoneNum, ver_code, this);
        } else {
            fillPasswordFragment.updateArguments(phoneNum, ver_code);
        }
        childFragmentManager.executePendingTransactions();
        if (!fillPasswordFragment.isAdded()) {
            childFragmentManager.beginTransaction().addToBackStack(null)
                    .add(R.id.root_layout, fillPasswordFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showPasswordReset() {
        if (passwordResetFragment == null) {
            passwordResetFragment = MoePasswordResetFragment.newInstance(this);
        }
        childFragmentManager.executePendingTransactions();
        if (!passwordResetFragment.isAdded()) {
            // Unlike the other steps, this one is added under the tag "resetPasswordFragment", so
            // it can be found by that name.
            childFragmentManager.beginTransaction().addToBackStack(null)
                    .add(R.id.root_layout, passwordResetFragment, "resetPasswordFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public void showFillInfoStep1(String reg_pass, String check, String mobile, String ver_code, String password) {
        // Builds the fragment with all five values the first time. Later calls push fresh values
        // into the same instance.
        if (fillInfoStep1Fragment == null) {
            fillInfoStep1Fragment = MoeFillInfoStep1Fragment.newInstance(reg_pass, check, mobile, ver_code, password, this);
        } else {
            fillInfoStep1Fragment.updateArguments(reg_pass, check, mobile, ver_code, password);
        }
        childFragmentManager.executePendingTransactions();
        if (!fillInfoStep1Fragment.isAdded()) {
            childFragmentManager.beginTransaction().addToBackStack(null)
                    .add(R.id.root_layout, fillInfoStep1Fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showFillInfoStep2(GsonRegObject regObject) {
        // Same create-or-update pattern, carrying the registration object forward.
        if (fillInfoStep2Fragment == null) {
            fillInfoStep2Fragment = MoeFillInfoStep2Fragment.newInstance(regObject, this);
        } else {
            fillInfoStep2Fragment.updateArguments(regObject);
        }
        childFragmentManager.executePendingTransactions();
        if (!fillInfoStep2Fragment.isAdded()) {
            childFragmentManager.beginTransaction().addToBackStack(null)
                    .add(R.id.root_layout, fillInfoStep2Fragment).commitAllowingStateLoss();
        }
    }

    /**
     * An empty back stack means only the base choose-style screen remains, so the activity is
     * finished. Otherwise the last entry of getFragments is treated as the top step, and it gets
     * onBackHandled before one entry is popped. For example, with the choose-style screen plus the
     * register screen there is one back-stack entry and two fragments. The register fragment is
     * notified, then popped.
     */
    public void handleBack() {
        if (getChildFragmentManager().getBackStackEntryCount() <= 0) {
            if (getActivity() != null)
                getActivity().finish();
        } else {
            if (KGLog.isDebug()) {
                for (Fragment fragment : getChildFragmentManager().getFragments()) {
                    KGLog.d("fragment :" + fragment.toString());
                }
            }
            // Requiring more than one fragment keeps the base choose-style screen from ever
            // receiving onBackHandled.
            if (getChildFragmentManager().getFragments().size() > 1) {
                Fragment topFragment = getChildFragmentManager().getFragments().get(getChildFragmentManager().getFragments().size() - 1);
                if (topFragment instanceof BackHandleFragment) {
                    BackHandleFragment backHandleFragment = (BackHandleFragment) topFragment;
                    backHandleFragment.onBackHandled();
                }
            }
            getChildFragmentManager().popBackStack();
        }
    }


}
