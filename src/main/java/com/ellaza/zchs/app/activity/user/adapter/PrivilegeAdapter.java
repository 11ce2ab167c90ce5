/*
 * Binds PrivilegeBean items to rows of the view_user_privilege layout. Each row is a card whose
 * background drawable and amount color come from the template string, with an amount, an optional
 * store name, a minimum-spend line and a validity date. A row is inflated only when no recycled
 * view is given, sized from the screen width and cached in a ViewHolder tag. Each call then
 * rebinds from the item at that position.
 */
package com.ellaza.zchs.app.activity.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.PrivilegeBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.TextUtil;

import java.util.List;

/**
 * 
 * @ClassName: PrivilegeAdapter.java
 * @Description: 我的优惠券适配器
 *
 */
public class PrivilegeAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's list is kept by reference; getCount and getView read it directly.
	 */
	private List<PrivilegeBean> list;
	
	public PrivilegeAdapter(Context mContext, List<PrivilegeBean> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.view_user_privilege, null);
			viewHolder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.tv_yuan = (TextView) convertView.findViewById(R.id.tv_yuan);
			viewHolder.tv_sname = (TextView) convertView.findViewById(R.id.tv_sname);
			viewHolder.tv_remarks = (TextView) convertView.findViewById(R.id.tv_remarks);
			viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.dedicated = (ImageView) convertView.findViewById(R.id.dedicated);
			// The card width is the screen width minus a 20 dp-based margin from getPixel. For
			// example, 1080 - 60 = 1020 px.
			int with = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 20);
			// This cast needs item_layout's parent in the layout to be a LinearLayout. The
			// existing params are changed in place and then set back.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.item_layout.getLayoutParams();
			params.width = with;
			// Multiplying first keeps precision: 1020*182 = 185640, and dividing by 709 gives 261
			// px high after truncation.
			params.height = (with *182/709);
			viewHolder.item_layout.setLayoutParams(params);
			convertView.setTag(viewHolder);
		}else { 
			viewHolder = (ViewHolder) convertView.getTag(); 
		}
		PrivilegeBean bean = list.get(position);
		// Template strings "1" to "4" pick drawable privilege1 to privilege4 and one matching
		// color for the amount and its unit. For any other value none of these setters run.
		if(bean.getTemplate().equals("1")){
			viewHolder.tv_money.setTextColor(Color.parseColor("#0090FF"));
			viewHolder.tv_yuan.setTextColor(Color.parseColor("#0090FF"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.privilege1);
		}else if(bean.getTemplate().equals("2")){
			viewHolder.tv_money.setTextColor(Color.parseColor("#73992F"));
			viewHolder.tv_yuan.setTextColor(Color.parseColor("#73992F"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.privilege2);
		}else if(bean.getTemplate().equals("3")){
			viewHolder.tv_money.setTextColor(Color.parseColor("#FB5839"));
			viewHolder.tv_yuan.setTextColor(Color.parseColor("#FB5839"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.privilege3);
		}else if(bean.getTemplate().equals("4")){
			viewHolder.tv_money.setTextColor(Color.parseColor("#F7A824"));
			viewHolder.tv_yuan.setTextColor(Color.parseColor("#F7A824"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.privilege4);
		}
		// The dedicated mark is hidden only when type is 1; every other type shows it.
		viewHolder.dedicated.setVisibility(bean.getType() == 1 ? View.GONE : View.VISIBLE);
		viewHolder.tv_money.setText(bean.getSum());
		viewHolder.tv_sname.setText(bean.getSname());
		// Visibility is set in both branches so a recycled row hidden for an empty name shows
		// again for a named one.
		if(TextUtil.isEmpty(bean.getSname())){
			viewHolder.tv_sname.setVisibility(View.GONE);
		}else{
			viewHolder.tv_sname.setVisibility(View.VISIBLE);
		}
		// For example, a lastSum of 100 gives 满100元可用.
		viewHolder.tv_remarks.setText("满" + bean.getLastSum() +"元可用");
		// The valid date is appended as returned by the bean, with no formatting.
		viewHolder.tv_date.setText("有效期至" + bean.getValidDate());
		return convertView;
	}

	private class ViewHolder{
		RelativeLayout item_layout;  //背景布局
		TextView tv_money; //消费金券额
		TextView tv_yuan; //单位：元
		TextView tv_sname; //商家名称
		TextView tv_remarks; //使用门槛
		TextView tv_date;//有效期
		ImageView dedicated;//专用标签标志
	}
}
