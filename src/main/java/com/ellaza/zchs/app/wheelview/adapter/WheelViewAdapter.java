package com.ellaza.zchs.app.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 指定项目的adapter
 * 
 */
public interface WheelViewAdapter {
	/**
	 * adapter中元素个数
	 * @return adapter中元素个数
	 */
	public int getItemsCount();
	
	/**
	 * 取得该索引位置处的项目
	 * @param index 在该索引位置的项目
	 * @param convertView 回收视图
	 * @param parent  父视图
	 * @return item view的索引项
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 空项目
	 * 
	 * @param convertView
	 *            回收视图.
	 * @param parent 父视图
	 * @return 空项目视图或null
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 *注册DataSetObserver观察者
	 * @param observer the observer
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 *注销DataSetObserver观察者
	 * @param observer the observer
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
