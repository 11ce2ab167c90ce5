/*
 * Binds a list of comments to rows showing the user name, time, star grade, text and an optional
 * single-row strip of images. Rows are recycled through a ViewHolder stored in the view's tag.
 * Each bind builds a new CommenImageAdapter for the row's grid, and image taps are passed to the
 * registered listener together with the row position.
 */
package com.ellaza.zchs.app.convert.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.CommentBean;
import com.ellaza.zchs.app.rise.adapter.CommenImageAdapter;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.GradeView;

import java.util.ArrayList;
import java.util.List;

public class ComDetailAdapter extends BaseAdapter {

	/**
	 * Callback for an image tap: index is the image's place in the row's image list, and position
	 * is the comment row.
	 */
	public interface onCommenDetailListener {
		public void onImageClick(int index, int position);
	};

	private onCommenDetailListener mListener;

	private List<CommentBean> mData;
	private Context mContext;

	public void setOnCommenDetailListener(onCommenDetailListener listener) {
		mListener = listener;
	}

	public ComDetailAdapter(Context context, List<CommentBean> data) {
		super();
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_item_comm, null);
			holder.useName = (TextView) convertView
					.findViewById(R.id.useName);
			holder.dateTxt = (TextView) convertView.findViewById(R.id.dateTxt);
			holder.gradeView = (GradeView) convertView
					.findViewById(R.id.gradeView);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.gridview = (GridView) convertView.findViewById(R.id.gridview);
			
			// Each column is a quarter of the screen width less the pixel value
			// ScreenUtil.getPixel gives for 10. This is set only when the row is first inflated.
			holder.gridview.setColumnWidth(ScreenUtil.getScreenWidth(mContext) / 4 - ScreenUtil.getPixel(mContext, 10));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The list starts empty and is filled below, after the grid has its adapter. A recycled
		// row gets a fresh adapter, so earlier images are not carried over.
		final List<CommentBean.ImgItemsBean> cData = new ArrayList<CommentBean.ImgItemsBean>();
		final CommenImageAdapter mAdapter = new CommenImageAdapter(mContext, cData);
		mAdapter.setClickListener(new CommenImageAdapter.onClickImageListener() {
			@Override
			public void onClickImage(int which) {
				// Taps are ignored until a listener is set.
				if(mListener!=null){
					mListener.onImageClick(which, position);
				}
			}
		});
		holder.gridview.setAdapter(mAdapter);
		
		CommentBean bean = mData.get(position);
		
		System.out.println(position);

		holder.useName.setText(bean.getUserName());
		holder.dateTxt.setText(bean.getCreateTime());
		holder.gradeView.setSelectCnt(bean.getStar());
		holder.message.setText(bean.getContent());
		
		if(bean.getImgItems()!=null){
			// a recycled row may have had its image area hidden
			convertView.findViewById(R.id.commen_image_con).setVisibility(View.VISIBLE);
			cData.clear();
			cData.addAll(bean.getImgItems());
			// The adapter was created with the list before it was filled, so it must be told the
			// data changed.
			mAdapter.notifyDataSetChanged();
			
			ViewGroup.LayoutParams params = holder.gridview.getLayoutParams();
			params.width = ScreenUtil.getPixel(mContext, 103) * mData.size();
			params.height = ScreenUtil.getPixel(mContext, 90);
			// The grid is as wide as its images laid side by side. For example, on a 1080-pixel
			// screen with 30 pixels for the 10 margin, each column is 270 - 30 = 240, so three
			// images give 720. This value replaces the width set two lines above.
			params.width = (cData.size()) * (ScreenUtil.getScreenWidth(mContext) / 4 - ScreenUtil.getPixel(mContext, 10));
			holder.gridview.setLayoutParams(params);
			// One column per image keeps all images in a single row. An empty but non-null list
			// still shows the image area.
			holder.gridview.setNumColumns(cData.size());
		}else{
			// A null image list hides the whole image area. The grid keeps its old adapter until
			// the next bind.
			convertView.findViewById(R.id.commen_image_con).setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private class ViewHolder {
		TextView useName;
		TextView dateTxt;
		GradeView gradeView;
		TextView message;
		GridView gridview;
	}
}
