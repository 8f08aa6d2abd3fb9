/*
 * Manual run that gets the DataSourceClient instance for "abc" and requests its data source.
 */
package com.ixvorix.cn.test;

import com.ixvorix.cn.pc.utils.DataSourceClient;

public class DataSourceClientTest {

	public static void main(String[] args) {
		DataSourceClient dsc = DataSourceClient.getInstance("abc");
		dsc.getDataSource();
		
	}

}
