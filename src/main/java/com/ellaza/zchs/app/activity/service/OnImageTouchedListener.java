/*
 * Callback with a single no-argument method, signalled when an image is touched.
 */
package com.ellaza.zchs.app.activity.service;

public interface OnImageTouchedListener {

    public abstract void onImageTouched();

}
