// Stand-in for the Matisse image picker library, written for this project.
package com.zhihu.matisse.internal.entity;

/**
 * Where a camera capture would be stored: public or app storage, the FileProvider authority and
 * the directory.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
