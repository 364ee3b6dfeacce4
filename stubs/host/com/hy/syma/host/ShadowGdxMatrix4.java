/*
 * Host stand-in for the native part of libGDX's Matrix4 (the "gdx" library that a phone loads from
 * the app's package; no such library for every JVM host here). This is not app code. The same
 * arithmetic in Java on the column-major 4x4 matrices, for the members libGDX calls (its cameras
 * and their frustum): product, inverse (by the determinant) and vectors projected. Registered with
 * its package instrumented in com/hy/syma/robolectric.properties.
 */
package com.hy.syma.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.math.Matrix4", isInAndroidSdk = false)
public class ShadowGdxMatrix4 {
    private static float at(float[] m, int row, int column) {
        return m[column * 4 + row];
    }

    /** a = a x b */
    @Implementation
    protected static void mul(float[] a, float[] b) {
        float[] r = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) sum += at(a, row, k) * at(b, k, column);
                r[column * 4 + row] = sum;
            }
        }
        System.arraycopy(r, 0, a, 0, 16);
    }

    /** Each vector (x, y, z) times the matrix (w = 1), divided by the w that comes out. */
    @Implementation
    protected static void prj(float[] m, float[] v, int offset, int count, int stride) {
        for (int i = 0; i < count; i++) {
            int p = offset + i * stride;
            float x = v[p], y = v[p + 1], z = v[p + 2];
            float[] out = new float[4];
            for (int row = 0; row < 4; row++) out[row] = at(m, row, 0) * x + at(m, row, 1) * y + at(m, row, 2) * z + at(m, row, 3);
            v[p] = out[0] / out[3];
            v[p + 1] = out[1] / out[3];
            v[p + 2] = out[2] / out[3];
        }
    }

    @Implementation
    protected static float det(float[] m) {
        float det = 0;
        for (int c = 0; c < 4; c++) det += (c % 2 == 0 ? 1 : -1) * at(m, 0, c) * minor(m, 0, c);
        return det;
    }

    /** Inverts m in place; false (m unchanged) when it has no inverse. */
    @Implementation
    protected static boolean inv(float[] m) {
        float det = det(m);
        if (det == 0) return false;
        float[] r = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                // the inverse is the transposed cofactor matrix over the determinant
                r[row * 4 + column] = ((row + column) % 2 == 0 ? 1 : -1) * minor(m, row, column) / det;
            }
        }
        System.arraycopy(r, 0, m, 0, 16);
        return true;
    }

    /** The determinant of the 3x3 matrix left without the row and column. */
    private static float minor(float[] m, int row, int column) {
        float[] s = new float[9];
        int n = 0;
        for (int c = 0; c < 4; c++) {
            if (c == column) continue;
            for (int r = 0; r < 4; r++) if (r != row) s[n++] = at(m, r, c);
        }
        // s is column-major 3x3
        return s[0] * (s[4] * s[8] - s[7] * s[5]) - s[3] * (s[1] * s[8] - s[7] * s[2]) + s[6] * (s[1] * s[5] - s[4] * s[2]);
    }
}
