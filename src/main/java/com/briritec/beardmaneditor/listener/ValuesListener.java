package com.briritec.beardmaneditor.listener;

public interface ValuesListener {
    /**
     * Position and rotation always arrive together in one call.
     */
    public void onValuesChanged(int xPos, int yPos, int currentRotation);
}
