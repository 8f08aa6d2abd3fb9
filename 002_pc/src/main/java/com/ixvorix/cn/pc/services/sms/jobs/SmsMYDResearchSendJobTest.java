/*
 * Drives the send job directly against two fixed directories, in name order. An import from the
 * good directory must return true, and a send limited to one record must update one row. An import
 * from the error directory must return false, and a send with amount 0 must update none. Both
 * imports only see a subfolder named with today's date, so test files must sit in such a folder.
 */
package com.ixvorix.cn.pc.services.sms.jobs;

import java.io.File;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runners.MethodSorters;

import servletunit.struts.CactusStrutsTestCase;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmsMYDResearchSendJobTest extends CactusStrutsTestCase {
	private static SmsMYDResearchSendJob obj = new SmsMYDResearchSendJob();
	private File file = new File("D:\\temp\\interfacegw\\smsMail\\smsResearch");
	private File file_error = new File("D:\\temp\\interfacegw\\smsMail\\smsResearch1");
	

	
	public static void main(String[] args) {
		String[] args2 = { SmsMYDResearchSendJobTest.class.getName() };
		JUnitCore.main(args2);
	}

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		System.out.println("SmsResearchExcelReaderTest begin");
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
		System.out.println("SmsResearchExcelReaderTest end");
	}
	
	@Test
	public void test1ScanDirAndSave(){
		System.out.println("SmsMYDResearchSendJobTest begin");
		boolean result = obj.scanDirAndSave(file);
		assertEquals("true",String.valueOf(result));
	}
	
	@Test
	public void test2RetriveAndSendMsg(){
		// Amount 1 adds a rownum limit of 1, so at most one record is sent and the expected total
		// is 1.
		Integer result = obj.retriveAndSendMsg(1);
		assertEquals("1",String.valueOf(result));
	}
	
	@Test
	public void test3ScanDirAndSave_error(){
		System.out.println("SmsMYDResearchSendJobTest begin");
		boolean result = obj.scanDirAndSave(file_error);
		assertEquals("false",String.valueOf(result));
	}
	
	@Test
	public void test4RetriveAndSendMsg_error(){
		// Amount 0 applies no row limit, so the expected 0 holds only when no unsend MYD rows
		// remain after the earlier tests.
		Integer result = obj.retriveAndSendMsg(0);
		assertEquals("0",String.valueOf(result));
	}
	
	

}
