package com.zaltatro.fanxing.core.apm;

import com.zaltatro.apmlib.apm.netquality.NetQualityEnum;

import java.util.HashMap;

/**
 * A network-quality report: the kind of report (its type id and whether it is picked up) and the
 * sample it carries.
 */
public class NetQualityEntity {

    private final NetQualityEnum type;
    private final NetQualityData data;

    public NetQualityEntity(NetQualityEnum type, NetQualityData data) {
        this.type = type;
        this.data = data;
    }

    public boolean shouldReport() {
        return type.isPickUp();
    }

    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", String.valueOf(type.getType()));
        data.putParams(params);
        return params;
    }
}
