/*
 * Holds the validation error codes, each enum constant keeping its numeric code as text in value,
 * which the tests match against XmlValidationException.getErrorCode().
 */
package com.ixvorix.cn.pc.common.validations;

public class ValidationConst {

	//校验错误码，对应资源文件中的 error.msg.<value>
	public enum ErrorCode {
		notNull("1001"), wrongDateFormat("1002"), numberFormat("1003"), overlength("1004"), wrongEnum("1005");

		public final String value;

		private ErrorCode(String value) {
			this.value = value;
		}
	}
}
