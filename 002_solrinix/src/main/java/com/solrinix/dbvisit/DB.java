/*
 * Wraps a named connection pool from the shared PoolManager to run queries, updates, stored
 * procedures and batch writes. Result sets become Vectors of trimmed strings, and SQL failures
 * become IllegalArgumentException with text built by getErrorMessage. Each operation borrows a
 * connection through getConnection and turns auto-commit off for writes. It then commits or rolls
 * back, closes its statement and hands the connection to freeConnection, which turns auto-commit
 * back on before returning it. getVData and updateData report failure inside the returned Vector
 * instead of throwing, and static helpers build INSERT, UPDATE and DELETE text with ?
 * placeholders.
 */
package com.solrinix.dbvisit;

import com.solrinix.dbpool.PoolManager;
import com.solrinix.log.LogWriter;
import com.solrinix.swing.ComboItem;
import com.solrinix.tools.db.ScriptExecuteProxy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * 用来和数据库交互 <br>
 */
public class DB implements ScriptExecuteProxy.DBConnectionOperator
{
	/**
	 * Used as the first element of failure Vectors from getVData; updateData writes the same text
	 * as literals.
	 */
	public static final String FALSE_ID = "false";
	public static final String TRUE_ID = "true";

	/**
	 * Shared placeholder that result Vectors hold in place of SQL NULL, so rows built here never
	 * contain a null element.
	 */
	public static Object NULL = "";

	/**
	 * 用于将时间为零点的java.sql.Timestamp转为String(yyyy-MM-dd)
	 */
	public static SimpleDateFormat dayFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	/**
	 * 用于将java.sql.Timestamp转为String(yyyy-MM-dd HH:mm)
	 */
	public static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	/**
	 * 错误信息中要去掉的前缀长度，用于屏蔽不同数据库错误信息中数据库类型的前缀信息，不大于0时显示完整的错误信息
	 */
	public static int databaseLogoLength = 0;

	/**
	 * PoolManager instance.
	 */
	private PoolManager pm;

	/**
	 * 使用的连接池名称
	 */
	private String poolName;

	/**
	 * Shared by all instances; outputError is the only writer shown.
	 */
	private static LogWriter log = new LogWriter("DB", 1);

	/**
	 * When true, failing SQL and exceptions are logged, and getErrorMessage also appends the
	 * messages of chained exceptions.
	 */
	public static boolean DEBUG = true;

	/**
	 * setParameters binds every non-empty String parameter with this JDBC type.
	 */
	private int sqlTypeForString = Types.VARCHAR;
	/**
	 * convertResultToVector formats only columns whose reported type equals this value as dates.
	 */
	private int sqlTypeForDate = Types.TIMESTAMP;

	/**
	 * Default pool name: db1
	 */
	public DB()
	{
		// The pool name "db1" is the default when none is given.
		this("db1");
	}

	public DB(String pName)
	{
		// All DB objects share the one PoolManager; only the pool name differs per instance.
		pm = com.solrinix.dbpool.PoolManager.getInstance();
		setPoolName(pName);
	}

	public void setPoolName(String newPoolName)
	{
		// A null name keeps the current one, so new DB(null) leaves poolName null and
		// getConnection then asks the pool for a null name.
		poolName = (newPoolName != null) ? newPoolName : poolName;
	}

	public String getPoolName()
	{
		return poolName;
	}

	/**
	 * Execute procedure that has no parameter.
	 * 
	 * @param procedureName
	 */
	public void callProcedure(String procedureName)
	{
		Connection conn = null;
		CallableStatement cs = null;
		try
		{
			// create callable statement & execute it
			conn = getConnection();
			// Auto-commit is off so that the procedure's work commits or rolls back as one unit.
			conn.setAutoCommit(false);
			// The name goes straight into the JDBC escape "{call name}" with no parentheses, so
			// this form fits only procedures without parameters.
			cs = conn.prepareCall("{call " + procedureName + '}');
			cs.execute();
			// commit changes
			conn.commit();
		}
		catch (SQLException sqle)
		{
			// roll back
			try
			{
				// conn is assigned by this point, because getConnection reports failure with
				// IllegalStateException, which this catch does not take.
				conn.rollback();
			}
			catch (SQLException ex)
			{
				if (DEBUG)
					outputError(ex);
			}
			// The SQLException is rethrown unchecked, carrying getErrorMessage text; getVData and
			// updateData catch this type to build their failure Vectors.
			throw new IllegalArgumentException(getErrorMessage(sqle));
		}
		finally
		{
			// If prepareCall failed, cs is null and the close throws, skipping setAutoCommit;
			// freeConnection still turns auto-commit back on through checkConnection.
			try
			{
				// close prepared call
				cs.close();
				conn.setAutoCommit(true);
			}
			catch (Exception e)
			{}
			finally
			{
				// This sits in a nested finally so the connection returns to the pool even when
				// closing fails.
				freeConnection(conn);
			}
		}
	}

