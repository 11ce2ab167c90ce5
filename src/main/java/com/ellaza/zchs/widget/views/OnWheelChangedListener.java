/*
 * Callback for a wheel's value change, given old and new values.
 */
package com.ellaza.zchs.widget.views;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
