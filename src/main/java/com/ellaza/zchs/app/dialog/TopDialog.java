/*
 * Shows a centered dialog, 90% of the screen wide, with a three-column grid of day options taken
 * from a list of DeducDayBean. The list and the selected index are shared by the grid click
 * handler, the buy button and TopAdapter. Tapping a cell stores its position, redraws the grid so
 * that cell is highlighted, and shows that item's score. The buy button passes the selected bean
 * to the registered OnSubmitClickListener. setData replaces the list and selects the first item
 * again.
 */
package com.ellaza.zchs.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.DeducBean;
import com.ellaza.zchs.app.util.DrawableUtil;
import com.ellaza.zchs.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class TopDialog extends Dialog{
	private TextView conTxt,stateTxt,scoreText;
	private List<DeducBean.DeducDayBean> mData;

	private GridView gridView;
	private TopAdapter mAdapter;
	private OnSubmitClickListener mListener;
	/**
	 * Position in mData of the highlighted cell. setData resets it to 0 and a grid tap sets it.
	 * The adapter reads it to style cells and the buy button reads it to pick the bean.
	 */
	private int selIndex;

	public TopDialog(Context context) {
		super(context, R.style.TopDialog);
		initViews();
	}

	private void initViews(){
		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_top, null);
		setContentView(v);
		setCancelable(true);
		Window win = getWindow();
		win.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = win.getAttributes();
		// Dialog width is 90% of the screen width, for example 1080 px becomes 972 px.
		// TopAdapter's cell width calculation assumes this same factor.
		int w = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.9);
		lp.width = w;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);

		conTxt = (TextView) findViewById(R.id.TextView_con);
		stateTxt = (TextView) findViewById(R.id.TextView_state);
		scoreText = (TextView) findViewById(R.id.TextView_score);

		findViewById(R.id.Btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

        // The list is created once and then only cleared and refilled, because TopAdapter reads
        // this same instance.
        mData = new ArrayList<DeducBean.DeducDayBean>();

		gridView = (GridView) findViewById(R.id.Gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The index is stored before notifyDataSetChanged so that the redraw highlights
				// the newly tapped cell.
				selIndex = i;
                mAdapter.notifyDataSetChanged();
				setScore(mData.get(i).getScore());
            }
        });
        mAdapter = new TopAdapter();
        gridView.setAdapter(mAdapter);

		findViewById(R.id.Btn_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The size check keeps mData.get(selIndex) from throwing before any data is set.
				// Without a listener the tap does nothing.
				if(mListener != null && mData.size()>0) {
					mListener.onBuy(mData.get(selIndex));
				}
			}
		});
	}

	/**
	 * The score string is placed inside an HTML font tag, so it appears in orange after the fixed
	 * label.
	 */
	private void setScore(String score){
		String html = "积分：<font color='#F26A18'>"+score+"</font>";
		scoreText.setText( Html.fromHtml(html) );
	}

	public void setCon(int resId){
		conTxt.setText(resId);
	}

	public void setCon(String con){
		conTxt.setText(con);
	}

	public void setState(int resId){
		stateTxt.setText(resId);
	}

	public void setStateBg(Drawable drawable){
		stateTxt.setBackgroundDrawable(drawable);
	}

	public void setState(String state){
		stateTxt.setText(state);
	}

	/**
	 * Copies the given items into the existing list and moves the selection back to the first
	 * item. The score text is updated only when the list is non-empty, so an empty list leaves the
	 * previous score showing.
	 */
	public void setData(List<DeducBean.DeducDayBean> data){
		this.mData.clear();
        selIndex = 0;
		this.mData.addAll(data);
		if(mData.size()>0)setScore( mData.get(selIndex).getScore() );
		this.mAdapter.notifyDataSetChanged();
	}

	public void setOnSubmitClickListener(OnSubmitClickListener listener){
		this.mListener = listener;
	}

	public interface OnSubmitClickListener {
		void onBuy(DeducBean.DeducDayBean bean);
	}

    /**
     * Builds one TextView cell per bean, showing its day count followed by a fixed suffix.
     */
    class TopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if(view  == null){
                view = createTextItem();
				// Cell width is the dialog width minus getPixel(50), divided by three. For
				// example, with a 1080 px screen and getPixel returning 150, the width is (972 −
				// 150) / 3 = 274 px. It is set only when a cell is first created, and recycled
				// cells keep it.
				int w = (int) ((ScreenUtil.getScreenWidth(getContext()) * 0.9 - ScreenUtil.getPixel(getContext(), 50)) / 3);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, AbsListView.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(lp);
            }
            DeducBean.DeducDayBean d = mData.get(i);
            TextView v = (TextView) view;
            v.setText(d.getDays() + "天");
            // The selected cell gets white text on an orange-filled shape. Other cells get orange
            // text on a white fill, using the same first two shape arguments and the same radius.
            if(i == selIndex){
                v.setTextColor(Color.parseColor("#FFFFFF"));
				int radius = ScreenUtil.getPixel(getContext(), 5);
				Drawable drawable = DrawableUtil.createShape(2, "#F26A18", "#F9A655", radius);
                v.setBackgroundDrawable(drawable);

            }else{
				int radius = ScreenUtil.getPixel(getContext(), 5);
				Drawable drawable = DrawableUtil.createShape(2, "#F26A18", "#FFFFFF", radius);
                v.setTextColor(Color.parseColor("#F26A18"));
                v.setBackgroundDrawable(drawable);
            }

            return view;
        }

        /**
         * Padding is added on top and bottom only, so the width set in getView alone decides the
         * cell width.
         */
        private TextView createTextItem(){
            TextView v = new TextView(getContext());
			int padding = ScreenUtil.getPixel(getContext(), 5);
            v.setPadding(0, padding, 0, padding);
            v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            v.setGravity(Gravity.CENTER);
            return v;
        }
    }

}
