/*
 * Stand-in for the JDBC-ODBC bridge, which JDK 8 removed (used by com.solrinix.data.ImportTool and
 * DBConfig). It takes the URLs "jdbc:odbc:<data source name>", looks the data source name up in the
 * setting odbc.properties on the classpath (<dsn>.url, <dsn>.user, <dsn>.password; a system property
 * odbc.<dsn>.url and so on comes first) and hands the connection to the JDBC driver of that URL.
 */
package sun.jdbc.odbc;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {

	private static final String PREFIX = "jdbc:odbc:";

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException ex) {
			throw new ExceptionInInitializerError(ex);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String dsn = url.substring(PREFIX.length());
		Properties settings = new Properties();
		try (InputStream in = JdbcOdbcDriver.class.getResourceAsStream("/odbc.properties")) {
			if (in != null) {
				settings.load(in);
			}
		} catch (java.io.IOException ex) {
			throw new SQLException(ex);
		}
		String target = setting(settings, dsn, "url");
		if (target == null) {
			throw new SQLException("[ODBC] Data source name not found: " + dsn, "IM002");
		}
		Properties login = new Properties();
		login.putAll(info);
		// Like ODBC, an empty user name leaves the login stored with the data source.
		String user = info.getProperty("user");
		if (user == null || user.length() == 0) {
			login.remove("user");
			login.remove("password");
			if (setting(settings, dsn, "user") != null) {
				login.setProperty("user", setting(settings, dsn, "user"));
				String password = setting(settings, dsn, "password");
				login.setProperty("password", password != null ? password : "");
			}
		}
		return DriverManager.getConnection(target, login);
	}

	private static String setting(Properties settings, String dsn, String name) {
		return System.getProperty("odbc." + dsn + "." + name, settings.getProperty(dsn + "." + name));
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 2;
	}

	public int getMinorVersion() {
		return 1;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
