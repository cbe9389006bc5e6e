package com.zaltatro.fanxing.core.location.citypicker;

import com.zaltatro.fanxing.core.location.entity.CityInfo;
import com.zaltatro.fanxing.core.location.entity.ProvinceInfo;

/**
 * Answers of the city picker: the picked province with its city (null when the whole province is
 * picked), or the picker closing without a pick.
 */
public interface CityPickCallback {
    void onCitySelected(ProvinceInfo provinceInfo, CityInfo cityInfo);

    void onDismiss();
}
