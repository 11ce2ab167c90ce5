/*
 * Binds a list of AddrBean records to rows showing receiver, phone and address, and reports taps
 * on each row's edit button through OnAddressListener. Rows are recycled, with a ViewHolder kept
 * in the view's tag. The list is held by reference, so changes to it appear once the owner
 * notifies the adapter. The listener is read at click time, so it may be set before or after the
 * list is shown.
 */
package com.ellaza.zchs.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.AddrBean;

import java.util.List;

/**
 * Lists delivery addresses: receiver, phone and address, with an edit button per row.
 */
public class MyAddressAdapter extends BaseAdapter {

	private List<AddrBean> mData;
	private Context mContext;
	private OnAddressListener mListener;

	public MyAddressAdapter(Context context, List<AddrBean> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh;
		// Views are looked up only when a row is freshly inflated. A recycled row brings its
		// holder in the tag, which saves four findViewById calls per bind.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.view_address_list_item, null);
			vh = new ViewHolder();
			vh.userTxt = (TextView) view.findViewById(R.id.TextView_item_user);
			vh.phoneTxt = (TextView) view.findViewById(R.id.TextView_item_phone);
			vh.addressTxt = (TextView) view.findViewById(R.id.TextView_item_address);
			vh.editBtn = view.findViewById(R.id.Btn_item_edit);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		final AddrBean d = mData.get(position);
		vh.userTxt.setText(d.getUserName());
		vh.phoneTxt.setText(d.getCellPhone());
		vh.addressTxt.setText(d.getAddress());
		// A new listener per bind, so a recycled row edits its current address.
		vh.editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a tap on the edit button does nothing. That stays true
				// until setOnAddressListener is called.
				if (mListener != null) {
					mListener.onEdit(d);
				}
			}
		});
		return view;
	}

	public void setOnAddressListener(OnAddressListener listener) {
		mListener = listener;
	}

	public interface OnAddressListener {
		void onEdit(AddrBean data);
	}

	class ViewHolder {
		TextView userTxt;
		TextView phoneTxt;
		TextView addressTxt;
		View editBtn;
	}
}
