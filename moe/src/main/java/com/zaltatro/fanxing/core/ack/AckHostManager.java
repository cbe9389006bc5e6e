/*
 * Keeps, for each host key, a list of candidate hosts taken from HostConfigManager updates, plus
 * the one host last confirmed working for that key. listenForHostUpdates must be called before any
 * lists arrive. Each update replaces or removes a key's list and forgets its remembered host.
 * getHostList builds a new ordering with the remembered host first, and saveHost sets or clears
 * that host as results come in. Every read and write of the two maps holds one lock, and reset
 * clears only the remembered hosts.
 */
package com.zaltatro.fanxing.core.ack;

import android.text.TextUtils;

import com.zaltatro.fanxing.core.ack.entity.HostConfigEntity;
import com.zaltatro.shortvideo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <br> ClassName:   com.zaltatro.fanxing.core.ack.AckHostManager
 * <br> Description: -Host管理
 */
public class AckHostManager {

    /**
     * Candidate hosts per key; an empty or all-blank update removes the key, so stored lists are
     * non-empty and hold no empty strings.
     */
    private Map<String, List<String>> urlHostsByKey;
    /**
     * At most one host per key, set only by saveHost when the host appears in that key's candidate
     * list.
     */
    private Map<String, String> lastAvailableHosts;
    /**
     * Guards both maps between the update callback and the public methods.
     */
    private final Object lock = new Object();

    private AckHostManager() {
        urlHostsByKey = new HashMap<>();
        lastAvailableHosts = new HashMap<>();
    }

    public static AckHostManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Each call registers one more callback with HostConfigManager.
     */
    public void listenForHostUpdates() {
        HostConfigManager.getInstance().addHostCallback(new HostConfigManager.HostListCallback() {
            @Override
            public void onHostList(List<HostConfigEntity> hostConfigEntityList) {
                synchronized (lock) {
                    if (hostConfigEntityList == null || hostConfigEntityList.isEmpty()) {
                        return;
                    }
                    for (int i = 0, configSize = hostConfigEntityList.size(); i < configSize; i++) {
                        HostConfigEntity config = hostConfigEntityList.get(i);
                        if (config == null || TextUtils.isEmpty(config.hostKey)) {
                            continue;
                        }
                        // Null hosts leave urlHosts null, and a list of only empty strings leaves
                        // it empty; either way the key is removed below.
                        List<String> urlHosts = null;
                        if (config.hosts != null) {
                            urlHosts = new ArrayList<String>();
                            for (int j = 0, urlSize = config.hosts.size(); j < urlSize; j++) {
                                String urlHost = config.hosts.get(j);
                                if (TextUtils.isEmpty(urlHost)) {
                                    continue;
                                }
                                urlHosts.add(urlHost);
                            }
                        }

                        LogUtils.debug("AckHostManager", "onUpdateHost : hostKey=" + config.hostKey +
                                ", urlHosts=" + (urlHosts != null ? urlHosts.size() : ""));
                        // The new list may no longer contain the remembered host, so it is dropped
                        // on every update for this key.
                        lastAvailableHosts.remove(config.hostKey);
                        if (urlHosts == null || urlHosts.isEmpty()) {
                            urlHostsByKey.remove(config.hostKey);
                        } else {
                            urlHostsByKey.put(config.hostKey, urlHosts);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns null for an empty domain, otherwise a new list, possibly empty. For candidates [a,
     * b, c] with b remembered, the result is [b, a, c].
     */
    public List<String> getHostList(String domain) {
        List<String> list = null;
        if (!TextUtils.isEmpty(domain)) {
            list = new ArrayList<String>();
            synchronized (this.lock) {
                if (this.lastAvailableHosts.containsKey(domain)) {
                    list.add(this.lastAvailableHosts.get(domain));
                }
                List<String> savedHostList = this.urlHostsByKey.get(domain);
                if (savedHostList != null && !savedHostList.isEmpty()) {
                    boolean hasAvailableHost = false;
                    String host = null;
                    for (int i = 0, size = savedHostList.size(); i < size; i++) {
                        host = savedHostList.get(i);
                        if (TextUtils.isEmpty(host)) {
                            continue;
                        }
                        // the last available host is already first in the list; skip its first duplicate
                        if (host.equals(this.lastAvailableHosts.get(domain))) {
                            // Only the first copy is skipped, because the remembered host was
                            // already added at the front; a later duplicate of b is still
                            // appended.
                            if (!hasAvailableHost) {
                                hasAvailableHost = true;
                                continue;
                            }
                        }
                        list.add(host);
                    }
                }
            }
        }
        LogUtils.debug("AckHostManager", "get host list(" + (list != null ? list.size() : null) + ")");
        return list;
    }

    /**
     * -保存可用的域名指定的HOST
     *
     * @param hostKey   hostKey
     * @param host      host
     * @param available available
     * @return 已保存; 返回{@code false}表示域名指定的HOST没有处理
     */
    public boolean saveHost(String hostKey, String host, boolean available) {
        boolean success = false;
        LogUtils.debug("AckHostManager", "Save ACK HOST : hostKey(" + hostKey + "), host(" + host + "), " + available);
        // An empty host or key returns false and changes nothing.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(hostKey)) {
            synchronized (this.lock) {
                List<String> savedHostList = this.urlHostsByKey.get(hostKey);
                // A working host is remembered only if it is one of the key's candidates;
                // saveHost("k", "x", true) with candidates [a, b] returns false and leaves state
                // unchanged.
                if (available && savedHostList != null && !savedHostList.isEmpty()) {
                    success = false;
                    for (int i = 0, size = savedHostList.size(); i < size; i++) {
                        if (host.equals(savedHostList.get(i))) {
                            success = true;
                            this.lastAvailableHosts.put(hostKey, host);
                            break;
                        }
                    }
                } else {
                    // Reached for a failed host, or for a working one when the key has no list. If
                    // a different host is remembered, it is kept and false is returned. If the
                    // same host is remembered, it is forgotten.
                    String lastAvailableHost = this.lastAvailableHosts.get(hostKey);
                    if (!TextUtils.isEmpty(lastAvailableHost)) {
                        if (host.equals(lastAvailableHost)) {
                            this.lastAvailableHosts.remove(hostKey);
                        } else {
                            return success;
                        }
                    }
                    // The result is true only if the host is one of the candidates.
                    if (savedHostList != null && !savedHostList.isEmpty()) {
                        for (int i = 0, size = savedHostList.size(); i < size; i++) {
                            if (host.equals(savedHostList.get(i))) {
                                success = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return success;
    }

    /**
     * 重置
     */
    public void reset() {
        LogUtils.debug("AckHostManager", "start reset");
        synchronized (this.lock) {
            // Candidate lists stay; only the preference for a last working host is lost.
            this.lastAvailableHosts.clear();
        }
    }

    /**
     * The instance is created on the first getInstance call, and JVM class initialization makes
     * that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final AckHostManager instance = new AckHostManager();
    }
}
