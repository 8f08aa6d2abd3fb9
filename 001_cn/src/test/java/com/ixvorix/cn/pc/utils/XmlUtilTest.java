/*
 * Sends an annotated bean through XmlUtil and back to check the element aliases, the date and long
 * converters and the XML declaration. It also checks that empty elements and blank input read as
 * null.
 */
package com.ixvorix.cn.pc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvorix.cn.pc.utils.xmlconverter.AllianzDateConverter;
import com.ixvorix.cn.pc.utils.xmlconverter.AllianzLongConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class XmlUtilTest {

	@XStreamAlias("policy")
	static class Policy {
		@XStreamAlias("policy_no")
		String policyNo;
		@XStreamConverter(AllianzDateConverter.class)
		Date issueDate;
		@XStreamConverter(AllianzLongConverter.class)
		Long premium;
	}

	@Test
	public void roundTripWithConverters() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat(AllianzDateConverter.default_format);
		// The instant is fixed as 10:30 in GMT+8, and the XML check below expects the converter to
		// write that same wall-clock time.
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		Policy policy = new Policy();
		policy.policyNo = "P001";
		policy.issueDate = format.parse("2015-10-22 10:30:00");
		policy.premium = 120L;

		String xml = XmlUtil.toXml(policy, "UTF-8");
		// The declaration must be followed directly by <policy>, with no line break between them.
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><policy>"));
		assertTrue(xml, xml.contains("<policy_no>P001</policy_no>"));
		assertTrue(xml, xml.contains("<issueDate>2015-10-22 10:30:00</issueDate>"));

		Policy back = XmlUtil.fromXml(Policy.class, xml);
		assertEquals("P001", back.policyNo);
		// Date equality compares milliseconds; the parsed date has none, so the text form must
		// keep every field down to the second.
		assertEquals(policy.issueDate, back.issueDate);
		assertEquals(Long.valueOf(120), back.premium);
		// fromXmlDom is a second reading path and must agree with fromXml on the converted field.
		assertEquals(Long.valueOf(120), XmlUtil.fromXmlDom(Policy.class, xml).premium);
	}

	@Test
	public void emptyValuesReadAsNull() {
		Policy back = XmlUtil.fromXml(Policy.class, "<policy><issueDate></issueDate><premium></premium></policy>");
		assertNull(back.issueDate);
		assertNull(back.premium);
		// Blank input gives null instead of throwing.
		assertNull(XmlUtil.fromXml(Policy.class, " "));
	}
}
