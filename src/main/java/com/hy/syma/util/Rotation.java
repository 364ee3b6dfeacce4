package com.hy.syma.util;

/**
 * Clockwise rotation of a picture in quarter turns.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
