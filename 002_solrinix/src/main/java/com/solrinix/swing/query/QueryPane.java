/*
 * Builds a query form on a GridBagLayout from QueryItem objects and turns the user's choices into
 * a SQL-style condition string. Each addQueryItem call adds two components in order: a header (a
 * fixed label, a check box or a field combo) and then the item's input component. It also appends
 * the item to items, so item k owns components 2k and 2k+1. isItemSelected, setItemSelected,
 * getFilter and setQP2PageHeader all rely on that pairing. getFilter keeps the items whose header
 * is active and that are not excepted, and asks getSQLString for each operator-and-value part,
 * which reads the component through getValue.
 */
package com.solrinix.swing.query;

import com.solrinix.swing.ComboItem;
import com.solrinix.swing.RangeIndxPane;
import com.solrinix.swing.ZCComboBox;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * 根据QueryItem生成查询面板,
 * 由其中的checkbox和控件的启用撤销 可以设置默认查询条件
 * <code>getFilter()</code>方法实际获取查询条件
 */
public class QueryPane extends JPanel {
	/** GridBagConstraints.gridx */
	protected int x = 0;
	/** GridBagConstraints.gridy */
	protected int y = 0;
	
	// 默认Constraints底边和右边为0
	private static Insets insets = new Insets(5, 5, 0, 0);
	
	/** QueryItem元素列表 */
	protected List items = new ArrayList();

	/**
	 * default constructor
	 */
	public QueryPane() {
		setLayout(new GridBagLayout());
		// The border reorders the cell insets (top 5, left 5) into top 0, left 0, bottom 5, right
		// 5, so the outer bottom and right edges get the same 5-pixel gap each cell already has on
		// its top and left.
		setBorder(new EmptyBorder(insets.bottom, insets.right, insets.top, insets.left));
	}

	/**
	 * 判断指定名称的域是否设置为对生成的查询有作用
	 * 
	 * @param name String
	 * @return boolean
	 */
	public boolean isItemSelected(String name) {
		int index = -1;
		// i steps by 2 while i >> 1 steps by 1, so index visits 0, 1, 2 up to items.size() - 1;
		// the first item with a matching name decides, and an unknown name gives false.
		for (int i = 0; items.size() > (i >> 1); i += 2) {
			index = i >> 1;
			QueryItem item = (QueryItem) items.get(index);
			if (item.getName().equals(name)) {
				return isItemSelected(index);
			}
		}
		return false;
	}

	/**
	 * 判断指定序号的域是否设置为对生成的查询有作用
	 * 
	 * @param index int
	 * @return boolean
	 */
	public boolean isItemSelected(int index) {
		// The header of item index sits at component 2 * index; a fixed label or field combo
		// counts as always selected, and only a check box can switch the item off.
		Component c = getComponent(2 * index);
		return (c instanceof JCheckBox && ((JCheckBox) c).isSelected()) || !(c instanceof JCheckBox);
	}

	public void setQP2PageHeader(Vector v1) {
		// The vector is emptied first, then refilled with one "header:value" string per active
		// item in layout order.
		v1.removeAllElements();
		Component[] coms = this.getComponents();
		int j = 0;
		// i is even at the top of each pass: a branch steps it past the header and the loop step
		// moves it past the value component, or the else branch skips both for an inactive item.
		for (int i = 0; i < this.getComponentCount(); i++) {
			j = i / 2;
			if (this.isItemSelected(j)) {
				String iden = "";
				if (coms[i] instanceof JLabel) {
					iden = ((JLabel) coms[i]).getText();
					i++;
				} else if (coms[i] instanceof JCheckBox) {
					iden = ((JCheckBox) coms[i]).getText();
					i++;
				} else if (coms[i] instanceof ZCComboBox) {
					try {
						iden = ((ZCComboBox) coms[i]).getSelectedItemName().toString();
					} catch (Exception e) {}
					i++;
				}
				if (coms[i] instanceof JTextField) {
					String value = ((JTextField) coms[i]).getText();
					v1.add("" + iden + ":" + value);
				} else if (coms[i] instanceof ZCComboBox) {
					String value = "";
					try {
						value = ((ZCComboBox) coms[i]).getSelectedItemName().toString();
					} catch (Exception e) {}
					v1.add("" + iden + ":" + value);
				} else if (coms[i] instanceof RangeIndxPane) {
					RangeIndxPane range = (RangeIndxPane) coms[i];
					range.getOperation();
					StringBuffer buff = new StringBuffer();
					buff.append(iden).append(":");
					buff.append(range.getPrintString());
					v1.add(buff.toString());
				}
			} else {
				i++;
			}
		}
	}

