/*
 * Centered dialog with a title, a message and two buttons from R.layout.dialog_confirm, 90% of the
 * screen width. The views are bound in the constructor, so the setters work before show(). The
 * cancel button dismisses by default; the submit button does nothing until
 * setOnSubmitClickListener installs a handler.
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
public class ConfirmDialog extends Dialog
{

	private TextView contentTxt;

	private TextView tiTxt;
	private TextView submitTxt;
	private TextView cancelTxt;

	public ConfirmDialog(Context context)
	{
		super(context, R.style.ConfirmDialog);
		initViews();
	}

	private void initViews()
	{
		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm, null);
		setContentView(v);
		setCancelable(true);
		Window dlgWin = getWindow();
		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		int w = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.9);
		lp.width = w;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);
		contentTxt = (TextView) findViewById(R.id.TextView_item_content);
		tiTxt = (TextView) findViewById(R.id.TextView_item_title);
		submitTxt = (TextView) findViewById(R.id.Btn_submit);
		cancelTxt = (TextView) findViewById(R.id.Btn_cancel);
		// Default handler. setBtns changes only the label, so cancel keeps dismissing without any
		// caller code.
		cancelTxt.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				dismiss();
			}
		});

	}

	/**
	 * Overrides Dialog.setTitle to fill the layout's own title view instead of the window title.
	 */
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

	public void setBtns(String submit, String cancel)
	{
		submitTxt.setText(submit);
		cancelTxt.setText(cancel);
	}

	public void setBtns(int submit, int cancel)
	{
		submitTxt.setText(submit);
		cancelTxt.setText(cancel);
	}

	/**
	 * This handler does not dismiss. Call dismiss() inside it to close the dialog after
	 * confirming.
	 */
	public void setOnSubmitClickListener(View.OnClickListener listener)
	{
		findViewById(R.id.Btn_submit).setOnClickListener(listener);
	}

}
