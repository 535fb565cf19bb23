// Stand-in for the SmartCropper library, written for this project.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the bitmap to crop and keeps four crop points in bitmap coordinates, clockwise from the
 * top left. crop() straightens the quadrilateral they enclose into a rectangle.
 */
public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private Point[] cropPoints;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the bitmap and puts the crop points back on its corners.
     */
    public void setImageToCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        cropPoints = new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
        setImageBitmap(bitmap);
    }

    /**
     * The view's own points, so changes to them apply to the next crop(); null before
     * setImageToCrop.
     */
    public Point[] getCropPoints() {
        return cropPoints;
    }

    public void setCropPoints(Point[] cropPoints) {
        this.cropPoints = cropPoints;
    }

    /**
     * A new bitmap as wide as the longer of the top and bottom edges and as high as the longer of
     * the left and right edges. For example, points (50,50),(950,50),(950,650),(50,650) give a
     * 900x600 bitmap.
     */
    public Bitmap crop() {
        Point[] p = cropPoints;
        int width = Math.round(Math.max(distance(p[0], p[1]), distance(p[3], p[2])));
        int height = Math.round(Math.max(distance(p[0], p[3]), distance(p[1], p[2])));
        float[] src = {p[0].x, p[0].y, p[1].x, p[1].y, p[2].x, p[2].y, p[3].x, p[3].y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    private static float distance(Point a, Point b) {
        return (float) Math.hypot(b.x - a.x, b.y - a.y);
    }
}
