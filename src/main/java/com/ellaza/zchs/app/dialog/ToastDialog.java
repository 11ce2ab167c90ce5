/*
 * Toast-like modal with one message and one button, sized from the screen width at a fixed aspect
 * ratio. The button dismisses by default.
 */
package com.ellaza.zchs.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.util.ScreenUtil;

public class ToastDialog extends Dialog
{
    private TextView msgTextView;
    private int w;

    public ToastDialog(Context context)
    {// dialog自定义布局样式
        super(context, R.style.LoadingDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.view_toast_view, null);
        msgTextView = (TextView) v.findViewById(R.id.msgTxt);

        w = ScreenUtil.getScreenWidth(context) - ScreenUtil.getPixel(context, 120);
        // The height keeps a 1675:1000 width-to-height ratio: if w is 900 px, h = 900*1000/1675 =
        // 537.
        setContentView(v, new LinearLayout.LayoutParams(w, w * 1000 / 1675));
        setCancelable(true);
        // Installs the default dismiss handler. This call must follow setContentView so that
        // findViewById can find subBtn.
        setBntClicklistener(null);
    }

    /**
     * @param msg 提示文字
     */
    public void setMsg(String msg)
    {
        msgTextView.setText(msg);
    }

    public void setBntClicklistener(View.OnClickListener listener)
    {
        TextView btn = (TextView) findViewById(R.id.subBtn);
        View.OnClickListener mOnClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        };
        // A null listener falls back to dismiss, so the button is never left without a handler.
        listener = listener == null ? mOnClickListener : listener;
        btn.setOnClickListener(listener);
    }
}
