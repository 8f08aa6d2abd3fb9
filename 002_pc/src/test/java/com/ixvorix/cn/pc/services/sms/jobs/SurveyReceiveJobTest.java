/*
 * Checks SmsMYDResearchReceiveJob, which matches replies in prl_smsgw_sms_receive to survey rows
 * in prl_smsgw_sms_research by mobile number. It writes the reply text and the reply id into the
 * survey row, changes its status, and mails the answered rows once as an xls attachment. GreenMail
 * runs the SMTP server on localhost port 3125. The test runs the job twice and checks the rows,
 * the one mail, its file name and a sheet row.
 */
package com.ixvorix.cn.pc.services.sms.jobs;

import static com.ixvorix.cn.pc.TestSupport.exec;
import static com.ixvorix.cn.pc.TestSupport.jobContext;
import static com.ixvorix.cn.pc.TestSupport.rows;
import static org.junit.Assert.assertEquals;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetup;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Rule;
import org.junit.Test;

/** SmsMYDResearchReceiveJob: replies matched to the survey, the results mailed as Excel. */
public class SurveyReceiveJobTest {

	@Rule
	public final GreenMailRule mailServer = new GreenMailRule(new ServerSetup(3125, "localhost", "smtp"));

	/**
	 * sentHoursAgo is divided by 24.0 inside the SQL, so '2' sets sms_sendtime two hours back.
	 * Every row starts at sms_status 1, and an unmatched row keeps that status.
	 */
	private static void research(int id, String mobile, String sentHoursAgo) throws Exception {
		exec("insert into prl_smsgw_sms_research (id, mobile_number, customer_name, call_summary, product_type,"
				+ " customer_region, sms_status, sms_model, sms_sendtime) values (" + id + ", '" + mobile
				+ "', '客户" + id + "', '1', '1', '2', '1', 'MYD_1', sysdate-" + sentHoursAgo + "/24.0)");
	}

	@Test
	public void repliesAreMatchedAndResultsMailedOnce() throws Exception {
		exec("delete from prl_smsgw_sms_research", "delete from prl_smsgw_sms_receive");
		// Rows 1 and 2 share a number. Reply 11 goes to row 1, which was sent two hours ago, and
		// row 2 stays at 1 with no feedback.
		research(1, "13700000001", "2");
		research(2, "13700000001", "1");
		research(3, "13700000002", "1");
		research(4, "13700000003", "1");
		exec("insert into prl_smsgw_sms_receive (id, mobile_number, sms_content, receive_time) values"
				+ " (11, '13700000001', '3', sysdate), (12, '13700000002', 'x', sysdate), (13, '13700000003', '5', sysdate)");
		SmsMYDResearchReceiveJob job = new SmsMYDResearchReceiveJob();
		job.execute(jobContext("SmsMYDResearchReceiveJob", job));
		// The second run must neither match the replies again nor send a second mail.
		job.execute(jobContext("SmsMYDResearchReceiveJob", job));

		// The reply 3 gives status 2. The replies x and 5 give status 3.
		assertEquals(Arrays.asList("1|2|3|11", "2|1|null|null", "3|3|x|12", "4|3|5|13"),
				rows("select id, sms_status, customer_feedback, feedback_id from prl_smsgw_sms_research order by id"));

		MimeMessage[] mails = mailServer.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("短信满意度调查结果", mails[0].getSubject());
		MimeBodyPart attachment = (MimeBodyPart) ((MimeMultipart) mails[0].getContent()).getBodyPart(1);
		assertEquals("短信满意度调查结果" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".xls",
				attachment.getFileName());
		try (HSSFWorkbook workbook = new HSSFWorkbook(attachment.getInputStream())) {
			// Row 0 of the sheet is the header. The codes 1, 1 and 2 stored for row 1 appear here
			// as their text labels.
			Row first = workbook.getSheetAt(0).getRow(1);
			assertEquals("13700000001|客户1|咨询|旅行险|上海|已回复|3", first.getCell(3) + "|" + first.getCell(4) + "|"
					+ first.getCell(6) + "|" + first.getCell(7) + "|" + first.getCell(8) + "|" + first.getCell(9) + "|"
					+ first.getCell(10));
			// getLastRowNum 3 means three data rows after the header. Row 2 has no reply, so it is
			// left out.
			assertEquals("the three with feedback", 3, workbook.getSheetAt(0).getLastRowNum());
		}
	}
}
