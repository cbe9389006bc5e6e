/*
 * Compiles a vertex shader and a fragment shader, links them into a GL program and returns the
 * program id. On a failed compile or link it returns 0 and logs the shader or program info log to
 * SVLog. Each call needs a current GL context on the calling thread.
 */
package com.zaltatro.shortvideo.media.common;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.log.SVLog;

/**
 * Builds GL programs from shader sources.
 */
public class OpenGLUtils {

    private static final String TAG = "OpenGLUtils";

    /** The linked program's id; 0 when a shader does not compile or the program does not link. */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // GL ignores glDeleteShader(0), so both shaders can be deleted without checking which one
        // failed.
        if (vertex == 0 || fragment == 0) {
            GLES20.glDeleteShader(vertex);
            GLES20.glDeleteShader(fragment);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // Deleting attached shaders only marks them; GL frees them when the program goes, and the
        // linked program keeps working.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (linked[0] == 0) {
            SVLog.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            // The failed program is deleted so that no GL object is left behind when 0 is
            // returned.
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            SVLog.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
