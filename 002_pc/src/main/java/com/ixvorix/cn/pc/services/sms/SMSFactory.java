/*
 * Builds and caches one SMSProxyService per application name from parameter rows in the
 * jdbc/interfaceGWDS database. A lookup loads the shared SMSMAILGT rows, overlays the
 * application's own rows whose keys start with "sms", and configures a proxy from the merged
 * values. The resulting map is stored under the application name. One static map holds these
 * per-application maps together with the refresh interval and the last refresh time. An
 * application is reloaded when the interval has passed or when it has not been loaded yet.
 */
package com.ixvorix.cn.pc.services.sms;

import com.ixvorix.cn.pc.services.sms.yimei.YiMeiSMS3332ServiceImpl;
import com.ixvorix.cn.pc.services.sms.yimei.YiMeiSMSServiceImpl;
import com.ixvorix.cn.pc.services.smsmailgw.Constants;
import com.ixvorix.cn.pc.utils.Beans;
import com.ixvorix.cn.pc.utils.DataSourceClient;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class SMSFactory {
	
	/**
	 * Application names map to config maps, while the two refresh keys map to a String interval
	 * and a Date.
	 */
	private static Map<String,Object> mutiProjectConfigMap = new HashMap();
	
	private static final String default_app_name = "defaultApp";
	private static final String REFRESH_INTERVAL_TIME="refresh.interval.time";
	private static final String LAST_REFRESH_TIME="last.refresh.time";
	
	//短信服务商
	public static final String SMS_PROVIDER_KEY_NAME="sms.provider";
	public static final String SMS_PROVIDER_YIMEI="yimei";
	public static final String SMS_PROVIDER_YIMEI2="yimei2";
	
	public static final String CURRENT_APP_NAME="currentAppName";//应用名称
	public static final String CURRENT_SEND_TABLE_NAME="sms.send.tablename";//当前使用的短信记录表
	
	public static final String SMS_FLAG = "sms.sendflag";//是否可以发送短信。1：可以，0：不可以
	
	public static final String SMS_SERVICE = "sms.service";

	private static Logger logger = Logger.getLogger(SMSFactory.class);
	
	public static SMSService getSMSInstance(){
		logger.debug("start to getInstance");
		return getSMSInstance(null);
	}

	/**
	 * Synchronized because loading and refreshing both read and write the shared static map; a
	 * null or empty name falls back to defaultApp.
	 */
	public synchronized static SMSService getSMSInstance(String projectName) {
		String appName= projectName;
		if(Beans.isEmpty(appName)){
			appName = default_app_name ;
		}
		// Only the requested application is reloaded. Because a refresh also resets the shared
		// timer, other cached applications keep their proxies until they are themselves requested
		// while missing or after the next interval.
		if (mutiProjectConfigMap.size() == 0 
				//是否需要重新刷新
				|| isNeedRefresh() 
				//如果单个应用还未加载，刷新多个应用
				||mutiProjectConfigMap.get(appName)==null) {
			logger.debug("start to init");
			logger.debug("Start to refresh SMS config");
			// Seeds the last refresh time on first use, so isNeedRefresh measures the interval
			// from this load.
			if(mutiProjectConfigMap.size()==0){
				mutiProjectConfigMap.put(LAST_REFRESH_TIME, new Date());
			}
			initConfigValue(appName);
			logger.debug("End refresh SMS config");
		}
		// If loading failed and nothing was stored for this name, the default application's cached
		// map is used instead.
		Map configMap = (HashMap )mutiProjectConfigMap.get(appName);
		if(configMap==null){
			configMap = (HashMap )mutiProjectConfigMap.get(default_app_name);
		}
		return (SMSService)configMap.get(SMS_SERVICE);
	}

	/**
	 * 根据数据库配置初始化短信配置表
	 * @param appName 应用名称
	 */
	private static void initConfigValue(String appName) {
		DataSource smsDS = DataSourceClient.getInstanceByName("jdbc/interfaceGWDS").getDataSource();

		Connection conn = null;
		PreparedStatement prepStmt = null;
		PreparedStatement prepStmt2 = null;
		ResultSet rs = null;
		ResultSet rs2 = null;
		
		Map configMap = new HashMap();
		configMap.put(CURRENT_APP_NAME, appName);//应用名称
		
		try {
			conn = smsDS.getConnection();
			String sql = "select * from prpl_app_parameter where app_name=? and status='1' ";
			prepStmt = conn.prepareStatement(sql);
			prepStmt.setString(1, "SMSMAILGT");
			rs = prepStmt.executeQuery();
			while(rs.next()){
				configMap.put(rs.getString("KEY"), rs.getString("VALUE"));
				// A non-blank refresh.interval.time row, matched without regard to case, sets the
				// interval in minutes for every application.
				if(REFRESH_INTERVAL_TIME.equalsIgnoreCase(rs.getString("key"))&& rs.getString("value")!= null && !rs.getString("value").trim().equals("")){
					mutiProjectConfigMap.put(REFRESH_INTERVAL_TIME, rs.getString("value"));
				}
			}
			
			//查询应用对应配置表
			if(!Beans.isEmpty(appName)||!default_app_name.equalsIgnoreCase(appName)){
				// Application rows are read after the shared rows, so a non-empty application
				// value replaces the shared value for the same key; empty application values are
				// skipped and leave the shared value in place.
				String sql2 ="select * from prpl_app_parameter where app_name=? and status='1' and lower(key) like 'sms%' ";
				prepStmt2 = conn.prepareStatement(sql2);
				prepStmt2.setString(1, appName);
				rs2 = prepStmt2.executeQuery();
				while(rs2.next()){
					if(!Beans.isEmpty(rs2.getString("value"))){
						configMap.put(rs2.getString("key"), rs2.getString("value"));
						logger.debug(appName+" config is "+rs2.getString("key")+","+ rs2.getString("value"));
					}
				}
			}
			
			SMSProxyService proxyService = new SMSProxyService();
			proxyService.setAppName(appName);
			proxyService.setCurrentSendTableName((String)configMap.get(CURRENT_SEND_TABLE_NAME));
			String smsFlag = (String)configMap.get(SMS_FLAG);
			// Sending is turned off only when sms.sendflag, trimmed, equals the Off value; a
			// missing flag leaves sending allowed.
			if(smsFlag!=null&&smsFlag.trim().equals(Constants.SMSSendSwitch.Off.value)){
				proxyService.setIsAllowSendSMS(false);
			}
			String smsProviderName = (String)configMap.get(SMS_PROVIDER_KEY_NAME);
			
			//根据短信运营商设置短信发送
			if(SMS_PROVIDER_YIMEI.equalsIgnoreCase(smsProviderName)){
				proxyService.setSmsService(YiMeiSMSServiceImpl.getInstance());
			}
			
			// Only "yimei2" selects the 3332 implementation; any other provider value, or none,
			// ends with YiMeiSMSServiceImpl.
			if(SMS_PROVIDER_YIMEI2.equalsIgnoreCase(smsProviderName)){
				proxyService.setSmsService(YiMeiSMS3332ServiceImpl.getInstance());
			}else{
				//默认使用易美短信
				proxyService.setSmsService(YiMeiSMSServiceImpl.getInstance());
			}
			
			configMap.put(SMS_SERVICE, proxyService);
			mutiProjectConfigMap.put(appName, configMap);
			
		} catch (Exception e) {
			// Any failure is printed and swallowed. Nothing is then stored for this application,
			// and getSMSInstance falls back to the default map.
			e.printStackTrace();
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (rs2 != null)
					rs2.close();
				if (prepStmt != null)
					prepStmt.close();
				if (prepStmt2 != null)
					prepStmt2.close();
				if (conn != null)
					conn.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns true at most once per interval, because it stamps the current time when it does.
	 * With an interval of 30, a call 31 minutes after the last refresh returns true, and the next
	 * interval counts from that call. Without an interval row it always returns false.
	 */
	private static boolean isNeedRefresh() {
		boolean result = false;
		if(mutiProjectConfigMap.get(REFRESH_INTERVAL_TIME)!=null){
			if(mutiProjectConfigMap.get(LAST_REFRESH_TIME)==null){
				mutiProjectConfigMap.put(LAST_REFRESH_TIME, new Date());
			}else{
				int intervalTime = Integer.valueOf(mutiProjectConfigMap.get(REFRESH_INTERVAL_TIME).toString());
				Calendar cal = Calendar.getInstance();
				cal.setTime((Date)(mutiProjectConfigMap.get(LAST_REFRESH_TIME)));
				cal.add(Calendar.MINUTE, intervalTime);
				
				Date currentDate = new Date();
				
				if(currentDate.compareTo(cal.getTime())>0){
					logger.debug("update last refresh time to "+currentDate
							+",intervalTime is "+intervalTime);
					mutiProjectConfigMap.put(LAST_REFRESH_TIME, currentDate);
					result= true;
				}
			}
		}
		return result;
	}

	/**
	 * Reads only the cached map and never loads it, so an application not yet loaded reports
	 * false; a loaded one is allowed unless its flag equals the Off value.
	 */
	public static boolean isAllowSendSms(String appName) {
		
		Map configMap = (HashMap )mutiProjectConfigMap.get(appName);
		if(configMap==null){
			return false;
		}
		
		String sendMsgFlg = (String) configMap.get(SMS_FLAG);
		if (!Beans.isEmpty(sendMsgFlg) && Constants.SMSSendSwitch.Off.value.equals(sendMsgFlg)) {
			return false;
		} else {
			return true;
		}
	}
}
