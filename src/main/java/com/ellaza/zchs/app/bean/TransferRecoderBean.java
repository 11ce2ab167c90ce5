/*
 * Holds one points transfer record with plain accessors: an int phId, points as a String, the int
 * fields userIds and userIdr, and a long timestamp.
 */
package com.ellaza.zchs.app.bean;

public class TransferRecoderBean {
	private int phId;
	private String points;
	private int userIds;
	private int userIdr;
	/**
	 * Because timestamp is a long, it can hold millisecond epoch values that would overflow an
	 * int.
	 */
	private long timestamp;

	public int getPhId() {
		return phId;
	}

	public void setPhId(int phId) {
		this.phId = phId;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public int getUserIds() {
		return userIds;
	}

	public void setUserIds(int userIds) {
		this.userIds = userIds;
	}

	public int getUserIdr() {
		return userIdr;
	}

	public void setUserIdr(int userIdr) {
		this.userIdr = userIdr;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	
}
