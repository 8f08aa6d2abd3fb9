/*
 * Single shared instance that reads the SMS templates from the gateway database. Each call runs a
 * fresh query and returns a new map, which is empty when the query fails, since errors are only
 * logged.
 */
package com.ixvorix.cn.pc.services.smsmailgw.services;

import com.ixvorix.cn.pc.utils.DataSourceClient;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class Config {

	private static Config config = new Config();
	private static Logger logger = Logger.getLogger(Config.class);

	public static Config getInstance() {
		return config;
	}

	/**
	 * 短信模版：prl_smsgw_sms_model的key-value，value中以%s为参数.
	 * @return
	 */
	public Map<String, String> getSmsModelMap() {
		Map<String, String> result = new HashMap<String, String>();
		// try-with-resources closes the result set, statement and connection even on failure; a
		// null data source throws inside the try and also ends in an empty map.
		try (Connection conn = DataSourceClient.getInstanceByName("jdbc/interfaceGWDS").getDataSource().getConnection();
				PreparedStatement prepStmt = conn.prepareStatement("select key,value from prl_smsgw_sms_model");
				ResultSet rs = prepStmt.executeQuery()) {
			while (rs.next()) {
				// When a key appears twice, the row read last wins.
				result.put(rs.getString(1), rs.getString(2));
			}
		} catch (Exception e) {
			logger.error("getSmsModelMap error", e);
		}
		return result;
	}
}
