/*
 * Shared code tables for the satisfaction survey. Code-to-name maps are filled once in the static
 * block, and SmsResearchExcelReader uses them to accept either form; enums give the stored values
 * of the SMS send switch and of the survey status.
 */
package com.ixvorix.cn.pc.services.smsmailgw;

import java.util.HashMap;
import java.util.Map;

public class Constants {

	//来电摘要 代码-名称
	public static Map<String, String> mydSummaryMap = new HashMap<String, String>();
	//产品类型 代码-名称
	public static Map<String, String> productTypeMap = new HashMap<String, String>();
	//客户所在地区 代码-名称
	public static Map<String, String> customerRegionMap = new HashMap<String, String>();
	//满意度调查短信状态 代码-名称
	public static Map<String, String> smsStatusMap = new HashMap<String, String>();
	//产品类型-满意度调查短信模版key（prl_smsgw_sms_model）
	public static Map<String, String> smsModelMap = new HashMap<String, String>();

	static {
		// Codes are strings, so lookups must use "1", not the integer 1.
		mydSummaryMap.put("1", "咨询");
		mydSummaryMap.put("2", "报案");
		mydSummaryMap.put("3", "投诉");
		mydSummaryMap.put("4", "其他");
		productTypeMap.put("1", "旅行险");
		productTypeMap.put("2", "意外险");
		productTypeMap.put("3", "健康险");
		customerRegionMap.put("1", "北京");
		customerRegionMap.put("2", "上海");
		customerRegionMap.put("3", "广州");
		customerRegionMap.put("4", "其他");
		// Status keys are taken from SmsResearStatus values "0" to "3", so this map follows the
		// enum.
		smsStatusMap.put(SmsResearStatus.unsend.value, "未发送");
		smsStatusMap.put(SmsResearStatus.sent_nofeedback.value, "已发送未回复");
		smsStatusMap.put(SmsResearStatus.sent_feedbacked.value, "已回复");
		smsStatusMap.put(SmsResearStatus.sent_errorfeedback.value, "回复无效");
		// Keys are productTypeMap codes mapped to template keys; for example, product "2" (意外险)
		// uses MYD_2.
		smsModelMap.put("1", "MYD_1");
		smsModelMap.put("2", "MYD_2");
		smsModelMap.put("3", "MYD_3");
	}

	//短信发送开关（prpl_app_parameter的sms.sendflag）
	public enum SMSSendSwitch {
		/**
		 * A stored switch is compared against value ("1" or "0"), not against the constant's name.
		 */
		On("1"), Off("0");

		public final String value;

		private SMSSendSwitch(String value) {
			this.value = value;
		}
	}

	//满意度调查短信状态
	public enum SmsResearStatus {
		unsend("0"), sent_nofeedback("1"), sent_feedbacked("2"), sent_errorfeedback("3");

		public final String value;

		private SmsResearStatus(String value) {
			this.value = value;
		}
	}
}
