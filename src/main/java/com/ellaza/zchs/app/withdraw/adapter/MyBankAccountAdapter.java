/*
 * Shows the user's bank accounts as rows with bank name, holder name, account number and a
 * default-account marker. Each row's edit button hands that row's bean to the listener registered
 * through setOnAccountListener. Row views are recycled, with a ViewHolder cached in each view's
 * tag.
 */
package com.ellaza.zchs.app.withdraw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.BankAccountBean;
import com.ellaza.zchs.app.util.ScreenUtil;

import java.util.List;

public class MyBankAccountAdapter extends BaseAdapter {

    private List<BankAccountBean> mData;
    private Context mContext;

    private int delBtnW;

    /**
     * May be null. Edit taps are then ignored, because the listener is checked at click time
     * rather than at bind time.
     */
    private OnAccountListener mListener;
    private boolean isDel;

    public MyBankAccountAdapter(Context context, List<BankAccountBean> data) {
        mContext = context;
        mData = data;
        delBtnW = ScreenUtil.getPixel(context, 100);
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_withdrawaccount_list_item, null);
            vh = new ViewHolder();
            vh.locationImg = (ImageView) view.findViewById(R.id.ImageView_item_location);
            vh.editBtn = (ImageView) view.findViewById(R.id.Btn_item_edit);
            vh.bankTxt = (TextView) view.findViewById(R.id.TextView_item_bank);
            vh.userTxt = (TextView) view.findViewById(R.id.TextView_item_user);
            vh.accountTxt = (TextView) view.findViewById(R.id.TextView_item_accountNum);
            vh.itemContanier = view.findViewById(R.id.Container_item);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        final BankAccountBean d = mData.get(position);

        vh.bankTxt.setText(d.getBankName());
        vh.userTxt.setText(d.getAccountName());
        vh.accountTxt.setText(d.getBankAccount());

        // The marker is hidden only when isDef is exactly "0". Any other value, null included,
        // shows it.
        vh.locationImg.setVisibility("0".equals(d.getIsDef()) ? View.INVISIBLE :View.VISIBLE);

        // A new listener is set on every bind, capturing the final bean for this position. A
        // recycled row therefore reports the account it currently shows, not the one it was first
        // created for.
        vh.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onEdit(d);
                }
            }
        });

        return view;
    }

    public void setOnAccountListener(OnAccountListener listener) {
        this.mListener = listener;
    }

    /**
     * Implemented by the screen hosting the list to open the edit flow for the tapped account.
     */
    public interface OnAccountListener {
        void onEdit(BankAccountBean detailBean);
    }

    class ViewHolder {
        View locationImg;
        View editBtn;

        TextView bankTxt;
        TextView userTxt;
        TextView accountTxt;
        View itemContanier;
    }
}
