/*
 * Template for XML request handling: doXmlProcess builds a request from the dom4j document,
 * validates it, runs the business step and wraps the result in a response, with subclasses
 * supplying each step. A ValidationException skips the business step and goes to generalResponse
 * in place of the result, so errors come back as a response instead of being thrown.
 */
package com.ixvorix.cn.pc.common.services.xml;

import com.ixvorix.cn.pc.common.exceptions.ValidationException;
import com.ixvorix.cn.pc.common.model.bean.XmlRequest;
import com.ixvorix.cn.pc.common.model.bean.XmlResponse;

import java.util.Map;

import org.dom4j.Document;

public abstract class AbstractXmlProcessor implements XmlProcessor {

	/**
	 * 校验xml.
	 * @param req
	 * @throws ValidationException 
	 */
	protected abstract void isValidRequest(XmlRequest req) throws ValidationException;

	/**
	 * 生成request.
	 * @param doc
	 * @return
	 */
	protected abstract XmlRequest generalRequest(Document doc);
	
	/**
	 * The parameters map is not read here.
	 */
	@Override
	public Object doXmlProcess(Document doc,Map<String,Object> prameters) {
		// Built outside the try, so any exception from generalRequest reaches the caller.
		XmlRequest request = generalRequest(doc);
		XmlResponse response = null;
		try {
			isValidRequest(request);
			Object result = doBizOperation(request);
			response = generalResponse(request,result);
		} catch (ValidationException e) {
			// The exception fits the Object parameter, so the same generalResponse builds the
			// error response.
			response = generalResponse(request, e);
		}
		return response;
	}
	
	/**
	 * 根据request进行业务处理.
	 * @param request
	 * @return
	 */
	protected abstract Object doBizOperation(XmlRequest request);

	/**
	 * 生成response.
	 * @param request
	 * @param result
	 * @return
	 */
	protected abstract XmlResponse generalResponse(XmlRequest request,
			Object result);

}
