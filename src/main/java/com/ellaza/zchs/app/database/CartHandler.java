/*
 * Maps cart rows in the shop_cart table to CartItemBean objects and back, using a SQLiteDatabase
 * supplied by the caller. Each row holds id, img, num, price, title, sellerId, sellerName and
 * sendUpPrices. The query methods read these columns by name into a new bean. The write methods
 * build ContentValues with the same keys. Deletes and updates match on id, or on sellerId for the
 * per-seller methods. Every method opens and closes its own cursor, so no state is kept between
 * calls apart from the database handle.
 */
package com.ellaza.zchs.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellaza.zchs.app.bean.CartItemBean;

import java.util.ArrayList;
import java.util.List;

/** 
 * 购物车数据库操作
 */

public class CartHandler {
	private SQLiteDatabase mDb;
	private String tableName = "shop_cart";

	public CartHandler(SQLiteDatabase db) {
		mDb = db;
	}

	/**
	 * 根据id删除购物车商品
	 * 
	 * @param id
	 */
	public boolean delCartItem(int id) {
		// SQLiteDatabase.delete returns the number of rows removed, so false means no row had this
		// id.
		return mDb.delete(tableName, "id = ?", new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * 删除特定SId
	 * 
	 * @param sid
	 * @return
	 */
	public boolean delCartItemSeller(String sid) {
		return mDb.delete(tableName, "sellerId = ?", new String[] { sid }) > 0;
	}

	public void clearCart() {
		// A null where clause deletes every row in the table.
		mDb.delete(tableName, null, null);
	}

	/**
	 * 获取所有购物车数据
	 * 
	 * @return
	 */
	public List<CartItemBean> getCart() {

		// moveToFirst returns false on an empty table, which leaves the list empty; otherwise the
		// loop reads each row until it passes the last one.
		Cursor cusor = mDb.rawQuery("SELECT * FROM " + tableName, null);
		List<CartItemBean> data = new ArrayList<CartItemBean>();
		if (cusor.moveToFirst()) {
			while (!cusor.isAfterLast()) {
				CartItemBean d = new CartItemBean();
				d.setId(cusor.getInt(cusor.getColumnIndex("id")));
				d.setImg(cusor.getString(cusor.getColumnIndex("img")));
				d.setNum(cusor.getInt(cusor.getColumnIndex("num")));
				d.setPrice(cusor.getString(cusor.getColumnIndex("price")));
				d.setTitle(cusor.getString(cusor.getColumnIndex("title")));
				d.setSellerId(cusor.getInt(cusor.getColumnIndex("sellerId")));
				d.setSellerName(cusor.getString(cusor.getColumnIndex("sellerName")));
				d.setSendUpPrices(cusor.getString(cusor.getColumnIndex("sendUpPrices")));
				data.add(d);
				cusor.moveToNext();
			}
		}
		cusor.close();
		return data;
	}

	/**
	 * 根据id获取商品数据
	 * 
	 * @param id
	 * @return
	 */
	public CartItemBean getCartItem(int id) {

		Cursor cusor = mDb.rawQuery("SELECT * FROM " + tableName + " WHERE id = ?",
				new String[] { String.valueOf(id) });
		// Stays null when no row has this id; if several rows share it, only the first is read.
		CartItemBean bean = null;
		if (cusor.moveToFirst()) {
			bean = new CartItemBean();
			bean.setId(cusor.getInt(cusor.getColumnIndex("id")));
			bean.setImg(cusor.getString(cusor.getColumnIndex("img")));
			bean.setNum(cusor.getInt(cusor.getColumnIndex("num")));
			bean.setPrice(cusor.getString(cusor.getColumnIndex("price")));
			bean.setTitle(cusor.getString(cusor.getColumnIndex("title")));
			bean.setSellerId(cusor.getInt(cusor.getColumnIndex("sellerId")));
			bean.setSellerName(cusor.getString(cusor.getColumnIndex("sellerName")));
			bean.setSendUpPrices(cusor.getString(cusor.getColumnIndex("sendUpPrices")));
		}
		cusor.close();
		return bean;
	}

	/**
	 * 更新购物车商品
	 * 
	 * @param d
	 * @return
	 */
	public int updateCartItem(CartItemBean d) {
		ContentValues values = new ContentValues();
		values.put("img", d.getImg());
		values.put("title", d.getTitle());
		values.put("num", d.getNum());
		values.put("price", d.getPrice());
		values.put("sellerId", d.getSellerId());
		values.put("sellerName", d.getSellerName());
		values.put("sendUpPrices", d.getSendUpPrices());

		return mDb.update(tableName, values, "id = ?", new String[] { String.valueOf(d.getId()) });
	}

	/**
	 * 插入信息
	 * 
	 * @param d
	 * @return
	 */
	public long addCartItem(CartItemBean d) {
		ContentValues values = new ContentValues();
		values.put("id", d.getId());
		values.put("img", d.getImg());
		values.put("title", d.getTitle());
		values.put("num", d.getNum());
		values.put("price", d.getPrice());
		values.put("sellerId", d.getSellerId());
		values.put("sellerName", d.getSellerName());
		values.put("sendUpPrices", d.getSendUpPrices());
		return mDb.insert(tableName, null, values);
	}

	/**
	 * 获取商品个数
	 * 
	 * @param id
	 * @return
	 */
	public int getProCount(int id) {
		Cursor cusor = mDb.rawQuery("SELECT * FROM " + tableName + " WHERE id = ?",
				new String[] { String.valueOf(id) });
		int value = 0;
		if (cusor.moveToFirst()) {
			value = cusor.getInt(cusor.getColumnIndex("num"));
		}
		cusor.close();
		return value;
	}

	/**
	 * 获取同商户的购物车商品
	 * 
	 * @param sellerId
	 * @return
	 */
	public List<CartItemBean> getCartItemSeller(String sellerId) {
		// A fresh cursor starts before the first row, so moveToNext visits every matching row and
		// returns an empty list when none match.
		Cursor cusor = mDb.rawQuery("SELECT * FROM " + tableName + " WHERE sellerId = ?", new String[] { sellerId });
		List<CartItemBean> list = new ArrayList<CartItemBean>();
		while (cusor.moveToNext()) {
			CartItemBean d = new CartItemBean();
			d.setId(cusor.getInt(cusor.getColumnIndex("id")));
			d.setImg(cusor.getString(cusor.getColumnIndex("img")));
			d.setNum(cusor.getInt(cusor.getColumnIndex("num")));
			d.setPrice(cusor.getString(cusor.getColumnIndex("price")));
			d.setTitle(cusor.getString(cusor.getColumnIndex("title")));
			d.setSellerId(cusor.getInt(cusor.getColumnIndex("sellerId")));
			d.setSellerName(cusor.getString(cusor.getColumnIndex("sellerName")));
			d.setSendUpPrices(cusor.getString(cusor.getColumnIndex("sendUpPrices")));
			list.add(d);
		}
		cusor.close();
		return list;
	}

	/**
	 * 判断某个ID的商品是否存在
	 * 
	 * @param id
	 * @return
	 */
	public boolean isExist(int id) {
		Cursor cusor = mDb.rawQuery("SELECT * FROM " + tableName + " WHERE id = ?",
				new String[] { String.valueOf(id) });
		boolean exist = cusor.moveToFirst();
		cusor.close();
		return exist;
	}

	/**
	 * 获取记录总数
	 * 
	 * @return
	 */
	public int getCount() {
		// Counts rows by fetching the whole table and taking the cursor's row count.
		Cursor cusor = mDb.rawQuery("SELECT * FROM " + tableName, null);
		int count = cusor.getCount();
		cusor.close();
		return count;
	}

}