	/**
	 * Execute procedure that has at least one parameter.
	 * 
	 * @param procedureName
	 * @param params
	 */
	public void callProcedure(String procedureName, Object[] params)
	{
		// A procedure without parameters must go through the single-argument overload.
		if (params.length < 1)
			throw new IllegalArgumentException("params.length < 1");
		// With name "p" and three params, this builds "{call p(?,?,?)}".
		StringBuffer sb = new StringBuffer("{call ").append(procedureName)
				.append('(');
		for (int i = 0; i < params.length; i++)
		{
			sb.append('?');
			if (i < params.length - 1)
				sb.append(',');
		}
		sb.append(')').append('}');
		Connection conn = null;
		CallableStatement cs = null;
		try
		{
			// create callable statement & execute it
			conn = getConnection();
			conn.setAutoCommit(false);
			cs = conn.prepareCall(sb.toString());
			for (int i = 0; i < params.length; i++)
				cs.setObject(i + 1, params[i]);
			cs.execute();
			// commit changes
			conn.commit();
		}
		catch (SQLException sqle)
		{
			// roll back
			try
			{
				conn.rollback();
			}
			catch (SQLException ex)
			{
				if (DEBUG)
					outputError(ex);
			}
			throw new IllegalArgumentException(getErrorMessage(sqle));
		}
		finally
		{
			try
			{
				// close prepared call
				cs.close();
				conn.setAutoCommit(true);
			}
			catch (Exception e)
			{}
			finally
			{
				freeConnection(conn);
			}
		}
	}

	/**
	 * Returns only the first column of each row as a flat Vector, via convertResultToSingleVector;
	 * SQL failure throws IllegalArgumentException.
	 */
	public Vector getSingelVDataException(String sql)
	{
		Vector returnValue = null;
		if (sql == null)
			throw new IllegalArgumentException("sql is null");
		// The connection is taken before the try, so a pool failure propagates as
		// IllegalStateException with nothing to free.
		Connection con = getConnection();
		Statement st = null;
		try
		{
			st = con.createStatement();
			ResultSet rs = st.executeQuery(sql);
			returnValue = convertResultToSingleVector(rs);
		}
		catch (SQLException sqle)
		{
			if (DEBUG)
				outputError("Exception thrown when execute #" + sql + '#');
			throw new IllegalArgumentException(getErrorMessage(sqle));
		}
		finally
		{
			try
			{
				if (st != null)
					st.close();
			}
			catch (Throwable e)
			{}
			freeConnection(con);
		}
		return returnValue;
	}

	public Vector getVData(String sql)
	{
		// A window of from 0 to -1 disables row filtering in convertResultToVector, so every row
		// is returned.
		return getVData(sql, 0, -1);
	}

	public Vector getVData(String sql, int from, int to)
	{
		// On success the row Vector is returned as is; on failure the result is {"false",
		// message}, so callers must test whether the first element is FALSE_ID or a row Vector.
		Vector returnValue = new Vector(2);
		try
		{
			return getVDataWithException(sql, from, to);
		}
		catch (IllegalArgumentException ex)
		{
			returnValue.addElement(FALSE_ID);
			returnValue.addElement(ex.getMessage());
		}
		catch (Throwable t)
		{
			// This branch also catches the IllegalStateException that getConnection throws when
			// the pool gives no connection.
			if (DEBUG)
				outputError(t);
			returnValue.addElement(FALSE_ID);
			returnValue.addElement(t.toString());
		}
		return returnValue;
	}

	/**
	 * 
	 * @param sql
	 *            sql语句必须带有Paramter标记：“?”
	 * @param paramValues
	 */
	public Vector getVDataWithPrepareStatement(String sql, Object[] paramValues)
	{
		return getVDataWithPrepareStatement(sql, paramValues, 0, -1);
	}

