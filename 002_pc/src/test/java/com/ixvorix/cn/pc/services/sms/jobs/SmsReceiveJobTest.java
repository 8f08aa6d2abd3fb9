/*
 * Checks that SmsReceiveJob saves each incoming reply exactly once in prl_smsgw_sms_receive, even
 * when the job runs twice.
 */
package com.ixvorix.cn.pc.services.sms.jobs;

import static com.ixvorix.cn.pc.TestSupport.exec;
import static com.ixvorix.cn.pc.TestSupport.jobContext;
import static com.ixvorix.cn.pc.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvorix.cn.pc.TestSupport;

import java.util.List;

import org.junit.Test;

public class SmsReceiveJobTest {

	@Test
	public void repliesAreSavedOnce() throws Exception {
		TestSupport.clearSmsFiles();
		exec("delete from prl_smsgw_sms_receive");
		// The first line gives its own time and text starting with myd#, and it is saved with
		// business type MYD. The second line gives no time, so the time at read is stored and its
		// business type stays null.
		TestSupport.inbox("13900000001\tmyd#3\t2026-12-01 10:30:00", "13900000002\t好的");
		SmsReceiveJob job = new SmsReceiveJob();
		job.execute(jobContext("SmsReceiveJob", job));
		job.execute(jobContext("SmsReceiveJob", job));

		List<String> saved = rows("select mobile_number, sms_content, to_char(receive_time, 'yyyy-mm-dd hh24:mi:ss'),"
				+ " business_type, sms_provider from prl_smsgw_sms_receive order by id");
		assertEquals(2, saved.size());
		assertEquals("13900000001|myd#3|2026-12-01 10:30:00|MYD|yimei2", saved.get(0));
		// The stored time is only matched on its shape, because it comes from the moment of the
		// run.
		assertTrue(saved.get(1), saved.get(1).matches("13900000002\\|好的\\|\\d{4}-.*\\|null\\|yimei2"));
	}
}
