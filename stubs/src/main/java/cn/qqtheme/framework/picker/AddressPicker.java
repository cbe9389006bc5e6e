// Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry serves: picks a province,
// then one of its cities, then one of that city's counties, one dialog after the other.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private interface Picked<T> {
        void picked(T area);
    }

    private final Activity activity;
    private final List<Province> provinces;
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Here a pick needs a tap in each of three successive dialogs, and dismissing any of them
        // drops it. AndroidPicker instead shows all three wheels in one window.
        choose(provinces, province -> choose(province.getCities(), city -> choose(city.getCounties(), county -> {
            if (listener != null) {
                listener.onAddressPicked(province, city, county);
            }
        })));
    }

    private <T extends Area> void choose(List<T> areas, Picked<T> then) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getName();
        }
        new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> then.picked(areas.get(which))).show();
    }
}