	/**
	 * 设置为对生成的查询有作用
	 * 
	 * @param name String
	 */
	public void setItemSelected(String name) {
		int index = -1;
		for (int i = 0; items.size() > (i >> 1); i += 2) {
			index = i >> 1;
			QueryItem item = (QueryItem) items.get(index);
			if (item.getName().equals(name)) {
				setItemSelected(index);
				break;
			}
		}
	}

	/**
	 * 设置为对生成的查询有作用
	 * 
	 * @param index int
	 */
	public void setItemSelected(int index) {
		Component c = getComponent(2 * index);
		if (c instanceof JCheckBox) {
			((JCheckBox) c).setSelected(true);
		}
	}

	/**
	 * get filter
	 * 
	 * @return String
	 */
	public String getFilter() {
		Component c;
		String field, value;
		StringBuffer filter = new StringBuffer();
		// Same pairing walk as isItemSelected, with c being the header of item i >> 1.
		for (int i = 0; items.size() > (i >> 1); i += 2) {
			c = getComponent(i);
			if ((c instanceof JCheckBox && ((JCheckBox) c).isSelected()) || !(c instanceof JCheckBox)) {
				QueryItem item = (QueryItem) items.get(i >> 1);
				if (!item.isExcept()) {
					// A multi-field item takes its field name from the header combo; the blank
					// entry added for an unselected multi-field item gives an empty field, so that
					// item adds nothing.
					field = c instanceof JComboBox ? (String) ((JComboBox) c).getSelectedItem() : item.getName();
					if (field.length() > 0 && (value = getSQLString(item)).length() > 0) {
						filter.append(" AND ").append(field).append(' ').append(value);
					}
				}
			}
		}
		// Each part is prefixed with " AND " and substring(4) removes only " AND", so parts a ='x'
		// and b LIKE 'y%' give " a ='x' AND b LIKE 'y%'" with a leading space; no parts gives "".
		return filter.length() > 4 ? filter.substring(4) : "";
	}

	/**
	 * 得到控件的值
	 * 
	 * @param c 控件
	 * @return String 控件的值
	 */
	public static String getValue(Component c) {
		String value = null;
		if (c instanceof JTextComponent) {
			value = ((JTextComponent) c).getText();
		} else if (c instanceof JComboBox) {
			Object item = ((JComboBox) c).getSelectedItem();
			if (item instanceof ComboItem) {
				item = ((ComboItem) item).getId();
			}
			// An empty or missing combo selection becomes null, which getSQLString turns into IS
			// NULL.
			value = item != null && !item.equals("") ? item.toString() : null;

		} else if (c instanceof JCheckBox) {
			value = ((JCheckBox) c).isSelected() ? "1" : "0";

		} else if (c instanceof RangeIndxPane) {
			value = ((RangeIndxPane) c).getSQLString();

		} else {
			value = c.toString();
		}
		return value;
	}

	/**
	 * 获取QueryItem查询条件, 如果控件为FilterComp,使用FilterComp中定义的getFilter()方法返回
	 * 
	 * @param item QueryItem
	 * @return String 查询条件
	 */
	public static String getSQLString(QueryItem item) {
		Component c = item.getComponent();
		int pattern = item.getMatchPattern();
		String value = null;

		// A FilterComp, or a range input outside pattern 6, supplies the whole condition part
		// itself and bypasses the null check and pattern formatting below.
		if (c instanceof FilterComp) {
			return ((FilterComp) c).getFilter();
		} else if (pattern != 6 && c instanceof RangeIndxPane) {
			return ((RangeIndxPane) c).getSQLString();
		} else {
			if (c instanceof RangeIndxPane) {
				value = ((RangeIndxPane) c).getSQLString();
			} else {
				value = getValue(c);
				value = FilterComp.regulateInput(value);
			}
		}
		if (value == null) {
			return "IS NULL";
		}

		// Pattern 5 wraps the extra's output in IN and pattern 6 uses it as is; both throw a
		// RuntimeException when getExtra() is null.
		if (pattern == 5) {
			if (item.getExtra() == null) {
				throw new RuntimeException("IF USE IN TYPE ,extra CAN'T BE NULL!");
			}
			return new StringBuffer(" IN ").append(item.getExtra().getExtra(value)).toString();
		} else if (pattern == 6) {
			if (item.getExtra() == null) {
				throw new RuntimeException("IF USE CUSTOMER TYPE ,extra CAN'T BE NULL!");
			}
			return new StringBuffer(item.getExtra().getExtra(value)).toString();
		} else {
			// Pattern 0 gives ='v'; other patterns give LIKE, where bit 2 adds a leading % and bit
			// 1 a trailing %, so 1 gives LIKE 'v%', 2 gives LIKE '%v' and 3 gives LIKE '%v%'.
			return new StringBuffer(pattern == 0 ? "=" : "LIKE ") // exact or fuzzy
					.append((pattern & 2) == 0 ? "'" : "'%") // prefix
					.append(value)
					.append((pattern & 1) == 0 ? "'" : "%'") // suffix
					.toString();
		}
	}

