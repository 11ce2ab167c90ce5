/*
 * Binds RepairsBean repair requests to rows from fragment_propertyrepairs that show the order
 * number, project title, creation date and a colored status. Rows are reused through a ViewHolder
 * in the view tag and filled from the bean at the requested position. The status string is matched
 * against "0" to "3", and each value gets its own label and color.
 */
package com.ellaza.zchs.app.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.RepairsBean;

import java.util.List;

public class PropertyRepairsAdapter extends BaseAdapter {
    private Context mContext;
    private List<RepairsBean> mData;

    public PropertyRepairsAdapter(Context mContext, List<RepairsBean> list) {
        this.mContext = mContext;
        this.mData = list;
    }

    @Override
    public int getCount() {
        // The count follows the caller's list, which must be non-null.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only new rows are inflated and have their four text views looked up; recycled rows hand
        // back the stored holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_propertyrepairs, null);
            viewHolder.order = (TextView) convertView.findViewById(R.id.texteview_item_order);
            viewHolder.status = (TextView) convertView.findViewById(R.id.texteview_item_status);
            viewHolder.time = (TextView) convertView.findViewById(R.id.texteview_item_time);
            viewHolder.project = (TextView) convertView.findViewById(R.id.texteview_item_project);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // mData.get throws for any position outside 0 to size-1, so position must come from within
        // getCount.
        RepairsBean bean = mData.get(position);
        if (mData != null) {
            // Each text is a fixed label followed by the bean's value.
            viewHolder.order.setText("单号：" + bean.getOrderNum());
            viewHolder.project.setText("项目：" + bean.getTitle());
            viewHolder.time.setText("时间：" + bean.getCreateDate());
            // The statuses are: "0" reported (#dc2d20), "1" accepted (#5d53e5), "2" completed
            // (#2dbb16) and "3" cancelled (#AAAAAA). Because equals is called on getStatus, it
            // must be non-null.
            if (bean.getStatus().equals(String.valueOf(0))) {
                viewHolder.status.setText("报修中");
                viewHolder.status.setTextColor(Color.parseColor("#dc2d20"));
            } else if (bean.getStatus().equals(String.valueOf(1))) {
                viewHolder.status.setText("已受理");
                viewHolder.status.setTextColor(Color.parseColor("#5d53e5"));
            } else if (bean.getStatus().equals(String.valueOf(2))) {
                viewHolder.status.setText("已完成");
                viewHolder.status.setTextColor(Color.parseColor("#2dbb16"));
            } else if (bean.getStatus().equals(String.valueOf(3))) {
                viewHolder.status.setText("已取消");
                viewHolder.status.setTextColor(Color.parseColor("#AAAAAA"));
            }
        }
        return convertView;
    }

    /**
     * Caches one row's text views and is stored on that row through setTag.
     */
    private class ViewHolder {
        private TextView order;
        private TextView status;
        private TextView time;
        private TextView project;

    }
}
