/*
 * Carries one text message received from a mobile number: its row id, sender number, message text,
 * receive time and business type, plus channel, provider and two spare value fields. The research
 * receive job fills it from the receive table and uses it to match a reply to a survey.
 */
package com.ixvorix.cn.pc.services.sms.beans;

import java.io.Serializable;
import java.util.Date;

public class SmsReceive implements Serializable {
	private Integer id;
	private String channelNumber;
	private String mobileNumber;
	private String smsContent;
	/**
	 * Time the message arrived. The receive job uses it to pick the matching survey row and also
	 * stores it as that row's feedback time.
	 */
	private Date receiveTime;
	private String businessType;
	private String smsProvider;
	private String value1;
	private String value2;

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public void setChannelNumber(String channelNumber) {
		this.channelNumber = channelNumber;
	}

	public String getChannelNumber() {
		return channelNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public void setReceiveTime(Date receiveTime) {
		this.receiveTime = receiveTime;
	}

	public Date getReceiveTime() {
		return receiveTime;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getBusinessType() {
		return businessType;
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

	public void setSmsProvider(String smsProvider) {
		this.smsProvider = smsProvider;
	}

	public String getSmsProvider() {
		return smsProvider;
	}
}
