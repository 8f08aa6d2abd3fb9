/*
 * Holds shared string constants, two lookup maps filled once in the static block, and three enums
 * whose toString returns their stored text. ErrorType codes are the keys of errorMessageMap, so a
 * result code and its message come from the same value. SmsAction uses this pairing when it builds
 * responses.
 */
package com.ixvorix.cn.pc;

import java.util.HashMap;
import java.util.Map;

public class Consts {

	//request method name
	public static final String GET = "get";
	public static final String POST = "post";

	//encoding
	public static final String UTF8 = "UTF-8";

	//client result
	public static final String SUCCESS = "success";
	public static final String FAILURE = "failure";

	//error message key-value map
	public static Map<String, String> errorMessageMap = new HashMap<String, String>();
	/**
	 * Maps the numeric report type codes "1" to "3" to report names. Both maps are public and
	 * mutable, and every caller shares them.
	 */
	public static Map<String, String> reportTypeMap = new HashMap<String, String>();

	static {
		errorMessageMap.put(ErrorType.success.toString(), "成功");
		errorMessageMap.put(ErrorType.failure.toString(), "失败");
		reportTypeMap.put("1", "NB_SCHEDULE");
		reportTypeMap.put("2", "ENDORSEMENT");
		reportTypeMap.put("3", "NB_BYINSURED");
	}

	//error type
	public enum ErrorType {
		success("0"), failure("1");

		public final String value;

		private ErrorType(String value) {
			this.value = value;
		}

		/**
		 * Returns the code rather than the constant name, so ErrorType.success.toString() is "0",
		 * which is the key used in errorMessageMap.
		 */
		@Override
		public String toString() {
			return String.valueOf(this.value);
		}
	}

	//error message
	public enum ErrorMessage {
		paramError("参数错误"), sendingError("发送失败"), sendingWarning("部分短信发送失败");

		public final String value;

		private ErrorMessage(String string) {
			this.value = string;
		}

		@Override
		public String toString() {
			return String.valueOf(this.value);
		}

	}

	//保单发送错误信息
	public enum PolicySendErrorMessage {
		paramError("请求参数校验失败"), 
		contractError("获取不到保单信息"),
		reportNameError("获取不到保单模版"),
		reportError("保单打印失败");

		public final String value;

		private PolicySendErrorMessage(String string) {
			this.value = string;
		}

		@Override
		public String toString() {
			return String.valueOf(this.value);
		}

	}
}
