/*
 * Lists the user's published items. Each row has a status label, an optional mark for selecting it
 * for deletion, and a hidden action panel that the more button opens. At most one panel is open at
 * a time: selIndex holds its position, a tap on more opens, closes or moves it, and then the whole
 * list redraws. Taps on the row and on the edit and ex buttons are passed on, with the row's
 * position, to the OnPubItemClickLinstener.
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
import com.ellaza.zchs.app.rise.bean.PubProductBean;

import java.util.List;

public class MyPubAdapter extends BaseAdapter {
    private boolean isEmpty = true;
    /**
     * When true, each row shows a mark that reflects the item's isDel flag. setShowDelSel does not
     * redraw, so callers need to notify the adapter afterwards.
     */
    private boolean isShowDelSel;
    private List<PubProductBean> mData;
    private Context mContext;
    /**
     * Position of the row whose action panel is open, or -1 when none is open.
     */
    private int selIndex = -1;

    public MyPubAdapter(Context context, List<PubProductBean> data) {
        mContext = context;
        mData = data;
    }

    public void setShowDelSel(boolean isShowDelSel) {
        this.isShowDelSel = isShowDelSel;
    }

    public void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused, so the listeners
        // below always capture this call's position.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_pub_item, null);
        ViewHolder vh = new ViewHolder();
        vh.tiTxt = (TextView) view.findViewById(R.id.TextView_item_title);
        vh.dtTxt = (TextView) view.findViewById(R.id.TextView_item_dt);
        vh.cmpTxt = (TextView) view.findViewById(R.id.TextView_item_cmp);
        vh.lrTxt = (TextView) view.findViewById(R.id.TextView_item_lr);
        vh.statusTxt = (TextView) view.findViewById(R.id.TextView_item_status);
        vh.img = (ImageView) view.findViewById(R.id.ImageView_item_sel);
        vh.pubContainer = view.findViewById(R.id.contanier_pub);
        vh.moreBtn = (ImageView) view.findViewById(R.id.Btn_item_more);
        vh.editBtn = view.findViewById(R.id.Btn_item_edit);
        vh.exBtn = view.findViewById(R.id.Btn_item_ex);

        PubProductBean pro = mData.get(position);
        // Only status "0" shows the status label; INVISIBLE rather than GONE keeps the label's
        // space in the layout either way.
        if ("0".equals(pro.getStatus())) {
            vh.statusTxt.setVisibility(View.VISIBLE);
        } else {
            vh.statusTxt.setVisibility(View.INVISIBLE);
        }
        vh.tiTxt.setText(pro.getTitle());
        vh.cmpTxt.setText(pro.getContent());
        vh.dtTxt.setText(pro.getCreateTime());
        vh.lrTxt.setText(String.valueOf(pro.getNum()));


        // Both branches set visibility, and the icon follows isDel on every bind.
        if (isShowDelSel) {
            vh.img.setVisibility(View.VISIBLE);
            if (pro.isDel()) {
                vh.img.setImageResource(R.drawable.select_icon_2);
            } else {
                vh.img.setImageResource(R.drawable.unselect_icon_2);
            }
        } else {
            vh.img.setVisibility(View.GONE);
        }

        if (selIndex == position) {
            vh.pubContainer.setVisibility(View.VISIBLE);
        } else {
            vh.pubContainer.setVisibility(View.GONE);
        }

        vh.moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping more on the open row closes it and sets selIndex back to -1. Tapping it
                // on any other row opens that row and closes the previous one; for example, with
                // row 2 open, a tap on row 5 sets selIndex to 5.
                if (position == selIndex) {
                    selIndex = -1;
                } else {
                    selIndex = position;
                }
                notifyDataSetChanged();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each passed-on tap is dropped when no listener has been set.
                if (mLinstener != null) {
                    mLinstener.onItemClick(position);
                }
            }
        });

        vh.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLinstener != null) {
                    mLinstener.onEdit(position);
                }
            }
        });

        vh.exBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLinstener != null) {
                    mLinstener.onEx(position);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        TextView tiTxt;
        TextView dtTxt;
        TextView cmpTxt;
        TextView lrTxt;
        TextView statusTxt;
        ImageView img;
        ImageView moreBtn;
        View pubContainer;
        View editBtn;
        View exBtn;
    }

    /**
     * Callbacks receive the adapter position of the tapped row.
     */
    public interface OnPubItemClickLinstener {
        void onItemClick(int position);

        void onEdit(int pos);

        void onEx(int pos);

        void onDel(int pos);
    }

    public OnPubItemClickLinstener mLinstener;

    public void setOnPubItemClickLinstener(OnPubItemClickLinstener linstener) {
        mLinstener = linstener;
    }

}
