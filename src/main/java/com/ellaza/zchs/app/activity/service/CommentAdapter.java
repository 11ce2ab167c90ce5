/*
 * Builds one row per comment showing user name, content, time and a star grade. Each row also has
 * a nested one-row grid of the comment's images, backed by its own ComImageAdapter. An image tap
 * flows from ComImageAdapter's listener into this adapter's onCommenDetailListener as (image
 * index, comment position). The comment list is shared with the caller by reference. Every getView
 * call creates the row view and its inner adapter from scratch.
 */
package com.ellaza.zchs.app.activity.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.GradeView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context mContext;
    private List<ListComment> mData;
    private boolean isEmpty = true;
    private onCommenDetailListener mListener;

    public CommentAdapter(Context context, List<ListComment> data) {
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
        TextView nameTxt;
        TextView conTxt;
        TextView dtTxt;
        GradeView gradeView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This copy of position is captured by the inner listener, so each grid reports its own
        // comment row.
        final int pos = position;
        View itemView;
        ViewHolder vh = new ViewHolder();
        itemView = LayoutInflater.from(mContext).inflate(
                R.layout.view_pdetail_comment_item, null);
        vh.nameTxt = (TextView) itemView.findViewById(R.id.TextView_item_name);
        vh.conTxt = (TextView) itemView.findViewById(R.id.TextView_item_con);
        vh.dtTxt = (TextView) itemView.findViewById(R.id.TextView_item_dt);
        vh.gradeView = (GradeView) itemView.findViewById(R.id.GradeView);

        GridView gridview = (GridView) itemView.findViewById(R.id.gridview);
        // Each column is a quarter of the screen width minus getPixel(10). For example, a 1080 px
        // wide screen where getPixel(10) gives 30 px yields 270 - 30 = 240 px.
        gridview.setColumnWidth(ScreenUtil.getScreenWidth(mContext) / 4
                - ScreenUtil.getPixel(mContext, 10));
        List<ListComment.ImgItemsBean> cData = new ArrayList<ListComment.ImgItemsBean>();
        // cData starts empty and is filled further down, after the adapter is attached;
        // notifyDataSetChanged then redraws the tiles.
        final ComImageAdapter mAdapter = new ComImageAdapter(mContext, cData);
        mAdapter.setClickListener(new ComImageAdapter.onClickImageListener() {

            @Override
            public void onClickImage(int which) {
                if (mListener != null) {
                    mListener.onImageClick(which, pos);
                }
            }
        });
        gridview.setAdapter(mAdapter);
        itemView.setTag(vh);
        final ListComment comment = mData.get(position);
        vh.nameTxt.setText(comment.getUserName());
        vh.conTxt.setText(comment.getContent());
        vh.dtTxt.setText(comment.getCreateTime());
        // getStar must hold numeric text here, because Float.parseFloat throws on null or
        // non-numeric input.
        vh.gradeView.setSelectCnt(Float.parseFloat(comment.getStar()));
        if (comment.getImgItems() != null) {
            cData.clear();
            cData.addAll(comment.getImgItems());
            mAdapter.notifyDataSetChanged();
            // The final width is cData.size() columns of the column width, and numColumns is set
            // to the same count, so every image sits on one row. For example, 3 images with 240 px
            // columns give a 720 px wide grid. The height is getPixel(90).
            ViewGroup.LayoutParams params = gridview.getLayoutParams();
            params.width = ScreenUtil.getPixel(mContext, 103) * mData.size();
            params.height = ScreenUtil.getPixel(mContext, 90);
            params.width = cData.size()
                    * (ScreenUtil.getScreenWidth(mContext) / 4 - ScreenUtil
                            .getPixel(mContext, 10));
            gridview.setLayoutParams(params);
            gridview.setNumColumns(cData.size());
        } else {
            // With no image list, the image container is hidden and the grid keeps its empty
            // adapter.
            itemView.findViewById(R.id.commen_image_con).setVisibility(View.GONE);
        }
        return itemView;
    }

    public void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    /**
     * The listener field is read at tap time, so it can be set after rows are drawn.
     */
    public void setOnCommenDetailListener(onCommenDetailListener listener) {
        this.mListener = listener;
    }

    public interface onCommenDetailListener {
        public void onImageClick(int which, int pos);
    }
}
