package com.briritec.beardmaneditor;

/**
 * The attribute arrays that ArcLayout and RayLayout read; attrs.xml orders their ids so that the
 * indices match.
 */
public final class StyleAttrs {
    public static final class Styleable {
        public static final int[] ArcLayout = R.styleable.ArcLayout;
        public static final int[] RayLayout = R.styleable.RayLayout;
    }
}
