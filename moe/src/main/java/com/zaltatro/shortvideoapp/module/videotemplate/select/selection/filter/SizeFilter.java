package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.filter;

import android.content.Context;

import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.svmontage.material.provider.select.IncapableCause;

/**
 * Refuses pictures smaller than minWidth x minHeight pixels (when the media store knows the size)
 * and pictures or videos larger than maxSize bytes.
 */
public class SizeFilter extends SelectionFilter {
    private final int minWidth;
    private final int minHeight;
    private final long maxSize;

    public SizeFilter(int minWidth, int minHeight, long maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }

    @Override
    public IncapableCause filter(Context context, MaterialItem item) {
        if (item.isImage() && item.width > 0 && item.height > 0
                && (item.width < minWidth || item.height < minHeight)) {
            return new IncapableCause("图片尺寸不能小于" + minWidth + "x" + minHeight);
        }
        if (item.size > maxSize) {
            return new IncapableCause("文件不能超过" + maxSize / (1024 * 1024) + "M");
        }
        return null;
    }
}
