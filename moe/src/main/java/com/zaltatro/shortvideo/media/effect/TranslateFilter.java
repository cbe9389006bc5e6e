/*
 * Applies one of three timed transition effects (rotate, zoom, swipe) to each frame texture by
 * driving native filters through MediaEffectAPI. init creates three filter handles and one output
 * texture at the frame size. updateParam supplies a list of time windows. processData turns the
 * frame timestamp into seconds, finds the first window that contains it, passes the progress
 * through that window to the matching filter, and points the frame at the rendered output. Nothing
 * renders until both init and updateParam have run.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.FilterCommon;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class TranslateFilter extends BaseFilter {

    private final String TAG = TranslateFilter.class.getSimpleName();

    /**
     * Indexed by TranslateInternalParam.filterType: 0 is rotate, 1 is zoom and 2 is swipe, in the
     * order init creates them. The 0..2 check in processData relies on this length of 3.
     */
    private int[] mTranslatesFilterID;

    public TranslateFilter() {
        mTranslatesFilterID = new int[3];
        mFilterType = FilterCommon.FILTER_TYPE_UNITY_TANSLATE;
        mBaseParam = new TranslateParam();
    }

    @Override
    public void updateParam(BaseParam param) {
        // A null param leaves the earlier values and the set flag as they were.
        if(null != param) {
            ((TranslateParam)mBaseParam).copyValueFrom((TranslateParam)param);
            mParamIsSet = true;
        }
    }

    @Override
    public BaseParam getParam() {
        return mBaseParam;
    }

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaApi) {
        // If the size or API is invalid, mIsInit stays false, so processData returns at once.
        if(textureWidth <= 0 || textureHeight <= 0 ||null == mediaApi) {
            return;
        }
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        mMediaEffectAPI = mediaApi;

        mFilterInitParam.nTextureWidth = mTextureWidth;
        mFilterInitParam.nTextureHeight = mTextureHeight;


        mTranslatesFilterID[0] = mMediaEffectAPI.createFilter(FilterCommon.FILTER_TYPE_TRANSLATE_ROTATE, mFilterInitParam);
        mTranslatesFilterID[1] = mMediaEffectAPI.createFilter(FilterCommon.FILTER_TYPE_TRANSLATE_ZOOM, mFilterInitParam);
        mTranslatesFilterID[2] = mMediaEffectAPI.createFilter(FilterCommon.FILTER_TYPE_TRANSLATE_SWIPE, mFilterInitParam);



        // Set to -1 for no input; processData fills in the frame's texture before each render.
        mTextureDataInput[0].textureID = -1;
        mTextureDataInput[0].data = null;

        // A single output texture is shared by all three filters and reused for every frame until
        // the size changes.
        mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
        mTextureDataOutput.data = null;


        mIsInit = true;

        MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight
                + " mTranslatesFilterID[0]=" + mTranslatesFilterID[0]
                + "mTranslatesFilterID[1]=" + mTranslatesFilterID[1]
                + "mTranslatesFilterID[2]=" + mTranslatesFilterID[2]); //以后添加的滤镜，注意这里也要修改

    }

    @Override
    public void destroy() {
        for(int i = 0; i < mTranslatesFilterID.length; i++) {
            if(mTranslatesFilterID[i] != FilterCommon.INVALID_API_HANDLE) {
                mMediaEffectAPI.destroyFilter(mTranslatesFilterID[i]);
            }
        }
        // Resetting to -1 keeps a second destroy from deleting the same texture again.
        if(mTextureDataOutput.textureID != -1) {
            OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
            mTextureDataOutput.textureID = -1;
        }
        mIsInit = false;
    }

    private void reInit(int inTexturewidth, int inTextureHeight) {
        // For example, a change from 720x1280 to 1080x1920 rebuilds the filters and the output
        // texture, while equal sizes do nothing.
        if(mTextureWidth != inTexturewidth || mTextureHeight != inTextureHeight) {
            destroy();
            init(inTexturewidth, inTextureHeight, mMediaEffectAPI);
        }
    }

    @Override
    public void processData(MediaData data) {
        // ndk对象未创建,或者输入的数据为空，直接返回
        if (!mIsInit || null == data || -1 == data.mTextureId || !mParamIsSet) {
            return;
        }

        // Runs before the input is bound, so the filters and the output texture already match this
        // frame's size.
        reInit(data.mWidth, data.mHeight);
        mTextureDataInput[0].textureID = data.mTextureId;
        mTextureDataInput[0].data = null;
        mTextureDataOutput.data = null;
        mRenderParam.pts = data.mTimestampMs;

        TranslateParam param = (TranslateParam)mBaseParam;

        int size = param.mTranslateInternalParamList.size();

        for(int i = 0; i < size; i++) {

            TranslateParam.TranslateInternalParam internalParam = param.mTranslateInternalParamList.get(i);
            float startTime = internalParam.startTime;
            float endTime = internalParam.endTime;
            // Milliseconds become seconds to match the window bounds, for example 1500 ms becomes
            // 1.5.
            float curPts = (float)(data.mTimestampMs) / 1000.0f;

            // Both window bounds are inclusive. Only the first matching entry is rendered, because
            // every path inside returns.
            if(curPts >= startTime && curPts <= endTime && internalParam.filterType >= 0 && internalParam.filterType <= 2) {
                // Progress goes from 0 to 1 across the window, for example start 1.0, end 3.0 and
                // current 1.5 give 0.25.
                mFilterParam.fValueArray[0] = (curPts - startTime) / (endTime - startTime);
                int ret = mMediaEffectAPI.setFilterParam(mTranslatesFilterID[internalParam.filterType], mFilterParam);
                if(ret != FilterCommon.API_RESULT_SUCCESS) {
                    MediaEffectLog.e(TAG, "setFilterParam error mTranslatesFilterID[translateInternalParam.filterType]=" +
                            mTranslatesFilterID[internalParam.filterType] + " result=" + ret);
                    // On failure the frame keeps its original texture id.
                    return;
                }
                ret = mMediaEffectAPI.renderFilter(mTranslatesFilterID[internalParam.filterType], mTextureDataInput, 1, mTextureDataOutput, mRenderParam);
                if(ret != FilterCommon.API_RESULT_SUCCESS) {
                    MediaEffectLog.e(TAG, "renderFilter error mTranslatesFilterID[translateInternalParam.filterType]=" +
                            mTranslatesFilterID[internalParam.filterType] + " result=" + ret);
                    return;
                }

                // Later stages read the rendered result through the frame. When no window matches,
                // the frame is left unchanged.
                data.mTextureId = mTextureDataOutput.textureID;
                return;
            }
        }
    }
}
