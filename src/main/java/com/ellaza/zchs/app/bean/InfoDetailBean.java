/*
 * Wraps a single ObjBean under obj, which carries the service entry's text, contact, location,
 * rating and collect fields. Every field of ObjBean is a String, including identifiers, counts and
 * the score, so no number is parsed or checked here.
 */
package com.ellaza.zchs.app.bean;

/**
 * A convenience service (data of infoService_viewMytInfo).
 */
public class InfoDetailBean {
	/**
	 * Null until setObj runs; with no obj, reading any detail through getObj() needs a null check
	 * first.
	 */
	private ObjBean obj;

	public ObjBean getObj() {
		return obj;
	}

	public void setObj(ObjBean obj) {
		this.obj = obj;
	}

	public static class ObjBean {
		/**
		 * pid is a String here, whereas HotSellerBean and IProductListBean hold pid as an int.
		 */
		private String pid;
		private String title;
		private String content;
		private String img;
		private String name;
		private String phone;
		private String address;
		private String longAlt;
		/**
		 * commNum and score are text, so comparing or summing them requires parsing, and a null or
		 * blank value would fail such a parse.
		 */
		private String commNum;
		private String score;
		private String link;
		private String collectId;
		/**
		 * Being a String, a missing value is null rather than a default. "1".equals(isCollect)
		 * stays false for it, while isCollect.equals("1") would throw.
		 */
		private String isCollect;// "1" = 已收藏

		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getLongAlt() {
			return longAlt;
		}

		public void setLongAlt(String longAlt) {
			this.longAlt = longAlt;
		}

		public String getCommNum() {
			return commNum;
		}

		public void setCommNum(String commNum) {
			this.commNum = commNum;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getCollectId() {
			return collectId;
		}

		public void setCollectId(String collectId) {
			this.collectId = collectId;
		}

		public String getIsCollect() {
			return isCollect;
		}

		public void setIsCollect(String isCollect) {
			this.isCollect = isCollect;
		}
	}
}
