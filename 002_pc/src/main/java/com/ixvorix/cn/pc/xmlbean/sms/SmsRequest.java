/*
 * XStream-mapped body of an SMS request under <request>, with each field read from the child
 * element of the same name.
 */
package com.ixvorix.cn.pc.xmlbean.sms;

import com.ixvorix.cn.pc.common.model.bean.XmlRequest;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("request")
public class SmsRequest extends XmlRequest {

	private static final long serialVersionUID = 1L;

	//请求来源（应用名称）
	@XStreamAlias("origin")
	private String origin;

	//手机号码，多个以#分隔
	@XStreamAlias("mobileNo")
	private String mobileNo;

	//短信模版key
	@XStreamAlias("model")
	private String model;

	//模版参数，多个以%%分隔；无模版时为短信内容
	@XStreamAlias("value")
	private String value;

	/**
	 * Plain accessors: the # separated numbers and %% separated parameters are not split here, and
	 * nothing is trimmed or checked.
	 */
	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
