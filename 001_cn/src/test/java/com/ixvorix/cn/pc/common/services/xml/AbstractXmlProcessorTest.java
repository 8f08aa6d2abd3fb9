/*
 * Drives AbstractXmlProcessor through a minimal subclass, where parsed XML becomes a TestRequest
 * that is validated, handled and turned into an Answer. The expected texts show that a failed
 * validation reaches generalResponse as the XmlValidationException itself, in place of a business
 * result.
 */
package com.ixvorix.cn.pc.common.services.xml;

import static org.junit.Assert.assertEquals;

import com.ixvorix.cn.pc.common.exceptions.ValidationException;
import com.ixvorix.cn.pc.common.exceptions.XmlValidationException;
import com.ixvorix.cn.pc.common.model.bean.XmlRequest;
import com.ixvorix.cn.pc.common.model.bean.XmlResponse;
import com.ixvorix.cn.pc.common.validations.TestRequest;
import com.ixvorix.cn.pc.common.validations.XmlValidation;
import com.ixvorix.cn.pc.utils.XmlUtil;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.Test;

public class AbstractXmlProcessorTest {

	static class Answer extends XmlResponse {
		String text;
	}

	/** A processor as a caller of the library writes one. */
	static class NameProcessor extends AbstractXmlProcessor {
		protected XmlRequest generalRequest(Document doc) {
			return XmlUtil.fromXml(TestRequest.class, doc.getRootElement().asXML());
		}

		protected void isValidRequest(XmlRequest req) throws ValidationException {
			XmlValidation.validateField(req);
		}

		protected Object doBizOperation(XmlRequest request) {
			return "hello " + ((TestRequest) request).name;
		}

		protected XmlResponse generalResponse(XmlRequest request, Object result) {
			Answer answer = new Answer();
			// result is either the value from doBizOperation or the validation exception; a
			// request without name gives "1001 name不能为空".
			answer.text = result instanceof XmlValidationException
					? ((XmlValidationException) result).getErrorCode() + " " + ((Exception) result).getMessage()
					: result.toString();
			return answer;
		}
	}

	private static String process(String xml) throws Exception {
		// The second argument of doXmlProcess is null here, and the cast to Answer relies on
		// doXmlProcess returning the object that generalResponse built.
		return ((Answer) new NameProcessor().doXmlProcess(DocumentHelper.parseText(xml), null)).text;
	}

	@Test
	public void businessResultAndValidationFailure() throws Exception {
		assertEquals("hello abc", process("<request><name>abc</name></request>"));
		// Only count is present, so the required name fails with code 1001 (notNull), and its
		// message comes back unchanged.
		assertEquals("1001 name不能为空", process("<request><count>3</count></request>"));
	}
}
