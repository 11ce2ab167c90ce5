/*
 * Adapter for a list of CateBean titles in which at most one row shows the selected marker image,
 * chosen by position through setSelIndex. Rows reuse recycled views through a ViewHolder kept in
 * the view tag.
 */
package com.ellaza.zchs.app.rise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.CateBean;

import java.util.List;

public class AgentCateAdapter extends BaseAdapter {

    private Context mContext;
    private List<CateBean> mData;


    /**
     * -1 matches no position, so no row is marked until setSelIndex is called. setSelIndex does
     * not refresh the list, so callers need to notify the adapter afterwards.
     */
    private int selIndex = -1;

    public AgentCateAdapter(Context c, List<CateBean> data) {
        mContext = c;
        mData = data;
    }

    public void setSelIndex(int selIndex) {
        this.selIndex = selIndex;
    }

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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_recruit_cate_item, null);
            vh = new ViewHolder();
            vh.nameTxt = (TextView) convertView.findViewById(R.id.TextView_item_name);
            vh.selImg = (ImageView) convertView.findViewById(R.id.ImageView_item_sel);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        CateBean cate = mData.get(position);
        vh.nameTxt.setText(cate.getTitle());
        // The image is set on every bind, so a recycled row drops any marker left from an earlier
        // position.
        vh.selImg.setImageResource(position == selIndex ? R.drawable.recruit_cate_select : R.drawable.recruit_cate_unselect);
        return convertView;
    }

    class ViewHolder {
        TextView nameTxt;
        ImageView selImg;
    }

}
