/*
 * Holds the parsed user reply as two parts: the account's numbers in UserBean and the identity
 * proof in UserProofBean. Both nested classes are plain getter and setter holders, so a field the
 * reply lacks keeps its default: 0 for the ints and null for the strings.
 */
package com.ellaza.zchs.app.bean;

/**
 * The whole reply of appUser/getUserInfo (no code/data envelope).
 */
public class UserBean2 {
	/**
	 * Null until setUser is called, so callers must check it before reading any balance.
	 */
	private UserBean user;
	private UserProofBean userProof;

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public UserProofBean getUserProof() {
		return userProof;
	}

	public void setUserProof(UserProofBean userProof) {
		this.userProof = userProof;
	}

	public static class UserBean {
		private int fund;// 分
		private int score;
		private int points;

		public int getFund() {
			return fund;
		}

		public void setFund(int fund) {
			this.fund = fund;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public int getPoints() {
			return points;
		}

		public void setPoints(int points) {
			this.points = points;
		}
	}

	public static class UserProofBean {
		private String userName;
		private String idcard;

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getIdcard() {
			return idcard;
		}

		public void setIdcard(String idcard) {
			this.idcard = idcard;
		}
	}
}
