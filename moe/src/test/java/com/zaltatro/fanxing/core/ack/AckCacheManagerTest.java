/*
 * Robolectric tests of the ACK caches. AckCacheManager keeps host lists and service entries per
 * network type, replaces them only with higher versions, and fills an AckRequestConfig with the
 * versions it holds. IspAreaCache keeps the operator and area per network. The manager is a
 * singleton, so entries written by one test may be seen by another.
 */
package com.zaltatro.fanxing.core.ack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zaltatro.fanxing.core.ack.entity.AckRequestConfig;
import com.zaltatro.fanxing.core.ack.entity.HostConfigEntity;
import com.zaltatro.fanxing.core.ack.entity.ServiceEntity;
import com.zaltatro.fanxing.core.ack.isparea.IspAreaCache;
import com.zaltatro.shortvideo.common.base.AppFacade;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AckCacheManagerTest {

    @Before
    public void start() {
        // Each test first gives the facade the Robolectric application.
        AppFacade.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Wraps the hosts in a single HostConfigEntity named "main" at the given version.
     */
    private static List<HostConfigEntity> hosts(int version, String... hosts) {
        return Collections.singletonList(new HostConfigEntity("main", version, Arrays.asList(hosts)));
    }

    @Test
    public void onlyNewerHostListsAndServicesReplaceTheCachedOnes() {
        AckCacheManager cache = AckCacheManager.getInstance();
        List<HostConfigEntity> updated = new ArrayList<>();
        List<ServiceEntity> services = Collections.singletonList(
                new ServiceEntity("{\"service_id\":10000,\"version\":2,\"items\":[{\"addresses\":[{\"host\":\"a\",\"port\":81}]}]}"));
        // The fifth list collects the host configs that were taken in, and the first write to the
        // empty "wifi" entry adds one.
        cache.updateCache("wifi", hosts(3, "h1", "h2"), services, false, updated, new ArrayList<ServiceEntity>());
        assertEquals(1, updated.size());

        updated.clear();
        // Version 3 equals the stored version, so h3 is ignored and nothing is reported. Version 4
        // is newer, so h4 replaces h1 and h2.
        cache.updateCache("wifi", hosts(3, "h3"), null, false, updated, null);
        assertEquals(0, updated.size());
        cache.updateCache("wifi", hosts(4, "h4"), null, false, updated, null);
        assertEquals(1, updated.size());

        // A config for the same network reads back what was stored under "wifi".
        AckRequestConfig config = new AckRequestConfig("wifi");
        List<HostConfigEntity> stored = cache.getUrlHostList(config, false);
        assertEquals("[h4]", stored.get(0).hosts.toString());
        // Copies the cached host version (4) under its name and the service version (2) under its
        // id into the config.
        cache.fillRequestVersions(config);
        assertEquals(Integer.valueOf(4), config.getHostVersions().get("main"));
        assertEquals(2, config.getServiceIds().get(10000));
        // The service data comes back as the raw JSON keyed by id, so it is parsed again to reach
        // the stored host.
        Map<Integer, String> data = cache.getServiceData(config, false);
        assertEquals("a", new ServiceEntity(data.get(10000)).items.get(0).addresses.get(0).host);
    }

    @Test
    public void aNetworkWithoutItsOwnCacheStartsFromTheLastSavedHosts() {
        AckCacheManager cache = AckCacheManager.getInstance();
        // Only "5g" is written here, so "4g" has no entry of its own.
        cache.updateCache("5g", hosts(1, "h1"), null, false, new ArrayList<HostConfigEntity>(), null);
        AckRequestConfig config = new AckRequestConfig("4g");
        // With true, the lookup for "4g" returns h1, the hosts saved under "5g".
        assertEquals("[h1]", cache.getUrlHostList(config, true).get(0).hosts.toString());
        // its ack request still asks for every host list
        cache.fillRequestVersions(config);
        // The 4g config records no version for "main" even though hosts were returned for it.
        assertNull(config.getHostVersions().get("main"));
    }

    @Test
    public void theOperatorAndAreaAreKeptPerNetwork() {
        // Saves operator 2 and area 7 under "4g".
        IspAreaCache.saveIspArea("4g", 2, 7);
        AckRequestConfig config = new AckRequestConfig("4g");
        IspAreaCache.loadIspArea(config);
        assertEquals(2, config.getIsp());
        assertEquals(7, config.getArea());
        AckRequestConfig other = new AckRequestConfig("wifi");
        IspAreaCache.loadIspArea(other);
        // "wifi" has nothing saved and reads 0 for the operator.
        assertEquals(0, other.getIsp());
    }
}
