/*
 * Holds the detail of one item and serves both product pages and job postings, so one field can
 * carry either meaning, such as pid for a product id or a job-detail id. Many fields have two
 * accessor pairs that write the same field. For example, setConPerson(12) followed by
 * getAppraiseNum() returns 12, and setID(5) makes getPid() return 5. Code that fills the bean
 * through one name and reads it through another sees the same value, and the later write wins.
 * Fields are declared between methods, which Java allows; their order has no effect here.
 */
package com.ellaza.zchs.app.bean;

import java.util.List;

/*
 * 商品详细信息、求职详细
 */
public class ProductDetailBean {
	// 薪资概述/薪资备注
	private String salaryTitle;
	// 商品id/求职详情id
	private int pid;
	// 浏览次数
	private int visitNum;
	// 商品简介
	private String content;
	// 商品数量
	private int num;
	// 日期
	private String date;
	// 收藏id
	private String collectId;
	// 商品标题/培训标题
	private String title;
	// 商品图片
	private String imgMore;
	// 标准价格
	private String price;
	/**
	 * Both setYlPrice and setYLPrice write this field, and getYlPrice and getYLPrice both read it;
	 * yhPrice is handled the same way.
	 */
	private String ylPrice;
	private String yhPrice;
	// 预约人数
	private int buyerNum;
	// 服务评价人数
	private int appraiseNum;
	// 服务评分
	private float appraiseScore;
	// 商品地址/求职地点
	private String address;
	// 应聘要求
	private String jobRequire;
	// 链接
	private String link;
	// 创建时间
	private String createTime;
	// 成本价
	private String cost;
	// 公司
	private String company;
	// 联系人
	private String name;
	// 电话
	private String telePhone;
	/**
	 * Has only its own getMoneyType and setMoneyType; nothing else in the class reads or writes
	 * it.
	 */
	private String moneyType;
	// 商品图片
	private String img;
	
