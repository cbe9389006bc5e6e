/*
 * Keeps the picker's configuration in two static, mutable instances. Callers write their public
 * fields directly after obtain and read them anywhere in the picker through getInstance. Which
 * instance both calls reach depends on useSharedInstance at the moment of the call, so the flag
 * must be set before obtain and left unchanged while that picker is open. reset is the single
 * place the defaults live, and the query methods at the end derive picker behaviour from
 * mimeTypes, the selection counts and the aspect ratio.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.MimeType;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.SelectionCallback;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.UriListCallback;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.engine.ImageLoader;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.filter.SelectionFilter;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model.SelectionManager;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.adapter.MediaGridAdapter;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.ui.MediaSelectionFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Set;

/**
 * The settings of the open media picker. There are two: the default one, and the one a picker
 * opened over another uses (useSharedInstance, the creator's backup flag), so that the second
 * picker leaves the first one's settings as they were. getInstance gives the one the flag names;
 * obtain resets it to the defaults.
 */
public final class SelectionSpec {

    /**
     * With source retention the values are plain ints, checked only by tooling and never at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectMode {
        int MULTI = 0;
        int PLACEHOLDER = 1;
        int SINGLE = 2;
    }

    /**
     * Read on every getInstance call, so switching it mid-use makes later readers see the other
     * instance.
     */
    public static boolean useSharedInstance;

    private static final SelectionSpec DEFAULT = new SelectionSpec();
    private static final SelectionSpec SHARED = new SelectionSpec();

    public Set<MimeType> mimeTypes;
    public boolean mimeFilterEnabled;
    public boolean showPreview;
    public boolean previewEnabled;
    public boolean disableSelect;
    /** The most items that may be picked. */
    public int selectionMode;
    /** The fewest items that must be picked. */
    public int gridColumns;
    public int aspectRatioX;
    public int aspectRatioY;
    public int recommendCount;
    public int existingCount;
    public List<SelectionFilter> filters;
    public boolean showCameraPreview;
    public boolean showCamera;
    public boolean showMaterialTypes;
    public boolean showSmart;
    public boolean fullScreen;
    public boolean finishAfterApply;
    public boolean finishOnSelect;
    public boolean allowCapture;
    public boolean enableCrop;
    public String sortingOption;
    /** The screen orientation the picker asks for; -1 leaves it free. */
    public int maxCountLimit;
    public int previewColumns;
    public int minSize;
    public float thumbnailRatio;
    public boolean paddingEnabled;
    public int bottomPadding;
    public boolean smartSplitEnabled;
    public boolean splitPanelVisible;
    public int splitPanelHeight;
    @SelectMode
    public int selectMode;
    public int sourceType;
    public int sceneType;
    public String reportType;
    public String mediaType;
    public String generateMode;
    public BeatEntity beatEntity;
    public ImageLoader imageEngine;
    public Drawable placeholder;
    public SelectionCallback cameraConfig;
    public UriListCallback thumbnailLoader;
    public UriListCallback selectionListener;
    public MediaSelectionFragment.SelectionHost selectionHost;
    public MediaGridAdapter.OnMediaClickListener mediaClickListener;
    public SelectionManager selectionManager;
    public SelectionManager intelligentCollection;

    /**
     * The constructor is private, so only the two constants exist, and resetting here gives both
     * the same defaults from the start.
     */
    private SelectionSpec() {
        reset();
    }

    public static SelectionSpec getInstance() {
        return useSharedInstance ? SHARED : DEFAULT;
    }

    /**
     * Overwrites every field of the chosen instance, including callbacks and managers left by its
     * last user.
     */
    public static SelectionSpec obtain() {
        SelectionSpec spec = getInstance();
        spec.reset();
        return spec;
    }

    /**
     * Each field listed here is restored; a field added to the class but left out here keeps its
     * value across pickers.
     */
    private void reset() {
        mimeTypes = null;
        mimeFilterEnabled = false;
        showPreview = false;
        previewEnabled = true;
        disableSelect = false;
        // A selectionMode of 1 makes isSelectable true by default.
        selectionMode = 1;
        gridColumns = 0;
        aspectRatioX = 0;
        aspectRatioY = 0;
        recommendCount = 0;
        existingCount = 0;
        filters = null;
        showCameraPreview = false;
        showCamera = false;
        showMaterialTypes = false;
        showSmart = false;
        fullScreen = false;
        finishAfterApply = false;
        finishOnSelect = false;
        allowCapture = false;
        enableCrop = false;
        sortingOption = null;
        // SCREEN_ORIENTATION_UNSPECIFIED is -1, and hasMaxLimit treats this value as no limit set.
        maxCountLimit = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        previewColumns = 3;
        minSize = 0;
        thumbnailRatio = 0.5f;
        paddingEnabled = false;
        bottomPadding = 0;
        smartSplitEnabled = false;
        splitPanelVisible = false;
        splitPanelHeight = 0;
        selectMode = SelectMode.MULTI;
        sourceType = 0;
        sceneType = 0;
        reportType = null;
        // These two default to empty strings rather than null, unlike reportType.
        mediaType = "";
        generateMode = "";
        beatEntity = null;
        imageEngine = null;
        // A new drawable is made on each reset, so a drawable altered by one picker is not passed
        // on to the next.
        placeholder = new ColorDrawable(0xFF2E2E36);
        cameraConfig = null;
        thumbnailLoader = null;
        selectionListener = null;
        selectionHost = null;
        mediaClickListener = null;
        selectionManager = null;
        intelligentCollection = null;
    }

    /** Where the picker was opened from, as the reports name it. */
    public int resolveMode() {
        return sourceType;
    }

    public boolean hasMaxLimit() {
        // Any value other than -1 counts as a limit, including 0.
        return maxCountLimit != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /** One item at a time, without counting. */
    public boolean isSelectable() {
        // Example: selectionMode 3 with aspectRatioX and aspectRatioY both 1 returns true, while
        // the same with 16:9 returns false. disableSelect makes it false in every case.
        return !disableSelect && (selectionMode == 1 || (aspectRatioX == 1 && aspectRatioY == 1));
    }

    /** The smart tab: camera photos grouped by place. */
    public boolean acceptsIntelligentJpeg() {
        // Every accepted type must belong to the intelligent image set; a null or empty mimeTypes
        // returns false.
        return mimeTypes != null && !mimeTypes.isEmpty() && MimeType.ofIntelligentImage().containsAll(mimeTypes);
    }

    public boolean isImageOnly() {
        // Also true when only intelligent types are set, since those count as pictures here.
        return mimeTypes != null && !mimeTypes.isEmpty()
                && (MimeType.ofImage().containsAll(mimeTypes) || acceptsIntelligentJpeg());
    }

    public boolean isVideoOnly() {
        // Returns false for a null or empty mimeTypes, so isImageOnly and isVideoOnly are both
        // false in that case.
        return mimeTypes != null && !mimeTypes.isEmpty() && MimeType.ofVideo().containsAll(mimeTypes);
    }
}
