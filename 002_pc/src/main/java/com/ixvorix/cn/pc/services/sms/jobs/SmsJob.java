/*
 * Scheduled job that sends queued text messages from the gateway schedule table. Each run reads up
 * to a configured batch of unsent rows that are due. For each row it gets the sender for the row's
 * application, marks the row sent with a guarded update, and only then sends the text. An
 * interrupt flag is checked between rows, so a stop request ends the run after the current
 * message.
 */
package com.ixvorix.cn.pc.services.sms.jobs;

import com.ixvorix.cn.pc.services.sms.SMSContent;
import com.ixvorix.cn.pc.services.sms.SMSFactory;
import com.ixvorix.cn.pc.services.sms.SMSService;
import com.ixvorix.cn.pc.services.sms.beans.SmsInfo4Job;
import com.ixvorix.cn.pc.utils.DataSourceClient;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.InterruptableJob;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;

/**
 * Quartz does not start this job while an earlier run of the same job detail is still executing.
 */
@DisallowConcurrentExecution
public class SmsJob implements InterruptableJob {

	private static Logger logger = Logger.getLogger(SmsJob.class);

	private boolean isInterrupt = false;

	@Override
	public void execute(JobExecutionContext jobExecutionContext) {
		logger.debug("start to send sms!"); 

		try {
			JobDataMap dataMap = jobExecutionContext.getJobDetail()
					.getJobDataMap();
			// Batch size per run. A missing or non-numeric entry makes getInt throw, which the
			// catch below logs, and nothing is sent.
			int perAmount = dataMap.getInt("PRE_PROCESS_AMOUNT");

			List<SmsInfo4Job> unSendsmsList = retrieveNeedSendSmsRecord(perAmount);
			logger.debug("total " + unSendsmsList.size() + " need to send!");
			for (SmsInfo4Job unSendSMS : unSendsmsList) {
				if (isInterrupt) {
					logger.debug("job is interupt!");
					return;
				}

				SMSService smsService = SMSFactory.getSMSInstance(unSendSMS
						.getAppName());
				// Rows of an application that is not allowed to send stay unsent and are read
				// again on the next run.
				if (SMSFactory.isAllowSendSms(unSendSMS.getAppName())) {
					// mark the record as sent first so it is only sent once
					if (closeSmsRecord(unSendSMS.getId())) {
						// A false result means no row moved from unsent to sent, for example
						// another worker claimed it first or the update failed, so the text is
						// skipped. A send that fails after this point is not retried, because the
						// row already reads as sent.
						smsService.sendSMS(unSendSMS.getSendMobile(),
								unSendSMS.getContent());
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
		}
		logger.debug("end to send sms!");
	}

	private List<SmsInfo4Job> retrieveNeedSendSmsRecord(int perAmount) {

		DataSource smsDS = DataSourceClient.getInstanceByName("jdbc/interfaceGWDS").getDataSource();

		Connection conn = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;

		List<SmsInfo4Job> result = new ArrayList<SmsInfo4Job>();

		try {
			conn = smsDS.getConnection();

			// rownum caps the rows at the batch size, and a null schedule time counts as due at
			// once. A failure part-way through the read returns the rows gathered so far.
			prepStmt = conn
					.prepareStatement("select * from prl_smsgw_schedule_send where status=? and rownum <= ? and (SCHEULE_SENDTIME <= sysdate or SCHEULE_SENDTIME is null)");
			prepStmt.setString(1, SMSContent.SendStatus.unSend.value);
			prepStmt.setInt(2, perAmount);
			rs = prepStmt.executeQuery();

			while (rs.next()) {
				SmsInfo4Job jobEntity = new SmsInfo4Job();
				jobEntity.setId(rs.getInt("id"));
				jobEntity.setContent(rs
						.getString("content"));
				jobEntity.setSendMobile(rs
						.getString("SEND_MOBILE"));
				jobEntity.setAppName(rs.getString("APP_NAME"));
				jobEntity.setRemark(rs.getString("remark"));
				
				result.add(jobEntity);
			}
		} catch (Exception e) {
			logger.error("retrieveNeedSendSmsRecord error: " + e);
			e.printStackTrace();
		}finally {
			try {
				if (rs != null) {
					rs.close();
				}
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

		return result;
	}

	private boolean closeSmsRecord(long id) {

		DataSource smsDS = DataSourceClient
				.getInstanceByName("jdbc/interfaceGWDS")
				.getDataSource();

		Connection conn = null;
		PreparedStatement prepStmt = null;
		boolean result = false;

		try {
			conn = smsDS.getConnection();

			prepStmt = conn
					.prepareStatement("update prl_smsgw_schedule_send set status=? where id=? and status=?");
			prepStmt.setString(1, SMSContent.SendStatus.sended.value);
			prepStmt.setLong(2, id);
			prepStmt.setString(3, SMSContent.SendStatus.unSend.value);
			// The status=unSend condition makes this a compare-and-set. Exactly one changed row
			// means this call claimed it, while zero rows or an exception yield false.
			int updateRecordAmt = prepStmt.executeUpdate();
			if (updateRecordAmt == 1) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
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
		return result;
	}

	public void interrupt() {
		isInterrupt = true;
	}
}
