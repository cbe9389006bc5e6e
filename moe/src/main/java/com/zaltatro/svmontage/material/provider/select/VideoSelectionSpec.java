/*
 * One process-wide settings object for material selection, built lazily through a holder class
 * with a placeholder drawable from app resources. obtain() resets every setting and returns that
 * same instance, while getInstance() returns it unchanged, so all builders and presenters read and
 * overwrite a single configuration.
 */
package com.zaltatro.svmontage.material.provider.select;

import android.graphics.drawable.Drawable;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.svmontage.SMResource;

import java.util.List;

@SuppressWarnings("all")
public final class VideoSelectionSpec {

    @SelectMode
    public int selectMode;
    public int maxSelectable;
    public List<MaterialFilter> filters;
    public boolean autoSelect;
    public boolean hasPreview = false;
    public boolean enableMusic = true;
    public int minSelectable = 0;
    public boolean isFinishForResult = false;
    public boolean showOriginal = false;

    public int spanCount;
    public int gridSpacing;
    public float spacingRatio;
    public boolean showCamera;

    public int maxPreviewCount;
    public boolean finishOnResult;
    /**
     * Set by MaterialSelectionBuilder.start and cleared by reset, so each obtain drops the
     * previous listener.
     */
    public MaterialSelectionBuilder.SelectionResultListener resultListener;
    public MaterialSelectionPresenter placeholderListener;
    public Drawable emptyDrawable;

    public @interface SelectMode {
        int MULTI = 0;
        int PLACEHOLDER = 1;
        int SINGLE = 2;
    }

    private VideoSelectionSpec() {
        // Runs once, when the holder first loads, so the application from AppFacade must exist by
        // the first getInstance call.
        emptyDrawable = AppFacade.getApplication().getResources().getDrawable(SMResource.drawable.fx_sv_img_emtry);
    }

    public static VideoSelectionSpec getInstance() {
        return SingletonHolder.instance;
    }

    public static VideoSelectionSpec obtain() {
        VideoSelectionSpec instance = getInstance();
        instance.reset();
        return instance;
    }

    /**
     * Restores every field except emptyDrawable, which keeps the drawable loaded by the
     * constructor.
     */
    private void reset() {
        maxSelectable = 1;
        filters = null;
        autoSelect = false;
        spanCount = 3;
        gridSpacing = 0;
        spacingRatio = 0.5f;
        showCamera = true;

        maxPreviewCount = Integer.MAX_VALUE;
        selectMode = SelectMode.MULTI;
        resultListener = null;
        finishOnResult = true;
        hasPreview = false;
        enableMusic = true;
        minSelectable = 0;
        isFinishForResult = false;
        showOriginal = false;
        placeholderListener = null;
    }
    
    private static final class SingletonHolder {
        /**
         * Class initialisation creates this once, on first access, and the JVM guarantees a single
         * instance across threads without locks.
         */
        private static final VideoSelectionSpec instance = new VideoSelectionSpec();
    }

}
