/*
 * Wraps a ticket template, made of the page settings and the list of VOData elements, and fills it
 * with print data. The constructor collects the type-3 column elements and gives each one a row
 * vector. setTextData writes into type-2 text elements, while addColumnValue and clearColumnValue
 * change a column's rows; all of them find elements by name and change the template objects
 * themselves. getPageCount then turns the row counts into the number of pages to print.
 */
package com.solrinix.tools.tm.data;

import com.solrinix.design.data.PageData;
import com.solrinix.design.data.VOData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 票据模型: 单据模板(页面数据与图元)加上打印时填入的数据.
 * 文本项(类型2)按名称取值, 纵列(类型3)按名称取多行数据, 纵列按每页行数×列数分页.
 */
public class TicketModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private final PageData pageConfig;
	private final List vods;
	private final List cols = new ArrayList();
	private int copies = 1;
	private String printJobName;
	// 1:套打(只打数据) 2:全打
	private int printModel = 2;

	/**
	 * @param model {PageData, List<VOData>}, 与ModelAccess.openTicketModel的返回相同
	 */
	public TicketModel(Vector model) {
		pageConfig = (PageData) model.elementAt(0);
		vods = (List) model.elementAt(1);
		for (int i = 0; i < vods.size(); i++) {
			VOData vod = (VOData) vods.get(i);
			// Columns get an empty vector here so that getPageCount and addColumnValue can call
			// getVecValue without a null check.
			if (vod.getVotype() == 3) {
				if (vod.getVecValue() == null) {
					vod.setVecValue(new Vector());
				}
				cols.add(vod);
			}
		}
	}

	/**
	 * @return {每页行数, 每行列数}, 列数由appendix4给出, 缺省为1
	 */
	public static int[] getPaintCountPerPage(VOData col) {
		int columns = 1;
		String s = col.getAppendix4();
		if (s != null && s.length() > 0) {
			try {
				// A value that isn't an integer leaves one column per line.
				columns = Integer.parseInt(s);
			} catch (NumberFormatException ex) {
			}
		}
		return new int[] {col.getIntValue(), columns};
	}

	/**
	 * 纵列数据需要的页数, 至少为1.
	 */
	public int getPageCount() {
		int pages = 1;
		for (int i = 0; i < cols.size(); i++) {
			VOData col = (VOData) cols.get(i);
			int[] rowCount = getPaintCountPerPage(col);
			// Example: 10 rows per page in 2 columns holds 20 values, so 45 values need (45 + 19)
			// / 20 = 3 pages. The largest count over all columns wins, and a column with no
			// capacity is ignored.
			int cnt = rowCount[0] * rowCount[1];
			if (cnt > 0) {
				pages = Math.max(pages, (col.getVecValue().size() + cnt - 1) / cnt);
			}
		}
		return pages;
	}

	public PageData getPageConfig() {
		return pageConfig;
	}

	/**
	 * @return 全部图元
	 */
	public List getVods() {
		return vods;
	}

	/**
	 * @return 纵列图元(类型3)
	 */
	public List getCols() {
		return cols;
	}

	public int getCopies() {
		return copies;
	}

	public void setCopies(int copies) {
		this.copies = copies;
	}

	public String getPrintJobName() {
		return printJobName;
	}

	public void setPrintJobName(String printJobName) {
		this.printJobName = printJobName;
	}

	public int getPrintModel() {
		return printModel;
	}

	public void setPrintModel(int printModel) {
		this.printModel = printModel;
	}

	/**
	 * 设置名称为name的文本项的值
	 */
	public void setTextData(String name, String value) {
		// Every text element with that name gets the value, not only the first one.
		for (int i = 0; i < vods.size(); i++) {
			VOData vod = (VOData) vods.get(i);
			if (vod.getVotype() == 2 && name.equals(vod.getName())) {
				vod.setValue(value);
			}
		}
	}

	public void clearColumnValue(String col) {
		VOData vod = getColumn(col);
		if (vod != null) {
			vod.getVecValue().clear();
		}
	}

	/**
	 * 在名称为col的纵列末尾加一行数据
	 */
	public void addColumnValue(String col, Object value) {
		VOData vod = getColumn(col);
		if (vod != null) {
			vod.getVecValue().add(value);
		}
	}

	/**
	 * Returns the first column with that name, or null, which the callers treat as nothing to do;
	 * name must not be null.
	 */
	private VOData getColumn(String name) {
		for (int i = 0; i < cols.size(); i++) {
			VOData vod = (VOData) cols.get(i);
			if (name.equals(vod.getName())) {
				return vod;
			}
		}
		return null;
	}
}
