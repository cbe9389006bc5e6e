/*
 * Renders one input texture, either a regular 2D texture or an Android external OES texture, into
 * an offscreen framebuffer. On the way it applies a 4x4 texture-coordinate matrix, an optional
 * vertical flip of the quad and an optional 90 or 270 degree rotation. init only records the sizes
 * and allocates the framebuffers. processData builds the shader program lazily and rebuilds it
 * whenever the frame's OES flag differs from the one the current program was compiled for. It then
 * calls internalRender and writes the framebuffer's texture id back into the MediaData for the
 * next filter.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.common.OpenGLUtils;
import com.zaltatro.shortvideo.media.effect.base.FilterCommon;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.FloatBuffer;

public class OESTextureTransformFilter extends BaseFilter {

    /**
     * The matrix is applied per vertex, so the fragment shader only samples at the already
     * transformed coordinate; only .xy of the product is kept.
     */
    private final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 textureTransform;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "\ttextureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n" +
            "\tgl_Position = position;\n" +
            "}";

    /**
     * The sampler declaration text must stay exactly as initInternal searches for it, or the OES
     * variant keeps a sampler2D.
     */
    private final String FRAGMENT_SHADER = "precision mediump float; \n" +
            "varying mediump vec2 textureCoordinate; \n" +
            "uniform sampler2D inputImageTexture; \n" +
            "void main() \n" +
            "{ \n" +
            "\tgl_FragColor = texture2D(inputImageTexture, textureCoordinate); \n" +
            "}";

    private final String TAG = "OESTextureTransformFilter";

    /**
     * -1 means no program exists; processData deletes the old program only when this is not -1.
     */
    private int mGLProgId = -1;
    private int mGLAttribPosition;
    private int mGLUniformTexture;
    private int mGLAttribTextureCoordinate;
    private int mTextureTransformMatrixLocation;
    /**
     * The texture target the program samples, GL_TEXTURE_2D or GL_TEXTURE_EXTERNAL_OES;
     * internalRender binds and unbinds with this same value.
     */
    private int mTextureTarget;
    /**
     * The OES flag the current program was compiled for, compared against every incoming frame.
     */
    private boolean mIsOESTexture = false;

    public OESTextureTransformFilter() {
        mFilterType = FilterCommon.FILTER_TYPE_OESTEXTURE_TRANSFORM;
    }

    private void initInternal(boolean isOESTexture) {
        mTextureTarget = GLES20.GL_TEXTURE_2D;
        String vertexShader = VERTEX_SHADER;
        String fragmentShader = FRAGMENT_SHADER;
        // External textures need the extension directive and a samplerExternalOES; the directive
        // is prepended so it comes before every other shader token, as GLSL requires.
        if (isOESTexture) {
            final String IMAGE_EXTERNAL = "#extension GL_OES_EGL_image_external : require\n";
            final String TEXTURE_UNIFORM = "uniform sampler2D inputImageTexture;";
            final String TEXURE_SAMPLER_UNIFORM = "uniform samplerExternalOES inputImageTexture;";
            fragmentShader = IMAGE_EXTERNAL + FRAGMENT_SHADER.replace(TEXTURE_UNIFORM, TEXURE_SAMPLER_UNIFORM);
            mTextureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        }

        // The location lookups below depend on the attribute and uniform names written in the
        // shader strings.
        mGLProgId = OpenGLUtils.loadProgram(vertexShader, fragmentShader);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        mTextureTransformMatrixLocation = GLES20.glGetUniformLocation(mGLProgId, "textureTransform");

        mIsInit = true;
    }

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
        // Non-positive sizes or a null API make init a silent no-op.
        if (textureWidth > 0 && textureHeight > 0 && mediaEffectAPI != null) {
            mTextureWidth = textureWidth;
            mTextureHeight = textureHeight;
            mMediaEffectAPI = mediaEffectAPI;

            // Framebuffers are created only while both arrays are null, that is on the first init
            // or after destroy; a later init with new sizes keeps the existing ones.
            if (null == mFramebuffers && null == mFramebufferTextures) {
                mFBOLen = 2;
                mFramebuffers = new int[mFBOLen];
                mFramebufferTextures = new int[mFBOLen];
                OpenGlUtils.createFrameBuffer(mTextureWidth, mTextureHeight, mFramebuffers, mFramebufferTextures, mFBOLen);
            }

            MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight);
        }
    }

    @Override
    public void destroy() {
        // Clearing the program and mIsInit makes the next processData compile a fresh program.
        GLES20.glDeleteProgram(mGLProgId);
        mGLProgId = -1;

        if (mFBOLen > 0 && null != mFramebuffers && null != mFramebufferTextures) {
            OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
            mFBOLen = 0;
            mFramebuffers = null;
            mFramebufferTextures = null;
        }

        mIsInit = false;
    }

    private int internalRender(int fboIndex, int textureID, float[] textureTransformMatrix, boolean  isUpdown, int rotateAngle) {
        // A negative index, a texture id of -1 or a missing matrix returns the input id unchanged,
        // so the frame passes through untransformed.
        if (fboIndex < 0 || -1 == textureID || textureTransformMatrix == null) {
            return textureID;
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[fboIndex]);
        GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glUseProgram(mGLProgId);

        // isUpdown selects the flipped vertex positions; processData sets it when
        // mDataCoordTransformType is 0.
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0,
                isUpdown ? OpenGlUtils.VERTEXCOORD_BUFFER_UPDOWN : OpenGlUtils.VERTEXCOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        FloatBuffer textureCoordBuffer = OpenGlUtils.TEXTURECOORD_BUFFER;
        // Only 90 and 270 select rotated texture coordinates; any other angle, 180 included, uses
        // the default ones.
        if (90 == rotateAngle)
        {
            textureCoordBuffer = OpenGlUtils.TEXTURECOORD_BUFFER_ROTATE90;
        }
        else if (270 == rotateAngle)
        {
            textureCoordBuffer = OpenGlUtils.TEXTURECOORD_BUFFER_ROTATE270;
        }

        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
                textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

        GLES20.glUniformMatrix4fv(mTextureTransformMatrixLocation, 1, false, textureTransformMatrix, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(mTextureTarget, textureID);
        // Points the sampler at unit 0 to match the unit activated just above.
        GLES20.glUniform1i(mGLUniformTexture, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Program, attributes, texture and framebuffer are unbound so the next filter does not
        // inherit this filter's bindings.
        GLES20.glUseProgram(0);

        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(mTextureTarget, 0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // The result is the colour texture attached to framebuffer fboIndex, not the input id.
        return mFramebufferTextures[fboIndex];
    }

    @Override
    public void processData(MediaData mediaData) {
        if (null == mediaData) {
            return ;
        }

        // Rebuilds on the first frame and whenever the input switches between OES and 2D, because
        // each needs a different sampler type.
        if (false == mIsInit || mIsOESTexture != mediaData.mIsOESTexture) {
            if (-1 != mGLProgId) {
                GLES20.glDeleteProgram(mGLProgId);
            }
            initInternal(mediaData.mIsOESTexture);
            mIsOESTexture = mediaData.mIsOESTexture;
        }

        OpenGlUtils.checkGlError("OESTextureTransformFilter processData begin");
        // Renders into framebuffer 0 and overwrites mTextureId in place, so the next filter reads
        // the transformed texture.
        mediaData.mTextureId = internalRender(0, mediaData.mTextureId, mediaData.mTransform, mediaData.mDataCoordTransformType == 0, mediaData.mRotateAngle);
        OpenGlUtils.checkGlError("OESTextureTransformFilter processData end");
    }
}
