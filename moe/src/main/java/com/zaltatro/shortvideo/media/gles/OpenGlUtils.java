package com.zaltatro.shortvideo.media.gles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers of the media module: textures and error checks, on the calling thread's GL context.
 */
public class OpenGlUtils {

    private static final String TAG = "OpenGlUtils";

    /** Full-screen quad as a triangle strip, and the same quad upside down. */
    public static final FloatBuffer VERTEXCOORD_BUFFER = floats(-1, -1, 1, -1, -1, 1, 1, 1);
    public static final FloatBuffer VERTEXCOORD_BUFFER_UPDOWN = floats(-1, 1, 1, 1, -1, -1, 1, -1);
    /** Texture coordinates of the quad, straight and turned by 90 and 270 degrees. */
    public static final FloatBuffer TEXTURECOORD_BUFFER = floats(0, 0, 1, 0, 0, 1, 1, 1);
    public static final FloatBuffer TEXTURECOORD_BUFFER_ROTATE90 = floats(1, 0, 1, 1, 0, 0, 0, 1);
    public static final FloatBuffer TEXTURECOORD_BUFFER_ROTATE270 = floats(0, 1, 0, 0, 1, 1, 1, 0);

    private static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** Logs the pending GL error, if any, with the given label. */
    public static void checkGlError(String label) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            SVLog.e(TAG, label + ": glError 0x" + Integer.toHexString(error));
        }
    }

    /** An empty RGBA texture of the given size, linear and clamped; its id. */
    public static int createTexture(int target, int width, int height) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(target, tex[0]);
        setParameters(target);
        GLES20.glTexImage2D(target, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(target, 0);
        return tex[0];
    }

    /** An external (OES) texture, as a SurfaceTexture samples into; its id. */
    public static int createTexture() {
        return createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    /** A texture of the given target, linear and clamped, with no storage yet; its id. */
    public static int createTexture(int target) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(target, tex[0]);
        setParameters(target);
        GLES20.glBindTexture(target, 0);
        return tex[0];
    }

    /**
     * Loads the picture file into a new texture, scaled down by powers of two until it fits in
     * maxWidth x maxHeight; info gets its id and size. False when the file can't be decoded.
     */
    public static boolean loadTexture(String path, TextureInfo info, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int sample = 1;
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        info.mTextureID = loadTexture(bitmap, -1);
        info.mTextureWidth = bitmap.getWidth();
        info.mTextureHeight = bitmap.getHeight();
        bitmap.recycle();
        return true;
    }

    private static void setParameters(int target) {
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    public static void deleteTexture(int textureId) {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    /** Uploads the bitmap into usedTexId, or into a new texture when usedTexId is -1; the texture's id. */
    public static int loadTexture(Bitmap bitmap, int usedTexId) {
        int[] tex = {usedTexId};
        if (usedTexId == -1) {
            GLES20.glGenTextures(1, tex, 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        if (usedTexId == -1) {
            setParameters(GLES20.GL_TEXTURE_2D);
        }
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return tex[0];
    }

    /** count empty textures of the given size. */
    public static int[] createTextures(int target, int width, int height, int count) {
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            ids[i] = createTexture(target, width, height);
        }
        return ids;
    }

    /** count framebuffers, each drawing into a new texture of the given size. */
    public static void createFrameBuffer(int width, int height, int[] framebuffers, int[] textures, int count) {
        GLES20.glGenFramebuffers(count, framebuffers, 0);
        for (int i = 0; i < count; i++) {
            textures[i] = createTexture(GLES20.GL_TEXTURE_2D, width, height);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[i], 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public static void releaseFrameBuffer(int count, int[] framebuffers, int[] textures) {
        GLES20.glDeleteTextures(count, textures, 0);
        GLES20.glDeleteFramebuffers(count, framebuffers, 0);
    }
}
