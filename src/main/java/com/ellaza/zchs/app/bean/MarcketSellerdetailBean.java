/*
 * Holds one merchant's detail record as plain state: each setter stores its argument unchanged
 * into one private field, and the matching getter returns it. Every flag, price, rating and
 * coordinate is kept as a String, so callers parse or compare the text themselves. Only sid is an
 * int, and it reads 0 until set. Several accessor pairs are named apart from the field they use
 * (addr, tel, serviceTime, logo), so code that binds by field name and code that binds by accessor
 * name see different keys.
 */
package com.ellaza.zchs.app.bean;

//商家详细信息
public class MarcketSellerdetailBean {
    //商家logo
    private String logo;
    //商家名字
    private String sname;
    //商家描述
    private String remarks;
    //商家营业状态
    private String isOpen;
    //开始配送的最低价格
    private String sendUpPrices;
    //免运费价格
    private String freight;
    //满减
    private String minusStr; 

    /**
     * The flag fields below hold text as received. No method here converts them to booleans or
     * checks their values, and each String field stays null until its setter runs.
     */
    private String isMinus;
    private String freightStr;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int sid;
    private String invoiceStr;
    private String address; 
    private String telePhone;
    /**
     * One String holds both coordinates together. Nothing here splits it, so the format is
     * whatever the caller stored.
     */
    private String longAlt;
    private String evalStar;
    private String isColl;
    private String time;
    private String isInvoice;
    private String isFreight;
    private String collectId;
    private String link;
    private String isZixun;
  //是否在线咨询
    public void setIsZixun(String isZixun) {
		this.isZixun = isZixun;
	}
    public String getIsZixun() {
		return isZixun;
	}
    //在线咨询地址
    public void setLink(String link) {
		this.link = link;
	}
    public String getLink() {
		return link;
	}
    //收藏ID
    public void setCollectId(String collectId){
    	this.collectId=collectId;
    }
    public String getCollectId(){
    	return this.collectId;
    }
    //满减详细信息
    public void setMinusStr(String minusStr) {
        this.minusStr = minusStr;
    }

    public String getMinusStr() {
        return minusStr;
    }
  //是否满减
    public void setIsMinus(String isMinus) {
        this.isMinus = isMinus;
    }

    public String getIsMinus() {
        return isMinus;
    }
   //商家ID
    public void setSid(int sid){
    	this.sid=sid;
    }
    public int getSid() {
        return sid;
    }
    //发票详细信息
    public void setInvoiceStr(String invoiceStr) {
        this.invoiceStr = invoiceStr;
    }

    public String getInvoiceStr() {
        return invoiceStr;
    }
    //是否提供发票信息
    public void setIsInvoice(String isInvoice) {
        this.isInvoice = isInvoice;
    }

    public String getIsInvoice() {
        return isInvoice;
    }
    //详细地址  
    public void setAddr(String addr){
    	// The addr property writes the address field. There is no getAddress or setAddress, so
    	// only this pair reaches it.
    	this.address=addr;
    }
    public String getAddr(){
    	return this.address;
    }
  //电话号码
    public void setTel(String tel){
    	// Stored in telePhone; getTel and setTel are the only accessors for it.
    	this.telePhone=tel;
    }
    public String getTel(){
    	return this.telePhone;
    }
    //经纬度
    public void setLongAlt(String longAlt){
    	this.longAlt=longAlt;
    }
    public String getLongAlt(){
    	return this.longAlt;
    }
    //商家评分
    public void setEvalStar(String evalStar){
    	this.evalStar=evalStar;
    }
    public String getEvalStar(){
    	return this.evalStar;
    }
   //商家描述
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarks() {
        return remarks;
    }

    //是否收藏了商家
    public void setIsColl(String isColl) {
        this.isColl = isColl;
    }

    public String getIsColl() {
        return isColl;
    }
    //商家logo地址
    public void setLogo(String img) {
        // The parameter is named img but is stored in logo, so getLogo returns it.
        this.logo = img;
    }

    public String getLogo() {
        return logo;
    }
   //商家起配价
    public void setSendUpPrices(String sendUpPrices) {
        this.sendUpPrices = sendUpPrices;
    }

    public String getSendUpPrices() {
        return sendUpPrices;
    }
  //商家名字
    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSname() {
        return sname;
    }

    //商家营业状态
    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getIsOpen() {
        return isOpen;
    }
   //商家配送详情
    public void setFreightStr(String freightStr) {
        this.freightStr = freightStr;
    }

    public String getFreightStr() {
        return freightStr;
    }
   //店铺服务时间
    public void setServiceTime(String time) {
        // The serviceTime property is backed by the field time; there is no getTime or setTime.
        this.time = time;
    }

    public String getServiceTime() {
        return time;
    }

   //免运费价格
    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getFreight() {
        return freight;
    }

    //是否提供免运费
    public void setIsFreight(String isFreight) {
        this.isFreight = isFreight;
    }

    public String getIsFreight() {
        return isFreight;
    }
}
