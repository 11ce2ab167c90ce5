/*
 * Keeps one process-wide writable database opened through DBHelper and hands out table handlers
 * that share it. getInstance builds a new manager whenever there is no instance or the static
 * database is null or closed, which reopens the database.
 */
package com.ellaza.zchs.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {

	private DBHelper dbHelper;
	private static SQLiteDatabase db;

	private static DBManager instance;

	private DBManager(Context context) {
		if (dbHelper == null) {
			dbHelper = new DBHelper(context);
		}
		if (db == null || !db.isOpen()) {
			db = dbHelper.getWritableDatabase();
		}
	}

	public static DBManager getInstance(Context context) {
		if (instance == null || db == null || !db.isOpen()) {
			instance = new DBManager(context);
		}
		return instance;
	}

	/**
	 * Each call returns a new handler wrapping the same shared database.
	 */
	public CartHandler getCartHandler() {
		return new CartHandler(db);
	}
	

	public SSearchHandler getSSearchHandler(){
		return new SSearchHandler(db);
	}
}