	/**
	 * 
	 * @param sql
	 *            sql语句必须带有Paramter标记：“?”
	 * @param paramValues
	 */
	public Vector getVDataWithPrepareStatement(String sql, Object[] paramValues,
			int from, int to)
	{
		if (sql == null)
			throw new IllegalArgumentException("sql is null");
		Vector returnValue = null;
		Connection con = getConnection();
		PreparedStatement pstmt = null;
		try
		{
			pstmt = con.prepareStatement(sql);
			// A null paramValues binds nothing, so the SQL must then have no ? markers.
			setParameters(pstmt, paramValues);
			ResultSet rs = pstmt.executeQuery();
			returnValue = convertResultToVector(rs, from, to);
		}
		catch (SQLException sqle)
		{
			if (DEBUG)
				outputError("Exception thrown when execute #" + sql + '#');
			throw new IllegalArgumentException(getErrorMessage(sqle));
		}
		finally
		{
			try
			{
				if (pstmt != null)
					pstmt.close();
			}
			catch (Throwable e)
			{}
			freeConnection(con);
		}
		// returnValue is non-null here, because every SQLException path above rethrows.
		returnValue.trimToSize();
		return returnValue;
	}

	/**
	 * 
	 * @param pData
	 *            ,返回包括了分页信息的PageData对象
	 */
	public PageData getPageDataWithException(PageData pData)
	{
		Vector returnValue = null;
		// pData.getPageRows() must be nonzero, or the page count division below throws
		// ArithmeticException.
		if (pData.getSqlQuery() == null)
			throw new IllegalArgumentException("sql is null");
		;
		Connection con = getConnection();
		Statement st = null;
		try
		{
			// The statement must be scrollable, because paging moves the cursor with last, first
			// and relative.
			st = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = st.executeQuery(pData.getSqlQuery());
			// 得到总记录数
			int allRows = 0;
			// last() returns false only on an empty result, which the else branch handles.
			if (rs.last())
			{
				// With 25 rows and 10 rows per page, pages is 2 with remainder 5, so 3 pages in
				// all.
				allRows = rs.getRow();
				// 计算总页数
				int pages = allRows / pData.getPageRows();
				// 不足一页的按一页计算
				if (allRows % pData.getPageRows() != 0)
				{
					pages += 1;
				}
				pData.setPageCount(pages);

				/** 对超尾查询进行处理 */
				// 页尾码超出最后一页时设为 最后一页页尾
				if (pData.getNextPage() > pages - 1)
				{
					// The end page is clamped to the last page index, which is pages - 1.
					pData.setNextPage(pages - 1);
				}
				// 页头码超出倒数第二页时设为倒数第二页
				if (pData.getCurrentPage() > pages - 2)
				{
					// With a single page, currentPage is clamped to -1, which the from formula
					// below maps to row 0.
					pData.setCurrentPage(pages - 2);
				}
				// 跳转到第一条记录
				rs.first();
				// 起始记录索引(从0开始)
				int from = (pData.getCurrentPage() == -1) ? 0 : (pData
						.getCurrentPage() + 1) * pData.getPageRows();
				// 操作光标向下移动n条记录，正数表示向下，负数表示向上
				rs.relative(from - 1);
				// 结束记录索引(不包括)
				int to = (pData.getNextPage() + 1) * pData.getPageRows();
				// Example with 10 rows per page and currentPage 0, nextPage 2: from is 10 and to
				// is 30. relative(9) after first() puts the cursor on the 10th row, so the next()
				// inside convertResultToVector reads row index 10, and at most 20 rows are read.
				pData.setValue(convertResultToVector(rs, 0, to - from));
			}
			else
			{
				// An empty result resets paging to zero pages and holds an empty Vector.
				pData.setPageCount(0);
				pData.setCurrentPage(0);
				pData.setValue(new Vector());
			}
		}
		catch (SQLException sqle)
		{
			if (DEBUG)
			{
				outputError("Exception thrown when execute #"
						+ pData.getSqlQuery() + '#');
				outputError(sqle);
			}
			throw new IllegalArgumentException(getErrorMessage(sqle));
		}
		finally
		{
			try
			{
				if (st != null)
					st.close();
			}
			catch (Throwable e)
			{}
			freeConnection(con);
		}

		return pData;
	}

	/**
	 * @param sql
	 */
	public Vector getVDataWithException(String sql)
	{
		// Returns every row, because -1 as the end disables the window.
		return getVDataWithException(sql, 0, -1);
	}

