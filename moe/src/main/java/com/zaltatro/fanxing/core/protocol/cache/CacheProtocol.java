/*
 * Wraps a CacheableProtocol.ResponseCallback so that one cache key both serves stored content and
 * stores fresh replies. In beforeOpen and in beforeError, closeDelegate looks the key up through
 * CacheableProtocol.getCached. On a hit it hands the content to onSuccess3 and sets the
 * disaster-recovery flag, which afterClose clears. Data reaching beforeData is written back only
 * when saving was asked for, the data did not come from cache, and the flag is not set.
 */
package com.zaltatro.fanxing.core.protocol.cache;

import android.text.TextUtils;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.DispatchingCallback;
import com.zaltatro.fanxing.core.protocol.FileCache;

/**
 * 一个带缓存读写的 {@link com.zaltatro.fanxing.core.protocol.DispatchingCallback} 的简单的实现 <p/>
 *
 * @see com.zaltatro.fanxing.core.protocol.DispatchingCallback
 */
public class CacheProtocol extends DispatchingCallback {
    private String cacheKey;
    private boolean saveCache;

    public CacheProtocol(CacheableProtocol.ResponseCallback callback, String cacheKey, boolean isNeedSaveCache) {
        super(callback);
        this.cacheKey = cacheKey;
        this.saveCache = isNeedSaveCache;
    }

    @Override
    public void beforeData(String data) {
        super.beforeData(data);
        // Example: with saveCache true, isFromCache false and the flag false, deliverData runs; if
        // any one of these is flipped, the write is skipped.
        if (this.scheduleClose()) {
            this.deliverData(data);
        }
    }

    private boolean scheduleClose() {
        return this.saveCache && !this.isFromCache() && !this.isDisasterRecovery();
    }

    @Override
    public void beforeOpen() {
        super.beforeOpen();
        this.closeDelegate();
    }

    @Override
    public void beforeError(Integer code, String data) {
        super.beforeError(code, data);
        this.closeDelegate();
    }

    @Override
    public void afterClose() {
        super.afterClose();
        this.setDisasterRecovery(false);
    }

    // 请求失败时回退到本地缓存的数据
    private boolean closeDelegate() {
        String content = this.openDelegate();
        // The flag follows each lookup: true on a hit and false on a miss, so a miss after an
        // earlier hit also clears it.
        this.setDisasterRecovery(content != null);
        if (content != null) {
            this.onSuccess3(content);
            return true;
        }
        return false;
    }

    protected String openDelegate() {
        String content = null;
        if (!TextUtils.isEmpty(this.cacheKey)) {
            FileCache.CacheEntry entry = CacheableProtocol.getCached(this.cacheKey);
            if (entry != null) {
                content = entry.data;
            }
        }
        return content;
    }

    protected void deliverData(final String data) {
        if (!TextUtils.isEmpty(this.cacheKey) && !TextUtils.isEmpty(data)) {
            // The write runs on a worker through runOnWorker; a null or empty key or data skips
            // it.
            this.runOnWorker(new Runnable() {
                @Override
                public void run() {
                    CacheableProtocol.putCached(CacheProtocol.this.cacheKey, data);
                }
            });
        }

    }
}
