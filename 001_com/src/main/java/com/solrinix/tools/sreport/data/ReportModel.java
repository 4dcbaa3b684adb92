/*
 * Report data model: page settings, header, footer and page-number elements, and named bodies,
 * each with a title tree and a list of rows of RDataItem. bodies holds the body names for each
 * layout row, while titles and rows map each name to its data. addGroupSubtotal registers page
 * totals; endTotal appends a grand-total row to each body that has one, and refresh removes it
 * again, so the two calls must be paired. autoAdjust, exportToString and the static table builders
 * read from or feed the same maps.
 */
package com.solrinix.tools.sreport.data;

import com.solrinix.design.data.VOData;
import com.solrinix.tools.sreport.ResourceLoader;

import java.awt.Component;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

/**
 * 报表模型: 页面设置, 页眉页脚及页码元素(VOData), 以及若干表体.
 * 表体按行排列, 同一行的表体并排打印; 每个表体有其标题(BodyTitle)和记录行(RDataItem的List).
 * 设有合计(addGroupSubtotal)的表体每页打印小计, 最后打印合计.
 */
public class ReportModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 不指定名称时表体的名称.
	 */
	public static final String DEFAULT_BODY = "main";

	/**
	 * Shared render context with no transform, antialiasing or fractional metrics; every font
	 * measurement here uses it, so heights agree between calls.
	 */
	static final FontRenderContext FRC = new FontRenderContext(null, false, false);

	private ReportPageConfig pageConfig = new ReportPageConfig();
	private String printJobName;
	private Font reportBodyFont = new Font(ResourceLoader.getString("defaultFontName"), Font.PLAIN, 12);
	/**
	 * Final and true, so isPrintLine returns true.
	 */
	private final boolean printLine = true;

	protected final List headerVOS = new ArrayList();
	protected final List footerVOS = new ArrayList();
	protected final List pageNoVOS = new ArrayList();

	// 每个元素为一行表体的名称(List<String>)
	protected final List bodies = new ArrayList();
	// 表体名称 -> List<BodyTitle>
	protected final Hashtable titles = new Hashtable();
	// 表体名称 -> List<List<RDataItem>>
	protected final Hashtable rows = new Hashtable();
	// 表体名称 -> PageTotal
	private final Hashtable pageTotals = new Hashtable();
	// endTotal已在各表体后加上合计行
	private boolean totalAdded = false;

	public ReportModel() {
	}

	/**
	 * @param model 设计器保存的模型{ReportPageConfig, List<VOData>}:
	 * 标签与文本按intValue(0 页眉, 1 页脚)分开, 类型3为页码.
	 */
	public ReportModel(Vector model) {
		// Element 0 must be a ReportPageConfig and element 1 a List of VOData, or the casts throw
		// ClassCastException.
		pageConfig = (ReportPageConfig) model.get(0);
		List vos = (List) model.get(1);
		for (int i = 0; i < vos.size(); i++) {
			VOData d = (VOData) vos.get(i);
			// Type 3 goes to page numbers. Types 1 and 2 go to the footer when intValue is 1 and
			// to the header otherwise. Any other type is dropped.
			if (d.getVotype() == 3) {
				pageNoVOS.add(d);
			} else if (d.getVotype() == 1 || d.getVotype() == 2) {
				(d.getIntValue() == 1 ? footerVOS : headerVOS).add(d);
			}
		}
	}

	public ReportPageConfig getPageConfig() {
		return pageConfig;
	}

	public void setPageConfig(ReportPageConfig pageConfig) {
		this.pageConfig = pageConfig;
	}

	public String getPrintJobName() {
		return printJobName;
	}

	public void setPrintJobName(String printJobName) {
		this.printJobName = printJobName;
	}

	public Font getReportBodyFont() {
		return reportBodyFont;
	}

	public void setReportBodyFont(Font reportBodyFont) {
		this.reportBodyFont = reportBodyFont;
	}

	public List getReportHeaderVOS() {
		return headerVOS;
	}

	public List getReportFooterVOS() {
		return footerVOS;
	}

	public List getPageNoVOS() {
		return pageNoVOS;
	}

	public List getBodies() {
		return bodies;
	}

	public List getBodyTitle(String body) {
		List l = (List) titles.get(body);
		// An unknown body gets a fresh empty list, so adding to that list does not register the
		// body.
		return (l == null) ? new ArrayList() : l;
	}

	/**
	 * @return 表体的末级标题, 按列的顺序
	 */
	public BodyTitle[] getColumnWidthArray(String body) {
		List leaves = new ArrayList();
		List l = getBodyTitle(body);
		for (int i = 0; i < l.size(); i++) {
			((BodyTitle) l.get(i)).addLeaves(leaves);
		}
		return (BodyTitle[]) leaves.toArray(new BodyTitle[leaves.size()]);
	}

	/**
	 * @return 标题所占的行数
	 */
	public int getMaxTitleLayers(String body) {
		int n = 0;
		List l = getBodyTitle(body);
		for (int i = 0; i < l.size(); i++) {
			// Takes the tallest top-level title: titles of 1 and 3 layers give 3, and no titles
			// give 0.
			n = Math.max(n, ((BodyTitle) l.get(i)).getLayers());
		}
		return n;
	}

	public int getWidth(String body) {
		int w = 0;
		List l = getBodyTitle(body);
		for (int i = 0; i < l.size(); i++) {
			w += ((BodyTitle) l.get(i)).getSubWidth();
		}
		return w;
	}

	public List getRowDataArray(String body) {
		List l = (List) rows.get(body);
		// As with titles, an unknown body yields a detached empty list.
		return (l == null) ? new ArrayList() : l;
	}

	/**
	 * 标题, 小计等的行高: 表体字体的行高加上下边距.
	 */
	public int getStandLineHeight() {
		// For example, a font whose line height rounds up to 16 gives 20.
		return getHeight(reportBodyFont) + 4;
	}

	/**
	 * 字体的行高.
	 */
	static int getHeight(Font font) {
		// Measures one sample character with the shared context and rounds up to whole points.
		return (int) Math.ceil(font.getLineMetrics("国", FRC).getHeight());
	}

	/**
	 * 表体记录的行高: 标准行高, 有图像时为能放下最高的图像的高度.
	 */
	public int getLineHeight(String body) {
		// One height applies to all rows of a body. An image 40 high raises it to 42 when that
		// beats the standard height, and the maximum is taken over every row.
		int h = getStandLineHeight();
		List l = getRowDataArray(body);
		for (int i = 0; i < l.size(); i++) {
			List row = (List) l.get(i);
			for (int j = 0; row != null && j < row.size(); j++) {
				if (row.get(j) instanceof ImageDataItem) {
					h = Math.max(h, ((ImageDataItem) row.get(j)).getImageHeight() + 2);
				}
			}
		}
		return h;
	}

	public boolean isPrintLine() {
		return printLine;
	}

	/**
	 * 加入默认表体的合计列; 没有合计列时忽略.
	 */
	public void addGroupSubtotal(Total total) {
		// Only the default body gets a page total, with a fixed caption; a second call replaces
		// the first.
		if (total.getTotalItems().length > 0) {
			pageTotals.put(DEFAULT_BODY, new PageTotal(total.getTotalItems(), "本页小计"));
		}
	}

	public boolean printPageTotal() {
		return !pageTotals.isEmpty();
	}

	public PageTotal getPageTotal(String body) {
		return (PageTotal) pageTotals.get(body);
	}

	/**
	 * @return 各表体的合计行已加在其最后
	 */
	public boolean isExistsTotal() {
		return totalAdded;
	}

	/**
	 * 在设有合计的表体最后加上合计行; 已加过则不再加.
	 */
	public void endTotal() {
		// Returns early when totals were already appended or none are registered, so repeated
		// calls add no duplicate rows.
		if (totalAdded || pageTotals.isEmpty()) {
			return;
		}
		for (Iterator it = pageTotals.keySet().iterator(); it.hasNext();) {
			String body = (String) it.next();
			PageTotal pt = (PageTotal) pageTotals.get(body);
			BigDecimal[] zero = new BigDecimal[pt.getTotalItems().length];
			// Each total column starts at zero, and every row's values taken by pt.getValue are
			// fed into sum.
			Arrays.fill(zero, BigDecimal.ZERO);
			SingleKeyValue sum = new SingleKeyValue(body, zero);
			List l = getRowDataArray(body);
			for (int i = 0; i < l.size(); i++) {
				sum.upValue(pt.getValue((List) l.get(i)));
			}
			List total = pt.createTotalRow("合计", sum.getValue());
			// A total row is built for every body with a page total, but it is stored only when
			// rows holds that body; otherwise l is the detached empty list from getRowDataArray.
			if (rows.containsKey(body)) {
				l.add(total);
			}
		}
		totalAdded = true;
	}

	/**
	 * 打印或预览前调用: 去掉endTotal所加的合计行, 文本元素重新计算其高度.
	 */
	public void refresh() {
		// Removes whatever row is now last in each totalled body, so rows must not be added
		// between endTotal and refresh.
		if (totalAdded) {
			for (Iterator it = pageTotals.keySet().iterator(); it.hasNext();) {
				List l = (List) rows.get(it.next());
				if (l != null && !l.isEmpty()) {
					l.remove(l.size() - 1);
				}
			}
			totalAdded = false;
		}
		List[] lists = { headerVOS, footerVOS, pageNoVOS };
		for (int i = 0; i < lists.length; i++) {
			for (int j = 0; j < lists[i].size(); j++) {
				VOData d = (VOData) lists[i].get(j);
				if (d.getVotype() == 2) {
					// Only votype 2 elements are reset; labels and page numbers keep their
					// intAppendix2.
					d.setIntAppendix2(0);
				}
			}
		}
	}

	/**
	 * 按比例调整各列宽度, 使每行表体的宽度等于页面的可打印宽度.
	 */
	public void autoAdjust() {
		// Uses the rotated imageable width, so a landscape page gives the long side.
		int available = (int) pageConfig.getAdapterImageableWidth();
		for (int r = 0; r < bodies.size(); r++) {
			List names = (List) bodies.get(r);
			List leaves = new ArrayList();
			int total = 0;
			for (int i = 0; i < names.size(); i++) {
				BodyTitle[] cols = getColumnWidthArray((String) names.get(i));
				for (int j = 0; j < cols.length; j++) {
					leaves.add(cols[j]);
					total += cols[j].getColWidth();
				}
			}
			// A layout row whose columns total 0 width is skipped, which also avoids dividing by
			// zero below.
			if (total <= 0) {
				continue;
			}
			int used = 0;
			for (int i = 0; i < leaves.size(); i++) {
				BodyTitle t = (BodyTitle) leaves.get(i);
				// Each leaf gets its proportional share rounded down, and the last leaf takes the
				// remainder, so the sum equals available exactly. For example, widths 100, 100 and
				// 100 with 500 available become 166, 166 and 168. The long cast keeps width *
				// available from overflowing int.
				int w = (i == leaves.size() - 1) ? available - used
						: (int) ((long) t.getColWidth() * available / total);
				t.setColWidth(w);
				used += w;
			}
		}
	}

	/**
	 * 导出为文本: 每个表体先是一行末级标题, 再是各记录行, 各项以sep分隔.
	 */
	public String exportToString(char sep) {
		StringBuffer sb = new StringBuffer();
		for (int r = 0; r < bodies.size(); r++) {
			List names = (List) bodies.get(r);
			for (int b = 0; b < names.size(); b++) {
				String body = (String) names.get(b);
				BodyTitle[] cols = getColumnWidthArray(body);
				for (int i = 0; i < cols.length; i++) {
					if (i > 0) {
						sb.append(sep);
					}
					// The header line holds only leaf captions, so parent titles do not appear in
					// the export.
					appendField(sb, cols[i].getCaption(), sep);
				}
				// Lines end with CR LF.
				sb.append("\r\n");
				List l = getRowDataArray(body);
				for (int i = 0; i < l.size(); i++) {
					List row = (List) l.get(i);
					for (int j = 0; j < row.size(); j++) {
						RDataItem item = (RDataItem) row.get(j);
						if (j > 0) {
							sb.append(sep);
						}
						appendField(sb, item.getShowItem(), sep);
						// A cell spanning n columns is followed by n - 1 extra separators, so
						// later cells line up with the header columns.
						for (int k = 1; k < item.getColSpan(); k++) {
							sb.append(sep);
						}
					}
					sb.append("\r\n");
				}
			}
		}
		return sb.toString();
	}

	private static void appendField(StringBuffer sb, String s, char sep) {
		if (s == null) {
			return;
		}
		// Fields containing the separator, a quote or a line break are wrapped in quotes with
		// inner quotes doubled, so a"b becomes "a""b"; null fields are written as nothing.
		if (s.indexOf(sep) >= 0 || s.indexOf('"') >= 0 || s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0) {
			sb.append('"').append(s.replaceAll("\"", "\"\"")).append('"');
		} else {
			sb.append(s);
		}
	}

	/**
	 * 表格中要打印的列: 宽度大于0, 且filter(可为null)同意打印.
	 */
	private static List getPrintColumns(JTable table, ColumnFilter filter) {
		List cols = new ArrayList();
		for (int c = 0; c < table.getColumnCount(); c++) {
			// Columns with a preferred width of 0 are treated as hidden; the indexes collected are
			// view column numbers.
			if (table.getColumnModel().getColumn(c).getPreferredWidth() > 0
					&& (filter == null || filter.toPrint(table, c))) {
				cols.add(new Integer(c));
			}
		}
		return cols;
	}

	/**
	 * 由表格的列名及列宽构成标题.
	 */
	public static List createBodyTitle(JTable table) {
		List cols = getPrintColumns(table, null);
		List list = new Vector(cols.size());
		for (int i = 0; i < cols.size(); i++) {
			int c = ((Integer) cols.get(i)).intValue();
			TableColumn tc = table.getColumnModel().getColumn(c);
			BodyTitle t = new BodyTitle(table.getColumnName(c));
			// Uses the column's current width, not its preferred width.
			t.setColWidth(tc.getWidth());
			list.add(t);
		}
		return list;
	}

	public static List createRowDataArray(JTable table, boolean selectedOnly) {
		return createRowDataArray(table, selectedOnly, null);
	}

	/**
	 * 由表格的记录构成表体的记录行, 单元格的文字及对齐取自其绘制器.
	 * @param selectedOnly 只取选中的记录
	 */
	public static List createRowDataArray(JTable table, boolean selectedOnly, ColumnFilter filter) {
		List cols = getPrintColumns(table, filter);
		// Selected rows are view indexes taken from the table's selection.
		int[] rowIdx = selectedOnly ? table.getSelectedRows() : null;
		int n = selectedOnly ? rowIdx.length : table.getRowCount();
		List list = new ArrayList(n);
		for (int i = 0; i < n; i++) {
			int r = selectedOnly ? rowIdx[i] : i;
			List row = new Vector(cols.size());
			for (int j = 0; j < cols.size(); j++) {
				int c = ((Integer) cols.get(j)).intValue();
				Object v = table.getValueAt(r, c);
				// An image cell carries no value, so it adds nothing when values are summed.
				if (v instanceof ImageIcon) {
					row.add(new ImageDataItem((ImageIcon) v));
					continue;
				}
				String text = (v == null) ? "" : v.toString();
				// Defaults before the renderer is consulted: numbers align right (4) and
				// everything else left (2).
				int align = (v instanceof Number) ? 4 : 2;
				// The renderer is asked for an unselected, unfocused cell. A JLabel renderer
				// overrides the text and alignment, with RIGHT or TRAILING mapped to 4, CENTER to
				// 0 and anything else to 2.
				Component com = table.getCellRenderer(r, c).getTableCellRendererComponent(table, v, false, false, r, c);
				if (com instanceof JLabel) {
					JLabel l = (JLabel) com;
					text = (l.getText() == null) ? "" : l.getText();
					int h = l.getHorizontalAlignment();
					align = (h == SwingConstants.RIGHT || h == SwingConstants.TRAILING) ? 4 : (h == SwingConstants.CENTER) ? 0 : 2;
				}
				RDataItem item = new RDataItem(text, align);
				// value keeps the raw model text, for example 1234.5 while the renderer shows
				// 1,234.50, so totals can use it.
				item.value = (v == null) ? null : v.toString();
				row.add(item);
			}
			list.add(row);
		}
		return list;
	}
}
