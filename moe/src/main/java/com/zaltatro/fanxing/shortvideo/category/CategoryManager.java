/*
 * Holds one process-wide list of short-video categories, filled by a catalog fetch and read back
 * by callers. getInstance lazily creates the single instance under a class lock. loadCategories
 * calls fetchCatalogs(false, ...), and its handler refills the shared list. onFinished fires on
 * success, error and no network alike, so it marks only the end of the request.
 */
package com.zaltatro.fanxing.shortvideo.category;

import android.content.Context;

import com.zaltatro.fanxing.category.entity.SVCategorySubEntity;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.protocol.VideoCatalogProtocol;

import java.util.ArrayList;
import java.util.List;

public class CategoryManager
{
    public static CategoryManager instance;
    /**
     * The list object is never replaced, only cleared and refilled, so a reference taken from
     * getCategories also sees later loads.
     */
    private List<SVCategorySubEntity> categories = new ArrayList<>();

    public static CategoryManager getInstance()
    {
        if(instance == null)
        {
            synchronized (CategoryManager.class)
            {
                if(instance == null)
                {
                    instance = new CategoryManager();
                }
            }
        }
        return instance;
    }

    private CategoryManager(){}

    public interface LoadCallback{
        void onFinished();
    }

    public void loadCategories(Context context, final LoadCallback callback) {
        VideoCatalogProtocol protocol = new VideoCatalogProtocol(context);
        protocol.fetchCatalogs(false, new CacheableProtocol.ListHandler<SVCategorySubEntity>() {
            @Override
            public void onListResult(List<SVCategorySubEntity> list) {
                // Clearing before the null check means a null result leaves the list empty rather
                // than keeping the previous categories.
                categories.clear();
                if (list != null) {
                    categories.addAll(list);
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }

            // On error or no network the list is left unchanged, so callers still see the last
            // successful load.
            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onNoNetwork() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    public List<SVCategorySubEntity> getCategories()
    {
        return categories;
    }
}
