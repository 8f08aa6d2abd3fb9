/*
 * Declares an annotation with a single required string element, value.
 */
package com.ixvorix.cn.pc.utils;

/**
 * 别名注解
 */
public @interface ReplacedAlias {

	public String value();

}
