/*
 * Fluent builder that writes picker settings into one SelectionSpec obtained at construction. Each
 * setter mutates that spec and returns this, so calls chain in any order apart from the checks
 * noted on the count setters. start stores the callback in the spec and launches
 * LocalMaterialListFragment in a container activity. createFragment stores the same state and
 * returns a new fragment instead. This code passes none of the settings to the intent or the
 * fragment; they stay in the spec.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.SelectionCallback;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.engine.ImageLoader;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.filter.SelectionFilter;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.SelectionSpec;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.ui.LocalMaterialListFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Set;

public final class SelectionCreator {

    /**
     * Entry that supplies the host activity and optional fragment when start or createFragment
     * runs.
     */
    private final SelectionEntry matisse;
    /**
     * Settings object that every setter writes into; it comes from SelectionSpec.obtain(), not
     * from a constructor here.
     */
    private final SelectionSpec spec;

    SelectionCreator(SelectionEntry matisse, @NonNull Set<MimeType> mimeTypes,
                     boolean mediaTypeExclusive, boolean backup) {
        this.matisse = matisse;
        // This is a static flag, so it is assigned before obtain() runs and stays set for later
        // builders until another constructor changes it.
        SelectionSpec.useSharedInstance = backup;
        spec = SelectionSpec.obtain();
        spec.mimeTypes = mimeTypes;
        spec.showPreview = mediaTypeExclusive;
        // Reset to -1 on every new builder, whatever the obtained spec held before.
        spec.maxCountLimit = -1;
    }

    /**
     * 设置是否只显示单一媒体类型
     *
     * @param showSingleMediaType 是否过滤媒体格式
     */
    public SelectionCreator setShowSingleMediaType(boolean showSingleMediaType) {
        // Stored in mimeFilterEnabled. The constructor's mediaTypeExclusive argument goes to
        // showPreview instead.
        spec.mimeFilterEnabled = showSingleMediaType;
        return this;
    }

    public SelectionCreator setCountable(boolean countable) {
        // Stores the flag as disableSelect, unchanged.
        spec.disableSelect = countable;
        return this;
    }

    /**
     * Maximum available count of selection.
     *
     * @param maxSelectable Maximum selectable count.
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator setMaxSelectable(int maxSelectable) {
        // debug模式设置最大选取为40
        if (FanxingLogger.enableLog) {
            // When logging is enabled, the passed value is ignored and 40 is used, so the caller's
            // clamping has no effect.
            maxSelectable = 40;
        }
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        // Throws if the spec already has a nonzero aspect ratio, which can be the case when the
        // obtained spec carries earlier values.
        if (spec.aspectRatioX > 0 || spec.aspectRatioY > 0) {
            throw new IllegalStateException("already set maxImageSelectable and maxVideoSelectable");
        }
        // The maximum count is kept in spec.selectionMode.
        spec.selectionMode = maxSelectable;
        return this;
    }

    /**
     * 设置可以接受的最小数量
     *
     * @param minSelectable 最小选取数量
     */
    public SelectionCreator setMinSelectable(int minSelectable) {
        // debug模式设置最小选取为1
        if (FanxingLogger.enableLog) {
            // When logging is enabled, the minimum is forced to 1, while the recommended count
            // keeps whatever the caller computed.
            minSelectable = 1;
        }
        if (minSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        if (spec.aspectRatioX > 0 || spec.aspectRatioY > 0) {
            throw new IllegalStateException("already set maxImageSelectable and maxVideoSelectable");
        }
        // The minimum count is kept in spec.gridColumns.
        spec.gridColumns = minSelectable;
        return this;
    }

    /**
     * 添加推荐选取的数量
     *
     * @param recommendSelectable 推荐选取的数量
     */
    public SelectionCreator setRecommendSelectable(int recommendSelectable) {
        spec.recommendCount = recommendSelectable;
        return this;
    }

    /**
     * Add filter to filter each selecting item.
     *
     * @param filter {@link SelectionFilter}.
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator addFilter(@NonNull SelectionFilter filter) {
        // The list is created before the null check, so passing null still leaves an empty list
        // behind before the exception is thrown.
        if (spec.filters == null) {
            spec.filters = new ArrayList<>();
        }
        if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null");
        }
        spec.filters.add(filter);
        return this;
    }

    /**
     * 是否显示素材视图
     *
     * @param enable 是否显示
     */
    public SelectionCreator setEnabled(boolean enable) {
        spec.showCameraPreview = enable;
        return this;
    }

    /**
     * 一行列数
     *
     * @param spanCount 列数
     */
    public SelectionCreator setSpanCount(int spanCount) {
        // Every caller in this document passes 4.
        if (spanCount < 1) {
            throw new IllegalArgumentException("spanCount cannot be less than 1");
        }
        spec.previewColumns = spanCount;
        return this;
    }

    /**
     * 设置图片加载引擎
     *
     * @param imageEngine 图片加载实现接口
     */
    public SelectionCreator setImageEngine(ImageLoader imageEngine) {
        spec.imageEngine = imageEngine;
        return this;
    }

    /**
     * 设置选取模式
     *
     * @param selectMode 选取模式
     */
    public SelectionCreator setSelectMode(@SelectionSpec.SelectMode int selectMode) {
        spec.selectMode = selectMode;
        return this;
    }

    /**
     * 设置是否显示相机
     */
    public SelectionCreator setShowCamera(boolean show) {
        spec.showCamera = show;
        return this;
    }

    /**
     * 设置前一个选择的节拍数据
     */
    public SelectionCreator setExData(BeatEntity exData) {
        spec.beatEntity = exData;
        return this;
    }

    /**
     * 设置已经选择数量
     */
    public SelectionCreator setExistCount(int existCount) {
        spec.existingCount = existCount;
        return this;
    }

    /**
     * 选择后是否结束当前页面
     */
    public SelectionCreator setFinishAfterSelect(boolean finish) {
        spec.finishAfterApply = finish;
        return this;
    }

    /**
     * 是否打开素材类型页签条
     */
    public SelectionCreator setShowTypeBar(boolean showTypeBar) {
        spec.showMaterialTypes = showTypeBar;
        return this;
    }

    /**
     * 设置页面模式
     */
    public SelectionCreator setPageMode(boolean isPage) {
        spec.fullScreen = isPage;
        return this;
    }

    /**
     * 是否显示智能筛选页签
     */
    public SelectionCreator setShowSmart(boolean isShowSmart) {
        spec.showSmart = isShowSmart;
        return this;
    }

    /**
     * Start to select media and wait for result.
     *
     * @param listener Result listener;是否开启用一次性结果
     */
    public void start(SelectionCallback listener, boolean isFinishForResult) {
        Activity activity = matisse.getActivity();
        // The activity is held weakly, so a reclaimed host or a null listener makes this return
        // without launching and without any error.
        if (activity == null || listener == null) {
            return;
        }
        // The result callback is kept in the spec, not passed through the intent.
        spec.cameraConfig = listener;
        spec.allowCapture = false;
        spec.finishOnSelect = isFinishForResult;

        // The intent carries only the fragment class, an empty string and null.
        Intent intent = SVFragContainerActivity.getIntent(
                activity, LocalMaterialListFragment.class, "", null);
        // Starts from the fragment when the entry holds one. SelectionEntry.from never supplies
        // one, so entries built that way launch from the activity.
        Fragment fragment = matisse.getFragment();
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 创建fragment
     */
    public LocalMaterialListFragment createFragment(SelectionCallback listener,
                                                    boolean isFinishForResult) {
        Activity activity = matisse.getActivity();
        if (activity == null || listener == null) {
            // Callers receive null in this case and must check for it.
            return null;
        }
        spec.cameraConfig = listener;
        spec.allowCapture = false;
        spec.finishOnSelect = isFinishForResult;

        // Returns the fragment without attaching it; the caller has to add it to a container.
        return new LocalMaterialListFragment();
    }

    @RequiresApi(18)
    @Retention(RetentionPolicy.SOURCE)
    @interface ScreenOrientation {
    }

}