	/**
	 * @param from
	 *            从0开始
	 * @param to
	 *            不包括
	 */
	public Vector getVDataWithException(String sql, int from, int to)
	{
		Vector returnValue = null;
		if (sql == null)
			throw new IllegalArgumentException("sql is null");
		Connection con = getConnection();
		Statement st = null;
		try
		{
			// Uses a plain forward-only statement; the from/to window is applied by skipping rows
			// client-side during conversion.
			st = con.createStatement();
			ResultSet rs = st.executeQuery(sql);
			returnValue = convertResultToVector(rs, from, to);
		}
		catch (SQLException sqle)
		{
			if (DEBUG)
			{
				outputError("Exception thrown when execute #" + sql + '#');
				outputError(sqle);
			}
			throw new IllegalArgumentException(getErrorMessage(sqle));
		}
		finally
		{
			try
			{
				if (st != null)
					st.close();
			}
			catch (Throwable e)
			{}
			freeConnection(con);
		}
		return returnValue;
	}

	/**
	 * Reads column 1 as a string for each row, with no date formatting, and trims values; null
	 * becomes NULL.
	 */
	public static Vector convertResultToSingleVector(ResultSet rs)
			throws SQLException
	{
		Vector all = new Vector(100);

		int indx = -1;
		while (rs.next())
		{
			String v = rs.getString(1);
			all.add(v == null ? NULL : v.trim());
		}
		all.trimToSize();
		return all;
	}

	/**
	 * 将ResultSet转换为Vector结构
	 * 
	 * @param from
	 *            从0开始
	 * @param to
	 *            不包括
	 */
	public Vector convertResultToVector(ResultSet rs, int from, int to)
			throws SQLException
	{
		ResultSetMetaData rsmd = rs.getMetaData();
		int colCnt = rsmd.getColumnCount();
		// The array is sized colCnt + 1 so that its indexes match the 1-based JDBC column numbers.
		boolean isTimestamp[] = new boolean[colCnt + 1];
		Vector row;
		for (int i = 1; i <= colCnt; i++)
		{
			isTimestamp[i] = rsmd.getColumnType(i) == sqlTypeForDate;
		}
		Vector all = new Vector(100);

		int indx = -1;
		// The window applies only when to >= 0 and to >= from. For from 2, to 5 the rows at
		// indexes 2, 3 and 4 are kept. For to -1, or from 5 with to 2, every row is kept.
		boolean check = to >= from && to >= 0;
		while (rs.next())
		{
			if (check)
			{
				++indx;
				if (indx < from)
					continue;
				else if (indx >= to)
					break;
			}
			row = new Vector(colCnt);
			for (int i = 1; i <= colCnt; i++)
			{
				String fieldValue;
				if (isTimestamp[i])
				{
					Timestamp st = rs.getTimestamp(i);
					if (st != null)
					{
						// Only hours and minutes are checked, in the local time zone. A value at
						// 00:00:30 therefore formats as yyyy-MM-dd and drops its seconds, and any
						// other time gets HH:mm.
						SimpleDateFormat format = st.getHours() == 0
								&& st.getMinutes() == 0 ? dayFormat
								: timeFormat;
						// The formats are static and shared, and SimpleDateFormat keeps internal
						// state, so concurrent use is serialized here.
						synchronized (format)
						{
							fieldValue = format.format(st);
						}
					}
					else
					{
						fieldValue = null;
					}
				}
				else
				{
					fieldValue = rs.getString(i);
				}
				row.add(fieldValue == null ? NULL : fieldValue.trim());
			}
			all.add(row);
		}
		all.trimToSize();
		return all;
	}

	/**
	 * Execute the sql command &amp; return the result message. <br>
	 * 
	 * @param sql
	 * @return Vector 成功时为{"true"}，失败时为{"false", 错误信息}
	 */
	public Vector updateData(String sql)
	{
		// A null sql leaves the list empty, so updateDataWithException throws "sqls is empty" and
		// the result is {"false", "sqls is empty"}.
		Vector sqls = new Vector(1);
		if (sql != null)
			sqls.add(sql);
		return updateData(sqls);
	}

	/**
	 * Execute the list of sql command &amp; return the result message. <br>
	 * 执行多条更新语句，一次性提交更新<br>
	 * 如果某条更新语句执行出错，就回滚所有执行的更新语句
	 * 
	 * @return Vector 成功时为{"true"}，失败时为{"false", 错误信息}
	 */
	public Vector updateData(Vector sqls)
	{
		Vector returnValue = new Vector(2);
		try
		{
			// rollbackIfZero is false, so statements that change no rows still commit and count as
			// success.
			updateDataWithException(sqls, false);
			returnValue.addElement("true");
		}
		catch (IllegalArgumentException ex)
		{
			returnValue.addElement("false");
			returnValue.addElement(ex.getMessage());
		}
		catch (Throwable t)
		{
			if (DEBUG)
				outputError(t);
			returnValue.addElement("false");
			returnValue.addElement(t.toString());
		}
		return returnValue;
	}

