/*
 * Marks a field with the checks XmlValidation applies: value kind, required flag, maximum string
 * length, date pattern and allowed enum strings.
 */
package com.ixvorix.cn.pc.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets getAnnotation find it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD,ElementType.METHOD})
public @interface XmlConfig {

	//栏位类型
	Class type() default String.class;
	
	//是否必须
	boolean require() default false;
	
	//最大字符串长度
	int length() default Integer.MAX_VALUE;
	
	//Date类型的格式
	String datePattern() default "yyyyMMddHHmmss";
	
	//枚举类型的值范围
	String[] enumValue() default {};
}
