/*
 * Lists labelled sections, each with a title, a more button and a grid of hot items driven by its
 * own HotItemAdapter. Inner adapters are created lazily per position and cached in a map, so item
 * counts survive when section rows are recycled. setOnTSellerHotListener stores the section
 * listener and also pulls the item listener from it. That item listener is then handed to the
 * inner adapter on every bind.
 */
package com.ellaza.zchs.app.ecommerce.trophy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.TSellerHotBean;
import com.ellaza.zchs.app.widget.noscrollgridview.NoScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TSellerHotAdapter extends BaseAdapter {


    private List<TSellerHotBean.ItemsBean> mData;
    private Context mContext;
    /**
     * Keyed by section position, with no entries ever removed, so each position keeps the inner
     * adapter built the first time it was shown.
     */
    private Map<Integer, HotItemAdapter> map;

    private TSellerHotListener OnTSellerHotListener;
    private HotItemAdapter.HotItemListener onHotItemListener;
    /**
     * Because -1 is not 0, inner adapters made before setShopOpen is called still accept add and
     * minus taps.
     */
    private int isShopOpen = -1;
    public TSellerHotAdapter(List<TSellerHotBean.ItemsBean> data, Context context) {
        this.map = new HashMap<>();
        this.mData = data;
        this.mContext = context;

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_ecom_item_tseller, null);
            holder.TitleTxt = (TextView) convertView.findViewById(R.id.TitleTxt);
            holder.moreBtn = (TextView) convertView.findViewById(R.id.moreBtn);
            holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TSellerHotBean.ItemsBean bean = mData.get(position);

        holder.TitleTxt.setText(bean.getLable());
        HotItemAdapter adapter = null;
        // The open flag is copied only when an adapter is first made, so setShopOpen affects only
        // sections not yet shown.
        if (map.containsKey(position)) {
            adapter = map.get(position);
        } else {
            adapter = new HotItemAdapter(bean.getList(), mContext);
            adapter.setIsOpen(isShopOpen);
            map.put(position, adapter);
        }

        holder.gridview.setAdapter(adapter);
        // Set on every bind, so cached adapters pick up an item listener supplied after they were
        // made.
        adapter.setOntHotItemListener(onHotItemListener);
        holder.moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports this row's section bean to the section listener.
                OnTSellerHotListener.onMoreClick(bean);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView TitleTxt;
        TextView moreBtn;
        NoScrollGridView gridview;
    }

    public void setOnTSellerHotListener(TSellerHotListener OnTSellerHotListener) {
        this.OnTSellerHotListener = OnTSellerHotListener;
        // The item listener is read once here; rows already bound keep the old one until they are
        // bound again.
        this.onHotItemListener = OnTSellerHotListener.getOntHotItemListener();
    }
    public void setShopOpen(int ShopOpen) {
        this.isShopOpen = ShopOpen;
    }
    public interface TSellerHotListener {

        public void onMoreClick(TSellerHotBean.ItemsBean item);

        public HotItemAdapter.HotItemListener getOntHotItemListener();
    }
}
