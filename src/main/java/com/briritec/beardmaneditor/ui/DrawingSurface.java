/*
 * Draws a yellow dot of radius 8 over each point in the table that is both selected and valid. The
 * table belongs to the caller and is only read here, so a dot moves or goes away only when the
 * caller changes a point and the view redraws.
 */
package com.briritec.beardmaneditor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Hashtable;

/**
 * Transparent layer over the items: a small mark under each finger that holds an item.
 */
public class DrawingSurface extends View {
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so a draw before setItems shows nothing.
     */
    private Hashtable<Integer, IndexedPoint> items = new Hashtable<>();

    public DrawingSurface(Context context) {
        super(context);
        markPaint.setColor(Color.YELLOW);
    }

    /**
     * The table is kept by reference, not copied; invalidate redraws it now with whatever it
     * holds.
     */
    public void setItems(Hashtable<Integer, IndexedPoint> items) {
        this.items = items;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (IndexedPoint point : items.values()) {
            if (point.selected && point.isValid()) {
                canvas.drawCircle(point.getX(), point.getY(), 8, markPaint);
            }
        }
    }
}
