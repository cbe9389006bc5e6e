package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.FilterCommon;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/**
 * One step of a filter chain, keyed in its group by its filter type. By default it drives one
 * engine filter of that type: the param goes to the engine as set, and each frame is rendered into
 * the filter's own texture, which then stands in the MediaData for the next step. A frame passes
 * through unchanged until the filter is initialised and a param has been set.
 */
public class BaseFilter {

    private final String TAG = getClass().getSimpleName();

    protected int mFilterType = FilterCommon.FILTER_TYPE_NO;
    protected BaseParam mBaseParam;
    protected boolean mIsInit;
    protected boolean mParamIsSet;
    protected int mTextureWidth;
    protected int mTextureHeight;
    protected MediaEffectAPI mMediaEffectAPI;
    protected MediaEffectAPI.FilterInitParam mFilterInitParam = new MediaEffectAPI.FilterInitParam();
    protected MediaEffectAPI.TextureData[] mTextureDataInput = {new MediaEffectAPI.TextureData(), new MediaEffectAPI.TextureData()};
    protected MediaEffectAPI.TextureData mTextureDataOutput = new MediaEffectAPI.TextureData();
    protected MediaEffectAPI.RenderParam mRenderParam = new MediaEffectAPI.RenderParam();
    protected MediaEffectAPI.FilterParam mFilterParam = new MediaEffectAPI.FilterParam();
    protected int mInputCount = 1;
    protected int mFBOLen;
    protected int[] mFramebuffers;
    protected int[] mFramebufferTextures;
    private int mFilterId = FilterCommon.INVALID_API_HANDLE;

    public BaseFilter() {
    }

    /** An engine filter of the given type, holding the given (empty) param. */
    public BaseFilter(int filterType, BaseParam param) {
        mFilterType = filterType;
        mBaseParam = param;
    }

    public int getFilterType() {
        return mFilterType;
    }

    public boolean getIsInit() {
        return mIsInit;
    }

    public BaseParam getParam() {
        return mBaseParam;
    }

    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
        if (textureWidth <= 0 || textureHeight <= 0 || mediaEffectAPI == null) {
            return;
        }
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        mMediaEffectAPI = mediaEffectAPI;
        mFilterInitParam.nTextureWidth = textureWidth;
        mFilterInitParam.nTextureHeight = textureHeight;
        mFilterId = mediaEffectAPI.createFilter(mFilterType, mFilterInitParam);
        mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, textureWidth, textureHeight);
        mIsInit = true;
        if (mParamIsSet) {
            sendParam();
        }
    }

    /** Keeps a copy of the param; a null param is ignored. */
    public void updateParam(BaseParam param) {
        if (param == null) {
            return;
        }
        if (mBaseParam == null) {
            mBaseParam = param;
        } else {
            mBaseParam.copyValueFrom(param);
        }
        mParamIsSet = true;
        if (mIsInit) {
            sendParam();
        }
    }

    private void sendParam() {
        mFilterParam.param = mBaseParam;
        int ret = mMediaEffectAPI.setFilterParam(mFilterId, mFilterParam);
        if (ret != FilterCommon.API_RESULT_SUCCESS) {
            MediaEffectLog.e(TAG, "setFilterParam error filterType=" + mFilterType + " result=" + ret);
        }
    }

    public void processData(MediaData data) {
        if (!mIsInit || !mParamIsSet || data == null || data.mTextureId == -1) {
            return;
        }
        mTextureDataInput[0].textureID = data.mTextureId;
        mRenderParam.pts = data.mTimestampMs;
        int ret = mMediaEffectAPI.renderFilter(mFilterId, mTextureDataInput, mInputCount, mTextureDataOutput, mRenderParam);
        if (ret == FilterCommon.API_RESULT_SUCCESS) {
            data.mTextureId = mTextureDataOutput.textureID;
        }
    }

    public void destroy() {
        if (mMediaEffectAPI != null) {
            mMediaEffectAPI.destroyFilter(mFilterId);
        }
        mFilterId = FilterCommon.INVALID_API_HANDLE;
        if (mTextureDataOutput.textureID != -1) {
            OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
            mTextureDataOutput.textureID = -1;
        }
        mIsInit = false;
    }
}
