/*
 * Supplies a list with a single row holding a four-column grid with 1 dp padding and spacing on a
 * light grey background. Each getView call builds a new grid, and a tap on any grid item calls the
 * registered OnSubCateListListener with type 1 and the tapped position.
 */
package com.ellaza.zchs.app.convert.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.ellaza.zchs.app.bean.SubCatBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.noscrollgridview.NoScrollGridView;

import java.util.List;

public class SubCateListAdapter extends BaseAdapter {
	private Context mContext;
	private List<SubCatBean> mData;

	/**
	 * Fixes the row count at one, whatever the size of the category list.
	 */
	private final int defCount = 1;

	public SubCateListAdapter(Context pContext, List<SubCatBean> bean) {
		this.mData = bean;
		this.mContext = pContext;
	}

	@Override
	public int getCount() {
		return defCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole category list for any position.
		return mData;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createXtCateView();
	}

	private GridView createXtCateView() {
		NoScrollGridView gridView = new NoScrollGridView(mContext);
		// The same 1 dp pixel value serves as the padding and as both spacings between cells.
		int padding = ScreenUtil.getPixel(mContext, 1);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(lp);
		gridView.setPadding(padding, padding, padding, padding);
		gridView.setHorizontalSpacing(padding);
		gridView.setVerticalSpacing(padding);
		gridView.setGravity(Gravity.CENTER);
		gridView.setNumColumns(4);
		gridView.setBackgroundColor(Color.parseColor("#E9E9E9"));
		gridView.setCacheColorHint(android.R.color.transparent);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (mListener != null) {
					// The type passed is always 1, so listeners tell taps apart only by position.
					mListener.onCate(1, position);
				}
			}
		});

		return gridView;
	}

	private OnSubCateListListener mListener;

	public void setOnSubCateListListener(OnSubCateListListener pListener) {
		this.mListener = pListener;
	}

	public static interface OnSubCateListListener {
		void onCate(int type, int position);
	}

}
