package com.zaltatro.svplayer;

import java.nio.FloatBuffer;

/** What one draw of the player's filter takes: the texture, its matrix and the quad's coordinates. */
public class RenderParam {
    public int texture;
    public float[] textureCoordMatrix = new float[16];
    public FloatBuffer textureCoordBuffer;
    public FloatBuffer vertexCoordBuffer;
}
