/*
 * Stores the user's search terms in the search_history table, newest first. AddSearchHistory
 * removes any row with the same text before inserting it again with the current time.
 * getSearchHistory sorts by that time in descending order.
 */
package com.ellaza.zchs.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SSearchHandler {
	private SQLiteDatabase mDb;
	private String tableName = "search_history";

	public SSearchHandler(SQLiteDatabase db) {
		mDb = db;
	}

	/**
	 * 清空所有历史搜索
	 */
	public void DelAll() {
		mDb.delete(tableName, null, null);
	}

	/**
	 * 删除一条历史记录
	 * 
	 * @param info
	 */
	public void DelItem(String info) {
		mDb.delete(tableName, "search_history = ?", new String[] { info });
	}

	/**
	 * 获取历史搜索记录
	 * 
	 * @return
	 */
	public List<String> getSearchHistory() {
		List<String> mData = new ArrayList<String>();

		Cursor mCursor = mDb
				.query(tableName, null, null, null, null, null, "CreateDate desc");
		while (mCursor.moveToNext()) {
			mData.add(mCursor.getString(mCursor.getColumnIndex("search_history")));
		}
		mCursor.close();
		return mData;
	}

	/**
	 * 添加搜索记录
	 * 
	 * @param info
	 */
	public void AddSearchHistory(String info) {
		// Example: with history "a" then "b", adding "a" again deletes the old "a" row and inserts
		// a new one, so the list reads "a", "b".
		Log.i("tag", info + "  ==  " + isExist(info));
		if (isExist(info)) {
			DelItem(info);
		}
		ContentValues values = new ContentValues();
		// A null id lets the autoincrement primary key assign the next value.
		values.putNull("id");
		values.put("search_history", info);
		values.put("CreateDate", System.currentTimeMillis());
		mDb.insert(tableName, null, values);
	}

	/**
	 * 判断某条搜索记录是否存在
	 * 
	 * @param info
	 * @return
	 */

	public boolean isExist(String info) {
		Cursor cusor = mDb
				.rawQuery("SELECT * FROM " + tableName + " WHERE search_history = ?", new String[] { info });
		boolean exist = cusor.moveToFirst();
		cusor.close();
		return exist;
	}

}
