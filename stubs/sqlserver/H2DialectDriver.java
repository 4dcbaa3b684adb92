/*
 * Stand-in: the SQL Server that the program's SQL is written for can't be had here, so the H2
 * database (MODE=MSSQLServer) stands in for it. H2 lacks two SQL Server constructs that the given
 * SQL uses: the bitwise operator "a & b" (MainPlatform's module tree) and the 3-argument
 * "CONVERT(char(n), x, 20)" (SysLogPane, NativeFileCacheControl). This JDBC driver hands every
 * connection to H2 and turns those two constructs into H2's BITAND(a, b) and
 * LEFT(FORMATDATETIME(x, 'yyyy-MM-dd HH:mm:ss'), n) on the way; the program's SQL stays as written.
 * URL: jdbc:sqlserver-h2:<the rest of an H2 url>.
 */
package sqlserver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class H2DialectDriver implements Driver
{
	private static final String PREFIX = "jdbc:sqlserver-h2:";

	static
	{
		try
		{
			DriverManager.registerDriver(new H2DialectDriver());
		} catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
			return null;
		Connection con = new org.h2.Driver().connect("jdbc:h2:" + url.substring(PREFIX.length()), info);
		return (Connection) wrap(con, Connection.class);
	}

	/** Wraps a connection or statement so that each SQL string passed to it is translated. */
	private static Object wrap(final Object target, Class type)
	{
		return Proxy.newProxyInstance(H2DialectDriver.class.getClassLoader(), new Class[] {type},
				new InvocationHandler()
				{
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
					{
						if (m.getName().equals("equals"))
							return Boolean.valueOf(proxy == args[0]);
						if (args != null && args.length > 0 && args[0] instanceof String
								&& (m.getName().startsWith("prepare") || m.getName().startsWith("execute")
										|| m.getName().equals("addBatch")))
							args[0] = translate((String) args[0]);
						try
						{
							Object ret = m.invoke(target, args);
							return m.getName().equals("createStatement") ? wrap(ret, Statement.class) : ret;
						} catch (InvocationTargetException e)
						{
							throw e.getCause();
						}
					}
				});
	}

	static String translate(String sql)
	{
		String upper = sql.toUpperCase();
		int from = 0;
		int at;
		while ((at = indexOutsideQuotes(upper, "CONVERT(", from)) >= 0)
		{
			int open = at + "CONVERT".length();
			int close = matching(sql, open);
			String[] args = splitTopLevel(sql.substring(open + 1, close));
			from = open;
			if (args.length == 3 && args[2].trim().equals("20"))
			{
				String type = args[0].trim();
				String len = type.substring(type.indexOf('(') + 1, type.lastIndexOf(')'));
				sql = sql.substring(0, at) + "LEFT(FORMATDATETIME(" + args[1].trim()
						+ ", 'yyyy-MM-dd HH:mm:ss'), " + len + ")" + sql.substring(close + 1);
				upper = sql.toUpperCase();
			}
		}
		while ((at = indexOutsideQuotes(sql, "&", 0)) >= 0)
		{
			int start = operandStart(sql, at - 1);
			int end = operandEnd(sql, at + 1);
			sql = sql.substring(0, start) + "BITAND(" + sql.substring(start, at).trim() + ","
					+ sql.substring(at + 1, end).trim() + ")" + sql.substring(end);
		}
		return sql;
	}

	private static int indexOutsideQuotes(String s, String what, int from)
	{
		boolean quoted = false;
		for (int i = 0; i < s.length(); i++)
		{
			if (s.charAt(i) == '\'')
				quoted = !quoted;
			else if (!quoted && i >= from && s.startsWith(what, i)
					&& (i == 0 || !Character.isLetterOrDigit(s.charAt(i - 1)) || what.equals("&")))
				return i;
		}
		return -1;
	}

	/** @return the index of the parenthesis closing the one at open */
	private static int matching(String s, int open)
	{
		int depth = 0;
		for (int i = open; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\'')
				i = s.indexOf('\'', i + 1);
			else if (c == '(')
				depth++;
			else if (c == ')' && --depth == 0)
				return i;
		}
		throw new IllegalArgumentException("Unbalanced parentheses: " + s);
	}

	private static String[] splitTopLevel(String s)
	{
		java.util.List parts = new java.util.ArrayList();
		int depth = 0;
		int last = 0;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\'')
				i = s.indexOf('\'', i + 1);
			else if (c == '(')
				depth++;
			else if (c == ')')
				depth--;
			else if (c == ',' && depth == 0)
			{
				parts.add(s.substring(last, i));
				last = i + 1;
			}
		}
		parts.add(s.substring(last));
		return (String[]) parts.toArray(new String[parts.size()]);
	}

	private static int operandStart(String s, int i)
	{
		while (i >= 0 && s.charAt(i) == ' ')
			i--;
		if (i >= 0 && s.charAt(i) == ')')
		{
			int depth = 0;
			for (; i >= 0; i--)
			{
				if (s.charAt(i) == ')')
					depth++;
				else if (s.charAt(i) == '(' && --depth == 0)
					break;
			}
			i--;
		}
		while (i >= 0 && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_' || s.charAt(i) == '.'))
			i--;
		return i + 1;
	}

	private static int operandEnd(String s, int i)
	{
		while (i < s.length() && s.charAt(i) == ' ')
			i++;
		while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_' || s.charAt(i) == '.'))
			i++;
		if (i < s.length() && s.charAt(i) == '(')
			i = matching(s, i) + 1;
		return i;
	}

	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return 1;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
