/*
 * Checks XmlValidation.validateField one rule at a time. It starts from a bean that passes, breaks
 * a single field, and compares the expected error code and message.
 */
package com.ixvorix.cn.pc.common.validations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixvorix.cn.pc.common.exceptions.XmlValidationException;
import com.ixvorix.cn.pc.common.validations.ValidationConst.ErrorCode;

import java.util.Arrays;

import org.junit.Test;

public class XmlValidationTest {

	private static TestRequest valid() {
		TestRequest r = new TestRequest();
		r.name = "abcd";
		r.start = "20151022";
		r.count = "12";
		r.type = "B";
		return r;
	}

	/**
	 * fail() throws an AssertionError, which this catch does not take, so a validation that passes
	 * fails the test.
	 */
	private static void assertInvalid(TestRequest r, ErrorCode code, String message) {
		try {
			XmlValidation.validateField(r);
			fail("expected " + code);
		} catch (XmlValidationException e) {
			assertEquals(code.value, e.getErrorCode());
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void fieldRules() throws Exception {
		XmlValidation.validateField(valid());

		TestRequest r = valid();
		r.name = null;
		assertInvalid(r, ErrorCode.notNull, "name不能为空");
		// r is reused, so name is now present but has five characters, one past its limit of 4.
		r.name = "abcde";
		assertInvalid(r, ErrorCode.overlength, "name的长度不能超过4");
		r = valid();
		r.start = "2015-10-22";
		assertInvalid(r, ErrorCode.wrongDateFormat, "start的日期格式错误，应为yyyyMMdd");
		// The layout fits yyyyMMdd, but month 13 does not exist, so a well-shaped impossible date
		// must also be rejected.
		r.start = "20151399";
		assertInvalid(r, ErrorCode.wrongDateFormat, "start的日期格式错误，应为yyyyMMdd");
		r = valid();
		r.count = "1x";
		assertInvalid(r, ErrorCode.numberFormat, "count不是有效的数字");
		r = valid();
		r.type = "C";
		assertInvalid(r, ErrorCode.wrongEnum, "type的值不在允许的范围内");
	}

	@Test
	public void nestedBeanAndCollectionAreValidated() throws Exception {
		TestRequest r = valid();
		r.child = valid();
		r.children = Arrays.asList(valid(), valid());
		XmlValidation.validateField(r);

		// A fault inside the nested bean is reported with the bare field name only, with no path
		// to child.
		r.child.count = "x";
		assertInvalid(r, ErrorCode.numberFormat, "count不是有效的数字");
		r.child = valid();
		// An empty string counts as absent, just like null, and a fault in the second element is
		// found, so validation goes past the first element of the list.
		r.children.get(1).name = "";
		assertInvalid(r, ErrorCode.notNull, "name不能为空");
	}
}
