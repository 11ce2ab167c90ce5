/*
 * Holds a mobile number and its mcode string, read and written only through plain getters and
 * setters.
 */
package com.ellaza.zchs.app.bean;

public class AcodeBean {

	private String mcode;
	private String mobile;

	public String getMcode() {
		return mcode;
	}

	public void setMcode(String mcode) {
		this.mcode = mcode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
