package com.zaltatro.fanxing.core.ack;

import android.util.SparseArray;

import com.zaltatro.fanxing.core.ack.entity.ServiceEntity;

/**
 * The latest data of the ACK services, by service id, as the fetches deliver it. Once started it
 * takes the ACK servers' own service (10000), the one service this app names; a failed fetch resets
 * it so that no stale addresses stay held.
 */
public class ServiceManager implements HostConfigManager.ServiceDataCallback {

    private static final ServiceManager INSTANCE = new ServiceManager();

    private final SparseArray<ServiceEntity> services = new SparseArray<ServiceEntity>();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        HostConfigManager.getInstance().addServiceCallback(10000, this);
    }

    @Override
    public synchronized void onServiceData(ServiceEntity entity) {
        if (entity != null) {
            services.put(entity.serviceId, entity);
        }
    }

    public synchronized void reset() {
        services.clear();
    }
}
