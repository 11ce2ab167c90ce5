/*
 * Centered two-button confirm dialog, 80% of the screen width, that reports its result to
 * OnCustomDialogListener as an int: 1 for confirm, 0 for cancel or for a cancel() call. Its views
 * are looked up only in onCreate, which runs when the dialog is first shown or created. For that
 * reason setTitle, setBtns and setTextStyle work only after show().
 */
package com.ellaza.zchs.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.util.ScreenUtil;

/**
 * 确认城市对话框
 */
public class ConfirmCityDialog extends Dialog
{
	private OnCustomDialogListener customDialogListener;

	private TextView phoneTxt;

	private TextView cancelBtn;
	private TextView confirmBtn;

	public interface OnCustomDialogListener
	{
		// back = 0  代表 Cancel;  back=1 代表确定
		public void back(int back);
	}



	public ConfirmCityDialog(Context mContext, OnCustomDialogListener listener)
	{
		super(mContext, R.style.confirmCityDialog);
		this.customDialogListener = listener;
		// A back press or an outside touch cannot cancel the dialog, so the cancel listener below
		// fires only when code calls cancel() directly. Both cancel paths report 0.
		this.setCancelable(false);
		this.setOnCancelListener(new OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				customDialogListener.back(0);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirmcity);
		Window dlgWin = getWindow();
		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		// On a 1080 px screen this is (int) 864.0 = 864 px wide.
		int w = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
		lp.width = w;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);
		initViews();
	}

	private void initViews()
	{
		phoneTxt = ((TextView) getWindow().findViewById(R.id.dialog_toggle));

		cancelBtn = (TextView) getWindow().findViewById(R.id.dialog_toggle_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				customDialogListener.back(0);
				dismiss();
			}
		});
		confirmBtn = (TextView) getWindow().findViewById(R.id.dialog_toggle_confirm);
		confirmBtn.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// The listener runs before dismiss(), so it still sees the dialog showing.
				customDialogListener.back(1);
				dismiss();
			}

		});
	}


	public void setTitle(String resId)
	{
		phoneTxt.setText(resId);
	}

	public void setBtns(String confirm , String cancel)
	{
		confirmBtn.setText(confirm);
		cancelBtn.setText(cancel);
	}
	
	/**
	 * Applies synthetic bold to all three texts by flagging their paints. isBold is unboxed, so a
	 * null argument throws.
	 */
	public void setTextStyle(Boolean isBold){
		
		TextPaint tpa;
		tpa = phoneTxt.getPaint();
		tpa.setFakeBoldText(isBold);
		TextPaint tp;
		tp = confirmBtn.getPaint();
		tp.setFakeBoldText(isBold);
		TextPaint tpc;
		tpc = cancelBtn.getPaint();
		tpc.setFakeBoldText(isBold);
		
	}
	
}
