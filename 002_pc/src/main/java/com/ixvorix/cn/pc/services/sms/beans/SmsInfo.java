/*
 * Serializable holder of one SMS message's fields, with plain getters and setters that do no
 * checks and set no defaults. SmsInfo4Job extends it for scheduled sends.
 */
package com.ixvorix.cn.pc.services.sms.beans;

import java.io.Serializable;

public class SmsInfo implements Serializable {
	/**
	 * The version number is fixed at 1, so the serialized form is checked only by this constant
	 * and not by the field list.
	 */
	private static final long serialVersionUID = 1L;
	private String sendMobile;
	private String content;
	private String provider;
	private String appName;
	private String status;
	private String returnStatus;
	private String value1;
	private String value2;
	private String remark;
	private String flag;

	/**
	 * Every setter stores what it is given, null or blank included; nothing here checks the format
	 * of a mobile number.
	 */
	public void setSendMobile(String sendMobile) {
		this.sendMobile = sendMobile;
	}

	public String getSendMobile() {
		return sendMobile;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getProvider() {
		return provider;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setReturnStatus(String returnStatus) {
		this.returnStatus = returnStatus;
	}

	public String getReturnStatus() {
		return returnStatus;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public String getValue1() {
		return value1;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public String getValue2() {
		return value2;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFlag() {
		return flag;
	}
}