	/**
	 * add QueryItem
	 * 
	 * @param item QueryItem
	 */
	public void addQueryItem(QueryItem item) {
		addQueryItem(item, false);
	}

	/**
	 * add QueryItem
	 * 
	 * @param item QueryItem
	 */
	public void addQueryItem(QueryItem item, int fill) {
		addQueryItem(item, false, fill);
	}

	/**
	 * add QueryItem
	 * 
	 * @param item QueryItem
	 */
	public void addQueryItem(QueryItem item, boolean horizonal) {
		addQueryItem(item, horizonal, GridBagConstraints.HORIZONTAL);
	}

	/**
	 * add QueryItem
	 * 
	 * @param item QueryItem
	 */
	public void addQueryItem(QueryItem item, boolean horizonal, int fill) {
		int gw = item.getGridWidth();
		int gh = item.getGridHeight();
		// For example, a width of 2 becomes 3 grid columns and a width of 3 becomes 5.
		gw = (gw == 1) ? gw : gw * 2 - 1; // 跨多列时，宽度需包含中间的标签列
		double weightX = fill == GridBagConstraints.HORIZONTAL || fill == GridBagConstraints.BOTH ? 1 : 0;
		double weightY = fill == GridBagConstraints.HORIZONTAL ? 0 : 1;
		int anchor = GridBagConstraints.NORTHWEST;
		JComponent check = null;
		boolean single = item.getFieldCount() == 1;
		// A selected single-field item gets a plain label, so it always takes part in the filter;
		// an unselected one gets a check box the user can tick.
		if (single) {
			if (item.isSelected()) {
				check = new JLabel(item.getLabel());
				check.setForeground(UIManager.getColor("CheckBox.foreground"));// label must set manual
			} else {
				check = new JCheckBox(item.getLabel());
			}
		} else {
			ComboItem[] fields = item.getFields();
			// An unselected multi-field item gets a blank first entry so the user can choose no
			// field at all.
			if (!item.isSelected()) {
				ComboItem[] tmp = new ComboItem[fields.length + 1];
				tmp[0] = new ComboItem("", "");
				System.arraycopy(fields, 0, tmp, 1, fields.length);
				fields = tmp;
			}
			check = new ZCComboBox(fields);
		}
		Component co = check;
		int gridx = horizonal ? x : 0;
		// A vertical add starts a new row, except for the very first item, which uses row y as it
		// stands.
		int gridy = (horizonal || items.size() < 1) ? y : ++y;
		super.add(co, new GridBagConstraints(gridx, gridy, 1, 1, 0, weightY, anchor, GridBagConstraints.NONE, insets, 0, 0));
		if (horizonal) {
			// Horizontally the value goes in the column right after the header, and x then moves
			// past its gw columns, ready for the next header.
			super.add(item.getComponent(), new GridBagConstraints(++x, y, gw, gh, weightX, weightY, anchor, fill, insets, 0, 0));
			x += gw;
		} else {
			super.add(item.getComponent(), new GridBagConstraints(1, y, gw, gh, weightX, weightY, anchor, fill, insets, 0, 0));
			// Vertically x ends just after the value span, so a following horizontal add continues
			// on the same row.
			x = gw + 1;
		}
		// The item is recorded only after both of its components are added, which keeps items
		// index k aligned with components 2k and 2k+1.
		items.add(item);
	}
}
