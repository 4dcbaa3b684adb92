/*
 * Two-level selector panel over rows of four strings: category id, category name, item id, item
 * name. The left combo lists each distinct category once, with a leading "all" entry when there
 * are at least two. The right combo lists the items of the chosen category, and choosing on the
 * left rebuilds it. Setting the right selection from code moves the left combo to that item's
 * category. The static factories build the rows from an SQL query or take them directly, and check
 * the row shape first.
 */
package com.solrinix.swing;

import com.solrinix.util.ZCToolKits;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 分类选择器,一个JPanel,包括两个SearchCombox,一个表示大类,一个表示小类. <b>用法</b>: 与SearchCombox大致相同.
 * 获取SearchCombox的方法我们也都提供了,只是增加了大小类的关联控制
 */
public class ClassedSelecter extends JPanel implements ActionListener {
	private static final long serialVersionUID = -1936154032281698040L;
	/**
	 * Sentinel id of the synthetic "all" entry; notifyItemChanged treats it as matching every row.
	 */
	private static final String		ALL_ID			= "#$_all@corp.example_$#";
	private static final String		ALL_NAME		= "【全部】";
	protected Vector dataVec = null;
	protected ZCComboBox leftCom = null;
	protected ZCComboBox rightCom = null;

	/**
	 * Preferred size is frozen after construction, so later list changes never resize the panel.
	 */
	private Dimension size = null;

	/**
	 * dataVec must be set before the create methods, which read it. The listener is added last, so
	 * selecting "all" while building the left combo does not trigger a rebuild.
	 */
	protected ClassedSelecter(Vector data, String leftLabel, String rightLabel) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.dataVec = data;
		this.leftCom = createLeftComboBox();
		this.rightCom = createRightComboBox();
		if (leftLabel != null) {
			add(getClassedLabel(leftLabel));
		}
		add(this.leftCom);
		if (rightLabel != null) {
			add(getClassedLabel(rightLabel));
		}
		add(this.rightCom);
		this.leftCom.addActionListener(this);

