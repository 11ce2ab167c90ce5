/*
 * Adapts a list so that each element becomes the text of one wheel item: CharSequence elements are
 * returned as they are, and any other element is turned into text with toString().
 */
package com.ellaza.zchs.app.wheelview.adapter;

import android.content.Context;

import java.util.List;

/**
 * 每个字符串都可显示在Wheel的一个项目
 * 
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
	// 数据集
	private List mData;

	public ArrayWheelAdapter(Context context, List mData) {
		super(context);
		this.mData = mData;
	}
	
	@Override
	public CharSequence getItemText(int index) {
		// An index outside the list, which means any index when the list is empty, returns null
		// instead of throwing.
		if (index >= 0 && index < mData.size()) {
			Object item = mData.get(index);
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return mData.size();
	}
}
