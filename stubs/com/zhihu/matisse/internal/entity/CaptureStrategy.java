// Stand-in for the Matisse image picker library, written for this project.
package com.zhihu.matisse.internal.entity;

/**
 * Where a camera capture would be stored. The picker stand-in takes no pictures, so it keeps none
 * of it.
 */
public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority, String directory) {
    }
}
