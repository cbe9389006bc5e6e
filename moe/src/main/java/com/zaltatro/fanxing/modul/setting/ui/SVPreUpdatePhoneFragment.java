package com.zaltatro.fanxing.modul.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseFragment;
import com.zaltatro.shortvideoapp.R;

/**
 * The first page of changing the bound phone: shows the bound number (masked) and, on the
 * button, goes on to verify that number by a code (SVGetValidateCodeFragment), which then opens
 * the bind page for the new number.
 */
public class SVPreUpdatePhoneFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sv_pre_update_phone_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final String phone = getArguments() != null ? getArguments().getString("KEY_USER_PHONE", "") : "";
        TextView phoneText = (TextView) view.findViewById(R.id.sv_pre_update_phone_tv);
        phoneText.setText(getString(R.string.sv_pre_update_phone_current, TextUtils.isEmpty(phone) ? ""
                : phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")));
        view.findViewById(R.id.sv_pre_update_phone_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = SVCommonFragmentActivity.getCommonFragmentIntent(getActivity(),
                        SVGetValidateCodeFragment.class.getName(), getString(R.string.sv_pre_update_phone_title));
                intent.putExtra("KEY_USER_PHONE", phone);
                startActivity(intent);
            }
        });
    }
}
