/*
 * Handles one SMS request given as an XML document. It binds the root element to an SmsRequest,
 * validates it and builds the message text from a configured template. It then sends that text to
 * each '#'-separated number through the service SMSFactory returns for the request origin. The
 * per-number results are folded into one SmsResponse holding a result code and a message.
 */
package com.ixvorix.cn.pc.action;

import com.ixvorix.cn.pc.Consts;
import com.ixvorix.cn.pc.services.sms.SMSFactory;
import com.ixvorix.cn.pc.services.sms.SMSService;
import com.ixvorix.cn.pc.services.smsmailgw.services.Config;
import com.ixvorix.cn.pc.utils.Beans;
import com.ixvorix.cn.pc.utils.XmlUtil;
import com.ixvorix.cn.pc.xmlbean.sms.SmsRequest;
import com.ixvorix.cn.pc.xmlbean.sms.SmsResponse;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;

public class SmsAction {

	static Logger logger = Logger.getLogger(SmsAction.class);

	public SmsResponse doProcess(Document doc) throws Exception {

		SmsResponse smsResponse = new SmsResponse();

		//获取请求参数
		SmsRequest smsReq = generalRequest(doc);

		String origin = smsReq.getOrigin();
		String mobile = smsReq.getMobileNo();
		String model = smsReq.getModel();
		String value = smsReq.getValue();

		logger.info("sms sending params--origin=" + origin + ",mobile=" + mobile + ",model=" + model + ",value=" + value);

		//请求参数校验
		String result = vaidateSmsRequest(smsReq);
		if (Beans.isNotEmpty(result)) {
			smsResponse.setResult(Consts.ErrorType.failure.value);
			smsResponse.setMessage(result);
			return smsResponse;
		}

		//获得短信模版内容,多个参数分隔符为%%
		String modelContent = "";
		// The model field is a key into the configured template map; if no template is found, the
		// value itself becomes the whole message.
		model = Config.getInstance().getSmsModelMap().get(model);
		if (Beans.isNotEmpty(model)) {
			modelContent = model;
			if (Beans.isNotEmpty(value)) {
				// Each "%%"-separated piece replaces the next "%s" in order: template "Code %s,
				// valid %s min" with value "1234%%5" becomes "Code 1234, valid 5 min". Extra
				// pieces are ignored, and missing ones leave "%s" in place.
				String[] values = value.split("%%");
				for (String s : values) {
					modelContent = modelContent.replaceFirst("%s", s);
				}
			}
		} else {
			modelContent = value;
		}

		//获得发送人数
		String[] mobiles = mobile.split("#");
		logger.info("sms sending,size-" + mobiles.length + ",content-" + modelContent);

		String processResult = Consts.SUCCESS;
		Integer sendResult = null;
		Integer failSize = 0;
		for (String nb : mobiles) {
			sendResult = sendSMS(origin, nb, modelContent);
			logger.info("sms sended to " + nb + ",result--" + sendResult);
			// A send counts as successful only when the service returns 0; any other code, such as
			// -1 or -2 from the proxy, marks the whole request failed.
			if (0 != sendResult) {
				failSize++;
				processResult = Consts.FAILURE;
			}
		}

		if (Consts.SUCCESS.equals(processResult)) {
			smsResponse.setResult(Consts.ErrorType.success.value);
			smsResponse.setMessage(Consts.errorMessageMap.get(Consts.ErrorType.success.value));
		} else {
			logger.info("sms sended error size: " + failSize);
			smsResponse.setResult(Consts.ErrorType.failure.value);
			// With three numbers, three failures give sendingError, one or two give
			// sendingWarning, and none gives success.
			if (mobiles.length == failSize) {
				smsResponse.setMessage(Consts.ErrorMessage.sendingError.value);
			} else if (0 < failSize) {
				smsResponse.setMessage(Consts.ErrorMessage.sendingWarning.value);
			} else {
				smsResponse.setMessage(Consts.errorMessageMap.get(Consts.ErrorType.failure.value));
			}
		}
		return smsResponse;
	}

	private SmsRequest generalRequest(Document doc) {
		Element root = doc.getRootElement();
		return XmlUtil.fromXml(SmsRequest.class, root.asXML());
	}

	public Integer sendSMS(String appName, String mobile, String content) {
		SMSService smsService = SMSFactory.getSMSInstance(appName);
		// 发送短信
		Integer returnvalue = smsService.sendSMS(mobile, content);
		logger.info("短信网关返回值：" + returnvalue);
		return returnvalue;
	}

	/**
	 * The checks run in order without stopping, so when several fields are missing the message of
	 * the last failing check is returned; null means the request passed.
	 */
	private String vaidateSmsRequest(SmsRequest smsReq) {

		String returnvalue = null;
		if (Beans.isEmpty(smsReq.getOrigin())) {
			returnvalue = "origin is null";
		}
		if (Beans.isEmpty(smsReq.getMobileNo())) {
			returnvalue = "mobileNo is null";
		}
		if (Beans.isEmpty(smsReq.getModel()) && Beans.isEmpty(smsReq.getValue())) {
			returnvalue = "model & value are null";
		}
		return returnvalue;
	}

}
