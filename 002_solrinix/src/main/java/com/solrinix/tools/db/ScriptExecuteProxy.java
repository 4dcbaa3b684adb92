package com.solrinix.tools.db;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 在同一事务中执行SQL脚本，脚本以仅含 go 或 / 的行分段
 */
public class ScriptExecuteProxy {

	public interface DBConnectionOperator {
		public Connection getConnection() throws SQLException;

		public void freeConnection(Connection conn);
	}

	private DBConnectionOperator db;

	public ScriptExecuteProxy(DBConnectionOperator db) {
		this.db = db;
	}

	/**
	 * 执行脚本，全部成功则提交，否则回滚
	 * 
	 * @param script
	 * @throws SQLException
	 */
	public void executeScript(String script) throws SQLException {
		Connection conn = db.getConnection();
		Statement s = null;
		boolean execuSucceed = false;
		try {
			conn.setAutoCommit(false);
			s = conn.createStatement();
			String line;
			BufferedReader reader = new BufferedReader(new StringReader(script));
			StringBuffer sb = new StringBuffer();
			try {
				while ((line = reader.readLine()) != null) {
					/**
					 * We have reached the line that contains only "go" or "/".
					 */
					if (line.length() > 0 && (line.equalsIgnoreCase("go") || line.equals("/"))) {
						if (sb.length() > 0) {
							s.execute(sb.toString());
							sb.setLength(0);
						}
					}
					/**
					 * Append the line to the current statement.
					 */
					else {
						sb.append(line).append('\n');
					}

				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			// Text after the last separator is executed too.
			if (sb.length() > 0) {
				s.execute(sb.toString());
			}
			execuSucceed = true;
		} finally {
			// Commit happens only if every statement ran, and an exception from execute rolls all
			// of them back. A commit error is rethrown after freeConnection runs; other errors here
			// are ignored.
			SQLException commitError = null;
			try {
				if (execuSucceed)
					conn.commit();
				else
					conn.rollback();
			} catch (SQLException sql) {
				if (execuSucceed) {
					commitError = sql;
					try {
						conn.rollback();
					} catch (SQLException rb) {
					}
				}
			}
			try {
				conn.setAutoCommit(true);
			} catch (SQLException sql) {
			}
			try {
				if (s != null)
					s.close();
			} catch (SQLException sql) {
			}
			db.freeConnection(conn);
			if (commitError != null)
				throw commitError;
		}
	}
}
