/*
 * XStream-mapped <response> body with a result code and a message, both plain strings that stay
 * null until set.
 */
package com.ixvorix.cn.pc.xmlbean.sms;

import com.ixvorix.cn.pc.common.model.bean.XmlResponse;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("response")
public class SmsResponse extends XmlResponse {

	private static final long serialVersionUID = 1L;

	//处理结果：0成功，1失败
	@XStreamAlias("result")
	private String result;

	/**
	 * Free text beside result; nothing here ties it to the code.
	 */
	@XStreamAlias("message")
	private String message;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
