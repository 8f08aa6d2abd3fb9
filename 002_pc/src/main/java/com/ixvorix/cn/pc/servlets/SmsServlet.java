/*
 * Servlet whose business step passes the parsed request document to a new SmsAction on every call,
 * ignores the parameters and returns the action's result.
 */
package com.ixvorix.cn.pc.servlets;

import com.ixvorix.cn.pc.action.SmsAction;

import java.util.Map;

import org.dom4j.Document;

public class SmsServlet extends CommonServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected Object doBusiness(Document document, Map<String, Object> parameters) throws Exception {
		return new SmsAction().doProcess(document);
	}
}
