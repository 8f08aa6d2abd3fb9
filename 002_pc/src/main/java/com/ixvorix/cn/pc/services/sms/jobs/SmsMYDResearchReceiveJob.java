/*
 * Links customers' text replies to earlier satisfaction-survey messages and mails the survey
 * results as a spreadsheet. Each run loads received messages not yet linked to a survey row,
 * oldest first, and for each one updates at most one waiting survey row for the same number. If no
 * row was updated, it stops. Otherwise it reads survey rows whose feedback time falls in a window
 * built from the job data, or all rows when no window is set. It then builds the spreadsheet bytes
 * and mails them through the configured provider's mail manager.
 */
package com.ixvorix.cn.pc.services.sms.jobs;

import com.ixvorix.cn.pc.services.sms.beans.SmsReceive;
import com.ixvorix.cn.pc.services.sms.beans.SmsResearch;
import com.ixvorix.cn.pc.services.sms.utils.SmsResearchExcelCreater;
import com.ixvorix.cn.pc.services.smsmailgw.Constants;
import com.ixvorix.cn.pc.services.smsmailgw.mail.MailManager;
import com.ixvorix.cn.pc.utils.Beans;
import com.ixvorix.cn.pc.utils.DataSourceClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.InterruptableJob;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;

@DisallowConcurrentExecution
public class SmsMYDResearchReceiveJob implements InterruptableJob {

	private static Logger logger = Logger
			.getLogger(SmsMYDResearchReceiveJob.class);

	private boolean isInterrupt = false;

	private static final String BUSINESS_TYPE = "MYD";

	@Override
	public void execute(JobExecutionContext jobExecutionContext) {
		logger.debug("start to export sms research!");

		try {
			JobDataMap dataMap = jobExecutionContext.getJobDetail()
					.getJobDataMap();
			// Job data keys carry other meanings here: the amount key holds the number of days to
			// look back, the content-group key a time of day as HH:mm, and the content key the
			// recipient address.
			Integer lastdays = dataMap
					.getInt("PRE_PROCESS_AMOUNT");
			String time = dataMap.getString("JOB_CONTENT_GROUP");
			String email = dataMap.getString("JOB_CONTENT");
			String serviceProvider = dataMap
					.getString("SERVICE_PROVIDER");

			List<SmsReceive> smsList = getNewReceiveSms();
			logger.debug("get received sms of today from prl_smsgw_sms_receive, size is "
					+ smsList.size());
			// Failed updates return -1 and subtract from this total, so the export runs only when
			// the sum stays above zero.
			int updateNum = 0;
			for (SmsReceive sms : smsList) {
				updateNum += updateSmsResearch(sms);
			}

			if (updateNum <= 0) {
				logger.debug("no new feedback sms!");
				return;
			}
			logger.debug(updateNum + " new feedback sms!");
			byte[] filebyte = null;
			// Example: lastdays 7 and time 08:30 give a window from 08:30 seven days ago to 08:30
			// today. getDate keeps the current seconds, so both bounds carry them.
			if (Beans.isNotEmpty(lastdays) && (0 != lastdays)
					&& Beans.isNotEmpty(time)) {
				// export feedback of the last lastdays days, up to time (HH:mm) today
				Timestamp d_start = getDate(time, -lastdays);
				Timestamp d_end = getDate(time, 0);
				filebyte = exportExcel(d_start, d_end);
			} else {
				filebyte = exportExcel(null, null);
			}
			String dateString = getDateString();
			// exportExcel returns null when the query finds no rows, and then no mail is sent. The
			// attachment name appends today's date as yyyyMMdd.
			if (null != filebyte) {
				this.sendMail(
						serviceProvider,
						email,
						null,
						"短信满意度调查结果",
						new ByteArrayInputStream(filebyte),
						"短信满意度调查结果" + dateString + ".xls",
						""
						);
			}
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
		}
		logger.debug("end to export sms research!");
	}

	/**
	 * 
	 * @param serviceProvider
	 * @param emailAddress
	 * @param ccAddress
	 * @param title
	 * @param is
	 *            file stream from excel poi
	 * @param attachName
	 *            the title of excel
	 * @param contentHtml
	 *            html
	 * @return
	 */
	public boolean sendMail(String serviceProvider, String emailAddress,
			String ccAddress, String title, ByteArrayInputStream is,
			String attachName, String contentHtml) {
		MailManager mailManager = MailManager.getInstance(serviceProvider);

		return mailManager.sendHtmlMail(emailAddress, ccAddress, title, is,
				attachName, contentHtml);
	}

