/*
 * Base registry of effect filters, keyed by integer filter type and kept in insertion order, which
 * is the order filters are registered in. It supports adding, deleting, counting, and getting or
 * updating each filter's parameter. A type can be registered with a null placeholder:
 * checkIsAddFilter counts that slot, hasFilter does not, and getParam or updateParam log an error
 * for it. A real filter is initialised on add with the group's texture size and MediaEffectAPI. In
 * this base class, init, destory and processData are empty stubs.
 */
package com.zaltatro.shortvideo.media.effect;

import android.util.Log;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.util.LinkedHashMap;

public class FilterGroup {
    protected final String TAG = FilterGroup.class.getSimpleName();

    protected MediaEffectAPI mMediaEffectAPI = null;
    protected int mTextureWidth;
    protected int mTextureHeight;

    /**
     * A LinkedHashMap keeps registration order, and re-putting an existing key keeps its original
     * position, so filling a placeholder slot later does not move it in the order.
     */
    protected LinkedHashMap<Integer, BaseFilter> mFilterList = new LinkedHashMap<Integer, BaseFilter>();

    public FilterGroup() {
        MediaEffectLog.i(TAG, "FilterGroup()");
    }


    public void init(int textureWidth, int textureHeight){

    }

    public void destory(){

    }

    public boolean updateParam(int filterType, BaseParam baseParam)
    {
        boolean res = false;
        // An empty map or a negative type fails here and nothing is forwarded.
        if (null != mFilterList && mFilterList.size() > 0 && filterType >= 0)
        {
            if (mFilterList.containsKey(filterType))
            {
                BaseFilter baseFilter = mFilterList.get(filterType);
                if (null != baseFilter)
                {
                    // The result is true whenever a filter exists, even if baseParam is null;
                    // GaussFilter, for example, ignores a null param.
                    baseFilter.updateParam(baseParam);
                    res = true;
                }
                else
                {
                    Log.e(TAG, "updateParam error baseFilter is null");
                }
            }
            else
            {
                Log.e(TAG, "updateParam error filter not find filterType=" + filterType);
            }
        }
        else
        {
            Log.e(TAG, "updateParam error mFilterList=" + mFilterList + " mFilterList.size()=" + mFilterList.size() + " filterType=" + filterType);
        }
        MediaEffectLog.i(TAG, "updateParam filterType=" + filterType + " baseParam=" + (null == baseParam ? "null" : baseParam.toString()));

        return res;
    }

    public BaseParam getParam(int filterType)
    {
        BaseParam baseParam = null;
        if (null != mFilterList && mFilterList.size() > 0 && filterType >= 0)
        {
            if (mFilterList.containsKey(filterType))
            {
                BaseFilter baseFilter = mFilterList.get(filterType);
                if (null != baseFilter)
                {
                    // The filter's own parameter object comes back; GaussFilter returns its stored
                    // instance rather than a copy.
                    baseParam = baseFilter.getParam();
                }
                else
                {
                    Log.e(TAG, "getParam error baseFilter is null");
                }
            }
            else
            {
                Log.e(TAG, "getParam error filter not find filterType=" + filterType);
            }
        }
        else
        {
            Log.e(TAG, "getParam error mFilterList=" + mFilterList + " mFilterList.size()=" + mFilterList.size() + " filterType=" + filterType);
        }
        MediaEffectLog.i(TAG, "getParam filterType=" + filterType + " baseParam=" + (null == baseParam ? "null" : baseParam.toString()));

        return baseParam;
    }

    /**
     * This is true for placeholder slots from addFilter(int) as well, which is how it differs from
     * hasFilter.
     */
    public boolean checkIsAddFilter(int filterType)
    {
        if (null != mFilterList && mFilterList.size() > 0 && filterType >= 0)
        {
            if (mFilterList.containsKey(filterType))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * True when a non-null filter is stored. An empty slot or an unknown type gives false.
     */
    public boolean hasFilter(int filterType)
    {
        if (null != mFilterList && mFilterList.size() > 0 && filterType >= 0)
        {
            BaseFilter baseFilter = mFilterList.get(filterType);
            if (null != baseFilter)
            {
                return true;
            }
        }

        return false;
    }

    public boolean addFilter(BaseFilter baseFilter)
    {
        OpenGlUtils.checkGlError(TAG + " addFilter begin");

        boolean res = false;
        if (null != mFilterList)
        {
            // The filter is initialised with whatever texture size and API the group holds at this
            // moment; with the defaults of 0 and null, GaussFilter.init returns early and stays
            // uninitialised.
            if(false == baseFilter.getIsInit())
            {
                baseFilter.init(mTextureWidth, mTextureHeight, mMediaEffectAPI);
            }

            // The key comes from the filter itself, so a filter whose type is already present
            // replaces that entry in the same position.
            mFilterList.put(baseFilter.getFilterType(), baseFilter);
            res = true;
            MediaEffectLog.i(TAG, "addFilter baseFilter=" + baseFilter.getFilterType());
        }
        else
        {
            Log.e(TAG, "addFilter error mFilterList is null");
        }

        OpenGlUtils.checkGlError(TAG + " addFilter end");

        return res;
    }

    public boolean addFilter(int filterType)
    {
        // This stores a null placeholder and would also overwrite a real filter already held under
        // that type.
        mFilterList.put(filterType, null);

        return true;
    }

    public boolean deleteFilter(int filterType)
    {
        OpenGlUtils.checkGlError(TAG + " deleteFilter begin");

        boolean res = false;
        if (null != mFilterList && mFilterList.size() > 0 && filterType >= 0)
        {
            if (mFilterList.containsKey(filterType))
            {
                BaseFilter baseFilter = mFilterList.get(filterType);
                // Only real filters get destroy, but placeholder slots are removed as well.
                if (null != baseFilter) { baseFilter.destroy(); }

                mFilterList.remove(filterType);

                res = true;
            }
            else
            {
                Log.e(TAG, "deleteFilter error filter not find filterType=" + filterType);
            }
        }
        else
        {
            Log.e(TAG, "deleteFilter error mFilterList=" + mFilterList + " mFilterList.size()=" + mFilterList.size() + " filterType=" + filterType);
        }

        OpenGlUtils.checkGlError(TAG + " deleteFilter end");

        return res;
    }

    public int getFilterListLen()
    {
        // The count includes placeholder slots, and -1 means the map is absent.
        int res = -1;
        if (null != mFilterList)
        {
            res = mFilterList.size();
        }
        else
        {
            Log.e(TAG, "getFilterListLen error mFilterList is null");
        }

        return res;
    }

    public boolean processData(MediaData mediaData)
    {
       // The base class renders nothing and reports false.
       return false;
    }

}