	private void setParameters(PreparedStatement pstmt, Object[] paramValues)
			throws SQLException
	{
		if (paramValues != null)
			for (int i = 0; i < paramValues.length; i++)
			{
				Object curr = paramValues[i];
				int j = i + 1;
				// A ComboItem is replaced by its id first, so the id then goes through the same
				// type rules.
				if (curr instanceof ComboItem)
				{
					curr = ((ComboItem) curr).getId();
				}
				// Both null and the empty string are bound as a VARCHAR NULL.
				if (curr == null || "".equals(curr))
				{
					pstmt.setNull(j, Types.VARCHAR);
				}
				else if (curr instanceof String)
				{
					pstmt.setObject(j, (String) curr, sqlTypeForString);
				}
				else if (curr instanceof Integer)
				{
					pstmt.setInt(j, ((Integer) curr).intValue());
				}
				else if (curr instanceof Date)
				{
					// Any java.util.Date, including java.sql.Timestamp, is rebound as a new
					// Timestamp built from its millisecond value.
					pstmt.setTimestamp(j,
							new Timestamp(((Date) curr).getTime()));
				}
				else if (curr instanceof Calendar)
				{
					pstmt.setTimestamp(
							j,
							new Timestamp(((Calendar) curr).getTime().getTime()));
				}
				else if (curr instanceof Long)
				{
					pstmt.setLong(j, ((Long) curr).longValue());
				}
				else
				{
					// Any other type goes to the driver's default mapping.
					pstmt.setObject(j, curr);
				}
			}
	}

	/**
	 * Execute the sql PrepareStatement &amp; return false if one sql statement
	 * don't effect! <br>
	 * 
	 * @param sql
	 *            with ?
	 * @param paramValues
	 *            参数值，元素可以是ComboItem
	 * @param rollbackIfZero
	 *            any false will occur rollback!
	 * @return false any sql will occur false
	 */
	public boolean preparedUpdate(String sql, Object[] paramValues,
			boolean rollbackIfZero)
	{
		Vector sqls = new Vector(1);
		if (sql != null)
			sqls.add(sql);
		// The parameters are copied into a one-row 2-D array, so that row i pairs with statement i
		// in the list overload.
		Object values[][] = new Object[1][0];
		if (paramValues == null)
			paramValues = new Object[0];
		values[0] = new Object[paramValues.length];
		for (int i = 0; i < values[0].length; i++)
			values[0][i] = paramValues[i];
		return preparedUpdate(sqls, values, rollbackIfZero);
	}

	/**
	 * Execute the sql PrepareStatement &amp; return false if one sql statement
	 * don't effect! <br>
	 * 
	 * @param sql
	 * @param paramValues
	 * @param rollbackIfZero
	 *            any false will occur rollback!
	 * @return false any sql will occur false
	 */
	public boolean preparedUpdate(List sql, List paramValues,
			boolean rollbackIfZero)
	{
		// Each list element must be an Object[], or toArray throws ArrayStoreException.
		return preparedUpdate(sql, (Object[][]) paramValues
				.toArray(new Object[paramValues.size()][0]), rollbackIfZero);
	}