		this.size = super.getPreferredSize();
	}

	protected JLabel getClassedLabel(String label) {
		return new JLabel(label);
	}

	/**
	 * Keeps each category's name from its first row. Example: ids A, A, B, A give A and B, and
	 * with two categories "all" is put first, giving [all, A, B]. With a single category, no "all"
	 * entry is added.
	 */
	protected ZCComboBox createLeftComboBox() {
		Vector item = new Vector();
		String oldId = null;
		Vector temp = null;
		Collection col = new ArrayList();
		for (int i = 0; i < this.dataVec.size(); i++) {
			temp = (Vector) this.dataVec.get(i);
			String id = (String) temp.get(0);
			if ((oldId == null) || (!(oldId.equals(id)))) {
				if (!col.contains(id)) {
					item.add(new ComboItem(id, (String) temp.get(1)));
					col.add(id);
				}
			}
			oldId = id;
		}
		boolean addAll = item.size() > 1;
		if (addAll) {
			item.insertElementAt(new ComboItem(ALL_ID, ALL_NAME), 0);
		}
		Object[] src = item.toArray();
		ComboItem[] comItem = new ComboItem[item.size()];
		System.arraycopy(src, 0, comItem, 0, src.length);
		SearchCombox combo = new SearchCombox(comItem);
		if (addAll) {
			combo.setSelectedItem(ALL_ID);
		}
		return combo;
	}

	/**
	 * One item per row in data order, with no duplicate removal; this matches the "all" view.
	 */
	protected ZCComboBox createRightComboBox() {
		Vector item = new Vector();
		Vector temp = null;
		for (int i = 0; i < this.dataVec.size(); i++) {
			temp = (Vector) this.dataVec.get(i);
			item.add(new ComboItem((String) temp.get(2), (String) temp.get(3)));
		}
		Object[] src = item.toArray();
		ComboItem[] comItem = new ComboItem[item.size()];
		System.arraycopy(src, 0, comItem, 0, src.length);

		return new SearchCombox(comItem);
	}

	/**
	 * Null clears the right list; the "all" id keeps every row, and any other id keeps rows of
	 * that category.
	 */
	protected void notifyItemChanged(String key) {
		if (key == null) {
			this.rightCom.setItems(new ComboItem[0]);
			return;
		}
		Vector item = new Vector();
		Vector temp = null;
		for (int i = 0; i < this.dataVec.size(); i++) {
			temp = (Vector) this.dataVec.get(i);
			if ((key.equals(ALL_ID)) || (key.equals((String) temp.get(0)))) {
				item.add(new ComboItem((String) temp.get(2), (String) temp
						.get(3)));
			}
		}
		Object[] src = item.toArray();
		ComboItem[] comItem = new ComboItem[item.size()];
		System.arraycopy(src, 0, comItem, 0, src.length);
		this.rightCom.setItems(comItem);
	}

	public void actionPerformed(ActionEvent e) {
		String key = (String) this.leftCom.getSelectedItem();
		notifyItemChanged(key);
	}

	public int getItemCount() {
		return this.rightCom.getItemCount();
	}

	public int getSelectedIndex() {
		return this.rightCom.getSelectedIndex();
	}

	public Object getSelectedItem() {
		return this.rightCom.getSelectedItem();
	}

	public Object getSelectedItemName() {
		return this.rightCom.getSelectedItemName();
	}

	public void setSelectedIndex(int anIndex) {
		this.rightCom.setSelectedIndex(anIndex);
		maybeChangeLeftCom();
	}

	public void setSelectedItem(Object anObject) {
		this.rightCom.setSelectedItem(anObject);
		maybeChangeLeftCom();
	}

	/**
	 * Takes the category of the first row with the selected item id. Changing the left combo fires
	 * actionPerformed, which rebuilds the right list and loses its selection, so the item is
	 * selected again afterwards.
	 */
	public void maybeChangeLeftCom() {
		String leftKey = (String) this.leftCom.getSelectedItem();
		String rightKey = (String) this.rightCom.getSelectedItem();
		if (rightKey == null) {
			return;
		}
		String matchedKey = null;
		Vector temp = null;
		for (int i = 0; i < this.dataVec.size(); i++) {
			temp = (Vector) this.dataVec.get(i);
			if (rightKey.equals(temp.get(2))) {
				matchedKey = (String) temp.get(0);
				break;
			}
		}

		if ((matchedKey != null) && (!matchedKey.equals(leftKey))) {
			this.leftCom.setSelectedItem(matchedKey);
			this.rightCom.setSelectedItem(rightKey);
		}
	}

	public ZCComboBox getLeftComboBox() {
		return this.leftCom;
	}

	public ZCComboBox getRightComboBox() {
		return this.rightCom;
	}

	public ZCComboBox getComboBox() {
		return getRightComboBox();
	}

	/**
	 * Zero insets keep the panel flush with its neighbours.
	 */
	public Insets getInsets() {
		return new Insets(0, 0, 0, 0);
	}

	public Dimension getPreferredSize() {
		return this.size;
	}

	/**
	 * Returns the selected item id, or null when nothing is selected.
	 */
	public String toString() {
		return (String) this.rightCom.getSelectedItem();
	}

	/**
	 * 工厂方法,创建一个合适的ClassedSelecter
	 */
	public static ClassedSelecter createClassedSelecter(String table,
			String leftId, String leftName, String rightId, String rightName,
			String other) {
		return createClassedSelecter(table, leftId, leftName, rightId,
				rightName, other, null, null, null);
	}

	/**
	 * 工厂方法,创建一个合适的ClassedSelecter
	 */
	public static ClassedSelecter createClassedSelecter(String table,
			String leftId, String leftName, String rightId, String rightName,
			String leftLabel, String rightLabel) {
		return createClassedSelecter(table, leftId, leftName, rightId,
				rightName, null, null, leftLabel, rightLabel);
	}

	/**
	 * 工厂方法,创建一个合适的ClassedSelecter
	 */
	public static ClassedSelecter createClassedSelecter(String table,
			String leftId, String leftName, String rightId, String rightName,
			String other, String order, String leftLabel, String rightLabel) {
		// Column order leftId, leftName, rightId, rightName matches the four-column row layout.
		// Example: "SELECT a,b,c,d FROM T WHERE x ORDER BY y". A null or blank condition or order
		// drops that clause.
		StringBuffer sql = new StringBuffer("SELECT ");
		sql.append(leftId).append(",").append(leftName).append(",");
		sql.append(rightId).append(",").append(rightName).append(" FROM ");
		sql.append(table);
		if ((other != null) && (other.trim().length() > 0)) {
			sql.append(" WHERE ").append(other);
		}
		if ((order != null) && (order.trim().length() > 0)) {
			sql.append(" ORDER BY ").append(order);
		}
		return createClassedSelecter(sql.toString(), leftLabel, rightLabel);
	}

	/**
	 * 工厂方法,创建一个合适的ClassedSelecter
	 */
	public static ClassedSelecter createClassedSelecter(String sql) {
		return createClassedSelecter(sql, null, null);
	}

	/**
	 * 工厂方法,创建一个合适的ClassedSelecter
	 */
	public static ClassedSelecter createClassedSelecter(String sql,
			String leftLabel, String rightLabel) {
		Vector retVal = ZCToolKits.getSqlResult(sql.toString());
		return createClassedSelecter(retVal, leftLabel, rightLabel);
	}

	/**
	 * 工厂方法,创建一个合适的ClassedSelecter
	 */
	public static ClassedSelecter createClassedSelecter(Vector data) {
		return createClassedSelecter(data, null, null);
	}

	/**
	 * 工厂方法,创建一个合适的ClassedSelecter
	 */
	public static ClassedSelecter createClassedSelecter(Vector data,
			String leftLabel, String rightLabel) {
		// Every row must be a Vector of exactly four elements; an empty data vector passes and
		// gives two empty combos.
		if (data == null) {
			throw new NullPointerException("data is null");
		}
		for (int i = 0; i < data.size(); i++) {
			Object obj = data.get(i);
			if (!(obj instanceof Vector)) {
				throw new IllegalArgumentException(
						"data must 2D Vector TYPE");
			} else if ((obj != null) && (((Vector) obj).size() != 4)) {
				throw new IllegalArgumentException("data.length != 4 ");
			}
		}

		return new ClassedSelecter(data, leftLabel, rightLabel);
	}

}
