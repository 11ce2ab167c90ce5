/*
 * Holds one service booking's details as a plain bean: each setter stores its argument unchanged
 * and the paired getter returns it. All fields are Strings except saId, an int. A bean whose setID
 * was never called therefore reads 0, which the field comment treats as no complaint. Several
 * accessors are named apart from their fields (SShouHuo, Ti, Phone, Dt, ID), which matters to any
 * code that binds by accessor name.
 */
package com.ellaza.zchs.app.bean;

/*
 * 服务预约详细信息
 */
public class OSDetailBean {
    //订单提交的日期，也就是预约日期
    private String serveTime;
    //当前订单状态
    private String status;
    //是否收货
    private String isShouHuo;
    //商品标题    
    private String title;
    //服务方式 1：上门；2：到店消费
    private String serveType;
    //预约手机号，这个是提交订单时候所用的手机号码
    private String cellPhone;
    //订单详细地址
    private String address;
    //预约人姓名也就是预约时候所填写的联系人姓名
    private String ccName;
    //该服务投诉id，若为 0 则没有投诉
    private int saId;
    //是否处理中  0：否；1：是
    private String isTask;
    //技工的姓名
    private String tName;
   //技工的电话
    private String tPhone;
  //订单价格
    private String totalPrice;
    
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
    /**
     * The accessor pair uses a capital T, so the bean property derived from getTPhone is TPhone,
     * while the field is tPhone; getTName and setTName below follow the same pattern.
     */
    public void setTPhone(String tPhone) {
        this.tPhone = tPhone;
    }

    public String getTPhone() {
        return tPhone;
    }
   
    public void setTName(String tName) {
        this.tName = tName;
    }

    public String getTName() {
        return tName;
    }

    public void setIsTask(String isTask) {
        this.isTask = isTask;
    }

    public String getIsTask() {
        return isTask;
    }
    
   
  //是否收货
    public void setSShouHuo(String isShouHuo) {
        // The setter and getter are named SShouHuo, but they read and write isShouHuo.
        this.isShouHuo = isShouHuo;
    }

    public String getSShouHuo() {
        return isShouHuo;
    }
  //服务方式
    public void setServeType(String serveType) {
        this.serveType = serveType;
    }

    public String getServeType() {
        return serveType;
    }
 //订单详细地址
    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
    
    //预约人姓名也就是预约时候所填写的联系人姓名
    public void setCcName(String ccName) {
        this.ccName = ccName;
    }

    public String getCcName() {
        return ccName;
    }
   //商品标题
    public void setTi(String title) {
        this.title = title;
    }

    public String getTi() {
        return title;
    }

  //当前订单状态
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
 
  //预约手机号，这个是提交订单时候所用的手机号码
    public void setPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getPhone() {
        return cellPhone;
    }
    
  //订单提交的日期，也就是预约日期
    public void setDt(String serveTime) {
        this.serveTime = serveTime;
    }

    public String getDt() {
        return serveTime;
    }
    
    //该服务投诉id，若为 0 则没有投诉
    public void setID(int saId){
    	// Primitive int, so it is 0 both when 0 is supplied and when this setter is never called;
    	// callers cannot tell those apart.
    	this.saId=saId;
    }
    public int getID(){
    	return this.saId;
    }
}
