/*
 * Checks SmsMYDResearchSendJob. The job reads survey spreadsheets from the folder named for
 * today's date under the ATTACH_URL setting. It saves their rows to prl_smsgw_sms_research and
 * queues a text for each row in prl_smsgw_schedule_send for SmsJob to send. It then renames each
 * file with a _success or _failure suffix. A file whose rows fail the checks saves nothing and
 * gets a .log of the problems. Files are handled one by one, so a failing file doesn't stop the
 * others.
 */
package com.ixvorix.cn.pc.services.sms.jobs;

import static com.ixvorix.cn.pc.TestSupport.exec;
import static com.ixvorix.cn.pc.TestSupport.jobContext;
import static com.ixvorix.cn.pc.TestSupport.outbox;
import static com.ixvorix.cn.pc.TestSupport.rows;
import static com.ixvorix.cn.pc.TestSupport.writeSurvey;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvorix.cn.pc.TestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

/** SmsMYDResearchSendJob: survey files of today's folder imported, then texted through SmsJob. */
public class SurveySendJobTest {

	/**
	 * A new temporary folder is made for each test, so renamed files from an earlier test never
	 * reach the job.
	 */
	private File attachDir;
	private File today;

	@Before
	public void clear() throws Exception {
		TestSupport.clearSmsFiles();
		exec("delete from prl_smsgw_sms_research", "delete from prl_smsgw_schedule_send");
		// a '.' in the folder's path too
		attachDir = Files.createTempDirectory("research.").toFile();
		// Only the folder named with today's date in yyyyMMdd form is read, so the surveys are
		// written there.
		today = new File(attachDir, new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}

	private void runJob() throws Exception {
		SmsMYDResearchSendJob job = new SmsMYDResearchSendJob();
		job.execute(jobContext("SmsMYDResearchSendJob", job, "ATTACH_URL", attachDir.getPath()));
	}

	@Test
	public void goodFileIsSavedAndTexted() throws Exception {
		// The empty middle row is skipped. Row 2 gives its codes as words and a date with no time.
		// These are stored as 3, 3 and 1, with a time of midnight, and they select template MYD_3,
		// where the codes 1, 1 and 2 select MYD_1.
		writeSurvey(new File(today, "survey.xlsx"),
				new String[] { "1", "2026-12-09 10:00", "王五", "13700000001", "客户甲", "2026-12-09 09:30", "1", "1", "2" },
				new String[] {},
				new String[] { "2", "2026/12/09", "王五", "13700000002", "客户乙", "", "投诉", "健康险", "北京" });
		runJob();

		assertTrue(new File(today, "survey_success.xlsx").exists());
		assertEquals(Arrays.asList("13700000001|客户甲|2026-12-09 10:00:00|1|1|2|MYD_1|1", "13700000002|客户乙|2026-12-09 00:00:00|3|3|1|MYD_3|1"),
				rows("select mobile_number, customer_name, to_char(business_time, 'yyyy-mm-dd hh24:mi:ss'), call_summary,"
						+ " product_type, customer_region, sms_model, sms_status from prl_smsgw_sms_research"
						+ " where sms_sendtime is not null order by id"));
		// Queued texts carry app SMSMAILGT, status 0 and remark MYD, so SmsJob picks them up as
		// due.
		assertEquals(Arrays.asList("13700000001|SMSMAILGT|0|MYD", "13700000002|SMSMAILGT|0|MYD"),
				rows("select send_mobile, app_name, status, remark from prl_smsgw_schedule_send order by id"));

		// Running SmsJob sends both queued rows, and the text of row 2 is its health-insurance
		// template.
		SmsJob smsJob = new SmsJob();
		smsJob.execute(jobContext("SmsJob", smsJob));
		assertEquals(2, outbox().size());
		assertTrue(outbox().get(1), outbox().get(1).startsWith("13700000002\t【Ixvorix】感谢您致电我司健康险服务热线"));
	}

	@Test
	public void eachFileIsImportedOnceWhateverTheOthersDo() throws Exception {
		// a.xlsx lacks a mobile number. In b.xlsx, the second row joins two numbers with '/', and
		// the file is marked failed while its first number is still found in the table. c.xlsx
		// succeeds.
		writeSurvey(new File(today, "a.xlsx"), new String[] { "1", "2026-12-09", "王五", "", "客户甲", "", "1", "1", "1" });
		writeSurvey(new File(today, "b.xlsx"),
				new String[] { "1", "2026-12-09", "王五", "13700000001", "客户乙", "", "1", "1", "1" },
				new String[] { "2", "2026-12-09", "王五", "13700000002/13700000003", "客户丙", "", "1", "1", "1" });
		writeSurvey(new File(today, "c.xlsx"), new String[] { "1", "2026-12-09", "王五", "13700000004", "客户丁", "", "1", "1", "1" });
		runJob();
		// The second run finds only renamed files, so each number is saved exactly once.
		runJob();

		assertTrue(new File(today, "a_failure.xlsx").exists());
		assertTrue("its second row can't be saved", new File(today, "b_failure.xlsx").exists());
		assertTrue(new File(today, "c_success.xlsx").exists());
		assertEquals(Arrays.asList("13700000001", "13700000004"),
				rows("select mobile_number from prl_smsgw_sms_research order by mobile_number"));
	}

	@Test
	public void badFileSavesNothingAndGetsItsLog() throws Exception {
		writeSurvey(new File(today, "bad.xlsx"),
				new String[] { "1", "2026-12-09", "王五", "13700000001", "客户甲", "", "1", "1", "1" },
				new String[] { "2", "2026-12-09", "王五", "", "客户乙", "", "1", "1", "1" },
				new String[] { "3", "昨天", "王五", "13700000003", "客户丙", "", "1", "9", "1" });
		runJob();

		assertTrue(new File(today, "bad_failure.xlsx").exists());
		// Problems are numbered by sheet row with the header as row 1, one line per row, and each
		// problem ends with ；. The valid first data row is still not saved.
		assertEquals("第3行：手机号码为空；\n第4行：业务时间不是日期：昨天；产品类型无法识别：9；\n",
				new String(Files.readAllBytes(new File(today, "bad_failure.log").toPath()), StandardCharsets.UTF_8));
		assertTrue(rows("select id from prl_smsgw_sms_research").isEmpty());
		assertTrue(rows("select id from prl_smsgw_schedule_send").isEmpty());
	}
}
