/*
 * Builds a recharge form as a single list row, since getCount always returns 1. That row hosts a
 * GridView backed by a PriceAdapter over the same RechangeBean list. The PriceAdapter calls back
 * onPrice, which stores the chosen rid and price and updates the sale label. The recharge button
 * later passes that rid to OnlineRechangeListener.loadSubmit, and the payment radio group reports
 * a pay type through updatePayType. The balance set by loadBalance appears only on the next bind.
 */
package com.ellaza.zchs.app.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.PointBean;
import com.ellaza.zchs.app.bean.RechangeBean;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;

import java.util.List;

public class OnlineRechangeAdapter extends BaseAdapter implements PriceAdapter.PriceListener {

	private Context mContext;

	private List<RechangeBean> mData;

	private OnlineRechangeListener onlineRechangeListener;

	private PointBean mBean;

	private PriceAdapter pAdapter;

	/**
	 * Holds the sale label of the inflated row so onPrice can update the price at once without a
	 * rebind; it is null until the first getView.
	 */
	private TextView saleTxt;

	/**
	 * These stay null until PriceAdapter reports a selection, so loadSubmit receives null if the
	 * button is pressed first.
	 */
	private String rid;

	private String selectedPrice;

	public OnlineRechangeAdapter(Context mContext, List<RechangeBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
		this.pAdapter = new PriceAdapter(mContext, mData);
		pAdapter.setOnPriceListener(this);
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The nested grid has its own adapter, so it must be refreshed here as well, or changed
		// recharge options would not show.
		pAdapter.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					(R.layout.view_user_rechange), null);
			viewHolder.gridview = (GridView) convertView
					.findViewById(R.id.gradeView);
			viewHolder.gridview.setAdapter(pAdapter);
			viewHolder.rechange_id = (TextView) convertView
					.findViewById(R.id.rechange_id);
			viewHolder.balance = (TextView) convertView
					.findViewById(R.id.balance);
			viewHolder.sale = (TextView) convertView.findViewById(R.id.sale);
			viewHolder.payWayView = (LinearLayout) convertView
					.findViewById(R.id.payWayView);
			viewHolder.zx_group = (RadioGroup) convertView.findViewById(R.id.zx_group);
			viewHolder.Btn_rechange = (TextView) convertView.findViewById(R.id.Btn_rechange);

			saleTxt = viewHolder.sale;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A picked price takes precedence; otherwise the first option's price is shown, and with
		// an empty list the label is left as it is.
		if(selectedPrice != null) {
			viewHolder.sale.setText("￥"+selectedPrice);
		} else if(!mData.isEmpty()) {
			viewHolder.sale.setText("￥"+mData.get(0).getPrice());
		}
		viewHolder.Btn_rechange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onlineRechangeListener != null) {
					onlineRechangeListener.loadSubmit(rid);
				}
			}
		});
		viewHolder.zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio ids map to pay types 1, 2 and 5; any other checked id falls back to 1.
				int payType = 1;
				switch (checkedId) {
					case R.id.pay_btn_al://支付宝支付
						payType = 1;
						break;
					case R.id.pay_btn_yl://银联支付
						payType = 2;
						break;
					case R.id.pay_btn_wx://微信支付
						payType = 5;
						break;
				}
				if (onlineRechangeListener != null) {
					onlineRechangeListener.updatePayType(payType);
				}
			}
		});
		// The account name is read from the stored user on every bind.
		String loginName = SharedPreferencesUtil.getUser(mContext).getLoginName();
		viewHolder.rechange_id.setText("充值账号     "+loginName);

		if(mBean!=null) {
			viewHolder.balance.setText(mBean.getPoint());
		}
		return convertView;
	}

	private class ViewHolder {
		private GridView gridview;
		private TextView rechange_id;
		private TextView balance;
		private TextView sale;
		private LinearLayout payWayView;
		private RadioGroup zx_group;
		private TextView Btn_rechange;
	}

	/**
	 * This only stores the bean; the caller must call notifyDataSetChanged for the balance text to
	 * refresh.
	 */
	public void loadBalance(PointBean temp) {
		mBean = temp;
	}

	@Override
	public void onPrice(String price, String rid) {
		this.rid = rid;
		this.selectedPrice = price;
		if(saleTxt != null) {
			saleTxt.setText("￥"+price);
		}
	}

	public interface OnlineRechangeListener {
		void updatePayType(int payType);
		void loadSubmit(String rid);
	}

	public void setOnlineRechangeListener(OnlineRechangeListener onlineRechangeListener) {
		this.onlineRechangeListener = onlineRechangeListener;
	}
}
