/*
 * Validation failure that carries a separate error code beside its message; the tests compare that
 * code with a ValidationConst.ErrorCode value.
 */
package com.ixvorix.cn.pc.common.exceptions;

public class XmlValidationException extends ValidationException {

	private static final long serialVersionUID = 1L;

	//错误码
	private final String errorCode;

	public XmlValidationException(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
