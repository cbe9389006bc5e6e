/*
 * Cancels a running cache copy by forwarding shutdown to its ProxyTask's stop.
 */
package com.zaltatro.player.cache;

/**
 * 中途取消缓存任务
 *
 */
public final class ProxyCacheController {

    private ProxyTask task;

    public void shutdown() {
        task.stop();
    }
}
