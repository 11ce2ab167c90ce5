/*
 * Lists service entries, each with a title, address, score text, rating count, star grade and call
 * button. Row views are recycled through a ViewHolder kept in the view tag. Tapping the call
 * button hands that entry's phone string to the registered OnPro2ServiceItemClickListener; with
 * none registered, the tap does nothing. The data list is held by reference from the constructor.
 */
package com.ellaza.zchs.app.activity.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.widget.GradeView;

import java.util.List;

public class Pro2ServiceAdapter extends BaseAdapter {

    private Context mContext;
    private List<InfoServiceBean> mData;
    private OnPro2ServiceItemClickListener mListener;

    public Pro2ServiceAdapter(Context context, List<InfoServiceBean> data) {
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

    class ViewHolder {
        TextView tiTxt;
        TextView numTxt;
        GradeView gradeView;
        TextView scoreTxt;
        TextView addrTxt;
        TextView dtTxt;
        ImageView callBtn;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int newPosition = position;
        View view = convertView;
        ViewHolder vh;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.view_pro_service_item, null);
            vh = new ViewHolder();
            vh.tiTxt = (TextView) view.findViewById(R.id.TextView_item_title);
            vh.numTxt = (TextView) view.findViewById(R.id.TextView_item_num);
            vh.addrTxt = (TextView) view.findViewById(R.id.TextView_item_addr);
            vh.dtTxt = (TextView) view
                    .findViewById(R.id.TextView_item_datetime);
            vh.scoreTxt = (TextView) view
                    .findViewById(R.id.TextView_item_score);
            vh.gradeView = (GradeView) view
                    .findViewById(R.id.GradeView_item_score);
            vh.callBtn = (ImageView) view.findViewById(R.id.Btn_item_call);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        if (mData != null) {
            final InfoServiceBean info = mData.get(newPosition);
            vh.tiTxt.setText(info.getTitle());
            vh.addrTxt.setText("地址: " + info.getAddress());
            // getScore is shown as text, then parsed as a float for the stars. A missing or
            // non-numeric score shows no stars.
            vh.scoreTxt.setText(info.getScore() + "分");
            vh.numTxt.setText(info.getNum() + "人评价");
            // Starting at 0 means every fallback path resets the stars, so a recycled row never
            // keeps the previous entry's grade.
            float score = 0f;
            if (info.getScore() != null) {
                try {
                    score = Float.parseFloat(info.getScore());
                } catch (NumberFormatException e) {
                    score = 0f;
                }
            }
            vh.gradeView.setSelectCnt(score);
            // A new listener replaces the recycled view's old one, and info is captured final. The
            // button therefore always passes the phone of the entry currently bound to the row.
            vh.callBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCall(info.getPhone());
                    }
                }
            });
        }
        return view;
    }

    /**
     * The listener field is read at tap time, so it may be set after the list is shown.
     */
    public void setOnPro2ServiceItemClickListener(
            OnPro2ServiceItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnPro2ServiceItemClickListener {
        public void onCall(String phone);
    }
}
