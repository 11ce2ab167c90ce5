/*
 * Wraps a pay reply in three optional parts: a plain order key, the fields a WeChat payment
 * request needs, and a UnionPay transaction number. Each part is a separate nested bean reached
 * through its getter, and any part not set stays null, so callers must check the one they use
 * before reading from it.
 */
package com.ellaza.zchs.app.bean;

/**
 * A pay order (data of the *_submit / *_againPay replies); Alipay uses the top-level MyorderInfo instead.
 */
public class OrderPayBean {
	private ObjBean obj;
	private weChatObjBean weChatObj;
	/**
	 * The field shares its name with its nested type unionPayObj; Java keeps the two apart,
	 * reading the name as a type in declarations and as this field in expressions.
	 */
	private unionPayObj unionPayObj;

	public ObjBean getObj() {
		return obj;
	}

	public void setObj(ObjBean obj) {
		this.obj = obj;
	}

	public weChatObjBean getWeChatObj() {
		return weChatObj;
	}

	public void setWeChatObj(weChatObjBean weChatObj) {
		this.weChatObj = weChatObj;
	}

	public unionPayObj getUnionPayObj() {
		return unionPayObj;
	}

	public void setUnionPayObj(unionPayObj unionPayObj) {
		this.unionPayObj = unionPayObj;
	}

	public static class ObjBean {
		private String key;// 订单 key, sent back to the *_pay callbacks

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}
	}

	/**
	 * packageWeChat is copied by hand from the JSON key "package".
	 */
	public static class weChatObjBean {
		private String appid;
		private String partnerid;
		private String prepayid;
		/**
		 * Named packageWeChat because package is a reserved word in Java and cannot be used as a
		 * field name.
		 */
		private String packageWeChat;
		private String noncestr;
		/**
		 * Kept as text like every other field here, so it is handed on exactly as stored rather
		 * than converted to a number.
		 */
		private String timestamp;
		private String sign;

		public String getAppid() {
			return appid;
		}

		public void setAppid(String appid) {
			this.appid = appid;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public void setPartnerid(String partnerid) {
			this.partnerid = partnerid;
		}

		public String getPrepayid() {
			return prepayid;
		}

		public void setPrepayid(String prepayid) {
			this.prepayid = prepayid;
		}

		public String getPackageWeChat() {
			return packageWeChat;
		}

		public void setPackageWeChat(String packageWeChat) {
			this.packageWeChat = packageWeChat;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public void setNoncestr(String noncestr) {
			this.noncestr = noncestr;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}
	}

	public static class unionPayObj {
		private String tn;

		public String getTn() {
			return tn;
		}

		public void setTn(String tn) {
			this.tn = tn;
		}
	}
}
