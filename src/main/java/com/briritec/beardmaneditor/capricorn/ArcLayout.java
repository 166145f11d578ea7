/*
 * Places its children as equal squares spread evenly along a circular arc. onMeasure must run
 * before onLayout: it derives the radius from the child count, child size and arc angle, stores it
 * in a field and sizes the layout as a square around it, and onLayout reads that stored radius.
 * setChildSize requests a new layout, which redoes both passes.
 */
package com.briritec.beardmaneditor.capricorn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.briritec.beardmaneditor.R;

public class ArcLayout extends ViewGroup {

	private int margin = 5;
	private int radius;
	private int childSize;
	private int padding = 10;

	private float startAngle = 270;
	private float sweepAngle = 360;
	private boolean offsetEnabled = true;
	
	public ArcLayout(Context context) {
		super(context);
	}

	public ArcLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {

			final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ArcLayout, 0, 0);

			// The defaults match the field initialisers, so the XML and code constructors agree.
			this.startAngle = attributes.getFloat(R.styleable.ArcLayout_fromDegrees, 270);
			this.sweepAngle = attributes.getFloat(R.styleable.ArcLayout_toDegrees, 360);
			this.childSize = Math.max(attributes.getDimensionPixelSize(R.styleable.ArcLayout_childSize, 0), 0);

			attributes.recycle();
		}		
	}

	/**
	 * The radius is half of one child's width plus spacing, over the sine of half the angle
	 * between neighbours, and never less than minRadius. Example: 60 px children, spacing 5, a 90°
	 * arc and 4 children give 65/2 = 32 (integer division), a 30° step, sin 15° ≈ 0.259, and
	 * 32/0.259 ≈ 123.
	 */
	private static int computeRadius(final float arcDegrees, final int childCount, final int childSize, final int spacing, final int minRadius) {

		// Fewer than two children leave no gap between neighbours to size, and the step angle
		// below would divide by zero.
		if (childCount < 2) {
			return minRadius;
		}

		return Math.max((int) (((childSize + spacing) / 2) / Math.sin(Math.toRadians((arcDegrees / (childCount - 1)) / 2))), minRadius);
	}

	// Square of the given size centred on the point at the given angle and distance from (centerX, centerY).
	private static Rect computeChildRect(final int centerX, final int centerY, final int radius, final float degrees, final int size) {

		// Angles run from the positive x axis, and screen y grows downward, so 270° lies straight
		// above the centre.
		double childCenterX = centerX + radius * Math.cos(Math.toRadians(degrees));
		double childCenterY = centerY + radius * Math.sin(Math.toRadians(degrees));

		double childLeft = childCenterX - (size / 2);
		double childTop = childCenterY - (size / 2);
		double childRight = childCenterX + (size / 2);
		double childBottom = childCenterY + (size / 2);

		return new Rect((int) childLeft, (int) childTop, (int) childRight, (int) childBottom);
	}

	public int getChildSize() {

		return this.childSize;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// The arc centre, 30 px in from the right and bottom edges.
		int centerX = this.getWidth() - 30;
		int centerY = this.getHeight() - 30;
		// With offsetEnabled the children lie on the arc; without it, all on that same point.
		int offsetRadius = this.offsetEnabled ? this.radius : 0;

		int childCount = getChildCount();
		float arcDegreesPerChild = (sweepAngle-startAngle) / (childCount - 1);
		float degrees = startAngle;

		for (int i = 0; i < childCount; i++) {

			Rect childRect = computeChildRect(centerX, centerY, offsetRadius, degrees, this.childSize);
			degrees += arcDegreesPerChild;

			View childView = getChildAt(i);
			childView.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		this.radius = computeRadius(Math.abs(sweepAngle-startAngle), getChildCount(), this.childSize, this.margin, 100);

		// The parent's measure specs are not consulted. With the 123 radius from the example above
		// and a padding of 10, each side is 2·123 + 60 + 5 + 20 = 331 px.
		final int minSize = 2 * this.radius + this.childSize + this.margin + padding*2;

		setMeasuredDimension(minSize, minSize);


		final int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {

			View childView = getChildAt(i);
			childView.measure(MeasureSpec.makeMeasureSpec(this.childSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.childSize, MeasureSpec.EXACTLY));
		}
	}

	public void setChildSize(int size) {

		// Negative or unchanged sizes are ignored. A change requests layout, so the radius is
		// recomputed on the next measure.
		if (this.childSize != size && size >= 0) {

			this.childSize = size;
			requestLayout();
		}
	}

}
