/*
 * The contract for SMS providers and for the proxy: send to one or many numbers and get back an
 * int status, receive messages, and report provider information.
 */
package com.ixvorix.cn.pc.services.sms;

import com.ixvorix.cn.pc.services.sms.beans.SmsReceive;

import java.util.List;

public interface SMSService {
	
	/**
	 * 发送短信到多个手机号码.
	 */
	int sendSMSToMuti(String[] mobileNos,String content);
	
	
	/**
	 * 发送短信到单个手机号码.
	 */
	int sendSMS(String mobileNo,String content);
	
	/**
	 * 收短信
	 */
	List<SmsReceive> receiveSMS();
	
	
	/**
	 * 获得短信提供商信息
	 */
	String getProviderInfo();
}
