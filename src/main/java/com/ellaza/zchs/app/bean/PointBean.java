/*
 * Wraps one points value as a String in a Serializable bean.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;

//积分Bean
public class PointBean implements Serializable{
	private String point;
	public void setPoint(String point) {
		this.point = point;
	}

	public String getPoint() {
		return point;
	}
}
