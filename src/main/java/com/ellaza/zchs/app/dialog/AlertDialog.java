/*
 * Builds a centered single-button notice dialog from R.layout.dialog_alert, 90% of the screen
 * width, with its height wrapping the content. The constructor inflates the layout and binds the
 * views, so the text setters and the submit listener can be called right after construction and
 * before show().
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
 * 通知對話框
 */
public class AlertDialog extends Dialog
{

	private TextView contentTxt;

	private TextView tiTxt;
	private TextView submitTxt;

	public AlertDialog(Context context)
	{
		super(context, R.style.AlertDialog);
		initViews();
	}

	private void initViews()
	{
		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert, null);
		setContentView(v);
		setCancelable(true);
		Window dlgWin = getWindow();
		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		// On a 1080 px wide screen this gives (int) 972.0 = 972 px; the cast drops any fraction.
		int w = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.9);
		lp.width = w;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);
		contentTxt = (TextView) findViewById(R.id.TextView_item_content);
		tiTxt = (TextView) findViewById(R.id.TextView_item_title);
		submitTxt = (TextView) findViewById(R.id.Btn_submit);

	}

	@Override
	public void setTitle(int resId)
	{
		tiTxt.setText(resId);
	}

	public void setMsg(int resId)
	{
		contentTxt.setText(resId);
	}

	public void setTitle(String resId)
	{
		tiTxt.setText(resId);
	}

	public void setMsg(String msg)
	{
		contentTxt.setText(msg);
	}

	public void setBtns(String submit)
	{
		submitTxt.setText(submit);
	}

	public void setBtns(int submit)
	{
		submitTxt.setText(submit);
	}

	/**
	 * The submit button has no listener until this is called, so by default tapping it does
	 * nothing. The listener must call dismiss() itself if the dialog should close.
	 */
	public void setOnSubmitClickListener(View.OnClickListener listener)
	{
		findViewById(R.id.Btn_submit).setOnClickListener(listener);
	}

}
