package com.zaltatro.shortvideo.media;

import android.graphics.Bitmap;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.BaseFilter;
import com.zaltatro.shortvideo.media.effect.base.FilterCommon;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/**
 * Draws, over each frame, the animation picture whose time span holds the frame's time: the
 * picture goes to the engine as the second input texture.
 */
public class AnimationFilter extends BaseFilter {

    private final ResourceLoad mResourceLoad;
    private String mUploadedPath;

    public AnimationFilter(ResourceLoad resourceLoad) {
        super(FilterCommon.FILTER_TYPE_ANIMATION, new AnimationParam());
        mResourceLoad = resourceLoad;
        mInputCount = 2;
    }

    /** The picture path that shows at the given time (seconds), or null. The first span that holds it wins. */
    String pathAt(float seconds) {
        for (AnimationParam.AnimationInternalParam p : ((AnimationParam) mBaseParam).mAnimationInternalParamList) {
            if (seconds >= p.startTime && seconds <= p.endTime) {
                return p.path;
            }
        }
        return null;
    }

    @Override
    public void processData(MediaData data) {
        if (!mIsInit || data == null) {
            return;
        }
        String path = pathAt(data.mTimestampMs / 1000.0f);
        Bitmap bitmap = path == null ? null : mResourceLoad.getBitmap(path);
        if (bitmap == null) {
            return;
        }
        if (!path.equals(mUploadedPath)) {
            mTextureDataInput[1].textureID = OpenGlUtils.loadTexture(bitmap, mTextureDataInput[1].textureID);
            mUploadedPath = path;
        }
        super.processData(data);
    }

    @Override
    public void destroy() {
        OpenGlUtils.deleteTexture(mTextureDataInput[1].textureID);
        mTextureDataInput[1].textureID = -1;
        mUploadedPath = null;
        super.destroy();
    }
}
