/*
 * Centered message dialog with submit and cancel buttons, 90% of the screen width, using
 * R.layout.dialog_lottery. String messages are parsed as HTML, so any tags in them render as
 * formatting. The cancel button dismisses by default until setOnCancelClickListener replaces that
 * handler. The submit button has no handler until one is set.
 */
package com.ellaza.zchs.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.util.ScreenUtil;

/**
 * 提示，確認取消
 */
public class LotteryDialog extends Dialog
{
    private TextView contentTxt;
    private TextView submitTxt;
    private TextView cancelTxt;

    public LotteryDialog(Context context)
    {
        super(context, R.style.LotteryDialog);
        initViews();
    }

    private void initViews()
    {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_lottery, null);
        setContentView(v);
        // Superseded by setCancelable(false) at the end of initViews, so a back press does not
        // close this dialog.
        setCancelable(true);
        Window dlgWin = getWindow();
        dlgWin.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        int w = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.9);
        lp.width = w;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlgWin.setAttributes(lp);
        contentTxt = (TextView) findViewById(R.id.TextView_item_content);
        submitTxt = (TextView) findViewById(R.id.Btn_submit);
        cancelTxt = (TextView) findViewById(R.id.Btn_cancel);
        cancelTxt.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
        setCancelable(false);

    }

    public void setMsg(int resId)
    {
        contentTxt.setText(resId);
    }

    public void setMsg(String msg)
    {
        // Html.fromHtml turns markup such as <b> into styled spans; the int overload shows the
        // resource text as it is.
        contentTxt.setText(Html.fromHtml(msg));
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

    public void setOnSubmitClickListener(View.OnClickListener listener)
    {
        findViewById(R.id.Btn_submit).setOnClickListener(listener);
    }

    /**
     * Replaces the default dismiss handler. A listener that should still close the dialog must
     * call dismiss() itself.
     */
    public void setOnCancelClickListener(View.OnClickListener listener)
    {
        findViewById(R.id.Btn_cancel).setOnClickListener(listener);
    }
}
