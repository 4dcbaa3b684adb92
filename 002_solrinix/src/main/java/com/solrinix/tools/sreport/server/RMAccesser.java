/*
 * Reads and writes serialized designer models in table ReportMapper, keyed by type (lx) and name
 * (mc), with the bytes in nr. read and write are the two ends of Java serialization of a Vector.
 * names lists the models of one type and delete removes one. Every method uses the caller's
 * connection and closes only the statements it opens.
 */
package com.solrinix.tools.sreport.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * 设计器模型在数据库中的存取.
 * 模型保存在表ReportMapper(lx 类型, nr 内容, mc 名称)中, 报表模型的类型为TYPE,
 * 内容为序列化的模型, 报表模型为{ReportPageConfig, Vector<VOData>}, 与ModelAccess.openModel的返回相同.
 */
public class RMAccesser {

	public static final String TYPE = "rm";

	private RMAccesser() {
	}

	/**
	 * @return {ReportPageConfig, Vector<VOData>}
	 * @throws IllegalArgumentException 没有该名称的报表模型或读取失败
	 */
	public static Vector getReportModel(String name, Connection con) {
		// Checked failures are wrapped in IllegalArgumentException. The IllegalArgumentException
		// that read throws for a missing model passes through unchanged.
		try {
			return read(TYPE, name, con);
		} catch (SQLException | IOException | ClassNotFoundException ex) {
			throw new IllegalArgumentException(ex.toString(), ex);
		}
	}

	/**
	 * @param lx 模型的类型
	 * @throws IllegalArgumentException 没有该名称的模型
	 */
	public static Vector read(String lx, String name, Connection con)
			throws SQLException, IOException, ClassNotFoundException {
		// Bound parameters keep the type and name out of the SQL text.
		PreparedStatement ps = con.prepareStatement("SELECT nr FROM ReportMapper WHERE lx = ? AND mc = ?");
		try {
			ps.setString(1, lx);
			ps.setString(2, name);
			ResultSet rs = ps.executeQuery();
			// When several rows share the type and name, only the first row returned is read.
			if (!rs.next()) {
				throw new IllegalArgumentException("模型不存在: " + name);
			}
			// rs.getBytes(1) holds the whole serialized model. The result set closes along with
			// its statement in the outer finally.
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(rs.getBytes(1)));
			try {
				return (Vector) ois.readObject();
			} finally {
				ois.close();
			}
		} finally {
			ps.close();
		}
	}

	/**
	 * @return 该类型的所有模型的名称, 按名称排序
	 */
	public static Vector names(String lx, Connection con) throws SQLException {
		Vector names = new Vector();
		// The database returns the names sorted by mc.
		PreparedStatement ps = con.prepareStatement("SELECT mc FROM ReportMapper WHERE lx = ? ORDER BY mc");
		try {
			ps.setString(1, lx);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				names.add(rs.getString(1));
			}
		} finally {
			ps.close();
		}
		return names;
	}

	/**
	 * 保存模型, 已有同类型同名的模型时覆盖.
	 */
	public static void write(String lx, String name, Vector model, Connection con) throws IOException, SQLException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The model is serialized once, before any statement runs. The same bytes serve the update
		// or the insert, and a model that cannot be serialized fails before the table is touched.
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(model);
		oos.close();
		byte[] nr = bos.toByteArray();

		PreparedStatement ps = con.prepareStatement("UPDATE ReportMapper SET nr = ? WHERE lx = ? AND mc = ?");
		try {
			ps.setBytes(1, nr);
			ps.setString(2, lx);
			ps.setString(3, name);
			// A count above zero means an existing row was replaced. Only a count of zero goes on
			// to the insert.
			if (ps.executeUpdate() > 0) {
				return;
			}
		} finally {
			ps.close();
		}
		ps = con.prepareStatement("INSERT INTO ReportMapper (lx, nr, mc) VALUES (?, ?, ?)");
		try {
			ps.setString(1, lx);
			ps.setBytes(2, nr);
			ps.setString(3, name);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	public static void delete(String lx, String name, Connection con) throws SQLException {
		PreparedStatement ps = con.prepareStatement("DELETE FROM ReportMapper WHERE lx = ? AND mc = ?");
		try {
			ps.setString(1, lx);
			ps.setString(2, name);
			// Deleting a name that does not exist changes no rows and raises no error.
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
}
