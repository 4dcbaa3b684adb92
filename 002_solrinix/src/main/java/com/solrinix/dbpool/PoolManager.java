/*
 * Hands out JDBC connections from named pools. The singleton reads db.properties once. The first
 * getConnection for a name builds that pool from its settings, where a system property with the
 * same key wins over the file. It also runs the pool's schema script when the database has no
 * tables yet. Each connection must come back through freeConnection with the same pool name,
 * because the pool counts checked-out connections to enforce maxconn.
 */
package com.solrinix.dbpool;

import com.solrinix.log.LogWriter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * 数据库连接池管理, 连接池的设置在classpath下的db.properties中(池名.driver, .url, .user, .password,
 * .maxconn, .dir, .schema). 数据库中还没有表时, 先执行池的schema文件建表并写入初始数据.
 */
public class PoolManager
{
	private static final String SETTINGS = "/db.properties";

	/**
	 * 取连接时最多等待的毫秒数
	 */
	private static final long TIMEOUT = 10000;

	private static PoolManager instance;

	private static LogWriter log = new LogWriter("PoolManager", 1);

	private Properties settings = new Properties();

	private Hashtable pools = new Hashtable();

	private PoolManager()
	{
		try
		{
			// If the file can't be read, the error is only logged and the settings stay empty, so
			// every pool lookup later fails for lack of a driver.
			InputStream in = PoolManager.class.getResourceAsStream(SETTINGS);
			try
			{
				settings.load(in);
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception ex)
		{
			log.log(ex, "Can't read " + SETTINGS, 1);
		}
	}

	public static synchronized PoolManager getInstance()
	{
		if (instance == null)
			instance = new PoolManager();
		return instance;
	}

	/**
	 * @return 连接, 连接池不存在、连接失败或等待超时时为null
	 */
	public Connection getConnection(String name)
	{
		try
		{
			// Failures are logged and give null, the same as a timeout, so callers must test for
			// null.
			return getPool(name).getConnection();
		}
		catch (Exception ex)
		{
			log.log(ex, "Can't get a connection of " + name, 1);
			return null;
		}
	}

	public void freeConnection(String name, Connection con)
	{
		ConnectionPool pool = (ConnectionPool) pools.get(name);
		if (pool != null)
			pool.freeConnection(con);
	}

	/**
	 * 关闭所有连接池中空闲的连接, 之后的请求重新建立连接
	 */
	public void release()
	{
		// Only idle connections are closed; checked-out ones stay open, and the pools stay
		// registered.
		Enumeration all = pools.elements();
		while (all.hasMoreElements())
			((ConnectionPool) all.nextElement()).release();
	}

	private synchronized ConnectionPool getPool(String name) throws Exception
	{
		ConnectionPool pool = (ConnectionPool) pools.get(name);
		if (pool == null)
		{
			String driver = getSetting(name, "driver");
			if (driver == null)
				throw new IllegalArgumentException("No pool " + name + " in " + SETTINGS);
			Class.forName(driver);
			String dir = getSetting(name, "dir");
			if (dir == null || dir.trim().length() == 0)
				dir = System.getProperty("user.home");
			// ${dir} in the url becomes the pool's dir setting, or the user's home directory when
			// that setting is blank.
			String url = getSetting(name, "url").replace("${dir}", dir.trim());
			String maxConn = getSetting(name, "maxconn");
			pool = new ConnectionPool(url, getSetting(name, "user"), getSetting(name, "password"),
					maxConn == null ? 0 : Integer.parseInt(maxConn.trim()));
			try
			{
				createSchema(pool, getSetting(name, "schema"));
			}
			catch (Exception ex)
			{
				// The pool isn't registered after a failed schema, so the next request builds it
				// again from scratch.
				pool.release();
				throw ex;
			}
			pools.put(name, pool);
		}
		return pool;
	}

	private String getSetting(String pool, String key)
	{
		String name = pool + "." + key;
		return System.getProperty(name, settings.getProperty(name));
	}

	/**
	 * 数据库中没有表时执行schema文件: 以';'结尾的行结束一条语句, '--'开头的行是注释
	 */
	private static void createSchema(ConnectionPool pool, String schema) throws Exception
	{
		if (schema == null || schema.trim().length() == 0)
			return;
		Connection con = pool.getConnection();
		try
		{
			ResultSet rs = con.getMetaData().getTables(null, con.getSchema(), "%",
					new String[] {"TABLE", "BASE TABLE"});
			// Any existing table in the connection's schema counts as an initialized database and
			// skips the script.
			boolean empty = !rs.next();
			rs.close();
			if (!empty)
				return;
			InputStream in = PoolManager.class.getResourceAsStream("/" + schema.trim());
			if (in == null)
				throw new IllegalArgumentException("No " + schema + " in the classpath");
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			Statement st = con.createStatement();
			try
			{
				StringBuffer sql = new StringBuffer();
				String line;
				while ((line = reader.readLine()) != null)
				{
					String trimmed = line.trim();
					if (trimmed.startsWith("--"))
						continue;
					sql.append(line).append('\n');
					if (trimmed.endsWith(";"))
					{
						// Runs the collected lines up to the last ';'. For example, "CREATE TABLE
						// t (" and "id INT);" run as one statement without the semicolon. Lines
						// after the last one that ends with ';' are never run, and a line starting
						// with "--" never ends a statement.
						st.execute(sql.substring(0, sql.lastIndexOf(";")));
						sql.setLength(0);
					}
				}
			}
			finally
			{
				st.close();
				reader.close();
			}
		}
		finally
		{
			pool.freeConnection(con);
		}
	}

	/**
	 * 一个数据库的连接池
	 */
	static class ConnectionPool
	{
		private String url;

		private String user;

		private String password;

		private int maxConn;

		/**
		 * Number of connections handed out and not yet freed; it is compared with maxConn.
		 */
		private int checkedOut;

		private Vector free = new Vector();

		ConnectionPool(String url, String user, String password, int maxConn)
		{
			this.url = url;
			this.user = user;
			this.password = password;
			this.maxConn = maxConn;
		}

		synchronized Connection getConnection() throws SQLException, InterruptedException
		{
			long end = System.currentTimeMillis() + TIMEOUT;
			while (true)
			{
				while (free.size() > 0)
				{
					Connection con = (Connection) free.remove(free.size() - 1);
					// Closed idle connections are dropped, and the next one is tried.
					if (!con.isClosed())
					{
						checkedOut++;
						return con;
					}
				}
				if (maxConn <= 0 || checkedOut < maxConn)
				{
					Connection con = DriverManager.getConnection(url, user, password);
					checkedOut++;
					return con;
				}
				long wait = end - System.currentTimeMillis();
				if (wait <= 0)
					return null;
				// Waits until freeConnection notifies or the rest of TIMEOUT has passed. For
				// example, with maxconn 2 and both connections out, a third caller waits at most
				// 10 s in total and then gets null.
				wait(wait);
			}
		}

		synchronized void freeConnection(Connection con)
		{
			free.add(con);
			// Each free must match one get, or checkedOut no longer reflects the open connections.
			checkedOut--;
			notifyAll();
		}

		synchronized void release()
		{
			for (int i = 0; i < free.size(); i++)
			{
				try
				{
					((Connection) free.get(i)).close();
				}
				catch (SQLException ex)
				{
					log.log(ex, "Can't close a connection of " + url, 1);
				}
			}
			free.clear();
		}
	}
}
