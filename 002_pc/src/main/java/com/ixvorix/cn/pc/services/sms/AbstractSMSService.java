/*
 * Base for SMS providers that reads the serial number, key and message prefix from the sms config,
 * under keys prefixed by the subclass's getProviderInfo(), such as <provider>.key.
 */
package com.ixvorix.cn.pc.services.sms;

import com.ixvorix.cn.pc.utils.FileUtil;

/**
 * 短信服务商的公共配置：账号（软件序列号、key）及短信前缀，
 * 从sms.properties中以getProviderInfo()为前缀读取.
 */
public abstract class AbstractSMSService implements SMSService {

	private static final String CONFIG_FILE = "sms";

	protected String softwareSerialNo;
	protected String key;
	//每条短信前的签名
	protected String prefixWord;

	/**
	 * getProviderInfo() runs inside this constructor, before any subclass field initialiser, so it
	 * must not depend on subclass fields.
	 */
	protected AbstractSMSService() {
		softwareSerialNo = FileUtil.getConfig(CONFIG_FILE, getProviderInfo() + ".softwareSerialNo");
		key = FileUtil.getConfig(CONFIG_FILE, getProviderInfo() + ".key");
		prefixWord = FileUtil.getConfig(CONFIG_FILE, getProviderInfo() + ".prefixWord");
	}
}
