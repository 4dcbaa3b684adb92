package com.solrinix.tools.sreport.data;

import com.solrinix.design.data.VOData;
import com.solrinix.tools.sreport.ResourceLoader;

import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * 由程序(如表格)构成的报表模型: 加入页眉页脚的文字, 页码, 表体的标题及记录.
 */
public class ReportTableModel extends ReportModel {

	private static final long serialVersionUID = 1L;

	public ReportTableModel() {
	}

	/**
	 * 加入一个标签.
	 * @param where 0 页眉, 1 页脚
	 * @param location 文字基线的起点
	 * @param align 水平位置: 0 按location, 1 居中, 2 居左, 3 居右
	 */
	public void addLabel(int where, String text, Font font, Point location, int align) {
		int w = (int) Math.ceil(font.getStringBounds(text, FRC).getWidth());
		VOData d = new VOData(1, location.x, location.y - font.getSize(), w, getHeight(font), text, "",
				font.getName(), font.getSize(), font.getStyle(), where, align, location.x, location.y);
		(where == 1 ? footerVOS : headerVOS).add(d);
	}

	/**
	 * 加入缺省格式的页码.
	 * @param font 为null时用表体的字体
	 */
	public void addPageNos(int position, Font font) {
		addPageNos(position, font, "", ResourceLoader.getString("defaultPageNoFormat"));
	}

	/**
	 * 加入一个页码.
	 * @param position 0 下中, 1 左上, 2 右上, 3 左下, 4 右下
	 * @param format 页码格式: &c 页码, &t 总页数, &d 日期, &D 日期时间
	 */
	public void addPageNos(int position, Font font, String name, String format) {
		if (font == null) {
			font = getReportBodyFont();
		}
		pageNoVOS.add(new VOData(3, 0, 0, 0, getHeight(font), format, name, font.getName(), font.getSize(),
				font.getStyle(), (byte) 0, 2, position, 0, 0, 0, font.getSize()));
	}

	public void addReportBodyTitle(List titles) {
		addReportBodyTitle(0, 0, DEFAULT_BODY, titles);
	}

	/**
	 * 加入表体的标题; 新的表体放在第row行的第col个.
	 */
	public void addReportBodyTitle(int row, int col, String bodyName, List titles) {
		if (!this.titles.containsKey(bodyName)) {
			while (bodies.size() <= row) {
				bodies.add(new ArrayList());
			}
			List r = (List) bodies.get(row);
			r.add(Math.min(col, r.size()), bodyName);
		}
		this.titles.put(bodyName, titles);
	}

	public void addReportBody(List rowData) {
		addReportBody(DEFAULT_BODY, rowData);
	}

	/**
	 * @param rowData 记录行, 每行为RDataItem的List
	 */
	public void addReportBody(String bodyName, List rowData) {
		rows.put(bodyName, new ArrayList(rowData));
	}
}
