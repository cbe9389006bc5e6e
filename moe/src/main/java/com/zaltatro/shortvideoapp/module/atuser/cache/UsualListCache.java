/*
 * Keeps, per account id, a usage count for each user entity in one SharedPreferences file as a
 * JSON list of HistoryCacheItem, and reports the entities used at least twice. recordUsage does
 * its read, count and write on a background task through TaskRunner, while getUsualList reads the
 * same key on the calling thread, so a read right after recordUsage may still see the old list.
 * Both methods go through one lazily built singleton and open the preferences on first use.
 */
package com.zaltatro.shortvideoapp.module.atuser.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.shortvideo.async.ResultCallback;
import com.zaltatro.fanxing.shortvideo.async.AsyncCallable;
import com.zaltatro.fanxing.shortvideo.async.TaskRunner;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.atuser.entity.HistoryCacheItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Description: 本地缓存类，管理“最近使用”列表缓存
 */
public class UsualListCache {

    /**
     * Volatile so that the double-checked lock in getInstance never hands a half-built instance to
     * another thread.
     */
    private static volatile UsualListCache instance;
    private SharedPreferences prefs;

    private UsualListCache() {
    }

    public static UsualListCache getInstance() {
        if (instance == null) {
            synchronized (UsualListCache.class) {
                if (instance == null) {
                    instance = new UsualListCache();
                }
            }
        }
        return instance;
    }

    /**
     * Called at the start of both public paths; the preferences file is opened once and then
     * reused by every later call.
     */
    private void initPrefs() {
        if (prefs == null) {
            synchronized (RecordSessionManager.class) {
                prefs = AppFacade.getApplication().getSharedPreferences("usual_list_cache", Context.MODE_PRIVATE);
            }
        }
    }

    //获取最近使用列表，需要根据酷狗id从缓存中获取
    public List<SVMineFansFollowListEntity.SVMineFansFollowEntity> getUsualList(long kugouId) {
        initPrefs();
        List<SVMineFansFollowListEntity.SVMineFansFollowEntity> resultList = new ArrayList<>();
        // Each account gets its own entry, e.g. id 123 reads the key "123key_cache_json";
        // recordUsage builds the same key.
        String realKey = kugouId + "key_cache_json";
        String jsonStr = prefs.getString(realKey, null); //从缓存中取id下的列表json串
        if (!TextUtils.isEmpty(jsonStr)) {
            Type type = new TypeToken<List<HistoryCacheItem>>(){}.getType();
            List<HistoryCacheItem> list = JsonUtils.fromJson(jsonStr, type);  //根据json串得到列表
            for (int i = 0; i < list.size(); i++) {
                // Example: stored counts A=3, B=1, C=2 give [A, C] in stored order, which
                // recordUsage keeps sorted by count, highest first.
                if (list.get(i).count >= 2) {    //根据使用次数进行筛选，至少2次才可以添加到最近使用
                    resultList.add(list.get(i).entity);
                }
            }
        }
        // With no stored entry the result is an empty list, not null.
        return resultList;
    }

    /**
     * A null or empty list returns at once without touching storage; each entity in the list,
     * repeats included, adds one to its stored count.
     */
    public void recordUsage(final long kugouId, final List<SVMineFansFollowListEntity.SVMineFansFollowEntity> list) {
       if (list == null || list.isEmpty()) {
           return;
        }
        //对缓存列表进行写操作
        TaskRunner.runAsync(new AsyncCallable<Void>() {
            @Override
            public Void call() {
                initPrefs();
                List<HistoryCacheItem> cachedList = new ArrayList<>();
                String realKey = kugouId + "key_cache_json";
                String jsonStr = prefs.getString(realKey, null);
                if (!TextUtils.isEmpty(jsonStr)) {
                    Type type = new TypeToken<List<HistoryCacheItem>>(){}.getType();
                    cachedList = JsonUtils.fromJson(jsonStr, type);
                }
                // Counts are keyed by entity, so matching old entries to new ones relies on the
                // entity's equals and hashCode.
                HashMap<SVMineFansFollowListEntity.SVMineFansFollowEntity, Integer> cache = new HashMap<>();
                for (int i = 0; i < cachedList.size(); i++) {
                    cache.put(cachedList.get(i).entity, cachedList.get(i).count);
                }
                // Example: stored A=1 and the list [A, B, A] give A=3 and B=1.
                for (int i = 0; i < list.size(); i++) {
                    if (cache.containsKey(list.get(i))) {
                        int count = cache.remove(list.get(i));
                        count++;
                        cache.put(list.get(i), count);      //若使用的item已被缓存，增加使用次数并将信息转移到新的缓存
                    } else {
                        cache.put(list.get(i), 1);      //若使用的item第一次使用，添加到新的缓存中
                    }
                }
                Set<SVMineFansFollowListEntity.SVMineFansFollowEntity> keys = cache.keySet();
                List<HistoryCacheItem> saveList = new ArrayList<>(); //转变为最终的缓存列表
                for (SVMineFansFollowListEntity.SVMineFansFollowEntity e :
                        keys) {
                    HistoryCacheItem item = new HistoryCacheItem();
                    item.count = cache.get(e);
                    item.entity = e;
                    item.kugouId = kugouId;
                    saveList.add(item);
                }
                // Sorts by count, highest first; Collections.sort is stable, so equal counts keep
                // the HashMap's iteration order, which is not fixed.
                Collections.sort(saveList, new Comparator<HistoryCacheItem>() {  //根据次数对列表排序
                    @Override
                    public int compare(HistoryCacheItem o1, HistoryCacheItem o2) {
                        return o1.count < o2.count ? 1 : (o1.count == o2.count ? 0 : -1);
                    }
                });
                String json = JsonUtils.toJson(saveList);
                // The whole list is rewritten under the account key; apply writes to disk in the
                // background and reports no result.
                prefs.edit().putString(realKey, json).apply();      //对应kugouId内容更新
                return null;
            }
        }, new ResultCallback<Void>() {  //空实现，不需要回调函数
            @Override
            public void onResult(Void result) {

            }

            @Override
            public void onEmpty() {

            }
        });
    }
}