	/**
	 * Execute the sql PrepareStatement &amp; return false if one sql statement
	 * don't effect! <br>
	 * 
	 * @param sql
	 * @param paramValues
	 * @param rollbackIfZero
	 *            any false will occur rollback!
	 * @return false any sql will occur false
	 */
	public boolean preparedUpdate(List sql, Object[][] paramValues,
			boolean rollbackIfZero)
	{
		if (sql == null)
			throw new IllegalArgumentException("sqls is null");
		// Without parameters, the statements run as plain SQL with the same rollbackIfZero rule.
		if (paramValues == null)
			return updateDataWithException(sql, rollbackIfZero);

		Connection con = getConnection();
		PreparedStatement pstmt = null;

		boolean effected = true;
		int i = 0;

		try
		{
			con.setAutoCommit(false);
			// i is declared outside the loop so that the catch can name the failing statement;
			// paramValues needs a row for each statement.
			for (int n = sql.size(); i < n; i++)
			{
				pstmt = con.prepareStatement((String) sql.get(i));
				setParameters(pstmt, paramValues[i]);
				int cnt = pstmt.executeUpdate();
				// Zero rows affected marks the result false. With rollbackIfZero the loop stops at
				// once, skipping close, and the finally closes that statement.
				if (cnt <= 0)
				{
					if (DEBUG)
						outputError("Statement #" + sql.get(i)
								+ "#\n don't effect one row!");
					effected = false;
					if (rollbackIfZero)
						break;
				}
				pstmt.close();
			}
			if (!effected && rollbackIfZero)
			{
				// 如果更新数据时发现一条数据都没有，那么退出
				con.rollback();
				// This exception is not an SQLException, so it bypasses the catch below and leaves
				// after the rollback.
				throw new IllegalArgumentException("更新数据无效");
			}
			else
			{
				con.commit();
			}
		}
		catch (SQLException ex)
		{
			if (DEBUG)
				outputError("Exception thrown when execute #" + sql.get(i)
						+ '#');
			String err = getErrorMessage(ex);
			// roll back
			try
			{
				con.rollback();
			}
			catch (SQLException se)
			{
				// A rollback failure is appended to the original message instead of replacing it.
				err += '\n' + getErrorMessage(se);
			}
			throw new IllegalArgumentException(err);
		}
		finally
		{
			try
			{
				if (pstmt != null)
					pstmt.close();
				// Auto-commit is restored before the connection goes back to the pool.
				con.setAutoCommit(true);
			}
			catch (Throwable t)
			{
				if (DEBUG)
					outputError(t);
			}
			finally
			{
				freeConnection(con);
			}
		}
		return effected;
	}

	/**
	 * Execute the sql command &amp; return false if one sql statement don't
	 * effect! <br>
	 * 
	 * @return false any sql will occur false
	 */
	public boolean updateDataWithException(String sql, boolean rollbackIfZero)
	{
		Vector sqls = new Vector(1);
		if (sql != null)
			sqls.add(sql);
		return updateDataWithException(sqls, rollbackIfZero);
	}

	/**
	 * Execute the sql command &amp; return false if one sql statement don't
	 * effect! <br>
	 * 
	 * @return false any sql will occur false
	 */
	public boolean updateDataWithException(List sqls, boolean rollbackIfZero)
	{
		// A null or empty list is rejected before any connection is taken.
		int size = (sqls != null) ? sqls.size() : 0;
		if (size == 0)
			throw new IllegalArgumentException("sqls is empty");
		Connection con = getConnection();
		Statement st = null;
		int i = 0;
		boolean effected = true;
		try
		{
			// One Statement runs every SQL string in turn inside a single transaction.
			st = con.createStatement();
			con.setAutoCommit(false);
			for (; i < size; i++)
			{
				int cnt = st.executeUpdate((String) sqls.get(i));
				if (cnt <= 0)
				{
					if (DEBUG)
						outputError("Statement #" + sqls.get(i)
								+ "#\n don't effect one row!");
					effected = false;
					if (rollbackIfZero)
					{
						// 如果更新数据时发现一条数据都没有，那么退出
						con.rollback();
						// The throw escapes the SQLException catch, so the rollback above is the
						// only one for this case.
						throw new IllegalArgumentException("更新数据无效");
					}
				}
			}
			con.commit();
		}
		catch (SQLException ex)
		{
			try
			{
				// A rollback failure is ignored, and the original SQL error is the one reported.
				con.rollback();
			}
			catch (SQLException ex2)
			{}
			if (DEBUG)
				outputError("Exception thrown when execute #" + sqls.get(i)
						+ '#');
			throw new IllegalArgumentException(getErrorMessage(ex));
		}
		finally
		{
			try
			{
				if (st != null)
					st.close();
			}
			catch (Throwable t)
			{
				if (DEBUG)
					outputError(t);
			}
			finally
			{
				freeConnection(con);
			}
		}
		return effected;
	}

	/**
	 * 获取新连接(连接池中取得可用的连接)
	 * 
	 * @return
	 */
	public Connection getConnection()
	{
		// A null from the pool becomes IllegalStateException. checkConnection then forces
		// auto-commit on, so each borrower starts in auto-commit whatever the last user left.
		Connection conn = pm.getConnection(getPoolName());
		if (conn == null)
			throw new IllegalStateException("Can't connect to "
					+ getPoolName());
		checkConnection(conn);
		return conn;
	}

