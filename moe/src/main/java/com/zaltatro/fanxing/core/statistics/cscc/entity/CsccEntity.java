/*
 * Carries one cscc statistics record between components as a Parcelable. The public constructor
 * builds a map-type record stamped with the current time, a network code and the caller's options.
 * writeToParcel and CREATOR then flatten and rebuild it field by field in one fixed order. The
 * callback is not written to the parcel, so a rebuilt entity has no callback even when
 * needCallback is true.
 */
package com.zaltatro.fanxing.core.statistics.cscc.entity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.NetworkUtils;
import com.zaltatro.fanxing.core.statistics.cscc.CsccCallback;
import com.zaltatro.shortvideo.common.base.AppFacade;

import java.io.Serializable;
import java.util.Map;

public class CsccEntity implements Parcelable {

    //entity类型
    protected int type;
    //联网方式
    private int networkType;
    // 容器ID
    private int domainType;
    //entity生成时间
    private long timestamp;
    private long serverTime;
    //entity配置id
    private int configId;
    //接口url标记
    private String tag;
    private String extra;
    //扩展的参数
    private Map<String, Object> params;
    //是否无视当前网络状态直接上传
    private boolean ignoreNetmode;
    //是否需要回调
    private boolean needCallback;
    //具体的结构化数据
    private byte[] payload;
    private CsccCallback callback;


    /**
     * Called only by createEntity; its defaults of type 4 and domainType 1 are both overwritten by
     * values read from the parcel.
     */
    private CsccEntity() {
        type = 4;
        domainType = 1;
    }

    /**
     * Maps the NetworkUtils code one step up: 0 becomes 1, 1 becomes 2, 2 becomes 3 and 3 becomes
     * 4; any other value becomes 0.
     */
    private CsccEntity(CsccCallback callback) {
        this.callback = callback;
        needCallback = true;
        timestamp = System.currentTimeMillis();
        Context context = AppFacade.getApplication();
        int ntwk = NetworkUtils.getNetworkType(context);
        if (ntwk == 0) {
            networkType = 1;
        } else if (ntwk == 3) {
            networkType = 4;
        } else if (ntwk == 2) {
            networkType = 3;
        } else if (ntwk == 1) {
            networkType = 2;
        } else {
            networkType = 0;
        }
        serverTime = UserSession.getUserId();
    }


    /**
     * 生成map 类型的统计信息
     *
     * @param configId      统计需要配置的唯一id
     * @param callback      回调事件
     * @param params        参数
     * @param ignoreNetmode 是否需要无视网络状态直接请求
     * @param domainType    server地址ID
     */
    public <T extends Map<String, Object> & Serializable> CsccEntity(int configId, CsccCallback callback, T params, boolean ignoreNetmode, int domainType) {
        // Chaining to the callback constructor first sets time, network code and needCallback =
        // true before type 3 and the caller's fields are applied.
        this(callback);
        this.type = 3;
        this.configId = configId;
        this.params = params;
        this.ignoreNetmode = ignoreNetmode;
        this.domainType = domainType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(configId);
        dest.writeLong(timestamp);
        dest.writeInt(networkType);
        dest.writeLong(serverTime);
        dest.writeInt(domainType);
        dest.writeString(tag);
        dest.writeString(extra);
        // A length of -1 marks a null payload, so the reader can tell it apart from an empty array
        // of length 0.
        if (payload == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(payload.length);
            dest.writeByteArray(payload);
        }
        dest.writeInt(ignoreNetmode ? 1 : 0);
        dest.writeInt(needCallback ? 1 : 0);
        Bundle bundle = new Bundle();
        // A null params fails instanceof and leaves the bundle empty, which reads back as null
        // params.
        if (params instanceof Serializable) {
            Serializable ser = (Serializable) params;
            bundle.putSerializable("param", ser);
        }
        dest.writeBundle(bundle);
    }

    public static final Creator<CsccEntity> CREATOR = new Creator<CsccEntity>() {
        @Override
        public CsccEntity createFromParcel(Parcel parcel) {
            return createEntity(parcel);
        }

        @Override
        public CsccEntity[] newArray(int i) {
            return createArray(i);
        }

        public CsccEntity createEntity(Parcel source) {
            CsccEntity entity = new CsccEntity();
            entity.type = source.readInt();
            entity.configId = source.readInt();
            entity.timestamp = source.readLong();
            entity.networkType = source.readInt();
            entity.serverTime = source.readLong();
            entity.domainType = source.readInt();
            entity.tag = source.readString();
            entity.extra = source.readString();
            // A negative length leaves payload null; otherwise a buffer of that size is allocated
            // for readByteArray to fill.
            int len = source.readInt();
            if (len >= 0) {
                entity.payload = new byte[len];
                source.readByteArray(entity.payload);
            }
            entity.ignoreNetmode = (source.readInt() == 1);
            entity.needCallback = (source.readInt() == 1);
            // writeToParcel always writes a bundle, so one is read here; a missing "param" key
            // yields null.
            Object params = source.readBundle().getSerializable("param");
            entity.params = (Map <String, Object>) params;
            return entity;
        }

        public CsccEntity[] createArray(int size) {
            return new CsccEntity[size];
        }
    };
}
