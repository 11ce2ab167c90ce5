/*
 * Callbacks marking when a wheel starts and stops scrolling.
 */
package com.ellaza.zchs.widget.views;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
