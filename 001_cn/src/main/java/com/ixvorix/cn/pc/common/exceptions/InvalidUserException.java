/*
 * A ValidationException subtype; its four constructors only pass a message or cause to the parent.
 */
package com.ixvorix.cn.pc.common.exceptions;

public class InvalidUserException extends ValidationException {

	
	public InvalidUserException() {
		super();
	}
	
	public InvalidUserException(String errMsg) {
		super(errMsg);
	}
	
	public InvalidUserException(Exception e) {
		super(e);
	}
	
	public InvalidUserException(Throwable e) {
		super(e);
	}

}