	/**
	 * export excel by last days
	 * 
	 * @param d_start
	 * @param d_end
	 * @throws IOException
	 */
	public byte[] exportExcel(Timestamp d_start, Timestamp d_end)
			throws IOException {
		List<SmsResearch> smsResearchList = retrieveSmsResearch(d_start, d_end);
		if (Beans.isEmpty(smsResearchList) || smsResearchList.size() == 0) {
			return null;
		}
		SmsResearchExcelCreater r = new SmsResearchExcelCreater(smsResearchList);
		return r.getExcelByte();
	}

	/**
	 * research records with feedback time in (d_start, d_end], or all if no range given
	 * 
	 * @return
	 */
	public List<SmsResearch> retrieveSmsResearch(Timestamp d_start,
			Timestamp d_end) {
		logger.info("retrieveSmsResearch params -- d_start:" + d_start
				+ " d_end:" + d_end);

		List<SmsResearch> result = new ArrayList<SmsResearch>();

		DataSource smsDS = DataSourceClient.getInstanceByName("jdbc/interfaceGWDS").getDataSource();

		Connection conn = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;

		try {
			conn = smsDS.getConnection();
			StringBuilder sql = new StringBuilder(
					"select * from prl_smsgw_sms_research a where 1=1");

			// The filter applies only when both bounds are present; with either missing, every
			// survey row is returned. The placeholders appended here and the two setTimestamp
			// calls below must keep the same order and condition.
			if (Beans.isNotEmpty(d_start) && Beans.isNotEmpty(d_end)) {
				sql.append(" and a.feedback_time>?");
				sql.append(" and a.feedback_time<=?");
			}

			logger.info("retrieveSmsResearch sql is: " + sql.toString());

			prepStmt = conn.prepareStatement(sql.toString());

			if (Beans.isNotEmpty(d_start) && Beans.isNotEmpty(d_end)) {
				prepStmt.setTimestamp(1, d_start);
				prepStmt.setTimestamp(2, d_end);
			}

			rs = prepStmt.executeQuery();

			while (rs.next()) {
				SmsResearch sms = new SmsResearch();
				sms.setBusiness_time(rs
						.getTimestamp("business_time"));
				sms.setService_staff(rs
						.getString("service_staff"));
				sms.setMobile_number(rs
						.getString("mobile_number"));
				sms.setCustomer_name(rs
						.getString("customer_name"));
				sms.setCall_time(rs
						.getTimestamp("call_time"));
				// Only these columns are copied, so fields such as send time, sent text and id
				// stay null in the exported records. A code with no map entry leaves its field
				// null.
				sms.setCall_summary(Constants.mydSummaryMap.get(rs
						.getString("call_summary")));
				sms.setProduct_type(Constants.productTypeMap.get(rs
						.getString("product_type")));
				sms.setCustomer_region(Constants.customerRegionMap.get(rs
						.getString("customer_region")));
				sms.setSms_status(Constants.smsStatusMap.get(rs
						.getString("sms_status")));
				sms.setCustomer_feedback(rs
						.getString("customer_feedback"));
				result.add(sms);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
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

	/**
	 * get the part of content after '#'
	 */
	private static String getScope(String content) {
		String result = null;
		if (Beans.isEmpty(content)) {
			return result;
		}
		int index = content.indexOf("#");
		result = content.substring(index + 1);
		return result;
	}

	/**
	 * Returns the row count from the update: 1 when a waiting survey row was linked to this reply,
	 * 0 when none matched, and -1 on any error, including a null receive time or id.
	 */
	public Integer updateSmsResearch(SmsReceive sms) throws Exception {
		Integer updateCount = null;

		DataSource smsDS = DataSourceClient.getInstanceByName("jdbc/interfaceGWDS").getDataSource();

		Connection conn = null;
		PreparedStatement prepStmt = null;

		try {
			conn = smsDS.getConnection();
			StringBuilder sql = new StringBuilder(
					"update prl_smsgw_sms_research a "
							+ "set a.sms_status=?,a.customer_feedback=?,a.feedback_time=?,a.feedback_id=? where id =("
							+ "select id from(");
			sql.append(" select a.id,a.sms_sendtime from prl_smsgw_sms_research a where a.sms_status = ? and a.mobile_number=? ");
			// 120/24/60/60 of a day is 120 seconds. A survey row recorded as sent up to two
			// minutes after the reply still matches, along with any sent earlier that is still
			// marked as having no feedback.
			sql.append(" and to_date(to_char(a.sms_sendtime,'yyyy-mm-dd hh24:mi:ss'),'yyyy-mm-dd hh24:mi:ss') < to_date(to_char(cast(? as date)+120/24/60/60,'yyyy-mm-dd HH24:MI:SS'),'yyyy-mm-dd HH24:MI:SS')");
			// The update is skipped when some survey row already holds this received message's id,
			// so one reply is never linked twice.
			sql.append(" and (select count(*) from prl_smsgw_sms_research where feedback_id=?)=0");
			sql.append(" order by sms_sendtime)");
			// Ordering sits inside the derived table because Oracle assigns rownum before order
			// by. Filtering rownum=1 outside therefore takes the earliest-sent matching row.
			sql.append(" where rownum=1)");
			prepStmt = conn.prepareStatement(sql.toString());
			try {
				// Replies 1 to 4 count as valid feedback. Any other number, non-numeric text or
				// null text marks the row as erroneous feedback: "3" is valid, while "5" or "yes"
				// are not.
				int i = Integer.parseInt(sms.getSmsContent());
				if (i >= 1 && i <= 4) {
					prepStmt.setString(1, Constants.SmsResearStatus.sent_feedbacked.value);
				} else {
					prepStmt.setString(1, Constants.SmsResearStatus.sent_errorfeedback.value);
				}
			} catch (Exception e) {
				prepStmt.setString(1, Constants.SmsResearStatus.sent_errorfeedback.value);
			}
			prepStmt.setString(2, sms.getSmsContent());// feedback
			prepStmt.setTimestamp(3, new Timestamp(sms.getReceiveTime()
					.getTime()));
			prepStmt.setInt(4, sms.getId());

			// Parameters 5 to 8 belong to the inner selection and the duplicate check. The receive
			// id is bound twice, once as feedback_id and once in the count.
			prepStmt.setString(5, Constants.SmsResearStatus.sent_nofeedback.value);
			prepStmt.setString(6, sms.getMobileNumber());
			prepStmt.setTimestamp(7, new Timestamp(sms.getReceiveTime()
					.getTime()));
			prepStmt.setInt(8, sms.getId());
			updateCount = prepStmt.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage());
			updateCount = -1;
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

		return updateCount;
	}

	/**
	 * get received sms not yet linked to a research record
	 * 
	 * @return
	 */
	public List<SmsReceive> getNewReceiveSms() {
		List<SmsReceive> result = new ArrayList<SmsReceive>();

		DataSource smsDS = DataSourceClient.getInstanceByName("jdbc/interfaceGWDS").getDataSource();

		Connection conn = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;

		try {
			conn = smsDS.getConnection();
			// The not-null filter matters: NOT IN against a set containing NULL matches no rows in
			// SQL, which would hide every new reply. Ordering by receive time lets earlier replies
			// claim survey rows first.
			StringBuilder sql = new StringBuilder(
					"select * from prl_smsgw_sms_receive where id not in"
							+ "(select feedback_id from prl_smsgw_sms_research where feedback_id is not null) "
							+ "order by receive_time");
			logger.info("getReceiveSms sql is: " + sql.toString());
			prepStmt = conn.prepareStatement(sql.toString());

			rs = prepStmt.executeQuery();

			while (rs.next()) {
				SmsReceive sms = new SmsReceive();
				sms.setId(rs.getInt("id"));
				sms.setBusinessType(rs.getString("business_type"));
				sms.setMobileNumber(rs.getString("mobile_number"));
				sms.setSmsContent(rs.getString("sms_content"));
				sms.setReceiveTime(rs.getTimestamp("receive_time"));
				result.add(sms);
			}
		} catch (Exception e) {
			// On a database error the rows gathered so far are returned, possibly none, and the
			// run then ends with no new feedback.
			e.printStackTrace();
		} finally {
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

	public void interrupt() {
		isInterrupt = true;
	}

	/**
	 * Builds today's date shifted by the given number of days, at the given HH:mm. Calendar is
	 * lenient, so a day of month below 1 rolls back into the previous month. A time without a
	 * colon or with non-numeric parts throws, and execute catches it.
	 */
	public java.sql.Timestamp getDate(String time, int day) {
		java.sql.Timestamp result = null;
		String[] items = time.split(":");
		int h = Integer.parseInt(items[0]);
		int m = Integer.parseInt(items[1]);
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + day);
		cal.set(Calendar.HOUR_OF_DAY, h);
		cal.set(Calendar.MINUTE, m);
		result = new Timestamp(cal.getTime().getTime());
		return result;
	}

	/**
	 * get date,return string like yyyyMMdd
	 * note:ignore time
	 * @return
	 */
	public String getDateString(){
		String result = null;
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = 1 + cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		String monthString = month < 10 ? "0" + String.valueOf(month) : String.valueOf(month);
		if(day<10){
			result = String.valueOf(year)+monthString+"0"+String.valueOf(day);
		}else{
			result = String.valueOf(year)+monthString+String.valueOf(day);
		}
		return result;
	}
}
