/*
 * Drives the camera through the activity lifecycle. onResume opens the camera and registers this
 * activity as its frame callback; onPause detaches the callback, stops the preview and releases
 * the camera. The preview starts only when both a camera and a surface exist. Either can be ready
 * first, so both onResume and surfaceCreated call startPreview, and hasSurface records whether the
 * surface exists yet.
 */
package com.ellaza.zchs.app.quickmark;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.util.TextUtil;

import java.io.IOException;

/**
 * QR scanner: shows the camera preview and hands every preview frame to ZbarManager; the first
 * code it reads is returned as RESULT_OK with the String extra "result".
 */
public class QuickMarkActivity extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private SurfaceHolder mHolder;
	private Camera mCamera;
	private ZbarManager mZbarManager;
	private boolean hasSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_mark);
		initNavHeader();
		initNav("扫一扫");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mHolder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
		mHolder.addCallback(this);
	}

	@Override
	protected void initDatas() {
		try {
			// If the library fails to load, this stays null and onPreviewFrame ignores every
			// frame.
			mZbarManager = new ZbarManager();
		} catch (LinkageError e) {
			// the native zbar library is not on this device
			Toast.makeText(mContext, "无法识别二维码", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			mCamera = Camera.open();
			mCamera.setPreviewCallback(this);
		} catch (RuntimeException e) {
			// If the camera cannot be opened, mCamera stays null and startPreview does nothing.
			Toast.makeText(mContext, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			// The callback is removed before release so that no frame arrives for a released
			// camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		startPreview();
	}

	private void startPreview() {
		if (mCamera != null) {
			try {
				mCamera.setPreviewDisplay(mHolder);
				mCamera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (mZbarManager == null) {
			return;
		}
		// The frame size is read from the camera's current parameters on every frame.
		Camera.Size size = camera.getParameters().getPreviewSize();
		String result = mZbarManager.decode(data, size.width, size.height, false, 0, 0,
				size.width, size.height);
		// Only a non-empty result ends the scan; finishing leads to onPause, which releases the
		// camera.
		if (!TextUtil.isEmpty(result)) {
			Intent intent = new Intent();
			intent.putExtra("result", result);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
