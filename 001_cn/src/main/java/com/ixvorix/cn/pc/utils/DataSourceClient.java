/*
 * Looks up a JNDI DataSource through the WebLogic initial context factory and shares it through
 * one static client. The name either comes from a properties file under /config on the classpath
 * or is given directly. Whichever lookup succeeds first fixes the DataSource for every later
 * caller, whatever name they pass.
 */
package com.ixvorix.cn.pc.utils;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * 获取数据源Client
 */
public class DataSourceClient {

	// WEBLOGIC数据源
	private static DataSource datasource = null;
	private static String datasourceName = null;
	private static DataSourceClient client = null;
	private static Logger log = Logger.getLogger(DataSourceClient.class);

	/**
	 * 构造实例，获取DataSource
	 */
	private DataSourceClient(String dataSourceConfigPath) {
		// Lookup failures are only logged, which leaves datasource null, so the next getInstance
		// or getInstanceByName call tries the lookup again.
		if (datasource == null) {
			try {
				Hashtable ht = new Hashtable();
				ht.put(Context.INITIAL_CONTEXT_FACTORY,
						"weblogic.jndi.WLInitialContextFactory");
				datasourceName = getDatasourceName(dataSourceConfigPath);

				// JNDI名称
				Context ctx = new InitialContext(ht);

				datasource = (DataSource) ctx.lookup(datasourceName);
			} catch (Exception e) {
				e.printStackTrace();
				log.error(e);
			}
		}
	}
	/**
	 * The second argument is never read; it only gives this constructor a different signature from
	 * the config-path one.
	 */
	private DataSourceClient(String ds,String s) {
		if (datasource == null) {
			try {
				log.debug("look up " + ds);
				Hashtable ht = new Hashtable();
				ht.put(Context.INITIAL_CONTEXT_FACTORY,
						"weblogic.jndi.WLInitialContextFactory");
				datasourceName = ds;

				// JNDI名称
				Context ctx = new InitialContext(ht);

				datasource = (DataSource) ctx.lookup(ds);
			} catch (Exception e) {
				e.printStackTrace();
				log.error(e);
			}
		}
	}

	/**
	 * 取单例
	 * 
	 * @return
	 */
	public static synchronized DataSourceClient getInstance(
			String configFilePath) {

		// A new client is built only while no DataSource has been found; once one exists, the
		// stored client is returned even for a different config path.
		if (datasource == null) {
			client = new DataSourceClient(configFilePath);
		}
		return client;
	}
	
	public static synchronized DataSourceClient getInstanceByName(
			String dsName) {

		if (datasource == null) {
			client = new DataSourceClient(dsName,null);
		}
		return client;
	}
	

	/**
	 * 取DataSource
	 * 
	 * @return DataSource
	 */
	public DataSource getDataSource() {
		return datasource;
	}
	
	/**
	 * Reads the dataSourceName property from /config/<pathName>.properties, so pathName "db" loads
	 * /config/db.properties; an IOException while reading returns null.
	 */
	private static String getDatasourceName(String pathName){
		Properties prop = new Properties();
		String dataSourceName = null;
		try {
			prop.load(DataSourceClient.class
					.getResourceAsStream("/config/" + pathName + ".properties"));
			dataSourceName = prop.getProperty("dataSourceName");
			System.out.println("dataSourceName is " + dataSourceName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dataSourceName;
		
	}
}
