/*
 * Looks up localized strings and error messages in the com.ixvorix.cn.pc.common.res.Bundle
 * resource bundle and formats them with String.format when arguments are given. Methods without a
 * locale argument always use zh_CN through getBundle.
 */
package com.ixvorix.cn.pc.utils;

import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceUtil {

	private static final String PROP_FILE = "com.ixvorix.cn.pc.common.res.Bundle";

	private static final String DEFAULT_LOCALE = "zh_CN";

	/**
	 * 根据属性的key从资源文件中获取资源时国际化的工具类
	 * 
	 * @param propertyKey
	 * @return
	 */
	public static String getProperty(String propertyKey) {
		ResourceBundle bundle = getBundle();
		return bundle.getString(propertyKey);
	}

	/**
	 * 根据属性的key从资源文件中获取资源并格式化参数
	 * 
	 * @param propertyKey
	 * @param args
	 * @return
	 */
	public static String getPropertyWithParams(String propertyKey, Object... args) {
		ResourceBundle bundle = getBundle();
		String mssage = bundle.getString(propertyKey);
		// The stored text is a String.format pattern, so an entry "Hello %s" with argument "x"
		// gives "Hello x"; a missing key throws MissingResourceException.
		return String.format(mssage, args);
	}

	/**
	 * 根据错误码和国际化类型从资源文件中获取错误信息
	 * 
	 * @param locale
	 * @param key
	 * @param args
	 * @return
	 */
	public static String errorCodeMsg(String locale, String key, Object... args) {
		// Error entries are stored under the prefix error.msg, so key E01 reads error.msg.E01.
		String errorKey = "error.msg." + key;
		if (Beans.isEmpty(locale)) {
			locale = DEFAULT_LOCALE;
		}
		// The locale string must hold a language and a country joined by an underscore, so zh_CN
		// gives Locale("zh","CN"); a value without an underscore throws
		// ArrayIndexOutOfBoundsException.
		ResourceBundle bundle = ResourceBundle.getBundle(PROP_FILE, new Locale(
				locale.split("_")[0], locale.split("_")[1]));
		String mssage = bundle.getString(errorKey);
		return String.format(mssage, args);
	}

	/**
	 * 根据错误码从资源文件中获取错误信息
	 * 
	 * @param key
	 * @param args
	 * @return
	 */
	public static String errorCodeMsg(String key, Object... args) {
		String errorKey = "error.msg." + key;
		ResourceBundle bundle = getBundle();
		String mssage = bundle.getString(errorKey);
		return String.format(mssage, args);
	}

	/**
	 * 根据属性的key和国际化类型从资源文件中获取资源时国际化的工具类
	 * 
	 * @param propertyKey
	 * @param locale
	 * @return
	 */
	public static String getProperty(String propertyKey, String locale) {
		ResourceBundle bundle = ResourceBundle.getBundle(PROP_FILE, new Locale(
				locale.split("_")[0], locale.split("_")[1]));
		return bundle.getString(propertyKey);
	}

	public static String getLocale() {
		return DEFAULT_LOCALE;
	}

	public static ResourceBundle getBundle() {
		String locale = getLocale();
		ResourceBundle bundle = ResourceBundle.getBundle(PROP_FILE, new Locale(
				locale.split("_")[0], locale.split("_")[1]));
		return bundle;
	}
}
