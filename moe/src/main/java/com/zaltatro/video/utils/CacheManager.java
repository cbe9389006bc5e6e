/*
 * Keeps a directory of files within a byte budget and a file count, recording each file's last-use
 * time in a synchronized map and evicting the file with the smallest time when a limit would be
 * passed. The constructor starts a background scan that adds files already on disk to the
 * counters. put then evicts until both limits fit, adds the new file's size and stamps it with the
 * current time. evictOldest reports the bytes it freed, and put subtracts them from the running
 * total.
 */
package com.zaltatro.video.utils;

import com.zaltatro.shortvideo.common.utils.ThreadUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class CacheManager {
    private static Map<String, CacheManager> caches = new HashMap<>();
    
    /**
     * File cache bounded by total size and file count; evicts the least recently used file.
     */
    public static class LimitedFileCache {
        /**
         * Maps each tracked file to its last-use time in milliseconds; iterating it needs a lock
         * on the map itself.
         */
        private final Map<File, Long> fileTimestamps = Collections.synchronizedMap(new HashMap<File, Long>());
        private final long sizeLimit;
        private final int countLimit;
        protected File cacheDir;

        /**
         * Running totals of bytes and files, changed only by the scan and by put.
         */
        private final AtomicLong currentSize;
        private final AtomicInteger currentCount;

        public LimitedFileCache(File cacheDir, long sizeLimit, int countLimit) {
            this.cacheDir = cacheDir;
            this.sizeLimit = sizeLimit;
            this.countLimit = countLimit;
            currentSize = new AtomicLong();
            currentCount = new AtomicInteger();
            scanCacheDir();
        }
        
        /**
         * Runs in the background, so the counters omit existing files until the scan ends. If the directory
         * can't be listed, they stay unchanged.
         */
        public void scanCacheDir() {
        	ThreadUtils.execute(new Runnable() {
				@Override
				public void run() {
					long size = 0;
			        int count = 0;
			        File[] cachedFiles = cacheDir.listFiles();
			        if (cachedFiles != null) {
			            for (File cachedFile : cachedFiles) {
			                synchronized (fileTimestamps) {
			                    // Files already registered by put before the scan reached them are
			                    // skipped, so they are not counted twice.
			                    if (fileTimestamps.containsKey(cachedFile)) {
			                        continue;
			                    }
			                    fileTimestamps.put(cachedFile, cachedFile.lastModified());
			                }
			                size += fileSize(cachedFile);
			                count += 1;
			            }
			            // Totals are added once after the loop, not per file.
			            currentSize.addAndGet(size);
			            currentCount.addAndGet(count);
			        }
				}
			});			
        }

        public void put(File file) {
            int curCacheCount = currentCount.get();
            while (curCacheCount + 1 > countLimit) {
                long freedSize = evictOldest();
                currentSize.addAndGet(-freedSize);
                curCacheCount = currentCount.addAndGet(-1);
            }
            currentCount.addAndGet(1);

            long valueSize = fileSize(file);
            long curCacheSize = currentSize.get();
            // With sizeLimit 100, 90 bytes held and a 30-byte file: 120 > 100 evicts a 40-byte
            // file, giving 50; 50+30 fits, so the total ends at 80.
            while (curCacheSize + valueSize > sizeLimit) {
                long freedSize = evictOldest();
                // When nothing can be freed, the loop stops and the total may exceed sizeLimit.
                if (freedSize == 0) {
                    break;
                }
                curCacheSize = currentSize.addAndGet(-freedSize);
            }
            currentSize.addAndGet(valueSize);

            Long currentTime = System.currentTimeMillis();
            // The file's modification time is set to the map value, which is what scanCacheDir
            // reads for files it has not seen.
            file.setLastModified(currentTime);
            fileTimestamps.put(file, currentTime);
        }

        /**
         * Returns the bytes freed by dropping the entry with the smallest timestamp, or 0 when the
         * map is empty or the delete fails. The entry is removed only if the delete succeeds.
         */
        public long evictOldest() {
        	if (fileTimestamps.isEmpty()) {
        		return 0;
        	}
        	
        	Set<Map.Entry<File, Long>> entries = fileTimestamps.entrySet();
            File mostLongUsedFile = null;
            Long oldestUsage = null;
            // The lock is required to iterate a synchronized map's entry set.
            synchronized (fileTimestamps) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (mostLongUsedFile == null) {
                        mostLongUsedFile = entry.getKey();
                        oldestUsage = entry.getValue();                    	
                    } else {
                        Long lastValueUsage = entry.getValue();
                        // Strict comparison keeps the first file iterated among equal timestamps.
                        if (lastValueUsage < oldestUsage) {
                            oldestUsage = lastValueUsage;
                            mostLongUsedFile = entry.getKey();
                        }
                    }
                }            	
            }
            
            // The size is read before deleting, as a deleted file reports length 0.
            long fileSize = fileSize(mostLongUsedFile);
            if (mostLongUsedFile != null) {
            	if(mostLongUsedFile.delete()) {
            		fileTimestamps.remove(mostLongUsedFile);
            	} else {
            		fileSize = 0;
            	}
            }
            return fileSize;
        }

        public long fileSize(File file) {
            return file.length();
        }
    }
}
