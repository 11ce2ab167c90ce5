/*
 * Non-cancelable dialog with a title, a message and two buttons from R.layout.view_dialog_exit.
 * setMessageTxt sizes the content view from the screen width and a type code. The two click
 * setters install a plain dismiss handler when given null.
 */
package com.ellaza.zchs.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.TextUtil;

/**
 * 退出对话框
 */
public class ExitDialog extends Dialog
{
	private TextView tvTitle;
	private TextView MessageTxt;
	public View ExitBtn;
	public View btnDisAgree;
	private View v;
	private Context mContext;


	public ExitDialog(Context context)
	{
		super(context, R.style.UpdateDialog);
		mContext = context;
		v = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_exit, null);
		setContentView(v);
		tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
		MessageTxt = (TextView) findViewById(R.id.MessageTxt);
		ExitBtn = findViewById(R.id.ExitBtn);
		btnDisAgree = findViewById(R.id.btn_disagree);
		setCancelable(false);

	}

	public void setTvTitle(String title)
	{
		tvTitle.setText(title);
	}

	/**
	 * @param message msg
	 * @param type "0" 或 "1"，决定对话框的高宽比
	 */
	public void setMessageTxt(String message, String type)
	{
		MessageTxt.setText(message);
		// Any type other than "0" or "1" leaves both sizes at 0 for the layout params below.
		int w = 0;
		int h = 0;
		if ("0".equals(type))
		{
			// The width is the screen width less twice getPixel(mContext, 50). Example: 1080 -
			// 2*150 = 780 gives h = 780*100/70 = 1114 here, 780*100/140 = 557 for type "1", and
			// 780/3 = 260 for an empty message.
			w = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 50) * 2;
			if (TextUtil.isEmpty(message))
			{
				h = w / 3;
			}
			else
			{
				h = w * 100 / 70;
			}
		}
		if ("1".equals(type))
		{
			w = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 50) * 2;
			if (TextUtil.isEmpty(message))
			{
				h = w / 3;
			}
			else
			{
				h = w * 100 / 140;
			}
		}
		v.setLayoutParams(new FrameLayout.LayoutParams(w, h));
	}

	public void setBtnClick(View.OnClickListener listener)
	{
		View.OnClickListener mOnClickListener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		};
		// Passing null keeps the button usable by falling back to a plain dismiss.
		listener = listener == null ? mOnClickListener : listener;
		ExitBtn.setOnClickListener(listener);
	}

	public void setDisAgreeClick(View.OnClickListener listener)
	{
		View.OnClickListener mDisAgreeOnClickListener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		};
		listener = listener == null ? mDisAgreeOnClickListener : listener;
		btnDisAgree.setOnClickListener(listener);

	}
}
