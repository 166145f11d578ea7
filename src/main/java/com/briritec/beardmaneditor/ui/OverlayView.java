package com.briritec.beardmaneditor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

/**
 * One item on the photo. The view fills its parent and draws the bitmap at its own place, size and
 * angle, so Home finds items with containsPoint rather than by view bounds.
 */
public class OverlayView extends View {
    public boolean active;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final ArrayList<IndexedPoint> pointsOfContact = new ArrayList<>();
    private final int maxPointsOfContact;
    private Bitmap bitmap;
    private Bitmap activeBitmap;
    private float angle;
    private float left;
    private float top;
    private float width;

    /**
     * x and y are the top-left corner, size the drawn width (the height keeps the bitmap's
     * proportions) and angle the turn in degrees about the item's centre. activeBitmap is shown
     * while a finger holds the item; maxPointsOfContact is the most fingers it keeps.
     */
    public OverlayView(Context context, Bitmap bitmap, Bitmap activeBitmap, float angle, int size,
                       int maxPointsOfContact, boolean active, int x, int y) {
        super(context);
        this.bitmap = bitmap;
        this.activeBitmap = activeBitmap;
        this.angle = angle;
        this.width = size;
        this.maxPointsOfContact = maxPointsOfContact;
        this.active = active;
        this.left = x;
        this.top = y;
    }

    private float height() {
        return width * bitmap.getHeight() / bitmap.getWidth();
    }

    public boolean containsPoint(int x, int y) {
        // Turn the point back about the centre, then test it against the unturned rectangle.
        float[] point = {x, y};
        Matrix unturn = new Matrix();
        unturn.setRotate(-angle, left + width / 2, top + height() / 2);
        unturn.mapPoints(point);
        return point[0] >= left && point[0] <= left + width && point[1] >= top && point[1] <= top + height();
    }

    /** The point's slot is its pointer id; a new point for a held slot replaces the old one. */
    public void addPointOfContact(IndexedPoint point) {
        removePointOfContact(point.slot);
        if (pointsOfContact.size() < maxPointsOfContact) {
            pointsOfContact.add(point);
        }
    }

    public void removePointOfContact(int pointerId) {
        for (int i = pointsOfContact.size() - 1; i >= 0; i--) {
            if (pointsOfContact.get(i).slot == pointerId) {
                pointsOfContact.remove(i);
            }
        }
    }

    public int getCountPointsOfContact() {
        return pointsOfContact.size();
    }

    public IndexedPoint[] getPointsOfContact() {
        return pointsOfContact.toArray(new IndexedPoint[0]);
    }

    /** A move is made by a finger on the item, so it is held again. */
    public void beginMove() {
        active = true;
    }

    public void moveBy(int dx, int dy) {
        left += dx;
        top += dy;
        invalidate();
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    /** Grows or shrinks by distanceDelta * factor of the size, about the centre. */
    public void zoomBy(int distanceDelta, float factor) {
        float oldHeight = height();
        float oldWidth = width;
        width = Math.max(1, width + width * distanceDelta * factor);
        left -= (width - oldWidth) / 2;
        top -= (height() - oldHeight) / 2;
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.activeBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap shown = active ? activeBitmap : bitmap;
        Matrix matrix = new Matrix();
        matrix.setScale(width / shown.getWidth(), height() / shown.getHeight());
        matrix.postTranslate(left, top);
        matrix.postRotate(angle, left + width / 2, top + height() / 2);
        canvas.drawBitmap(shown, matrix, paint);
    }
}
