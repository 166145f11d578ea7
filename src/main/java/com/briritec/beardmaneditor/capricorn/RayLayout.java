/*
 * Lines its children up as equal squares in a single row along the top, after a left strip of
 * leftPadding pixels. onMeasure fixes the height at one child size and takes the width from the
 * parent. It then derives the gap between children and stores it in spacing. onLayout reads that
 * value, so measure must come before layout.
 */
package com.briritec.beardmaneditor.capricorn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.briritec.beardmaneditor.R;

public class RayLayout extends ViewGroup {

	private boolean centered = true;
	private int childSize;
	private int spacing;
	private int leftPadding;
	
	public RayLayout(Context context) {
		super(context);
	}

	public RayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {

			// Child size comes from the ArcLayout styleable, so both layouts share that attribute.
			// The left padding comes from RayLayout's own styleable.
			TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ArcLayout, 0, 0);

			this.childSize = Math.max(attributes.getDimensionPixelSize(R.styleable.ArcLayout_childSize, 0), 0);

			attributes.recycle();

			attributes = getContext().obtainStyledAttributes(attrs, R.styleable.RayLayout, 0, 0);

			this.leftPadding = Math.max(attributes.getDimensionPixelSize(R.styleable.RayLayout_leftHolderWidth, 0), 0);

			attributes.recycle();
		}		
	}

	/**
	 * Splits the space evenly per child and subtracts the child size, never going below
	 * minSpacing. Example: 400 px for 4 children of 60 px gives 400/4 − 60 = 40.
	 */
	private static int computeSpacing(final float parentSize, final int childCount, final int childSize, final int minSpacing) {

		return Math.max((int) ((parentSize / childCount) - childSize), minSpacing);
	}

	private static Rect computeChildRect(final boolean centred, final int leftPadding, final int childIndex, final int spacing, final int size) {

		// When centred, a child starts after the strip, then i whole slots, then one gap. With
		// padding 100, gap 40 and size 60 the children start at 140, 240, 340 and 440, and the
		// last ends at 500. Otherwise every child sits at the same spot, centred within the strip.
		final int childLeft = centred ? (leftPadding + (childIndex * (spacing + size)) + spacing) : ((leftPadding-size)/2);
		final int childTop = 0;
		final int childRight = childLeft + size;
		final int childBottom = size;

		return new Rect(childLeft, childTop, childRight, childBottom);
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		
		return this.childSize;
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		
		return leftPadding + getChildCount() * this.childSize;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int leftPadding = this.leftPadding;
		
		final int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {

			final Rect childRect = computeChildRect(this.centered, leftPadding, i, this.spacing, this.childSize);

			final View childView = getChildAt(i);
			childView.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Height is forced to exactly childSize. Width follows the parent's spec, falling back to
		// the suggested minimum below when the spec is unspecified.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getSuggestedMinimumHeight(), MeasureSpec.EXACTLY));

		final int childCount = getChildCount();

		this.spacing = computeSpacing(getMeasuredWidth()-this.leftPadding, childCount, this.childSize, 0);

		for (int i = 0; i < childCount; i++) {

			View childView = getChildAt(i);
			childView.measure(MeasureSpec.makeMeasureSpec(this.childSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.childSize, MeasureSpec.EXACTLY));
		}
	}

	public void setChildSize(int size) {

		if (this.childSize != size && size >= 0) {

			this.childSize = size;
			requestLayout();
		}
	}

}
