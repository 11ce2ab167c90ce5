/*
 * Bottom-anchored picker with two linked wheels: one lists dates, the other lists the time slots
 * of the selected date. updateDate() fills both from a list of EcomCartBean.DateBean, and turning
 * the date wheel reloads the time list. The submit button passes the two selected strings to
 * ChooseDateDialogListener and dismisses. The three lists belong to the dialog and are cleared and
 * refilled in place, so adapters built on them see new contents without being recreated.
 */
package com.ellaza.zchs.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.EcomCartBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.wheelview.OnWheelChangedListener;
import com.ellaza.zchs.app.wheelview.WheelView;
import com.ellaza.zchs.app.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChooseDateDialog extends Dialog {
	/**
	 * Caches one time adapter per date index. Entries stay for the life of the dialog;
	 * updateDate() does not clear them.
	 */
	private Map<Integer, ArrayWheelAdapter> mAdapterMap = new LinkedHashMap<Integer, ArrayWheelAdapter>();

	private List<EcomCartBean.DateBean> mData;
	private List<String> mDateData;
	private List<String> mTimeDate;

	private WheelView mDateWheelView;
	private WheelView mTimeWheelView;

	private ArrayWheelAdapter<String> mDateWheelAdapter;
	private ArrayWheelAdapter<String> mTimeWheelAdapter;
	private ChooseDateDialogListener onChooseDateDialogListener;
	private Context mContext;

	public ChooseDateDialog(Context context) {
		super(context, R.style.LoadingDialog);
		mContext = context;
		initView();
		initDate();
	}

	private void initView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.choosedate_dialog_view, null);
		mDateWheelView = (WheelView) v.findViewById(R.id.dateView);
		mTimeWheelView = (WheelView) v.findViewById(R.id.TimeView);
		getWindow().setGravity(Gravity.BOTTOM);
		int w = ScreenUtil.getScreenWidth(mContext);
		// The content is the full screen width and half as tall, e.g. 1080 x 540 px.
		setContentView(v, new ViewGroup.LayoutParams(w, w / 2));
		mDateWheelView.setCyclic(false);
		mTimeWheelView.setCyclic(true);
	}

	private void initDate() {
		mData = new ArrayList<EcomCartBean.DateBean>();
		mDateData = new ArrayList<String>();
		mTimeDate = new ArrayList<String>();
		mDateWheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Reads the wheel's current item rather than newValue. The time list is then
				// rebuilt from that date's bean, and the time wheel resets to its first slot.
				int i = wheel.getCurrentItem();
				mTimeDate.clear();
				mTimeDate.addAll(mData.get(i).getTimes());
				// 每个日期的时间适配器只创建一次
				if (mAdapterMap.containsKey(i)) {
					mTimeWheelAdapter = mAdapterMap.get(i);
				} else {
					mTimeWheelAdapter = new ArrayWheelAdapter<String>(mContext, mTimeDate);
					mAdapterMap.put(i, mTimeWheelAdapter);
				}
				mTimeWheelView.setViewAdapter(mTimeWheelAdapter);
				mTimeWheelView.setCurrentItem(0);
			}

		});
		findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Indices come straight from the wheels, so updateDate() must have run first;
				// get() throws on an empty list.
				String mDate = mDateData.get(mDateWheelView.getCurrentItem());
				String mTime = mTimeDate.get(mTimeWheelView.getCurrentItem());
				if (onChooseDateDialogListener != null) {
					onChooseDateDialogListener.onSubmitClick(mDate, mTime);
				}
				dismiss();

			}
		});
	}

	/**
	 * Requires a non-empty list: the time wheel starts on the first date's times, and mData.get(0)
	 * throws when Date is empty. Each bean's getWeek() becomes a date label, in list order.
	 */
	public void updateDate(List<EcomCartBean.DateBean> Date) {
		mData.clear();
		mDateData.clear();
		mTimeDate.clear();

		mData.addAll(Date);
		for (EcomCartBean.DateBean bean : Date) {
			mDateData.add(bean.getWeek());
		}
		mTimeDate.addAll(mData.get(0).getTimes());

		mDateWheelAdapter = new ArrayWheelAdapter<String>(mContext, mDateData);
		mTimeWheelAdapter = new ArrayWheelAdapter<String>(mContext, mTimeDate);

		mDateWheelView.setViewAdapter(mDateWheelAdapter);
		mTimeWheelView.setViewAdapter(mTimeWheelAdapter);

	}

	public void setOnChooseDateDialogListener(ChooseDateDialogListener onChooseDateDialogListener) {
		this.onChooseDateDialogListener = onChooseDateDialogListener;
	}

	public interface ChooseDateDialogListener {
		void onSubmitClick(String date, String time);
	}

}
