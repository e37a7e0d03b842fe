package com.soldatix.common.spine.scene2d;

/**
 * Callbacks for touch down, touch up, enter and exit at x, y, plus an enabled check.
 */
public interface BBAttachHandler {
    void onTouchDown(float x, float y);
    void onTouchUp(float x, float y, boolean isFinger);
    void onEnter(float x, float y);
    void onExit(float x, float y);
    boolean isEnabled();
}
