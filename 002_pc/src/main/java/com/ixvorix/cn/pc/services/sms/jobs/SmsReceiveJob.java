/*
 * Pulls incoming SMS from a provider service and stores them as a Quartz job. execute picks the
 * service through SMSFactory using the job's JOB_CONTENT_GROUP value, calls receiveSMS, and passes
 * each message to saveReceiveSms. saveReceiveSms inserts one row into prl_smsgw_sms_receive on its
 * own connection from jdbc/interfaceGWDS.
 */
package com.ixvorix.cn.pc.services.sms.jobs;

import com.ixvorix.cn.pc.services.sms.SMSFactory;
import com.ixvorix.cn.pc.services.sms.SMSService;
import com.ixvorix.cn.pc.services.sms.beans.SmsReceive;
import com.ixvorix.cn.pc.utils.Beans;
import com.ixvorix.cn.pc.utils.DataSourceClient;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.InterruptableJob;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;

@DisallowConcurrentExecution
public class SmsReceiveJob implements InterruptableJob {
	private static Logger logger = Logger.getLogger(SmsReceiveJob.class);
	private boolean isInterrupt = false;
	
	/* (non-Javadoc)
	 * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
	 */
	public void execute(JobExecutionContext jobExecutionContext)  {
		logger.debug("start to receive sms!");
		try { 
			JobDataMap dataMap = jobExecutionContext.getJobDetail().getJobDataMap();
			String appName = dataMap.getString("JOB_CONTENT_GROUP");
			SMSService smsService = SMSFactory.getSMSInstance(appName);
			List<SmsReceive> smsList = smsService.receiveSMS();
			// A null list from receiveSMS throws here, and the outer catch ends the run.
			logger.debug("saving received sms to prl_smsgw_sms_receive, size is "+smsList.size());
			for(SmsReceive sms : smsList){
				// Each message is saved independently. saveReceiveSms catches its own errors, so
				// one failed insert does not stop the loop.
				saveReceiveSms(sms);
			}
		} catch (Exception e) {
             logger.error(e);
             e.printStackTrace();
		} 
		logger.debug("end to receive sms!");
	}
	
	/**
	 * Returns the inserted row count, or null when the insert failed; the failure is only logged.
	 */
	public Integer saveReceiveSms(SmsReceive sms){
		Integer returnvalue = null;
        DataSource smsDS = DataSourceClient.getInstanceByName("jdbc/interfaceGWDS").getDataSource();
        Connection conn = null;
        PreparedStatement prepStmt = null;
		try{
			conn = smsDS.getConnection();
			String sql="insert into prl_smsgw_sms_receive (ID, CHANNEL_NUMBER, MOBILE_NUMBER, SMS_CONTENT, RECEIVE_TIME, BUSINESS_TYPE,sms_provider, VALUE1, VALUE2) ";
			// The ID comes from the receive sequence, and VALUE1 and VALUE2 are left null.
			sql+="values (prl_smsgw_sms_receive_seq.nextval, ?, ?, ?, ?, ?, ?,null, null)";
			prepStmt = conn.prepareStatement(sql);
			
			prepStmt.setString(1, sms.getChannelNumber());
			prepStmt.setString(2, sms.getMobileNumber());
			prepStmt.setString(3, sms.getSmsContent());
			
			// A message without a receive time is stored with the current time.
			if(Beans.isNotEmpty(sms.getReceiveTime())){
				prepStmt.setTimestamp(4, new java.sql.Timestamp(sms.getReceiveTime().getTime()));
			}else{
				prepStmt.setTimestamp(4, new java.sql.Timestamp(new Date().getTime()));
			}
			prepStmt.setString(5, sms.getBusinessType());
			prepStmt.setString(6, sms.getSmsProvider());
			returnvalue = prepStmt.executeUpdate();
		}catch (Exception e) {
			logger.error("saveReceiveSms error: "+e);
		} finally {
	      try {
	        if (prepStmt != null) {
	          prepStmt.close();
	        }
	        if (conn != null) {
	          conn.close();
	        }
	      } catch (SQLException ex) {
	        ex.printStackTrace();
	      }
	    }
      return returnvalue;
	}
	
	public void interrupt()  {
		isInterrupt = true;
	}
}
