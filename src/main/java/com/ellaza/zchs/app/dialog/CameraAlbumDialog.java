/*
 * Shows a three-option chooser (camera, album, cancel) centered at full screen width, using
 * R.layout.dialog_alert_camera_album. Callers wire each option through its own setter. The dialog
 * attaches no click handling of its own, so each listener decides whether to dismiss.
 */
package com.ellaza.zchs.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.util.ScreenUtil;

/**
 * 拍照，相冊選擇框
 */
public class CameraAlbumDialog extends Dialog
{

	private TextView tv_camera;

	private TextView tv_album;
	private TextView tv_cancle;

	public CameraAlbumDialog(Context context)
	{
		super(context, R.style.AlertDialog1);
		initViews();
	}

	private void initViews()
	{
		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert_camera_album, null);
		// Raw pixel padding, not density scaled, insets the content from the sides and bottom
		// because the window spans the whole screen width.
		v.setPadding(30, 0, 30, 30);
		setContentView(v);
		setCancelable(true);
		Window dlgWin = getWindow();
		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		int w = ScreenUtil.getScreenWidth(getContext());
		lp.width = w;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);
		tv_camera = (TextView) findViewById(R.id.tv_camera);
		tv_album = (TextView) findViewById(R.id.tv_album);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);

	}

	public void setOnCameraClickListener(View.OnClickListener listener)
	{
		findViewById(R.id.tv_camera).setOnClickListener(listener);
	}

	public void setOnAlbumClickListener(View.OnClickListener listener)
	{
		findViewById(R.id.tv_album).setOnClickListener(listener);
	}

	/**
	 * Without this call the cancel row does nothing; only a back press, allowed by
	 * setCancelable(true), closes the dialog.
	 */
	public void setOnCancleClickListener(View.OnClickListener listener)
	{
		findViewById(R.id.tv_cancle).setOnClickListener(listener);
	}

}
