/*
 * Checked exception for a failed validation, built with no detail, with a message, or around a
 * cause.
 */
package com.ixvorix.cn.pc.common.exceptions;

public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidationException() {
		super();
	}

	public ValidationException(String errMsg) {
		super(errMsg);
	}

	public ValidationException(Exception e) {
		super(e);
	}

	public ValidationException(Throwable e) {
		super(e);
	}
}
