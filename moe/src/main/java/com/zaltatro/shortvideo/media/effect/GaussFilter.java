/*
 * Wraps a native filter created through MediaEffectAPI. init creates the native filter and an
 * output texture sized to the texture dimensions. updateParam copies in a GaussParam and sends the
 * scaled strength to the native side. processData renders the frame's texture into the output
 * texture and swaps the frame's texture id for it. Rendering is skipped until both init and at
 * least one successful updateParam have happened, and destroy frees the native filter and the
 * texture.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class GaussFilter extends BaseFilter {
    private final String TAG = GaussFilter.class.getSimpleName();

    private int mGaussFilterID = 0;

    public GaussFilter() {
        // 22 is the key this filter takes in a FilterGroup map, and it is separate from the native
        // type passed to createFilter in init.
        mFilterType = 22;
        mBaseParam = new GaussParam();
    }

    @Override
    public void updateParam(BaseParam baseParam) {
        if (null == baseParam)
        {
            return;
        }

        ((GaussParam)mBaseParam).copyValueFrom((GaussParam)baseParam);

        GaussParam param = (GaussParam)mBaseParam;
        // The stored value is scaled before sending; for example, a param of 0.4 sends 10.0.
        mFilterParam.fValueArray[0] = param.mGaussParam * 25.0f;
        // If this fails, mParamIsSet keeps its earlier value, so a filter that never had a
        // successful update keeps skipping rendering.
        int result = mMediaEffectAPI.setFilterParam(mGaussFilterID, mFilterParam);
        if (0 != result) {
            MediaEffectLog.e(TAG, "setFilterParam error filterID=" + mGaussFilterID + " result=" + result);
            return;
        }
        mParamIsSet = true;
    }

    @Override
    public BaseParam getParam() {
        return mBaseParam;
    }

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
        // Rejected arguments leave mIsInit false, which makes processData and destroy no-ops.
        if (textureWidth <= 0 || textureHeight <= 0 || null == mediaEffectAPI)
        {
            return;
        }

        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        mMediaEffectAPI = mediaEffectAPI;

        mFilterInitParam.nTextureWidth = mTextureWidth;
        mFilterInitParam.nTextureHeight = mTextureHeight;
        // 24: native gauss filter type
        mGaussFilterID = mMediaEffectAPI.createFilter(24,
                mFilterInitParam);

        // Both input slots start empty, and only slot 0 is filled at render time because the input
        // count passed is 1.
        mTextureDataInput[0].textureID = -1;
        mTextureDataInput[0].data = null;

        mTextureDataInput[1].textureID = -1;
        mTextureDataInput[1].data = null;

        // The output texture is allocated once at the init size and reused for every frame.
        mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
        mTextureDataOutput.data = null;

        mIsInit = true;

        MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" +
                textureHeight + " mGaussFilterID=" + mGaussFilterID);
    }

    @Override
    public void destroy() {
        if (true == mIsInit)
        {
            // An id of 0 means no native filter is held, so no destroy call is made.
            if (0 != mGaussFilterID)
            {
                mMediaEffectAPI.destroyFilter(mGaussFilterID);
                mGaussFilterID = 0;
            }

            if (-1 != mTextureDataOutput.textureID)
            {
                OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
                mTextureDataOutput.textureID = -1;
            }
            mIsInit = false;
        }
    }

    @Override
    public void processData(MediaData mediaData) {
        if (false == mIsInit)
        {
            return;
        }

        if (null  == mediaData || -1 == mediaData.mTextureId)
        {
            return;
        }

        // Until a parameter has been applied, frames pass through untouched.
        if (false == mParamIsSet) {
            return;
        }

        mTextureDataInput[0].textureID = mediaData.mTextureId;
        mTextureDataInput[0].data = null;

        mTextureDataOutput.data = null;

        mRenderParam.pts = mediaData.mTimestampMs;

        int result = mMediaEffectAPI.renderFilter(mGaussFilterID, mTextureDataInput, 1, mTextureDataOutput, mRenderParam);
        if (0 != result) {
            MediaEffectLog.e(TAG, "filterRender error filterID=" + mGaussFilterID + " result=" + result);
            // On a render error mediaData keeps its input texture id, so the frame continues
            // without this effect.
            return;
        }

        // Later stages read this filter's own output texture, which the next processData call
        // renders over again.
        mediaData.mTextureId = mTextureDataOutput.textureID;
    }
}
