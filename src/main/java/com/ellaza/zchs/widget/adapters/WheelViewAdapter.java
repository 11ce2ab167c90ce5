package com.ellaza.zchs.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Data source for a wheel view; getItem and getEmptyItem may reuse convertView, and observers
 * registered here are notified when the data set changes.
 */
public interface WheelViewAdapter {
    /**
     * 获取数据视图的数量
     * @return 数据视图的数量
     */
    int getItemsCount();
    
    /**
     * 返回相应的项视图
     * @param index 项编号
     * @param parent 父亲
     * @param convertView 可重用View
     * @return 项数据视图
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 返回空项目视图
     * @param convertView 要重用View的
     * @param parent 父视图
     * @return 空项目视图
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册数据集观察者
     * @param observer 要注册的对象
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销数据集观察者
     * @param observer 要注销的对象
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
