/*
 * Combo box whose items are loaded from a database table according to what the user types. The
 * SearchableTextField editor calls getListItems with its text. That method counts the rows whose
 * checkField matches a LIKE pattern built from the words of the text, and loads id and name pairs
 * only when the count is between 1 and maxSize. initSelectedItem loads the row for a known id and
 * selects it. Subclasses can change the WHERE clause through getFromSql and the pattern pieces
 * through getFormedKey.
 */
package com.solrinix.swing;

import com.solrinix.util.StringKit;
import com.solrinix.util.ZCToolKits;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTextField;

/**
 * 动态搜索的ComboBox。可编辑状态下的编辑组件是SearchableTextField。
 */
public class DynamicSearchCombox extends ZCComboBox implements
		SearchableTextField.ListItemSelector {
	/**
	 * 默认规则，当查询的行数大于100行时不加载结果
	 */
	public static final int DEFAULT_MAX_SIZE = 100;

	/**
	 * Upper bound on matching rows; above it the items are not reloaded and the user is asked for
	 * more text.
	 */
	private int maxSize = DEFAULT_MAX_SIZE;

	private String table = null;

	private String idField = null;

	private String nameField = null;

	private String checkField = null;

	private String defaultFilter = null;

	public DynamicSearchCombox(String table, String id, String name) {
		this(table, id, name, name);
	}

	public DynamicSearchCombox(String table, String id, String name,
			String checkField) {
		this(table, id, name, checkField, null, DEFAULT_MAX_SIZE);
	}

	public DynamicSearchCombox(String table, String id, String name,
			String checkField, String defaultFilter) {
		this(table, id, name, checkField, defaultFilter, DEFAULT_MAX_SIZE);
	}

	public DynamicSearchCombox(String table, String id, String name,
			String checkField, int size) {
		this(table, id, name, checkField, null, size);
	}

	public DynamicSearchCombox(String table, String id, String name,
			String checkField, String defaultFilter, int size) {
		this.table = table;
		idField = id;
		nameField = name;
		this.checkField = checkField;
		this.maxSize = size;
		this.defaultFilter = defaultFilter;
		setEditor(new SearchableTextField(6));
	}

	/**
	 * @param editor
	 *            编辑组件，必须是SearchableTextField
	 */
	public void setEditor(JTextField editor) {
		// The editor must be a SearchableTextField, or this cast throws ClassCastException.
		// Registering this combo as its selector is what lets typed text trigger getListItems.
		super.setEditor(editor);
		((SearchableTextField) editor).setListItemsSelector(this);
	}

	/**
	 * 设置默认的筛选条件。默认为空实现，子类可以重载这个方法来设置默认的筛选条件。
	 */
	public void setDefaultFielter() {
	}

	/**
	 * 按id查询对应的记录，查到后重新加载选项并选中该id。
	 */
	public void initSelectedItem(Object anObject) {
		if (anObject == null || anObject.toString().length() == 0)
			return;
		StringBuffer sql = new StringBuffer("SELECT ");
		sql.append(idField);
		sql.append(", ");
		sql.append(nameField);
		sql.append(" FROM ");
		sql.append(table);
		sql.append(" WHERE ");
		sql.append(idField);
		sql.append(" = '");
		// Single quotes in the id are doubled so the value stays inside the quoted SQL literal.
		sql.append(replaceAll(anObject.toString(), "'", "''"));
		sql.append("'");
		Vector retValue = ZCToolKits.getSqlResult(sql.toString());
		if (retValue != null && retValue.size() > 0) {
			// The item list is replaced by the matched rows before selecting, so the id can be
			// selected even if it was not loaded earlier.
			setStructuredItems(retValue);
			setSelectedItem(anObject);
		}
	}

	/**
	 * 将原始值按空格拆分成LIKE查询用的模式，例如"a b"变为%a%b%。
	 * 
	 * @param key
	 *            原始值
	 * @return 结构化值。
	 */
	protected String getStructuredKeys(String key) {
		StringBuffer keys = new StringBuffer("%");
		int pos = -1;
		// Each pass takes the text before the next space as one word. Trimming the rest collapses
		// runs of spaces, so "ab  cd" becomes %ab%cd%.
		while ((pos = key.indexOf(" ")) != -1) {
			keys.append(getFormedKey(key.substring(0, pos).trim()));
			keys.append("%");
			key = key.substring(pos).trim();
		}
		keys.append(getFormedKey(key));
		keys.append("%");
		return keys.toString();
	}

	/**
	 * 转义单引号，子类可以重载。
	 * 
	 * @param oldKey
	 *            旧的Key
	 * @return 新的Key
	 */
	protected String getFormedKey(String oldKey) {
		return replaceAll(oldKey, "'", "''");// 解决'的问题
	}

	/**
	 * @param value
	 *            源字串
	 * @param oldStr
	 *            要替换的子串
	 * @param newStr
	 *            替代的新字串
	 * @return 修改之后的字串
	 */
	public static String replaceAll(String value, String oldStr, String newStr) {
		return StringKit.replace(value, oldStr, newStr);
	}

	/**
	 * 生成查询语句的FROM部分，子类可以重载它增加条件。 生成的语句是：FROM table WHERE checkField LIKE
	 * '%...%' [AND defaultFilter]
	 * 
	 * @param intialText
	 *            初始文本域文本。
	 * @return String Select SQL 语言
	 */
	protected String getFromSql(String intialText) {
		StringBuffer sql = new StringBuffer(" FROM ");
		sql.append(table);
		sql.append(" WHERE ");
		sql.append(checkField);
		sql.append(" LIKE '");
		sql.append(getStructuredKeys(intialText));
		sql.append("'");
		// defaultFilter is appended after AND as a complete SQL condition.
		if (defaultFilter != null && defaultFilter.length() > 0) {
			sql.append(" AND ").append(defaultFilter);
		}
		return sql.toString();
	}

	/**
	 * 根据查询结果设置选项，每行第一列为id，第二列为名称。
	 * 
	 * @param retValue
	 */
	protected void setStructuredItems(Vector retValue) {
		Object[] ids = new Object[retValue.size()];
		Object[] names = new Object[retValue.size()];
		int count = 0;
		for (Iterator iter = retValue.iterator(); iter.hasNext();) {
			// Each row must hold the id at index 0 and the name at index 1; any later columns are
			// ignored.
			Vector item = (Vector) iter.next();
			ids[count] = item.get(0);
			names[count] = item.get(1);
			count++;
		}
		this.setItems(ids, names);
	}

	/**
	 * 
	 * @param intialText
	 *            初始的文本
	 * @return 名称列表
	 */
	public Vector getListItems(String intialText) {
		Vector retValue = null;
		if ((retValue = ZCToolKits.getSqlResult("SELECT COUNT(1) "
				+ getFromSql(intialText))) != null && retValue.size() > 0) {
			// 查询需要检索的总共条数是否超出了规定的显示
			retValue = (Vector) retValue.get(0);
			// The count arrives as a String in the first column of the first row.
			int rows = Integer.parseInt((String) retValue.get(0));
			if (rows > maxSize) {
				ZCFixPanel.showMessageDialog(this, new StringBuffer("匹配得到的结果大于")
						.append(maxSize).append("条，\n请输入更详细的内容后再查询！").toString());

			} else if (rows > 0) {
				retValue = ZCToolKits.getSqlResult(new StringBuffer("SELECT ")
						.append(idField).append(", ").append(nameField)
						.append(" ").append(getFromSql(intialText)).toString());
				if (retValue != null && retValue.size() > 0)
					setStructuredItems(retValue);
			} else {
				ZCFixPanel.showMessageDialog(this, "没有匹配的结果！");
			}
		}
		// getNames() is returned in every branch, including after either message dialog, when the
		// items were not reloaded.
		return getNames();
	}

}
