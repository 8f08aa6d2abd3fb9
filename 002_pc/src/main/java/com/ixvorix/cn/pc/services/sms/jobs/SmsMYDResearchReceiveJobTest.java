package com.ixvorix.cn.pc.services.sms.jobs;

import com.ixvorix.cn.pc.services.sms.beans.SmsReceive;
import com.ixvorix.cn.pc.services.sms.beans.SmsResearch;
import com.ixvorix.cn.pc.services.sms.utils.SmsResearchExcelCreater;
import com.ixvorix.cn.pc.utils.Beans;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.util.List;

import org.apache.cactus.ServletTestCase;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runners.MethodSorters;

/**
 * Name-ascending order makes test1 through test5 run in sequence, which the static hand-offs below
 * rely on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmsMYDResearchReceiveJobTest extends ServletTestCase{
	/**
	 * The fields are static so that a value set by one test method stays visible to the test
	 * methods that run after it.
	 */
	private static SmsMYDResearchReceiveJob obj = new SmsMYDResearchReceiveJob();
	private static List<SmsReceive> smsList = null;
	private static List<SmsResearch> smsResearchList = null;
	private static byte[] excelBytes = null;
	
	static {
		System.out.println("SmsResearchExcelReaderTest static");
	}

	public static void main(String[] args) {
		String[] args2 = { SmsMYDResearchReceiveJobTest.class.getName() };
		JUnitCore.main(args2);
	}

	@Before
	public void setUp() throws Exception {
		System.out.println("SmsResearchExcelReaderTest setUp");
	}

	@After
	public void tearDown() throws Exception {
	}

	@BeforeClass
	public static void setUpBeforeClass() {
		System.out.println("SmsResearchExcelReaderTest setUpBeforeClass");
	}

	@AfterClass
	public static void tearDownAfterClass() {
		System.out.println("SmsResearchExcelReaderTest tearDownAfterClass");
	}
	
	@Test
	public void test1GetReceiveSms(){
		smsList = obj.getNewReceiveSms();
		// Expects exactly one message from getNewReceiveSms; the list is kept for test2.
		assertEquals(1,smsList.size());
	}
	
	@Test
	public void test2UpdateSmsResearch(){
		try {
			// If test1 did not assign smsList, iterating the null list throws, and the catch
			// reports that as a failure.
			for (SmsReceive sms : smsList) {
				obj.updateSmsResearch(sms);
			}
		}catch(Exception e){
			fail("updateSmsResearch error");
		}
	}
	
	@Test
	public void test3retrieveSmsResearch(){
		Timestamp d_start = obj.getDate("17:30", -100);
		Timestamp d_end = obj.getDate("17:30", 100);
		smsResearchList = obj.retrieveSmsResearch(d_start,d_end );
		assertEquals(1,smsResearchList.size());
	}
	
	@Test
	public void test4ExportExcel(){
		// Stops the export when test3 produced no research records.
		if(Beans.isEmpty(smsResearchList) || smsResearchList.size()==0){
			fail("调查结果为空");
		}
		SmsResearchExcelCreater r = new SmsResearchExcelCreater(smsResearchList);
		// FileOutputStream throws when this directory does not exist, and the catch then fails the
		// test.
		String outdir="D:\\temp\\interfacegw\\smsMail\\smsResearchResult";
		try{
			excelBytes = r.getExcelByte();
			FileOutputStream out = new FileOutputStream(outdir+"\\test.xls");
			out.write(excelBytes);
			out.flush();
			out.close();
		}catch(Exception e){
			fail("导出excel失败");
			e.printStackTrace();
		}
	}
	
	@Test
	public void test5SendMail(){
		// Relies on the bytes that test4 stored.
		if(Beans.isEmpty(excelBytes)){
			fail("附件内容为空");
		}
		// The attachment stream is built over the workbook bytes from test4, and the call must
		// return true.
		Boolean result = obj.sendMail("itApplication", "sms.tester@mail.example", null, "短信满意度调查结果", new ByteArrayInputStream(excelBytes), "短信满意度调查结果.xls", null);
		assertTrue(result);
	}
	
	

}
