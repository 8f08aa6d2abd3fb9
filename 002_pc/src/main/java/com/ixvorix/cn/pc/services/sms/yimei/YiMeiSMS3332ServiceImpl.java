package com.ixvorix.cn.pc.services.sms.yimei;

import cn.emay.sdk.client.api.Client;
import cn.emay.sdk.client.api.MO;

import com.ixvorix.cn.pc.common.util.DateUtil;
import com.ixvorix.cn.pc.services.sms.AbstractSMSService;
import com.ixvorix.cn.pc.services.sms.beans.SmsReceive;
import com.ixvorix.cn.pc.utils.Beans;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This is a singleton obtained through getInstance. Its client is a static field set by the
 * private constructor, and it reports the provider "yimei2".
 */
public class YiMeiSMS3332ServiceImpl extends AbstractSMSService {
	
	private static YiMeiSMS3332ServiceImpl smsService = null;
	private static Client client = null;
	private static Logger logger = Logger.getLogger(YiMeiSMS3332ServiceImpl.class);
	private static final String SMS_PREFIX_KEY = "yimei2";
	@Override
	public  List<SmsReceive> receiveSMS(){
		
		List<SmsReceive> returnvalue = new ArrayList<SmsReceive>();
		List<MO> mo = null;
		try {
			// An empty poll returns an empty list. An exception ends the loop and returns the
			// messages converted so far. The result is never null.
			mo = client.getMO();
			if(Beans.isEmpty(mo)){
				return returnvalue;
			}

			Iterator<MO> t = mo.iterator();
			logger.debug(new Date().toString() + " 获取上行短信数量:" + mo.size());
			int i = 1;
			while (t.hasNext()) {
				MO m = t.next();
				logger.info(i +": " + m.getChannelnumber());
				logger.info(i +": " + m.getMobileNumber());
				logger.info(i +": " + m.getSmsContent());
				logger.info(i +": " + m.getSentTime());
				i++;
				//逐条转换成接收到短信对象，并返回
				SmsReceive sms = new SmsReceive();
				// The business type is the part before '#', upper-cased: "abc#1" gives "ABC", and
				// content without '#' gives null.
				sms.setBusinessType(getBusinessType(m.getSmsContent()));
				sms.setChannelNumber(m.getChannelnumber());
				sms.setMobileNumber(m.getMobileNumber());
				sms.setSmsContent(m.getSmsContent());
				sms.setSmsProvider(SMS_PREFIX_KEY); //短信供应商名字
				sms.setReceiveTime(DateUtil.toDate(m.getSentTime()));
				returnvalue.add(sms);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnvalue;
	}
	/**
	 * 获得业务类型（从短信的回复获得）
	 * @param content 以#分隔的短信内容
	 * @return #前第一段的大写形式，不含#时为null
	 */
	private String getBusinessType(String content){
		String returnvalue = null;
		if(Beans.isEmpty(content)){
			return returnvalue;
		}
		String[] items = content.split("#");
		// split drops trailing empty strings, so "abc#" yields one item and a null type, while
		// "#x" yields an empty type.
		if(null != items && items.length >1){
			returnvalue = items[0].toUpperCase();
		}
		return returnvalue;
	}
	@Override
	public String getProviderInfo(){
		return SMS_PREFIX_KEY;
	}
	
	private YiMeiSMS3332ServiceImpl(){
				
		try {
			client = new Client(softwareSerialNo, key);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * synchronized so that concurrent first calls create only one instance. Each construction
	 * replaces the static client.
	 */
	public static synchronized YiMeiSMS3332ServiceImpl  getInstance(){
		
		if(smsService != null){
			return smsService; 
		}else{
			smsService = new YiMeiSMS3332ServiceImpl();
			return smsService;
		}
		
	}
	
	
	@Override
	public int sendSMSToMuti(String[] mobileNos, String content){
		
		int status = 0;
		
		// prefixWord from the parent class goes in front of every message.
		String newContent = prefixWord + content;
			
		try {				
			// Returns the client's status, or 0 if sending threw.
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
	
}
