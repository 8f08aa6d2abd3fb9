/*
 * Helpers shared by the gateway tests. They run SQL and read rows through the same
 * jdbc/interfaceGWDS data source the main code uses, read and write the outbox and inbox text
 * files in a directory given by a system property, build a Quartz job context from the configured
 * jobs, and write .xlsx survey files in the template's layout.
 */
package com.ixvorix.cn.pc;

import com.ixvorix.cn.pc.utils.DataSourceClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.quartz.impl.JobExecutionContextImpl;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.spi.OperableTrigger;
import org.quartz.spi.TriggerFiredBundle;

/** The gateway's database, the SMS stand-in's files, the jobs file and survey files, for the tests. */
public class TestSupport {

	/**
	 * Read once when the class loads; if the system property is unset, new File(null) throws and
	 * the class fails to initialise.
	 */
	public static final File EMAY_DIR = new File(System.getProperty("emay.dir"));

	/**
	 * Statements run in order on one connection, and the first failure stops the rest and is
	 * thrown to the test.
	 */
	public static void exec(String... sqls) throws SQLException {
		try (Connection conn = DataSourceClient.getInstanceByName("jdbc/interfaceGWDS").getDataSource().getConnection();
				Statement stmt = conn.createStatement()) {
			for (String sql : sqls) {
				stmt.execute(sql);
			}
		}
	}

	/** Each row's columns joined by |. */
	public static List<String> rows(String sql) throws SQLException {
		List<String> rows = new ArrayList<String>();
		try (Connection conn = DataSourceClient.getInstanceByName("jdbc/interfaceGWDS").getDataSource().getConnection();
				ResultSet rs = conn.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				// Values go through String.valueOf, so SQL NULL shows as "null"; a row (1, NULL,
				// 'x') gives "1|null|x".
				StringBuilder row = new StringBuilder(String.valueOf(rs.getObject(1)));
				for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
					row.append('|').append(rs.getObject(i));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}

	/**
	 * File.delete just returns false when a file is absent, so this works before anything was sent
	 * or received.
	 */
	public static void clearSmsFiles() {
		new File(EMAY_DIR, "outbox.txt").delete();
		new File(EMAY_DIR, "inbox.txt").delete();
	}

	public static List<String> outbox() throws Exception {
		File outbox = new File(EMAY_DIR, "outbox.txt");
		// UTF-8 text, one string per line; an absent file reads as no lines instead of failing.
		return outbox.exists() ? Files.readAllLines(outbox.toPath(), StandardCharsets.UTF_8) : Collections.<String>emptyList();
	}

	public static void inbox(String... lines) throws Exception {
		// Replaces any earlier inbox; the directory is created first in case no file was written
		// there yet.
		EMAY_DIR.mkdirs();
		Files.write(new File(EMAY_DIR, "inbox.txt").toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	/**
	 * The context Quartz hands the job as quartz_jobs.xml sets it up, with some of its data replaced (key, value, ...).
	 */
	public static JobExecutionContext jobContext(String name, Job job, String... data) throws Exception {
		// The default scheduler follows the Quartz configuration on the class path. The job is
		// looked up in group SMS under name, and its trigger under name + "Trigger".
		Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
		if (!scheduler.isStarted()) {
			// the jobs file is loaded at the start; its triggers fire a minute later
			scheduler.start();
			// Calling standby right after start keeps the loaded jobs but stops triggers from
			// firing, so only the tests run the jobs.
			scheduler.standby();
		}
		JobDetail detail = scheduler.getJobDetail(JobKey.jobKey(name, "SMS"));
		// data holds key-value pairs in turn, so an odd count makes data[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < data.length; i += 2) {
			detail.getJobDataMap().put(data[i], data[i + 1]);
		}
		OperableTrigger trigger = (OperableTrigger) scheduler.getTrigger(TriggerKey.triggerKey(name + "Trigger", "SMS"));
		// The context is built by hand so that a job's execute can be called directly. The
		// calendar and the scheduled, previous and next fire times stay null, the fire time is
		// now, and recovery is false.
		return new JobExecutionContextImpl(scheduler,
				new TriggerFiredBundle(detail, trigger, null, false, new Date(), null, null, null), job);
	}

	/** A survey file of the 11-column template: a title row, then the rows given (columns from 序号 on). */
	public static void writeSurvey(File file, String[]... rows) throws Exception {
		file.getParentFile().mkdirs();
		try (Workbook workbook = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
			Sheet sheet = workbook.createSheet();
			Row title = sheet.createRow(0);
			// The title always has 11 cells; the reader skips row 0 whatever it holds and reads
			// its colNum as 11.
			for (int i = 0; i < 11; i++) {
				title.createCell(i).setCellValue("列" + i);
			}
			for (int r = 0; r < rows.length; r++) {
				Row row = sheet.createRow(r + 1);
				for (int c = 0; c < rows[r].length; c++) {
					// Every value is written as a text cell, so dates reach the reader as text and
					// go through its patterns, never as numeric date cells.
					row.createCell(c).setCellValue(rows[r][c]);
				}
			}
			workbook.write(out);
		}
	}
}
