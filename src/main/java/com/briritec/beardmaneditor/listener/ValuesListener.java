package com.briritec.beardmaneditor.listener;

public interface ValuesListener {
    /**
     * A picked item's drawable id, its category and its place in the picker.
     */
    public void onValuesChanged(int item, int category, int selectedPosition);
}
