/*
 * Runs the same getter checks on a single workbook in JUnit 3 style. TestCase finds test methods
 * by their test prefix, so the @BeforeClass and @Test annotations play no part under TestRunner.
 * Each test expects 11 columns, 23 rows, 3 SMS entries and an empty error message.
 */
package com.ixvorix.cn.pc.services.sms.utils;

import java.io.File;

import junit.framework.TestCase;
import junit.textui.TestRunner;

import org.junit.BeforeClass;
import org.junit.Test;

public class SmsResearchExcelReaderTest2 extends TestCase {
	private static SmsResearchExcelReader r = new SmsResearchExcelReader(new File("D:\\temp\\interfacegw\\smsMail\\smsResearch\\20151015\\E607B020_scaned.xlsx"));

	public static void main(String[] args) {
		TestRunner.run(SmsResearchExcelReaderTest2.class);
		assertTrue(false);
	}

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}

	/**
	 * Test method for
	 * {@link com.ixvorix.cn.pc.services.sms.utils.SmsResearchExcelReader#getColNum()}
	 * .
	 */
	@Test
	public void testGetColNum() {
		// The reader is static and shared, so each test calls readExcel itself rather than relying
		// on a setup step. This makes each test pass whichever one runs first.
		r.readExcel();
		assertEquals(11, r.getColNum());
	}

	/**
	 * Test method for
	 * {@link com.ixvorix.cn.pc.services.sms.utils.SmsResearchExcelReader#getRowNum()}
	 * .
	 */
	@Test
	public void testGetRowNum() {
		r.readExcel();
		assertEquals(23, r.getRowNum());
	}

	/**
	 * Test method for
	 * {@link com.ixvorix.cn.pc.services.sms.utils.SmsResearchExcelReader#getSmsList()}
	 * .
	 */
	@Test
	public void testGetSmsList() {
		r.readExcel();
		assertEquals(3, r.getSmsList().size());
	}

	/**
	 * Test method for
	 * {@link com.ixvorix.cn.pc.services.sms.utils.SmsResearchExcelReader#getErrorMsg()}
	 * .
	 */
	@Test
	public void testGetErrorMsg() {
		r.readExcel();
		assertEquals("", r.getErrorMsg().toString());
	}

}
