package com.briritec.beardmaneditor.capricorn;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.briritec.beardmaneditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ArcLayout and RayLayout placing their children from their XML attributes.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    private static void measureAndLayOut(ViewGroup layout, int widthSpec, int children) {
        for (int i = 0; i < children; i++) {
            layout.addView(new View(layout.getContext()));
        }
        layout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
    }

    private static ArcLayout arc(String fromDegrees, String toDegrees) {
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.childSize, "40px")
                .addAttribute(R.attr.fromDegrees, fromDegrees)
                .addAttribute(R.attr.toDegrees, toDegrees)
                .build();
        ArcLayout layout = new ArcLayout(RuntimeEnvironment.getApplication(), attributes);
        measureAndLayOut(layout, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 4);
        return layout;
    }

    @Test
    public void arcSizeFollowsTheAnglesAndChildSize() {
        // 90 degrees over 4 children of 40 px: the 100 px least radius, so 2 * 100 + 40 + 5 + 20
        ArcLayout quarter = arc("270", "360");
        assertEquals(265, quarter.getMeasuredWidth());
        // the 40 px children lie 100 px from the arc's centre, 30 px in from the corner: the
        // first straight above it, the last to its right
        assertEquals(265 - 30 - 100 - 20, quarter.getChildAt(0).getTop());
        assertEquals(265 - 30 + 100 - 20, quarter.getChildAt(3).getLeft());

        // 30 degrees: 22 / sin(5 degrees) = 252, so 2 * 252 + 65
        assertEquals(569, arc("270", "300").getMeasuredHeight());
    }

    @Test
    public void raySpreadsItsChildrenAfterTheLeftHolder() {
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.childSize, "40px")
                .addAttribute(R.attr.leftHolderWidth, "60px")
                .build();
        RayLayout ray = new RayLayout(RuntimeEnvironment.getApplication(), attributes);
        measureAndLayOut(ray, MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), 3);

        assertEquals(40, ray.getMeasuredHeight());
        // 240 px past the holder over 3 children of 40: 40 px between them and before the first
        View child = ray.getChildAt(2);
        assertEquals(60 + 2 * 80 + 40, child.getLeft());
        assertEquals(300, child.getRight());
        assertEquals(40, child.getBottom());
    }
}
