/*
 * Holds one network-request quality record and moves it through a Parcel. The parent's data is
 * written and read first, then this class's eleven fields follow in one fixed order that
 * writeToParcel and the Parcel constructor must share.
 */
package com.zaltatro.apmlib.apm.netquality;

import android.os.Parcel;

public class NetQualityData extends AbsNetQualityData {

    private int networkType;// 网络类型
    private long timestamp;// 请求时间
    private String carrier; // 运营商
    private int signal; // 信号强度
    private String ip;//   本地ip地址
    private long duration;// 请求持续时间
    private int code;// 服务器返回码
    private String host;// 服务器ip
    private String url;// 请求url
    private int errorCode; // 错误码
    private int retryCount;// 重试次数

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The parcel order starts ip, networkType, timestamp and differs from the declaration
        // order. Only this order must match the reads in the constructor, so a new field has to be
        // written and read at the same position in both.
        dest.writeString(this.ip);
        dest.writeInt(this.networkType);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.signal);
        dest.writeString(this.carrier);
        dest.writeLong(this.duration);
        dest.writeInt(this.code);
        dest.writeString(this.host);
        dest.writeString(this.url);
        dest.writeInt(this.errorCode);
        dest.writeInt(this.retryCount);
    }

    public NetQualityData(Parcel src) {
        super(src);
        // Reads back in exactly the order writeToParcel wrote; any mismatch shifts every later
        // read onto the wrong bytes.
        this.ip = src.readString();
        this.networkType = src.readInt();
        this.timestamp = src.readLong();
        this.signal = src.readInt();
        this.carrier = src.readString();
        this.duration = src.readLong();
        this.code = src.readInt();
        this.host = src.readString();
        this.url = src.readString();
        this.errorCode = src.readInt();
        this.retryCount = src.readInt();
    }
}
