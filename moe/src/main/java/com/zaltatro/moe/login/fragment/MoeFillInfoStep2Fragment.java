/*
 * Final profile step of phone registration: the user picks a gender, which is written into the
 * GsonRegObject carried over from step one and submitted through RegisterRequest. The object
 * arrives as a Serializable argument that getCreateData reads. initClass preselects the woman
 * option, so gender is 0 unless the man option is tapped. onLogicCallback turns the outcome into
 * one of three results: a toast, a jump to MainActivity with the login type stored, or, for code
 * 3698, a third-party login dialog followed by backing out of the screens.
 */
package com.zaltatro.moe.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.common.login.ThirdPartyLoginCallback;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.login.BackHandleFragment;
import com.zaltatro.moe.login.LoginNavigator;
import com.zaltatro.moe.login.MoeLoginActivity;
import com.zaltatro.moe.login.entity.GsonRegObject;
import com.zaltatro.moe.login.request.RegisterRequest;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

public class MoeFillInfoStep2Fragment extends BackHandleFragment {

    private ImageView backButton;
    private LinearLayout manLayout;
    private LinearLayout womanLayout;
    private TextView finishButton;



    private GsonRegObject regObject;
    /**
     * Starts at 2, a value neither option sets; initClass replaces it by clicking the woman
     * option.
     */
    private int gender = 2;
    private LoginNavigator loginCallback;



    @Override
    protected BaseLogic createLogic() {
        return createRegisterRequest();
    }

    /**
     * The registration object is passed as a Serializable argument, while the navigator is kept
     * only in a field.
     */
    public static MoeFillInfoStep2Fragment newInstance(GsonRegObject gsonRegObject,LoginNavigator loginCallback) {
        MoeFillInfoStep2Fragment regFragment = new MoeFillInfoStep2Fragment();
        Bundle data = new Bundle();
        data.putSerializable("GsonRegObject", gsonRegObject);
        regFragment.setArguments(data);
        regFragment.setLoginCallback(loginCallback);
        return regFragment;
    }

    public void updateArguments(GsonRegObject gsonRegObject) {
        Bundle data = new Bundle();
        data.putSerializable("GsonRegObject", gsonRegObject);
        setArguments(data);
    }

    public void setLoginCallback(LoginNavigator loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_moe_phone_fill_info_step2;
    }

    protected RegisterRequest createRegisterRequest() {
        return new RegisterRequest(pageName, this);
    }

    @Override
    protected void getCreateData(Bundle data) {
        try {
            // If the argument is missing, regObject is null; a failing cast is only logged and
            // also leaves regObject null.
            regObject = (GsonRegObject) data.getSerializable("GsonRegObject");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews(View contentView) {
        bindViews(contentView);
        // bindViews does nothing, so all four views are looked up here.
        finishButton = (TextView) contentView.findViewById(R.id.tv_finish);
        manLayout = (LinearLayout) contentView.findViewById(R.id.man_layout);
        womanLayout = (LinearLayout) contentView.findViewById(R.id.woman_layout);
        backButton = (ImageView) contentView.findViewById(R.id.back_btn);


    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void addListeners() {
    }

    @Override
    protected void beginAction() {
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Goes through the activity's onBackPressed, so this button behaves like the
                // system back key.
                if(getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        manLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // 1 marks male; the two layouts swap backgrounds so that only the chosen one shows
                // the selected shape.
                gender = 1;
                womanLayout.setBackground(SkinManager.getInstance().getDrawable(R.drawable.moe_shape_arc_sex_bg));
                manLayout.setBackground(SkinManager.getInstance().getDrawable(R.drawable.moe_shape_arc_sex_selected_bg));
            }
        });
        //女
        womanLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // 0 marks female.
                gender = 0;
                manLayout.setBackground(SkinManager.getInstance().getDrawable(R.drawable.moe_shape_arc_sex_bg));
                womanLayout.setBackground(SkinManager.getInstance().getDrawable(R.drawable.moe_shape_arc_sex_selected_bg));

            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gender < 0) {
                    showToast("请选择性别");
                } else {
                    // Gender is written into the shared regObject just before submitting, so
                    // repeated taps send the latest choice.
                    regObject.setGender(gender);
                    ((RegisterRequest) logic).register(regObject);
                }
            }
        });
    }


    protected void bindViews(View contentView) {

    }

    @Override
    protected void initClass() {
        // Triggers the woman option's listener, so the screen opens with a highlighted choice and
        // gender set to 0.
        womanLayout.performClick();
    }


    @Override
    public void onBackHandled() {

    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        switch (callbackCode) {
            case 1:
                showToast(geter.getMessage());
                break;
            case 2:
                // The activity may already be gone when the callback arrives; in that case nothing
                // is saved or started.
                if (getActivity() == null) {
                    break;
                }
                // Records the login type as "1" and marks the login as manual before opening
                // MainActivity and finishing the login activity.
                MoePrefs.putSharedString(getContext(), "moe_login_type", "1");
                MoeLoginActivity.LOGING_FROM = MoeLoginActivity.LOGIN_FROM_MANUAL;
                PostTrack.trackPost2("1", "1");
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
            case 3698:

                // Resets the third-party login type and shows the account-choice dialog only when
                // the host is MoeLoginActivity. It then presses back up to three times, checking
                // for the activity before each press.
                ThirdPartyLoginCallback.loginType = 0;
                if (getActivity() != null && getActivity() instanceof MoeLoginActivity) {
                    ((MoeLoginActivity) getActivity()).showChoseThirdLoginDialog(geter, "FROM_REG");
                }
                for (int i = 0; i < 3; i++) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }

                break;
            default:
                break;
        }
    }
}
