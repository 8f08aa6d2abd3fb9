/*
 * Wraps a provider SMSService with the per-application rules set by SMSFactory. These are a send
 * switch, a check that each number is 11 characters after trimming, and an insert into the
 * configured record table for every number sent. Single sends go through the multi-number path,
 * and receiving is passed straight to the wrapped provider.
 */
package com.ixvorix.cn.pc.services.sms;

import com.ixvorix.cn.pc.services.sms.beans.SmsInfo;
import com.ixvorix.cn.pc.services.sms.beans.SmsReceive;
import com.ixvorix.cn.pc.utils.DataSourceClient;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * 短信发送服务
 *
 */
public class SMSProxyService implements SMSService{
	//应用名称
	private String appName;
	//当前短信发送记录表
	private String currentSendTableName;
	/**
	 * The provider implementation that does the actual sending; SMSFactory sets it before the
	 * proxy is cached.
	 */
	private SMSService smsService;
	private static Logger logger = Logger.getLogger(SMSProxyService.class);
	//用于控制发送短信
	private boolean isAllowSendSMS = true;
	/**
	 * 发送短信到多个手机号码
	 */
	@Override
	public int sendSMSToMuti(String[] oldMobileNos, String content) {
		// Return codes: 0 when there are no numbers, -2 when sending is switched off, -1 when no
		// number is valid or an exception occurs, and otherwise the provider's status.
		int status = 0;
		
		if(oldMobileNos == null || oldMobileNos.length==0){
			return 0 ;
		}
		
		//如果不允许发短信
		if(!isAllowSendSMS){
			logger.info("sms.flag of the app is 0,not allowed send sms!");
			return -2;
		}
		
		List<String> validMobileArry = new ArrayList<String>();
		//去空格
		for(String mobileNo:oldMobileNos){
			if(isValidPhoneNumber(mobileNo)){
				validMobileArry.add(mobileNo.trim());
			}
		}
		
		// Invalid numbers are dropped without notice; for {" 12345678901 ", "123"}, only
		// "12345678901" is sent.
		if(validMobileArry.size() == 0){
			return -1;
		}
		
		String[] mobileNos = validMobileArry.toArray(new String[validMobileArry.size()]);
		
		try {
				// Every number gets a record carrying the single status returned for the whole
				// batch; if the provider throws, no records are written.
				status = smsService.sendSMSToMuti(mobileNos,content);
			for(String mobileNo:mobileNos){
				SmsInfo smsInfo = new SmsInfo();
				smsInfo.setSendMobile(mobileNo);
				smsInfo.setContent(content);
				smsInfo.setProvider(smsService.getProviderInfo());
				smsInfo.setAppName(appName);
				smsInfo.setStatus(SMSContent.SendStatus.sended.value);
				smsInfo.setReturnStatus(""+status);
				
				addSmsRecord(smsInfo);
				logger.debug("sms send "+mobileNo+" content is "+content+", result:"+status);
			}
		} catch (Exception e) {
			status = -1;
			logger.error("send sms error!",e);
			e.printStackTrace();
		}
		return status;
	}
	
	
	/**
	 * 发送短信到单个个手机号码
	 */
	@Override
	public int sendSMS(String mobileNo, String content) {
		// An invalid number returns -1 here before the send switch is checked.
		if(isValidPhoneNumber(mobileNo)){
			return sendSMSToMuti(new String[]{mobileNo.trim()}, content);
		}
		return -1;
	}


	@Override
	public List<SmsReceive> receiveSMS() {
		return smsService.receiveSMS();
	}
	
	/**
	 * 手机号码 有效性校验
	 */
	private boolean isValidPhoneNumber(String mobileNo){
		// Checks only the trimmed length, not whether the characters are digits.
		if(mobileNo == null || mobileNo.trim().equals("")||mobileNo.trim().length()!=11){
			return false;
		}
		return true;
	}
	
	/**
	 * Opens its own connection for each record. The table name is placed into the SQL text, so it
	 * must come from configuration before any send. Errors are printed and not passed on, so a
	 * failed insert does not change the send result.
	 */
	protected void addSmsRecord(SmsInfo smsInfo){
		DataSource smsDS = DataSourceClient.getInstanceByName("jdbc/interfaceGWDS").getDataSource();
		
		Connection conn = null;
		PreparedStatement prepStmt = null;
		try {
			conn = smsDS.getConnection();
			String sql=new StringBuilder()
			.append("insert into ").append(this.currentSendTableName)
			.append("(ID,CONTENT,SEND_MOBILE,PROVIDER,APP_NAME,STATUS,value1,value2,remark,flag,SENDTIME,returnstatus) ")
			.append("values(prl_smsgw_send_seq.nextval,?,?,?,?,?,?,?,?,?,?,?)").toString();
			
			prepStmt = conn.prepareStatement(sql);
			prepStmt.setString(1,smsInfo.getContent());
			prepStmt.setString(2,smsInfo.getSendMobile());
			prepStmt.setString(3,smsInfo.getProvider());
			prepStmt.setString(4,smsInfo.getAppName());
			prepStmt.setString(5,smsInfo.getStatus());
			prepStmt.setString(6,smsInfo.getValue1());
			prepStmt.setString(7,smsInfo.getValue2());
			prepStmt.setString(8,smsInfo.getRemark());
			prepStmt.setString(9,smsInfo.getFlag());
			// SENDTIME is filled only for records marked as sent; records with any other status
			// store null.
			if(SMSContent.SendStatus.sended.value.equals(smsInfo.getStatus())){
				prepStmt.setTimestamp(10,new Timestamp(System.currentTimeMillis()));
			}else{
				prepStmt.setTimestamp(10,null);
			}
			prepStmt.setString(11, smsInfo.getReturnStatus());
			prepStmt.executeUpdate();
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try{
				if (prepStmt != null) 
					prepStmt.close();
				if (conn != null) 
					conn.close();
			}catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}


	@Override
	public String getProviderInfo() {
		// Returns null; the records written by sendSMSToMuti use the wrapped provider's value
		// instead.
		return null;
	}


	public void setAppName(String appName) {
		this.appName = appName;
	}


	public String getAppName() {
		return appName;
	}


	public void setCurrentSendTableName(String currentSendTableName) {
		this.currentSendTableName = currentSendTableName;
	}


	public String getCurrentSendTableName() {
		return currentSendTableName;
	}


	public void setSmsService(SMSService smsService) {
		this.smsService = smsService;
	}


	public SMSService getSmsService() {
		return smsService;
	}


	public static void setLogger(Logger logger) {
		SMSProxyService.logger = logger;
	}


	public static Logger getLogger() {
		return logger;
	}


	public void setIsAllowSendSMS(boolean isAllowSendSMS) {
		this.isAllowSendSMS = isAllowSendSMS;
	}


	public boolean isIsAllowSendSMS() {
		return isAllowSendSMS;
	}


}
