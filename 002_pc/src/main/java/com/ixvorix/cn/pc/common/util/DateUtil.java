/*
 * Parses text in the yyyy-MM-dd HH:mm:ss form into a Date. It answers null for null, blank or
 * unparseable input, and logs a warning for unparseable input.
 */
package com.ixvorix.cn.pc.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class DateUtil {

	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static Logger logger = Logger.getLogger(DateUtil.class);

	/**
	 * 将yyyy-MM-dd HH:mm:ss格式的字符串转换为日期.
	 * @param dateStr
	 * @return 为空或格式错误时为null
	 */
	public static Date toDate(String dateStr) {
		if (dateStr == null || dateStr.trim().length() == 0) {
			return null;
		}
		try {
			// A new SimpleDateFormat is made on each call because the class keeps state while
			// parsing. It is lenient, and parse(String) reads only a leading match, so trailing
			// extra characters do not cause a failure.
			return new SimpleDateFormat(DATE_TIME_PATTERN).parse(dateStr.trim());
		} catch (ParseException e) {
			logger.warn("not a date: " + dateStr);
			return null;
		}
	}
}
