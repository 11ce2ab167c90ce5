package com.ellaza.zchs.app.rise.bean;

import com.ellaza.zchs.app.bean.ImgBean;
import java.util.List;

/**
 * A listing being edited (data.obj of infoPublish_preRelease; item is read from data).
 */
public class RecruitPubBean {
	private int pid;
	private int tsid;
	private String tsTitle;
	private String title;
	private String name;
	private String phone;
	private String moneyType;// "1" 元, "2" 积分
	private String price;
	private String content;
	private String adress;
	private String num;
	private String img;
	private List<ImgBean> item;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getTsid() {
		return tsid;
	}

	public void setTsid(int tsid) {
		this.tsid = tsid;
	}

	public String getTsTitle() {
		return tsTitle;
	}

	public void setTsTitle(String tsTitle) {
		this.tsTitle = tsTitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public List<ImgBean> getItem() {
		return item;
	}

	public void setItem(List<ImgBean> item) {
		this.item = item;
	}
}
