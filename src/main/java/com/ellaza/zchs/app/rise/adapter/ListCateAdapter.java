/*
 * Lists SubCateBean rows with their title and count. The row whose tid matches the chosen category
 * is painted in the highlight colours and every other row in the plain ones. Views are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.ellaza.zchs.app.rise.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.SubCateBean;

import java.util.List;

/**
 * Sub-category list that highlights the row whose tid equals selectCateId. Matching is by tid,
 * not by position.
 */
public class ListCateAdapter extends BaseAdapter {
    private Context mContext;
    private List<SubCateBean> mData;
    /**
     * Defaults to 0, so a sub-category with tid 0 shows as selected before setCateId is called.
     */
    private int selectCateId;

    public ListCateAdapter(Context context, List<SubCateBean> data) {
        mData = data;
        mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_list_cate_item, null);
            vh = new ViewHolder();
            vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
            vh.tiTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
            vh.num = (TextView) convertView.findViewById(R.id.TextView_item_num);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        SubCateBean subCate = mData.get(position);
        vh.tiTxt.setText(subCate.getTi());
        // The count is shown in brackets after two leading spaces, so a num of 12 reads as two
        // spaces followed by (12).
        vh.num.setText("  (" + subCate.getNum() + ")");

        // Background, both text colours and the icon are set in both branches, so a recycled row
        // never keeps the look of its previous category. If several rows share the selected tid,
        // all of them are highlighted.
        if (selectCateId != subCate.getTid()) {
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            vh.tiTxt.setTextColor(Color.parseColor("#2c2c2c"));
            vh.num.setTextColor(Color.parseColor("#2c2c2c"));
            vh.img.setBackgroundResource(R.drawable.cate_unselect_icon);
        } else {
            convertView.setBackgroundColor(Color.parseColor("#dedede"));
            vh.tiTxt.setTextColor(Color.parseColor("#8bb046"));
            vh.num.setTextColor(Color.parseColor("#8bb046"));
            vh.img.setBackgroundResource(R.drawable.cate_select_icon);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tiTxt;
        TextView num;
        ImageView img;
    }

    /**
     * Redraws at once, so the new highlight appears without the caller having to notify the
     * adapter.
     */
    public void setCateId(int cateId) {
        this.selectCateId = cateId;
        notifyDataSetChanged();
    }
}
