/*
 * Holds one order for display, covering both points-exchange and WeChat-paid orders. Each setter
 * stores its argument unchanged and each getter returns it. No method derives one field from
 * another, so keeping pairs such as ordSta and ordStaZh consistent is up to the caller. Numeric
 * codes default to 0 when unset, and for several fields that value falls outside, or at the edge
 * of, the documented values. ConsuBean is an inner class that holds one entry of consuItems.
 */
package com.ellaza.zchs.app.bean;

import java.util.List;

public class OrderBean {
	/**
	 * Unset reads 0, which is neither 1 nor 2, so code branching on this value must handle that
	 * case.
	 */
	private int from;							// 1:积分兑换  2:微信支付 （是否为微信支付）
	private String name;						// 姓名
	private String telephone;					// 电话
	private String adress;						// 地址
	private int idperson;						// 购买人数id
	/**
	 * Unset reads 0, the not-allowed value, so a bean that never had this set blocks commenting.
	 */
	private int isComment;						// 是否可以评论 1：可以评论 ，0 ：不可以评论，2：已评论
	/**
	 * money and payMoney are independent fields; setting one leaves the other unchanged, at 0.0f
	 * if never set.
	 */
	private float money;						// 积分兑换订单显示：兑换积分
	private float payMoney;						// 微信支付订单显示：支付金额
	private int person;							// 人数
	/**
	 * The list reference is stored and returned as is, so changes made through the caller's list
	 * or through getItems() show up in both places. It is null until set.
	 */
	private List<ImgBean> items;				// 商品图片列表
	private String con;							// 商品内容
	private String ti;							// 商品名称
	private int num;							// 商品数量
	private int inid;
	private String img;							// 商品图片
	private String dt;							// 订单生成日期   
	/**
	 * Unset also reads 0, so a missing value shows the booking as closed.
	 */
	private int infoType;						// 服务预约是否关闭 值是 0 的时候关闭
	private String apTime;						// 服务预约的预约日期
	private String ordColor;					// 订单状态文字的颜色 “#ffffff” 
	private float fpri;               			// 粉刷冬暖夏凉价格
	private float pri;							// 标准价格，不根据预约数量的增加加工时
	private int id;								// 订单id
	private String lnk;							// 商品详情网址
	private int elPerson;                       // 维护中
	/**
	 * Shares its reference the same way as items. Its elements are ConsuBean objects, each tied to
	 * an OrderBean instance.
	 */
	private List<ConsuBean> consuItems;		    // 咨询列表
	private float pre;           				// 粉刷冬暖夏凉优惠价格
	/**
	 * Unset reads 0, which is not one of the five listed states. ordStaZh is set separately and is
	 * not derived from this.
	 */
	private int ordSta;        					//订单状态：1：待付款；2：已取消；3：已关闭；4：待审核；5：已付款
	private float score;         				//可获得积分
	/**
	 * Defaults to 0, the cannot-earn value, whatever score holds.
	 */
	private int scsta;  						//0：不能获得积分；1：可获得积分
	private int tgStat; 						// 0：未参加活动；1：未参加；2：已参加；3：已领取
	private String ordStaZh;// 订单状态：待付款、已取消、已关闭、待审核、已付款
	private String url;     // 粉刷冬暖夏凉是否有效  url为"" 有效；不为"" 无效
	private String code; // 微信水单编号
	private String numb; // 预约卷数量
	private String jt;// 订单交易号
	private String payNum; // 支付的水单号
	private String ypri;  // 预约日期
	private String payTime;  // 支付时间日期

	public int getFrom() {
		return from;
	}
	public void setFrom(int from) {
		this.from = from;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getAdress() {
		return adress;
	}
	public void setAdress(String adress) {
		this.adress = adress;
	}
	public int getIdperson() {
		return idperson;
	}
	public void setIdperson(int idperson) {
		this.idperson = idperson;
	}
	public int getIsComment() {
		return isComment;
	}
	public void setIsComment(int isComment) {
		this.isComment = isComment;
	}
	public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		this.money = money;
	}
	public float getPayMoney() {
		return payMoney;
	}
	public void setPayMoney(float payMoney) {
		this.payMoney = payMoney;
	}
	public float getPre() {
		return pre;
	}
	public void setPre(float pre) {
		this.pre = pre;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getApTime() {
		return apTime;
	}
	public void setApTime(String apTime) {
		this.apTime = apTime;
	}
	public float getFpri() {
		return fpri;
	}
	public void setFpri(float fpri) {
		this.fpri = fpri;
	}
	public float getPri() {
		return pri;
	}
	public void setPri(float pri) {
		this.pri = pri;
	}
	public int getElPerson() {
		return elPerson;
	}
	public void setElPerson(int elPerson) {
		this.elPerson = elPerson;
	}
	public int getPerson() {
		return person;
	}
	public void setPerson(int person) {
		this.person = person;
	}
	public List<ImgBean> getItems() {
		return items;
	}
	public void setItems(List<ImgBean> items) {
		this.items = items;
	}
	public String getCon() {
		return con;
	}
	public void setCon(String con) {
		this.con = con;
	}
	public String getTi() {
		return ti;
	}
	public void setTi(String ti) {
		this.ti = ti;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getInid() {
		return inid;
	}
	public void setInid(int inid) {
		this.inid = inid;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getDt() {
		return dt;
	}
	public void setDt(String dt) {
		this.dt = dt;
	}
	public int getInfoType() {
		return infoType;
	}
	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}
	public String getOrdColor() {
		return ordColor;
	}
	public void setOrdColor(String ordColor) {
		this.ordColor = ordColor;
	}
	public int getOrdSta() {
		return ordSta;
	}
	public void setOrdSta(int ordSta) {
		this.ordSta = ordSta;
	}
	public String getOrdStaZh() {
		return ordStaZh;
	}
	public void setOrdStaZh(String ordStaZh) {
		this.ordStaZh = ordStaZh;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLnk() {
		return lnk;
	}
	public void setLnk(String lnk) {
		this.lnk = lnk;
	}
	public int getScsta() {
		return scsta;
	}
	public void setScsta(int scsta) {
		this.scsta = scsta;
	}
	public float getScore() {
		return score;
	}
	public void setScore(float score) {
		this.score = score;
	}
	public int getTgStat() {
		return tgStat;
	}
	public void setTgStat(int tgStat) {
		this.tgStat = tgStat;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public List<ConsuBean> getConsuItems() {
		return consuItems;
	}
	public void setConsuItems(List<ConsuBean> consuItems) {
		this.consuItems = consuItems;
	}
	public String getNumb() {
		return numb;
	}
	public void setNumb(String numb) {
		this.numb = numb;
	}
	public String getJt() {
		return jt;
	}
	public void setJt(String jt) {
		this.jt = jt;
	}
	public String getPayNum() {
		return payNum;
	}
	public void setPayNum(String payNum) {
		this.payNum = payNum;
	}
	public String getYpri() {
		return ypri;
	}
	public void setYpri(String ypri) {
		this.ypri = ypri;
	}
	public String getPayTime() {
		return payTime;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	/**
	 * A non-static inner class, so each instance keeps a reference to the OrderBean it was created
	 * from and can only be built through one, for example order.new ConsuBean().
	 */
	public class ConsuBean{
		private String con;           // 消费单内容
		/**
		 * Unset reads 0, the system-sent value.
		 */
		private int sta;  			  // 0：代表系统发送 1：代表用户提交

		public int getSta() {
			return sta;
		}
		public void setSta(int sta) {
			this.sta = sta;
		}
		public String getCon() {
			return con;
		}
		public void setCon(String con) {
			this.con = con;
		}
	}
}
