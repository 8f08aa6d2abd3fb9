/*
 * Checks that SmsJob sends the rows of prl_smsgw_schedule_send whose send time is null or already
 * past, sets their status from 0 to 1, sends no more rows in a run than the PRE_PROCESS_AMOUNT
 * setting allows, and leaves rows of an app whose sms.sendflag parameter is 0 unsent. Each test
 * inserts rows, runs the job through a job context, and then reads back the outbox lines and the
 * table.
 */
package com.ixvorix.cn.pc.services.sms.jobs;

import static com.ixvorix.cn.pc.TestSupport.exec;
import static com.ixvorix.cn.pc.TestSupport.jobContext;
import static com.ixvorix.cn.pc.TestSupport.outbox;
import static com.ixvorix.cn.pc.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvorix.cn.pc.TestSupport;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class SmsJobTest {

	/**
	 * Runs before every test, so rows and outbox lines left by an earlier test are not counted
	 * again.
	 */
	@Before
	public void clear() throws Exception {
		TestSupport.clearSmsFiles();
		exec("delete from prl_smsgw_schedule_send");
	}

	/**
	 * sendTime is put into the SQL without quotes, so callers pass an SQL expression such as
	 * sysdate-1, or null. Status '0' is the unsent state.
	 */
	private static void schedule(int id, String mobile, String app, String sendTime) throws Exception {
		exec("insert into prl_smsgw_schedule_send (id, content, send_mobile, app_name, status, scheule_sendtime) values ("
				+ id + ", 'text " + id + "', '" + mobile + "', '" + app + "', '0', " + sendTime + ")");
	}

	@Test
	public void dueRowsAreSentOnceAtMostAmountARun() throws Exception {
		schedule(1, "13900000001", "SMSMAILGT", null);
		schedule(2, "13900000002", "SMSMAILGT", "sysdate-1");
		schedule(3, "13900000003", "SMSMAILGT", "sysdate+1");
		SmsJob job = new SmsJob();

		// With an amount of 1, the first run sends only row 1. The second run sends row 2. The
		// third run finds nothing due, which shows that no row is sent twice.
		job.execute(jobContext("SmsJob", job, "PRE_PROCESS_AMOUNT", "1"));
		assertEquals(1, outbox().size());
		job.execute(jobContext("SmsJob", job));
		job.execute(jobContext("SmsJob", job));

		assertEquals(Arrays.asList("13900000001\t【Ixvorix】text 1", "13900000002\t【Ixvorix】text 2"), outbox());
		// Row 3 is due tomorrow, so it keeps status 0.
		assertEquals(Arrays.asList("1|1", "2|1", "3|0"), rows("select id, status from prl_smsgw_schedule_send order by id"));
	}

	@Test
	public void appSwitchedOffIsNotSent() throws Exception {
		// The merge with a key column upserts, so the test can run again against the same database
		// without a duplicate-key error.
		exec("merge into prpl_app_parameter (app_name, key, value, status) key (app_name, key) values ('OFFAPP', 'sms.sendflag', '0', '1')");
		schedule(1, "13900000001", "OFFAPP", null);
		SmsJob job = new SmsJob();
		job.execute(jobContext("SmsJob", job));
		assertTrue(outbox().isEmpty());
		assertEquals(Arrays.asList("1|0"), rows("select id, status from prl_smsgw_schedule_send"));
	}
}
