/*
 * Checks that DataSourceClient resolves the JNDI name jdbc/interfaceGWDS to a data source that
 * works. It also checks that a failed first lookup is not kept: after null comes back once, a
 * later lookup under the same name yields a connection that can create, write and read a table.
 */
package com.ixvorix.cn.pc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class DataSourceClientTest {

	@Test
	public void jndiNameGivesWorkingConnection() throws Exception {
		// the database is not there at the first lookup (the stand-in's schema script is missing): looked up again later
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// The context class loader is swapped so that h2.properties is served from memory with a
		// different h2.script value, which makes the first setup return null. The finally block
		// restores the loader before the second lookup.
		Thread.currentThread().setContextClassLoader(new ClassLoader(loader) {
			public InputStream getResourceAsStream(String name) {
				return name.equals("h2.properties") ? new ByteArrayInputStream("h2.script=missing.sql".getBytes())
						: super.getResourceAsStream(name);
			}
		});
		try {
			assertNull(DataSourceClient.getInstanceByName("jdbc/interfaceGWDS").getDataSource());
		} finally {
			Thread.currentThread().setContextClassLoader(loader);
		}
		// try-with-resources closes the connection. The table is created only when absent, and
		// rownum <= 1 keeps the read to a single row even if the table already holds more than one
		// 'k' row.
		try (Connection conn = DataSourceClient.getInstanceByName("jdbc/interfaceGWDS").getDataSource().getConnection()) {
			conn.createStatement().execute("create table if not exists t_param (key varchar(10), value varchar(10))");
			conn.createStatement().execute("insert into t_param (key, value) values ('k', 'v')");
			ResultSet rs = conn.createStatement().executeQuery("select value from t_param where key='k' and rownum <= 1");
			rs.next();
			assertEquals("v", rs.getString(1));
		}
	}
}
