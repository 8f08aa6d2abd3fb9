/*
 * Stand-in for WebLogic's JNDI, which can't be had here: every name looks up to an H2 database in
 * Oracle mode, standing in for the Oracle database. Its settings are read from h2.properties on the
 * classpath: h2.url, the JDBC URL (the system property h2.url overrides it; default: an in-memory
 * database), and h2.script, a classpath resource that is run on the first lookup.
 */
package weblogic.jndi;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.h2.jdbcx.JdbcDataSource;

public class WLInitialContextFactory implements InitialContextFactory {

	private static JdbcDataSource dataSource;

	public Context getInitialContext(Hashtable<?, ?> env) throws NamingException {
		return new InitialContext(true) {
			// Any name gives the one H2 data source here, unlike WebLogic, which returns what is
			// bound to that name or throws.
			public Object lookup(String name) throws NamingException {
				return getDataSource();
			}
		};
	}

	private static synchronized JdbcDataSource getDataSource() throws NamingException {
		if (dataSource == null) {
			Properties settings = new Properties();
			try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("h2.properties")) {
				if (in != null) {
					settings.load(in);
				}
				JdbcDataSource ds = new JdbcDataSource();
				ds.setURL(System.getProperty("h2.url", settings.getProperty("h2.url", "jdbc:h2:mem:interfacegw"))
						+ ";DB_CLOSE_DELAY=-1;MODE=Oracle;NON_KEYWORDS=KEY,VALUE");
				if (settings.getProperty("h2.script") != null) {
					try (Connection conn = ds.getConnection()) {
						conn.createStatement().execute(
								"RUNSCRIPT FROM 'classpath:" + settings.getProperty("h2.script") + "' CHARSET 'UTF-8'");
					}
				}
				dataSource = ds;
			} catch (IOException | SQLException e) {
				NamingException ne = new NamingException("database stand-in: " + e.getMessage());
				ne.setRootCause(e);
				throw ne;
			}
		}
		return dataSource;
	}
}
