// Stand-in for the Matisse image picker library, written for this project.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * The media types a selection may ask for.
 */
public enum MimeType {
    JPEG, PNG, GIF, BMP, WEBP;

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }
}
