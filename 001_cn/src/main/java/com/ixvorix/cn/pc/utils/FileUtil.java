/*
 * Returns one string from a named ResourceBundle; a missing bundle or key throws
 * MissingResourceException.
 */
package com.ixvorix.cn.pc.utils;

import java.util.ResourceBundle;

public class FileUtil {

	public static String getConfig(String packagename, String key) {
		ResourceBundle resource = ResourceBundle.getBundle(packagename);
		String value = resource.getString(key);
		return value;
	}
		

}