	/**
	 * 归还连接(归还前恢复自动提交)
	 * 
	 * @param con
	 */
	public void freeConnection(Connection con)
	{
		try
		{
			if (con != null)
			{
				// Auto-commit is turned back on before the connection is returned, and any failure
				// in returning it is swallowed.
				checkConnection(con);
				pm.freeConnection(getPoolName(), con);
			}
		}
		catch (Throwable e)
		{}
	}

	/**
	 * Close all connections and free all resources.
	 */
	public void release()
	{
		// release takes no pool name, so its effect is not limited to this instance's pool.
		pm.release();
	}

	private void checkConnection(Connection con)
	{
		try
		{
			// SQL errors here are swallowed, so a broken connection still passes through to the
			// caller.
			if (!con.getAutoCommit())
				con.setAutoCommit(true);
		}
		catch (SQLException e)
		{}
	}

	private static void outputError(Object err)
	{
		if (err instanceof Throwable)
		{
			// For an SQLException, the vendor error code is logged alongside the trace; other
			// values are logged as text.
			log.log((Throwable) err, (err instanceof SQLException) ? Integer
					.toString(((SQLException) err).getErrorCode()) : "",
					1);
		}
		else
			log.log(null, String.valueOf(err), 1);
	}

	public static String getErrorMessage(SQLException ex)
	{
		// When databaseLogoLength is 5, "ABCD: bad" becomes " bad"; every message must be at least
		// that long, or substring throws.
		String message = ex.getLocalizedMessage();
		int i = databaseLogoLength;
		if (i > 0)
			message = message.substring(i);
		if (DEBUG)
		{
			// Chained exceptions are added only in DEBUG mode, one per line, and the loop stops at
			// the first SQLWarning.
			for (SQLException ex2 = ex.getNextException(); ex2 != null
					&& !(ex2 instanceof SQLWarning); ex2 = ex2.getNextException())
			{
				String msg = ex2.getLocalizedMessage();
				if (i > 0)
					msg = msg.substring(i);
				message = message.concat("\n").concat(msg);
			}
		}
		return message;
	}

	/**
	 * Execute a prepared statement once for each row of parameter values
	 * 
	 * @param prepareSql
	 * @param paramValues
	 */
	public void batchUpdate(String prepareSql, List paramValues)
	{
		// Each list element is one Object[] row of parameters.
		batchUpdate(prepareSql, (Object[][]) paramValues
				.toArray(new Object[paramValues.size()][0]));
	}

	/**
	 * Execute a prepared statement once for each row of parameter values
	 * 
	 * @param prepareSql
	 * @param paramValues
	 */
	public void batchUpdate(String prepareSql, Object[][] paramValues)
	{
		// One prepared statement is run once per row with executeUpdate, not as a JDBC batch; all
		// rows commit together or roll back together.
		final Connection conn = getConnection();
		PreparedStatement psmt = null;
		try
		{
			conn.setAutoCommit(false);
			psmt = conn.prepareStatement(prepareSql);
			for (int i = 0; i < paramValues.length; i++)
			{
				setParameters(psmt, paramValues[i]);
				psmt.executeUpdate();
			}
			conn.commit();
		}
		catch (SQLException ex)
		{
			try
			{
				conn.rollback();
			}
			catch (SQLException e)
			{}
			throw new IllegalArgumentException(getErrorMessage(ex));
		}
		finally
		{
			try
			{
				if (psmt != null)
					psmt.close();
			}
			catch (SQLException e)
			{}
			// Auto-commit is not restored here; freeConnection turns it back on through
			// checkConnection.
			freeConnection(conn);
		}
	}

	/**
	 * 创建prepared statement语句参数标记
	 * 
	 * @param size
	 * @return
	 */
	public static char[] createQuestionMarks(int size)
	{
		if (size < 1)
			throw new IllegalArgumentException("size < 1");
		// For size 3 the buffer length is 5 and holds "?,?,?": marks at even indexes, commas at
		// odd ones.
		char bf[] = new char[(size << 1) - 1];
		for (int i = 0; i < size; i++)
		{
			bf[i << 1] = '?';
			if (i < size - 1)
				bf[(i << 1) + 1] = ',';
		}
		return bf;
	}

