/*
 * Holds one rating entry shown in a service booking: an image, a name and a score, all stored as
 * Strings exactly as given and null until set. points is text, so any numeric use needs parsing by
 * the caller.
 */
package com.ellaza.zchs.app.bean;

/*
 * 服务预约中打分信息
 */
public class OrderItemBean {
    //商品图片
    private String img;
    //学生名字
    private String loginName;
    //学生分数
    private String points; 
    
    //图片地址
    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }
    //学生姓名
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginName() {
        return loginName;
    }
    //学生打的分数
    public void setPoints(String points) {
        this.points = points;
    }

    public String getPoints() {
        return points;
    }

}
