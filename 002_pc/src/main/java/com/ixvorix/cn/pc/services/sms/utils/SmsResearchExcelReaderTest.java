/*
 * Checks SmsResearchExcelReader against two workbooks: one expected to parse cleanly and one
 * expected to report errors. Both readers are static and are read once in setUpBeforeClass, so
 * every test only inspects the state left by that single readExcel call. Both files are expected
 * to give the same sizes, 11 columns and 23 rows. They differ in how many SMS entries come out and
 * in whether an error message is produced.
 */
package com.ixvorix.cn.pc.services.sms.utils;

import java.io.File;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runners.MethodSorters;

/**
 * NAME_ASCENDING runs the tests in name order, so testGetColNum runs before testGetColNum_error.
 * No test depends on that order, because all reading happens before any test runs.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmsResearchExcelReaderTest {
	/**
	 * Static so that the single readExcel call in setUpBeforeClass is seen by every test instance
	 * JUnit creates.
	 */
	private static SmsResearchExcelReader r_yes = new SmsResearchExcelReader(new File("D:\\temp\\interfacegw\\smsMail\\smsResearch\\20151022\\满意度短信调查模版-正确.xlsx"));
	private static SmsResearchExcelReader r_no  = new SmsResearchExcelReader(new File("D:\\temp\\interfacegw\\smsMail\\smsResearch\\20151022\\满意度短信调查模版_错误.xlsx"));

	/**
	 * Lets the class be run directly. JUnitCore.main runs the named class and then exits the JVM
	 * with a status code.
	 */
	public static void main(String[] args) {
		String[] args2 = { SmsResearchExcelReaderTest.class.getName() };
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
		// Both files are read before any test runs. An exception here escapes setUpBeforeClass,
		// and JUnit then runs none of the tests.
		r_yes.readExcel();
		r_no.readExcel();
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
		System.out.println("SmsResearchExcelReaderTest end");
	}

	/**
	 * Test method for
	 * {@link com.ixvorix.cn.pc.services.sms.utils.SmsResearchExcelReader#getColNum()}
	 * .
	 */
	@Test
	public void testGetColNum() {
		Assert.assertEquals(11L, r_yes.getColNum());
	}

	/**
	 * Test method for
	 * {@link com.ixvorix.cn.pc.services.sms.utils.SmsResearchExcelReader#getRowNum()}
	 * .
	 */
	@Test
	public void testGetRowNum() {
		System.out.println("SmsResearchExcelReaderTest begin");
		Assert.assertEquals(23L, r_yes.getRowNum());
	}

	/**
	 * Test method for
	 * {@link com.ixvorix.cn.pc.services.sms.utils.SmsResearchExcelReader#getSmsList()}
	 * .
	 */
	@Test
	public void testGetSmsList() {
		// The correct file is expected to give 3 SMS entries and the faulty file 1, although both
		// report 23 rows.
		Assert.assertEquals(3L, r_yes.getSmsList().size());
	}

	/**
	 * Test method for
	 * {@link com.ixvorix.cn.pc.services.sms.utils.SmsResearchExcelReader#getErrorMsg()}
	 * .
	 */
	@Test
	public void testGetErrorMsg() {
		Assert.assertEquals("", r_yes.getErrorMsg().toString());
	}
	
	/**
	 * Test method for
	 * {@link com.ixvorix.cn.pc.services.sms.utils.SmsResearchExcelReader#getColNum()}
	 * .
	 */
	@Test
	public void testGetColNum_error() {
		Assert.assertEquals(11L, r_no.getColNum());
	}

	/**
	 * Test method for
	 * {@link com.ixvorix.cn.pc.services.sms.utils.SmsResearchExcelReader#getRowNum()}
	 * .
	 */
	@Test
	public void testGetRowNum_error() {
		System.out.println("SmsResearchExcelReaderTest begin");
		Assert.assertEquals(23L, r_no.getRowNum());
	}

	/**
	 * Test method for
	 * {@link com.ixvorix.cn.pc.services.sms.utils.SmsResearchExcelReader#getSmsList()}
	 * .
	 */
	@Test
	public void testGetSmsList_error() {
		Assert.assertEquals(1L, r_no.getSmsList().size());
	}

	/**
	 * Test method for
	 * {@link com.ixvorix.cn.pc.services.sms.utils.SmsResearchExcelReader#getErrorMsg()}
	 * .
	 */
	@Test
	public void testGetErrorMsg_error() {
		// Only non-emptiness is checked, so any error text from the faulty file passes.
		Assert.assertNotEquals(r_no.getErrorMsg().toString(), "");
	}
}
