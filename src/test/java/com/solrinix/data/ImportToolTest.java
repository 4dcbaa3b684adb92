/*
 * Drives ImportTool's upload button against two in-memory H2 databases in SQL Server mode, named
 * to the tool through odbc.* system properties. It checks that every source row lands in table1.
 * DB_CLOSE_DELAY=-1 keeps each in-memory database alive between connections, so the tool's own
 * connections see the tables created here.
 */
package com.solrinix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solrinix.frame.client.PaneServer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JDialog;

import org.junit.Test;

/**
 * ImportTool copies the source "sheet" into table1 through the JDBC-ODBC bridge stand-in, whose
 * data sources xls and test point at two in-memory H2 databases.
 */
public class ImportToolTest
{
	@Test(timeout = 60000)
	public void copiesTheSheetIntoTable1ThroughTheBridge() throws Exception
	{
		String src = "jdbc:h2:mem:odbcxls;DB_CLOSE_DELAY=-1;MODE=MSSQLServer";
		String des = "jdbc:h2:mem:odbctest;DB_CLOSE_DELAY=-1;MODE=MSSQLServer";
		System.setProperty("odbc.xls.url", src);
		System.setProperty("odbc.xls.user", "sa");
		System.setProperty("odbc.test.url", des);
		Connection srcCon = DriverManager.getConnection(src, "sa", "");
		Connection desCon = DriverManager.getConnection(des, "sa", "");
		Statement s = srcCon.createStatement();
		// All source columns are text and the ids carry a .0 suffix, so the int id column checked
		// below shows the tool turns 1.0 into 1.
		s.execute("create table [Sheet1$] (id varchar(10), name varchar(20), qty varchar(10))");
		for (int i = 1; i <= 5; i++) {
			s.execute("insert into [Sheet1$] values ('" + i + ".0', 'item" + i + "', '" + (i * 10) + "')");
		}
		// an id above 2^24 is imported exactly
		s.execute("insert into [Sheet1$] values ('16777217', 'item6', '60')");
		desCon.createStatement().execute("create table table1 (id int, name varchar(20), qty varchar(10))");

		ImportTool tool = new ImportTool();
		PaneServer.click(tool, "开始上传");
		// The upload ends with the message after the commit.
		JDialog done = PaneServer.dialog();
		assertEquals("上传完成!", PaneServer.message(done));
		ResultSet rs = desCon.createStatement().executeQuery("select id, name, qty from table1 order by id");
		for (int i = 1; i <= 5; i++) {
			rs.next();
			assertEquals(i, rs.getInt(1));
			assertEquals("item" + i, rs.getString(2));
			assertEquals(String.valueOf(i * 10), rs.getString(3));
		}
		rs.next();
		// 16777217 is 2^24 + 1, the first integer a float cannot hold, so an exact match shows the
		// id never passed through float.
		assertEquals(16777217, rs.getInt(1));
		assertFalse(rs.next());
		done.dispose();
		tool.dispose();
		srcCon.close();
		desCon.close();
		// The properties are cleared so later tests in the same JVM do not reach these databases.
		System.clearProperty("odbc.xls.url");
		System.clearProperty("odbc.xls.user");
		System.clearProperty("odbc.test.url");
	}
}