	/**
	 * 统计sql语句字段数，该sql语句应该是某个表的select语句或者是部分
	 * 
	 * @param fieldList
	 *            字段部分
	 * @return
	 */
	public static int countField(String fieldList)
	{
		// Counts top-level commas outside quotes and parentheses, plus one. "a, max(b,c), 'x,y'"
		// gives 3, an empty string gives 0, and a null input throws.
		final char[] chrs = fieldList.toCharArray();
		if (chrs.length == 0)
			return 0;
		int cnt = 0;
		boolean notInQuatation = true;
		boolean notInDblQuatation = true;
		int parenthesis = 0;
		for (int i = 0; i < chrs.length; i++)
		{
			int chr = chrs[i];
			if (chr == '\'' && notInDblQuatation)
			{
				// A doubled quote '' toggles twice, so escaped quotes leave the state unchanged.
				notInQuatation = !notInQuatation;
			}
			else if (chr == '"' && notInQuatation)
			{
				notInDblQuatation = !notInDblQuatation;
			}
			else if (notInQuatation && notInDblQuatation)
			{
				if (chr == ',' && parenthesis == 0)
					cnt++;
				else if (chr == '(')
					parenthesis++;
				else if (chr == ')')
					parenthesis--;
			}
		}
		return cnt + 1;
	}

	/**
	 * "it's" becomes "='it''s'", and a null or empty value becomes " IS NULL".
	 */
	public static String createIfNullFilter(String value)
	{
		// 单引号转义为两个单引号，避免破坏sql字符串
		return (value != null && value.length() != 0) ? "='"
				+ value.replace("'", "''") + '\'' : " IS NULL";
	}

	/**
	 * Table t with "a,b" gives "INSERT INTO t(a,b)VALUES(?,?)"; an empty list gives count 0, so
	 * createQuestionMarks throws.
	 */
	public static String prepareInsertStmt(String table, String fieldList)
	{
		return new StringBuffer("INSERT INTO ").append(table).append('(')
				.append(fieldList).append(")VALUES(").append(
						createQuestionMarks(countField(fieldList))).append(')')
				.toString();
	}

	/**
	 * An empty fields array also fails in createQuestionMarks(0).
	 */
	public static String prepareInsertStmt(String table, String[] fields)
	{
		StringBuffer sql = new StringBuffer("INSERT INTO ").append(table)
				.append('(');
		final int cntField = fields.length;
		for (int i = 0; i < cntField; i++)
		{
			if (i > 0)
				sql.append(',');
			sql.append(fields[i]);
		}
		return sql.append(")VALUES(").append(createQuestionMarks(cntField))
				.append(')').toString();
	}

	/**
	 * SET fields joined by commas and key fields joined by AND give "UPDATE t SET a=?,b=? WHERE
	 * id=?"; SET values bind before key values.
	 */
	public static String prepareUpdateStmt(String table, Object updatedFields,
			Object primaryKeyFields)
	{
		StringBuffer sql = new StringBuffer("UPDATE ").append(table).append(
				" SET ");
		appendEqual(sql, updatedFields, false);
		if (primaryKeyFields != null)
		{
			sql.append(" WHERE ");
			appendEqual(sql, primaryKeyFields, true);
		}
		return sql.toString();
	}

	/**
	 * A null key adds no WHERE, so the statement targets every row of the table.
	 */
	public static String prepareDeleteStmt(String table, Object primaryKeyFields)
	{
		StringBuffer sql = new StringBuffer("DELETE FROM ").append(table);
		if (primaryKeyFields != null)
		{
			sql.append(" WHERE ");
			appendEqual(sql, primaryKeyFields, true);
		}
		return sql.toString();
	}

	/**
	 * Anything other than String[] is appended through its toString as a single field.
	 */
	public static void appendEqual(StringBuffer sql, Object fields,
			boolean delimIsAnd)
	{
		if (fields instanceof String[])
		{
			String[] fieldArray = (String[]) fields;
			for (int i = 0; i < fieldArray.length; i++)
			{
				if (i > 0)
				{
					if (delimIsAnd)
						sql.append(" AND ");
					else
						sql.append(',');
				}
				sql.append(fieldArray[i]).append("=?");
			}
		}
		else
			sql.append(fields).append("=?");
	}

	public int getSqlTypeForString()
	{
		return sqlTypeForString;
	}

	/**
	 * Takes effect for later setParameters calls on this instance only.
	 */
	public void setSqlTypeForString(int sqlTypeForString)
	{
		this.sqlTypeForString = sqlTypeForString;
	}

	public int getSqlTypeForDate()
	{
		return sqlTypeForDate;
	}

	/**
	 * Changes which column type convertResultToVector formats as a date; for example, Types.DATE
	 * columns are formatted only after setting it here.
	 */
	public void setSqlTypeForDate(int sqlTypeForDate)
	{
		this.sqlTypeForDate = sqlTypeForDate;
	}

}
