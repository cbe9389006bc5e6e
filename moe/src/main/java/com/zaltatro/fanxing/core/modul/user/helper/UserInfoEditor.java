/*
 * Drives the profile-editing dialogs for one Activity: location, gender and birthday. Each dialog
 * is created on first use and reused afterwards, and the chosen value goes back through
 * UserInfoListener. A location choice is also saved in SameCityStore and posted as an
 * AreaSelection on EventBus, with the same values in both. dismissDialogs closes whatever is open.
 */
package com.zaltatro.fanxing.core.modul.user.helper;

import android.app.Activity;
import android.content.DialogInterface;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.location.citypicker.CityPickCallback;
import com.zaltatro.fanxing.core.location.citypicker.CitySwitchDialog;
import com.zaltatro.fanxing.core.location.entity.CityInfo;
import com.zaltatro.fanxing.core.location.entity.ProvinceInfo;
import com.zaltatro.fanxing.core.modul.user.dialog.BirthdayDialog;
import com.zaltatro.fanxing.core.modul.user.dialog.BottomDialog;
import com.zaltatro.fanxing.core.modul.user.dialog.GenderDialog;
import com.zaltatro.fanxing.modul.category.model.AreaSelection;
import com.zaltatro.shortvideo.common.utils.SameCityStore;

import de.greenrobot.event.EventBus;

public class UserInfoEditor {
    /**
     * May be null; each callback checks it, so without a listener the selection is still saved and
     * posted for location but dropped for gender and birthday.
     */
    private UserInfoListener listener;
    private Activity activity;
    private CitySwitchDialog locationPicker;
    private GenderDialog sexDialog;
    private BirthdayDialog birthdayDialog;

    public UserInfoEditor(Activity activity) {
        this.activity = activity;
    }

    public void setListener(UserInfoListener listener) {
        this.listener = listener;
    }

    private Activity getActivity() {
        return activity;
    }

    public void dismissDialogs() {
        // The location picker is dismissed whenever it exists, while the other two dialogs are
        // dismissed only when showing.
        if (locationPicker != null) {
            locationPicker.dismiss();
        }
        if (sexDialog != null && sexDialog.isShowing()) {
            sexDialog.dismiss();
        }
        if (birthdayDialog != null && birthdayDialog.isShowing()) {
            birthdayDialog.dismiss();
        }
    }

    public interface UserInfoListener {
        void onLocationUpdateFinish(String value);

        void onSexUpdateFinish(String value);

        void onBirthDayUpdateFinish(String value);
    }

    public void showLocationPicker(String provinceName, String cityName) {
        // The picker and its callback are built once, so later calls only pass the current
        // province and city names to show.
        if(locationPicker == null){
            locationPicker = new CitySwitchDialog(activity, new CityPickCallback() {
                @Override
                public void onCitySelected(ProvinceInfo provinceInfo, CityInfo city) {
                // A null province is ignored entirely.
                if (provinceInfo != null) {
                    // With no city, the listener receives just the province name, and the store
                    // and event get flag 1 with null city fields. Otherwise the names are joined
                    // with no separator, so "Zhejiang" and "Hangzhou" give "ZhejianHangzhou"-style
                    // strings like "ZhejiangHangzhou", and flag 0 is used with the city's
                    // gaodeCode.
                    if (city == null) {
                        if (listener != null) {
                            listener.onLocationUpdateFinish(provinceInfo.areaName);
                        }
                        SameCityStore.saveSelection(getActivity(), 1, provinceInfo.areaId,
                                provinceInfo.areaName, null, null);
                        EventBus.getDefault().post(new AreaSelection(1, provinceInfo.areaId, provinceInfo.areaName, null,
                                null));
                    } else {
                        if (listener != null) {
                            listener.onLocationUpdateFinish(provinceInfo.areaName + city.cityName);
                        }
                        SameCityStore.saveSelection(getActivity(), 0, provinceInfo.areaId,
                                provinceInfo.areaName, city.gaodeCode, city.cityName);
                        EventBus.getDefault().post(new AreaSelection(0, provinceInfo.areaId, provinceInfo.areaName, city.gaodeCode, city.cityName));
                    }
                }
            }

            @Override
            public void onDismiss() {

            }
        },2);
        }
        locationPicker.show(provinceName, cityName);
    }

    public void showSexDialog(String sex) {
        if (sexDialog == null) {
            sexDialog = new GenderDialog(getActivity());
            sexDialog.setListener(new BottomDialog.ConfirmListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    dialog.dismiss();
                    if (listener != null) {
                        // The dialog is closed first and the value is then read from the same
                        // instance, which still holds the selection.
                        listener.onSexUpdateFinish(sexDialog.getSex());
                    }
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
        // The caller's value is set on every call so that a reused dialog starts from the current
        // value and not from the last choice.
        sexDialog.setSex(sex);
        sexDialog.show();
    }

    public void showBirthdayDialog(String birthday) {
        if (birthdayDialog == null) {
            birthdayDialog = new BirthdayDialog(getActivity());
            birthdayDialog.setListener(new BottomDialog.ConfirmListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onBirthDayUpdateFinish(birthdayDialog.getBirthday());
                    }
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the birthday dialog shows a toast, while cancelling the gender
                    // dialog does nothing.
                    CustomToast.makeLongToast(getActivity(), "取消");
                }
            });
        }
        // As with the gender dialog, the current birthday is applied before each show of the
        // reused instance.
        birthdayDialog.setBirthday(birthday);
        birthdayDialog.show();
    }
}
