package com.ixvorix.cn.pc.utils;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class DataSourceClientTest {

	@Test
	public void jndiNameGivesWorkingConnection() throws Exception {
		try (Connection conn = DataSourceClient.getInstanceByName("jdbc/interfaceGWDS").getDataSource().getConnection()) {
			conn.createStatement().execute("create table if not exists t_param (key varchar(10), value varchar(10))");
			conn.createStatement().execute("insert into t_param (key, value) values ('k', 'v')");
			ResultSet rs = conn.createStatement().executeQuery("select value from t_param where key='k' and rownum <= 1");
			rs.next();
			assertEquals("v", rs.getString(1));
		}
	}
}
