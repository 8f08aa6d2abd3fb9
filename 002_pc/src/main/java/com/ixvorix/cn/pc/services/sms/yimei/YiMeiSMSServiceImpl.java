/*
 * Provider adapter for the yimei SMS gateway, kept as a lazily built singleton. Its private
 * constructor fills the static Client from the inherited softwareSerialNo and key. Sending goes
 * through sendSMSToMuti, which prepends the inherited prefixWord, and sendSMS and
 * retrieveBalanceAmt reuse the same client.
 */
package com.ixvorix.cn.pc.services.sms.yimei;

import cn.emay.sdk.client.api.Client;

import com.ixvorix.cn.pc.services.sms.AbstractSMSService;
import com.ixvorix.cn.pc.services.sms.beans.SmsReceive;

import java.util.List;

import org.apache.log4j.Logger;

public class YiMeiSMSServiceImpl extends AbstractSMSService {
	
	private static YiMeiSMSServiceImpl smsService = null;
	private static Client client = null;
	private static Logger logger = Logger.getLogger(YiMeiSMSServiceImpl.class);
	private static final String SMS_PREFIX_KEY = "yimei";
	@Override
	public  List<SmsReceive> receiveSMS(){
		logger.debug("this function used by eClaim system");
				
		// Receiving is not offered through this provider, and callers get null rather than an
		// empty list.
		return null;
	}
	@Override
	public String getProviderInfo(){
		return SMS_PREFIX_KEY;
	}
	
	private YiMeiSMSServiceImpl(){
				
		// A failure while building the Client is printed, not thrown, so getInstance still returns
		// an instance.
		try {
			client = new Client(softwareSerialNo, key);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized YiMeiSMSServiceImpl  getInstance(){
		
		if(smsService != null){
			return smsService; 
		}else{
			smsService = new YiMeiSMSServiceImpl();
			return smsService;
		}
		
	}
	
	@Override
	public int sendSMSToMuti(String[] mobileNos, String content){
		
		// Stays 0 if the client throws, so callers see 0 on failure.
		int status = 0;
		
		String newContent = prefixWord + content;
			
		try {				
			status = client.sendSMS(mobileNos, newContent, 3);			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return status;
	}
	
	@Override
	public int sendSMS(String mobileNo, String content){
		return sendSMSToMuti(new String[]{mobileNo}, content);
	}
	
	public String retrieveBalanceAmt(){
		
		try {
			return String.valueOf(client.getBalance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
		
	}
	
}
