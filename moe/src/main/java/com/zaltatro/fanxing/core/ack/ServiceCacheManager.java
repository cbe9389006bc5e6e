package com.zaltatro.fanxing.core.ack;

import android.util.SparseArray;

import com.zaltatro.fanxing.core.ack.entity.ServiceEntity;

/**
 * The ACK services' data in the text form the ACK file cache keeps, by service id, for the network
 * in use. Once started it takes the ACK servers' own service (10000); a failed fetch resets it.
 */
public class ServiceCacheManager implements HostConfigManager.ServiceDataCallback {

    private static final ServiceCacheManager INSTANCE = new ServiceCacheManager();

    private final SparseArray<String> cache = new SparseArray<String>();

    public static ServiceCacheManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        HostConfigManager.getInstance().addServiceCallback(10000, this);
    }

    @Override
    public synchronized void onServiceData(ServiceEntity entity) {
        if (entity != null) {
            cache.put(entity.serviceId, entity.toJson());
        }
    }

    public synchronized void reset() {
        cache.clear();
    }
}
