/*
 * Dialog panel for editing one table row, built from a map of column names to input components and
 * a map of the row's old values. On creation the components are filled from the old values, and
 * the primary-key value is captured. jbInit lays out one label and component per column. On save,
 * the current component values are gathered and passed to every registered save action in
 * registration order. The row is then written either with an SQL UPDATE followed by a refresh of
 * the owner's current row, or straight into the owner's selected table row.
 */
package com.solrinix.swing;

import com.solrinix.frame.client.EditPaneRoot;
import com.solrinix.frame.client.MainPaneRoot;
import com.solrinix.util.ZCToolKits;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 表格内数据修改面板
 */
public class ChangeValuePane extends EditPaneRoot {

	/**
	 * Chooses the save path: true runs an SQL update, false copies values into the owner's
	 * selected row.
	 */
	protected boolean isSaveToDB = false;// 是否直接存入数据库

	private MainPaneRoot mpr;
	private String tabName;
	private String primeKey;

	/**
	 * Only JTextField and ZCComboBox components are read or written; other component types are
	 * reported and skipped.
	 */
	@SuppressWarnings("rawtypes")
	private Hashtable field; // key:英文列名,value:Component

	@SuppressWarnings("rawtypes")
	private Hashtable oldValue;

	/**
	 * Stays null when oldValue has no entry for primeKey.
	 */
	private String PKvalue;
	
	/**
	 * Holds HxSaveAction objects, which save casts each element to.
	 */
	private ArrayList saveAction = new ArrayList();

	@SuppressWarnings("rawtypes")
	public ChangeValuePane(MainPaneRoot mpr, String tableName, String primeKey,
			Hashtable field, Hashtable oldValue, boolean isSave) {
		super(null, true);
		this.mpr = mpr;
		this.tabName = tableName;
		this.primeKey = primeKey;
		this.field = field;
		this.oldValue = oldValue;
		this.isSaveToDB = isSave;

		init();

	}

	@SuppressWarnings("rawtypes")
	public ChangeValuePane(MainPaneRoot mpr, Hashtable field, Hashtable oldValue) {
		// Uses an empty table name and key with no database save, so only the in-table update path
		// applies.
		this(mpr, "", "", field, oldValue, false);
	}

	@SuppressWarnings("rawtypes")
	protected void init() {
		Enumeration e = oldValue.keys();

		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();

			if (key.equals(primeKey)) {
				PKvalue = (String) oldValue.get(key);
			}
			Object component = field.get(key);

			if (component instanceof JTextField) {
				JTextField jtf = (JTextField) component;
	
				jtf.setText((String) oldValue.get(key));
			} else if (component instanceof ZCComboBox) {
				ZCComboBox zccb = (ZCComboBox) component;
				zccb.setSelectedItem((String) oldValue.get(key));
	
			}

		}
	}
	
	
	/**
	 * 注册保存时需要进行的一些关联操作
	 */
	public void registHxSaveAction(HxSaveAction action){
		saveAction.add(action);
	}

	@SuppressWarnings("unchecked")
	protected Object getNewData() {
		// Combo values are stored as the selected item object, not converted to text.
		HashMap data = new HashMap(field.size());
		Enumeration e = field.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			Object comp = field.get(key);
			if (comp instanceof JTextField) {
				JTextField jtf = (JTextField) field.get(key);
				data.put(key, jtf.getText());
			} else if (field.get(key) instanceof ZCComboBox) {
				ZCComboBox zccb = (ZCComboBox) field.get(key);
				data.put(key, zccb.getSelectedItem());
			} else {
				System.out.println("不支持类型!");
			}
		}

		return data;
	}

	/**
	 * Rows follow the Hashtable's enumeration order, not the order the caller added columns.
	 */
	protected javax.swing.JPanel jbInit(javax.swing.AbstractButton cmdSave) {
		com.solrinix.swing.ZCFixPanel detailPane = new com.solrinix.swing.ZCFixPanel();

		@SuppressWarnings("rawtypes")
		Enumeration e = field.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			detailPane.addComToModel(new javax.swing.JLabel(mpr.getString(key)),
					1);
			detailPane.addComToModel((Component) field.get(key), true);
			detailPane.newLine();
		}
		return detailPane;
	}

	@SuppressWarnings("unchecked")
	public boolean save(javax.swing.AbstractButton cmdSave) {
		
		HashMap data = (HashMap)getNewData();
		if(data != null){
			// Actions get the same map and may alter it, but the write below reads the components
			// again, not this map.
			Iterator iter = saveAction.iterator();
			while(iter.hasNext()){
				((HxSaveAction)iter.next()).processNewData(data);
			}
		}
		if (isSaveToDB) {
			com.solrinix.util.ZCToolKits.updateSql(createUpdateSql());

			mpr.autoUpdateCurrentRow();
		} else {
			setRowValue();
		}
		return true;
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(Object value) {
		// Doubles each single quote, so O'Neil becomes O''Neil; a null value turns into the text
		// "null".
		return String.valueOf(value).replace("'", "''");
	}

	@SuppressWarnings("rawtypes")
	protected String createUpdateSql() {
		int i = 0;
		int num = field.size();

		String sql = new StringBuffer("update ").append(tabName).append(" set ")
				.toString();
		Enumeration e = field.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			i++;
			if (field.get(key) instanceof JTextField) {
				JTextField jtf = (JTextField) field.get(key);
				String strSql = i != num ? new StringBuffer(String.valueOf(key))
						.append("='").append(escapeSql(jtf.getText())).append("',")
						.toString() : new StringBuffer(String.valueOf(key))
						.append("='").append(escapeSql(jtf.getText())).append("'")
						.toString();
				sql = new StringBuffer(String.valueOf(sql)).append(strSql)
						.toString();

			} else if (field.get(key) instanceof ZCComboBox) {
				ZCComboBox zccb = (ZCComboBox) field.get(key);
				String strSql = i != num ? new StringBuffer(String.valueOf(key))
						.append("='").append(escapeSql(zccb.getSelectedItem()))
						.append("',").toString() : new StringBuffer(String
						.valueOf(key)).append("='")
						.append(escapeSql(zccb.getSelectedItem())).append("'").toString();
				sql = new StringBuffer(String.valueOf(sql)).append(strSql)
						.toString();

			} else {
				System.out.println("不支持类型!");
			}

		}

		if (sql.endsWith(",")) {
			sql = sql.substring(0, sql.length() - 1);
		}
		sql = new StringBuffer(String.valueOf(sql)).append(
				new StringBuffer(" where ").append(primeKey).append("='")
						.append(escapeSql(PKvalue)).append("'").toString()).toString();
		System.out.println(
				new StringBuffer("sql = ").append(sql).toString());
		return sql;
	}

	@SuppressWarnings("rawtypes")
	protected void setRowValue() {
		Enumeration e = field.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();

			String value = "";
			if (field.get(key) instanceof JTextField) {
				value = ((JTextField) field.get(key)).getText();

			} else if (field.get(key) instanceof ZCComboBox) {
				Object item = ((ZCComboBox) field.get(key)).getSelectedItem();
				value = item == null ? "" : item.toString();
			} else {
				System.out.println("不支持类型");
			}
			mpr.setValueAtSelected(key, value);
		}
	}

}
