package com.oblevik.painting.others.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a raw 9-patch bitmap, still carrying its 1-px guide border, into a NinePatchDrawable.
 * Assets are not compiled by aapt, so the chunk android.graphics.NinePatch needs is built here from
 * the border: black pixels on the top row and left column mark the stretch regions, those on the
 * bottom row and right column the content padding.
 */
public class NinePatchChunk {
    /**
     * Colour hint meaning the region is not a single colour.
     */
    private static final int NO_COLOR = 0x00000001;

    public static NinePatchDrawable create9PatchDrawable(Context context, Bitmap bitmap, String srcName) {
        int width = bitmap.getWidth() - 2;
        int height = bitmap.getHeight() - 2;
        int[] top = new int[width];
        int[] left = new int[height];
        int[] bottom = new int[width];
        int[] right = new int[height];
        bitmap.getPixels(top, 0, width, 1, 0, width, 1);
        bitmap.getPixels(bottom, 0, width, 1, height + 1, width, 1);
        bitmap.getPixels(left, 0, 1, 0, 1, 1, height);
        bitmap.getPixels(right, 0, 1, width + 1, 1, 1, height);

        int[] xDivs = blackRuns(top);
        int[] yDivs = blackRuns(left);
        // Without padding marks the stretch region gives the padding, as aapt does.
        int[] xPadding = padding(blackRuns(bottom), xDivs, width);
        int[] yPadding = padding(blackRuns(right), yDivs, height);
        int numColors = regions(xDivs, width) * regions(yDivs, height);

        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + numColors))
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.length);
        buffer.put((byte) yDivs.length);
        buffer.put((byte) numColors);
        buffer.putInt(32);
        buffer.putInt(32 + 4 * xDivs.length);
        buffer.putInt(xPadding[0]);
        buffer.putInt(xPadding[1]);
        buffer.putInt(yPadding[0]);
        buffer.putInt(yPadding[1]);
        buffer.putInt(32 + 4 * (xDivs.length + yDivs.length));
        for (int x : xDivs) {
            buffer.putInt(x);
        }
        for (int y : yDivs) {
            buffer.putInt(y);
        }
        for (int i = 0; i < numColors; i++) {
            buffer.putInt(NO_COLOR);
        }

        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, width, height);
        Rect paddingRect = new Rect(xPadding[0], yPadding[0], xPadding[1], yPadding[1]);
        return new NinePatchDrawable(context.getResources(), content, buffer.array(), paddingRect, srcName);
    }

    /**
     * Start (inclusive) and end (exclusive) of each run of black pixels, one after another. For
     * example, a row of 10 black only at 3..5 gives {3, 6}.
     */
    private static int[] blackRuns(int[] pixels) {
        List<Integer> divs = new ArrayList<>();
        boolean inRun = false;
        for (int i = 0; i <= pixels.length; i++) {
            boolean black = i < pixels.length && pixels[i] == Color.BLACK;
            if (black != inRun) {
                divs.add(i);
                inRun = black;
            }
        }
        int[] result = new int[divs.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = divs.get(i);
        }
        return result;
    }

    /**
     * The space before and after the first marked run: {left, right} or {top, bottom}.
     */
    private static int[] padding(int[] runs, int[] divs, int length) {
        if (runs.length == 0) {
            runs = divs;
        }
        if (runs.length == 0) {
            return new int[]{0, 0};
        }
        return new int[]{runs[0], length - runs[1]};
    }

    /**
     * Number of non-empty regions the divs cut the length into.
     */
    private static int regions(int[] divs, int length) {
        if (divs.length == 0) {
            return 1;
        }
        int count = divs.length + 1;
        if (divs[0] == 0) {
            count--;
        }
        if (divs[divs.length - 1] == length) {
            count--;
        }
        return count;
    }
}
