/*
 * Gathers the parts of a pay order: obj with a key, and three objects for AliPay, WeChat and
 * UnionPay, each a nested static class. None of the methods chooses a channel or validates
 * anything; they only hold what is supplied, so a channel object that is never set stays null.
 */
package com.ellaza.zchs.app.bean;

/**
 * A group-buy pay order (data of buyOrder_submit / buyOrder_againPay).
 */
public class IntegratePayBean {
	private ObjBean obj;
	private AliPayObjBean alipayObj;
	private weChatObjBean weChatObj;
	/**
	 * The field and its nested type share the name unionPayObj. Java keeps type and variable names
	 * apart, so the declaration compiles and getUnionPayObj returns the field.
	 */
	private unionPayObj unionPayObj;

	public ObjBean getObj() {
		return obj;
	}

	public void setObj(ObjBean obj) {
		this.obj = obj;
	}

	public AliPayObjBean getAlipayObj() {
		return alipayObj;
	}

	public void setAlipayObj(AliPayObjBean alipayObj) {
		this.alipayObj = alipayObj;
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
		private String key;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}
	}

	/**
	 * Field names keep their underscores and the accessors follow them, as in getSeller_id and
	 * getTotal_fee, so renaming a field also changes its accessor names.
	 */
	public static class AliPayObjBean {
		private String partner;
		private String seller_id;
		private String subject;
		private String body;
		/**
		 * The total is a String, so any amount arithmetic needs a parse step elsewhere.
		 */
		private String total_fee;
		private String notify_url;
		private String out_trade_no;
		private String rsa_private;

		public String getPartner() {
			return partner;
		}

		public void setPartner(String partner) {
			this.partner = partner;
		}

		public String getSeller_id() {
			return seller_id;
		}

		public void setSeller_id(String seller_id) {
			this.seller_id = seller_id;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}

		public String getTotal_fee() {
			return total_fee;
		}

		public void setTotal_fee(String total_fee) {
			this.total_fee = total_fee;
		}

		public String getNotify_url() {
			return notify_url;
		}

		public void setNotify_url(String notify_url) {
			this.notify_url = notify_url;
		}

		public String getOut_trade_no() {
			return out_trade_no;
		}

		public void setOut_trade_no(String out_trade_no) {
			this.out_trade_no = out_trade_no;
		}

		public String getRsa_private() {
			return rsa_private;
		}

		public void setRsa_private(String rsa_private) {
			this.rsa_private = rsa_private;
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
		 * Java reserves package as a keyword, so no field can carry that name. This field holds
		 * that value under another name, which is why it has to be filled by hand.
		 */
		private String packageWeChat;
		private String noncestr;
		/**
		 * timestamp is kept as text, not as a number, so it is passed on exactly as received.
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
		/**
		 * The only field, read and written as a String with no check.
		 */
		private String tn;

		public String getTn() {
			return tn;
		}

		public void setTn(String tn) {
			this.tn = tn;
		}
	}
}
