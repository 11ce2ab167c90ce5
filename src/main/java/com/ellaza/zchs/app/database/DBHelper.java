/*
 * Creates and upgrades the local SQLite database, which holds a shopping cart table, a search
 * history table and a saved location table. onCreate runs every create statement, and each one
 * uses "if not exists". onUpgrade drops only search_location and then calls onCreate again. That
 * rebuilds search_location and leaves the existing shop_cart and search_history rows untouched.
 */
package com.ellaza.zchs.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "zzsq";
	// 版本号
	private static final int DATABASE_VERSION = 2;

	/**
	 * shop_cart declares no primary key, so duplicate ids are possible; the two other tables get
	 * autoincrement ids.
	 */
	private final String SHOP_CART_TABLE_CREATE = "create table if not exists shop_cart (id integer, num integer, price text, img text,"
			+ " title text, sellerId integer, sellerName text, sendUpPrices text)";
	// 搜索记录数据库语句
	private final String SEARCH_HISTORY = "create table if not exists search_history (id integer primary key AUTOINCREMENT,"
			+ "search_history text,CreateDate Long)";

	// 搜索位置数据库语句
	private final String SEARCH_LOCATION = "create table if not exists search_location (id integer primary key AUTOINCREMENT,"
			+ "name text,address text,CreateDate Long)";

	// 删除表语句
	public static final String DELETE_SEARCH_LOCATION = "drop table IF EXISTS ";

	public DBHelper(Context context) {
		// 对父类构造函数的调用
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL(SHOP_CART_TABLE_CREATE);
		db.execSQL(SEARCH_HISTORY);
		db.execSQL(SEARCH_LOCATION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Example: upgrading from version 1 to 2 clears all saved locations but keeps cart and
		// search rows.
		delTable("search_location", db);
		onCreate(db);
	}

	private void delTable(String table, SQLiteDatabase db) {
		db.execSQL(DBHelper.DELETE_SEARCH_LOCATION + table);
	}

}
