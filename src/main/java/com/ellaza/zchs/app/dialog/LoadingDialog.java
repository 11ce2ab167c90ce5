/*
 * Progress dialog with a message view, preset to "loading..." and laid out to fill its window.
 * setMessage replaces the text from either a string or a resource.
 */
package com.ellaza.zchs.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;

/**
 * 等待对话框
 */
public class LoadingDialog extends Dialog
{
	private TextView tipTextView;// 提示文字

	public LoadingDialog(Context context)
	{// dialog自定义布局样式
		super(context, R.style.LoadingDialog);
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);

		tipTextView = (TextView) v.findViewById(R.id.TextView_dlg_loading_msg);// 提示文字

		tipTextView.setText("loading...");

		// Overridden by the later setCancelable(true), so the dialog ends up cancelable by the
		// back key.
		this.setCancelable(false);

		// Only the dialog_view layout is set as the content, not the inflated root v.
		setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		this.setCancelable(true);
	}

	/**
	 * @param msg
	 *            提示文字
	 */
	public void setMessage(String msg)
	{
		tipTextView.setText(msg);
	}

	public void setMessage(int msgRes)
	{
		tipTextView.setText(msgRes);
	}

}