	public String getMoneyType() {
		return moneyType;
	}
	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}
	/**
	 * stock is a primitive int, so an item whose stock was never set reads 0.
	 */
	public int getStock() {
		return stock;
	}
	public void setStock(int stock) {
		this.stock = stock;
	}
	/**
	 * phone is separate from telePhone, so setPhone does not change what getTelePhone or getTele
	 * returns.
	 */
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	// 库存
	private int stock;
	// 商家电话
	private String phone;
	// 商品状态
	private String status;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getImgMore() {
		return imgMore;
	}
	public void setImgMore(String imgMore) {
		this.imgMore = imgMore;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	/**
	 * Returns the stored text unchanged; any comparison with N happens in the caller.
	 */
	public String getIsOwn() {
		return isOwn;
	}
	public void setIsOwn(String isOwn) {
		this.isOwn = isOwn;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getYlPrice() {
		return ylPrice;
	}
	public void setYlPrice(String ylPrice) {
		this.ylPrice = ylPrice;
	}
	public String getYhPrice() {
		return yhPrice;
	}
	public void setYhPrice(String yhPrice) {
		this.yhPrice = yhPrice;
	}
	/**
	 * Also reachable as setPerson and getPerson.
	 */
	public int getBuyerNum() {
		return buyerNum;
	}
	public void setBuyerNum(int buyerNum) {
		this.buyerNum = buyerNum;
	}
	// 商品标示；0：默认 1：预约 2：订单 （点击立即预约需要登录）
	private int typeId;
	// 商品品牌id
	private int categoryId;
	public float getAppraiseScore() {
		return appraiseScore;
	}
	public void setAppraiseScore(float appraiseScore) {
		this.appraiseScore = appraiseScore;
	}
	/**
	 * Also reachable as setConPerson and getConPerson, and appraiseScore as setScore and getScore.
	 * Both are primitives that read 0 when unset.
	 */
	public int getAppraiseNum() {
		return appraiseNum;
	}
	public void setAppraiseNum(int appraiseNum) {
		this.appraiseNum = appraiseNum;
	}
	/**
	 * name is shared with setContact and getContact, and telePhone with setTele and getTele.
	 */
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTelePhone() {
		return telePhone;
	}
	public void setTelePhone(String telePhone) {
		this.telePhone = telePhone;
	}
	// 是否收藏
	private String isCollect;
	// 是否是自己发布的商品 N:不显示收藏功能 其他正常显示
	private String isOwn;
	public String getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getSalaryTitle() {
		return salaryTitle;
	}
	public void setSalaryTitle(String salaryTitle) {
		this.salaryTitle = salaryTitle;
	}
	public String getJobRequire() {
		return jobRequire;
	}
	public void setJobRequire(String jobRequire) {
		this.jobRequire = jobRequire;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public String getCost() {
		return cost;
	}
	/**
	 * typeId reads 0 when unset, which the field comment treats as the default kind.
	 */
	public void setTypeId(int id) {
		this.typeId = id;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setCategoryId(int id) {
		this.categoryId = id;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryTitle(String ti) {
		this.categoryTitle = ti;
	}
	public String getCategoryTitle() {
		return categoryTitle;
	}
	/**
	 * The list passed in is kept by reference, so later changes to it show through getItems(); it
	 * is null until set.
	 */
	public List<ImgBean> getItems() {
		return items;
	}
	public void setItems(List<ImgBean> items) {
		this.items = items;
	}
	// 品牌名称
	private String categoryTitle;
	private List<ImgBean> items; // 图片列表
	public void setContact(String contact) {
		this.name = contact;
	}
	public String getContact() {
		return name;
	}
	public void setTele(String tele) {
		this.telePhone = tele;
	}
	public String getTele() {
		return telePhone;
	}
	public void setConPerson(int conPerson) {
		this.appraiseNum = conPerson;
	}
	public int getConPerson() {
		return appraiseNum;
	}
	public void setScore(float score) {
		this.appraiseScore = score;
	}
	public float getScore() {
		return appraiseScore;
	}
	public void setYLPrice(String ylPrice) {
		this.ylPrice = ylPrice;
	}
	public String getYLPrice() {
		return ylPrice;
	}
	public void setYHPrice(String yhPrice) {
		this.yhPrice = yhPrice;
	}
	public String getYHPrice() {
		return yhPrice;
	}
	// 预约人数
	public void setPerson(int person) {
		this.buyerNum = person;
	}
	public int getPerson() {
		return buyerNum;
	}
	public String getCollectId() {
		return collectId;
	}
	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}
	/**
	 * Writes pid, the same field as setPid, so getID and getPid always return the same value.
	 */
	public void setID(int id) {
		this.pid = id;
	}
	public int getID() {
		return pid;
	}
	/**
	 * setCon and getCon use content, and setLnk and getLnk below use link.
	 */
	public void setCon(String con) {
		this.content = con;
	}
	public String getCon() {
		return content;
	}
	public void setLnk(String lnk) {
		this.link = lnk;
	}
	public String getLnk() {
		return link;
	}
	/**
	 * img is distinct from imgMore; setting one leaves the other unchanged.
	 */
	public void setImg(String img) {
		this.img = img;
	}
	public String getImg() {
		return img;
	}
	/**
	 * setSalary and setRequire write the same fields as setSalaryTitle and setJobRequire.
	 */
	public void setSalary(String salary) {
		this.salaryTitle = salary;
	}
	public String getSalary() {
		return salaryTitle;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getCompany() {
		return company;
	}
	public void setRequire(String require) {
		this.jobRequire = require;
	}
	public String getRequire() {
		return jobRequire;
	}
	// 浏览次数
	public void setVisitNum(int visitNum) {
		// Primitive int, so it reads 0 until set.
		this.visitNum = visitNum;
	}
	public int getVisitNum() {
		return visitNum;
	}
}
