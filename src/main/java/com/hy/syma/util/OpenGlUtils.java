package com.hy.syma.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.hy.syma.model.GPUImageYUVInfo;

import java.nio.ByteBuffer;

/**
 * Texture upload and shader program helpers. Every method must run on a thread with a current GL
 * context.
 */
public class OpenGlUtils {
    private static final String TAG = "OpenGlUtils";
    public static final int NO_TEXTURE = -1;

    /**
     * Uploads the bitmap into usedTexId, or into a new texture when usedTexId is NO_TEXTURE, and
     * returns the texture id. The bitmap is recycled afterwards when recycle is set.
     */
    public static int loadTexture(final Bitmap img, final int usedTexId, final boolean recycle) {
        int[] textures = {usedTexId};
        if (usedTexId == NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            bindWithParameters(textures[0]);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
        }
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, img, 0);
        if (recycle) {
            img.recycle();
        }
        return textures[0];
    }

    /**
     * Uploads the three planes of yuvInfo as single-channel textures of width x height (Y) and
     * width/2 x height/2 (U, V). Textures are created on the first call after allocate; later calls
     * only replace their contents.
     */
    public static GPUImageYUVInfo loadYUVTexture(int width, int height, GPUImageYUVInfo yuvInfo) {
        int[][] ids = {yuvInfo.getyTexId(), yuvInfo.getuTexId(), yuvInfo.getvTexId()};
        ByteBuffer[] data = {yuvInfo.getyData(), yuvInfo.getuData(), yuvInfo.getvData()};
        if (!yuvInfo.isInit()) {
            for (int[] id : ids) {
                GLES20.glGenTextures(1, id, 0);
            }
            yuvInfo.setInit(true);
        }
        for (int i = 0; i < 3; i++) {
            int w = i == 0 ? width : width / 2;
            int h = i == 0 ? height : height / 2;
            data[i].position(0);
            if (!yuvInfo.isTexParameterf()) {
                bindWithParameters(ids[i][0]);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
                        GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data[i]);
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[i][0]);
                GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, w, h,
                        GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data[i]);
            }
        }
        yuvInfo.setTexParameterf(true);
        return yuvInfo;
    }

    private static void bindWithParameters(int textureId) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * Compiles one shader; returns 0 and logs the compiler output on failure.
     */
    public static int loadShader(final String source, final int type) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Links a program from the two shader sources; returns 0 when either stage or the link fails.
     */
    public static int loadProgram(final String vertexSource, final String fragmentSource) {
        int vertex = loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        if (vertex == 0) return 0;
        int fragment = loadShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        if (fragment == 0) {
            GLES20.glDeleteShader(vertex);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] link = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, link, 0);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (link[0] <= 0) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
