/*
 * Builds a report screen from rows in REPORT_MAIN, REPORT_COLUMN and REPORT_QUERY. The constructor
 * fetches all three in one server request, fills a ReportMainData and the column and query
 * descriptors, then builds the QueryPane and keeps its items in queryItemMap. LX 0 marks a custom
 * report: its columns, renderers and totals come from the column rows, and the parent runs the
 * query. Any other LX builds a two-dimensional statistics table through ReportHelper on each
 * query. SQL text may carry {CUS...}, {STD...} and {OTH...} tags, which replaceSqlSymbol swaps for
 * query-pane conditions, the shared static analyser, or an overridable hook. getCusQueryFilter
 * reads qp and queryItemMap, so CUS tags resolve only after getQueryPane has run.
 */
package com.solrinix.frame.client;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.frame.data.ReportColumnData;
import com.solrinix.frame.data.ReportMainData;
import com.solrinix.frame.data.ReportQueryData;
import com.solrinix.swing.ComboItem;
import com.solrinix.swing.RWTableModel;
import com.solrinix.swing.RangeIndxPane;
import com.solrinix.swing.SearchCombox;
import com.solrinix.swing.ZCComboBox;
import com.solrinix.swing.ZCDoubleTextField;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.swing.ZCIntTextField;
import com.solrinix.swing.ZCRenderer;
import com.solrinix.swing.query.ExtraCondition;
import com.solrinix.swing.query.QueryDialog;
import com.solrinix.swing.query.QueryEvent;
import com.solrinix.swing.query.QueryItem;
import com.solrinix.swing.query.QueryPane;
import com.solrinix.tools.sreport.data.ReportModel;
import com.solrinix.tools.sreport.data.ReportTableModel;
import com.solrinix.tools.sreport.data.Total;
import com.solrinix.util.ReportHelper;
import com.solrinix.util.SysPropertyImpl;
import com.solrinix.util.ZCToolKits;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * 报表类根面板。支持定制报表和二维统计报表。
 */
public class ReportRootPane extends MainPaneRoot {
	/** 标准（统一）查询条件分析器 */
	protected static StandardSqlAnalysis ssa = null;
	
	/** 报表主信息 */
	protected ReportMainData rmd = null;
	/** 报表查询条件信息 */
	protected ArrayList queryList = null;
	/** 报表查询项目集合 */
	protected HashMap queryItemMap = null;
	
	/** 是否是定制报表 */
	protected boolean reportIsCustomer = false;
	/** 需要合计的字段序号 */
	protected int[] totalList = null;
	/** 查询项目面板 */
	protected QueryPane qp = null;
	// 是否同一界面显示查询面板
	protected boolean showQueryPane = true;
	/** 合计字段数组，每条记录的0为：合计标题；1为：合计组件 **/
	protected ArrayList sumFields = null;
	
	/**
	 * 构造报表根面板
	 * @param reportID 报表ID，这个ID在REPORT_MAIN表的ID字段
	 * @param moduleID String：权限模块ID
	 */
	public ReportRootPane(String reportID, String moduleID) {
		super(new Object[]{}, "", new boolean[]{false, false, false,
			false, false, true, true},moduleID);
		
		// Report metadata is loaded first because getQueryPane reads queryList, so this call must
		// come before it.
		initDataByReportID(reportID);
		
		qp = getQueryPane();
		
		// 如果存在初始化条件，则在构造时加载一次数据
		if(initFilter != null && initFilter.trim().length() > 0) {
			// Only when an initial filter exists, the tags in YSQL are resolved into the table
			// source and the parent's loadData is called directly, since this class's own loadData
			// override does nothing.
			setTableList(replaceSqlSymbol(rmd.getYSQL()));
			super.loadData(null);
		}
	}
	
	/**
	 * 设置标准（统一）查询分析器对象
	 * @param obj StandardSqlAnalysis
	 */
	public static void setStandardSqlAnalysis(StandardSqlAnalysis obj) {
		// Static, so one analyser is shared by every ReportRootPane and by replaceStdSqlSymbol;
		// while it is null, STD tags resolve to " 1=1 ".
		ssa = obj;
	}
	
	/**
	 * Left empty so this path loads nothing; the constructor calls super.loadData itself and query
	 * drives later loads.
	 */
	public void loadData(Object obj) {
	}
	
	/**
	 * 根据ID初始化数据
	 * @param reportID String
	 */
	private void initDataByReportID(String reportID) {
		// A null or empty ID leaves rmd and queryList null, so query returns at once and the
		// centre shows the table alone.
		if(reportID == null || reportID.length() <= 0) {
			return;
		}
		// 初始化所需信息
		Vector sqls = new Vector(3);
		// 转义单引号，防止拼接进SQL时被注入
		String safeId = reportID.replace("'", "''");
		
		// The three statements are sent together and their results come back in the same order:
		// index 0 holds the main row, 1 the column rows, 2 the query rows.
		StringBuffer sql = new StringBuffer(
				"SELECT REPORTNAME, LX, XSQL, YSQL, INITFILTER, " +
				"DEFAULTFILTER, ORDERFILTER, GROUPFILTER, COLUMNNAME, " +
				"COLUMNNAE_COM, SUBTITLE, OTHER, STARTINDEX, XHJ, YHJ, " +
				"BORDERNAME, QPSHOWNTYPE ");
		sql.append(" FROM REPORT_MAIN WHERE ID='").append(safeId).append("'");
		sqls.add(sql.toString());
		sql.setLength(0);
		sql.append("SELECT FIELD, XSMC, COMBOX_BH, SFHJ, SFXSHJ ");
		sql.append(" FROM REPORT_COLUMN WHERE ID='").append(safeId).append("' ORDER BY XH ASC");
		sqls.add(sql.toString());
		sql.setLength(0);
		sql.append("SELECT FIELD, QUERYNAME, LX, PPFS, MASK," +
				"EXTRA, COMBOX_BH, XH, ISDEFAULTSELECTED, " +
				"ISHORIZON, SZLS, COM_WHERE, COM_GROUP ");
		sql.append(" FROM REPORT_QUERY WHERE ID='").append(safeId).append("' ORDER BY XH ASC");
		sqls.add(sql.toString());
			
		Vector values = null;
		ObjectFromServlet ofs = SecureAccesser.
				commitRequest(999999, 17,
						new Object[]{new Integer(0), sqls});
		// On failure values stays null, and the check below shows a message and aborts
		// construction with a RuntimeException.
		if (SecureAccesser.isSuccess(ofs, JOptionPane.getRootFrame())) {
			values = (Vector) ofs.getReturnedValue();
		}
				
		if(values == null || values.size() != 3) {
			String tips = "打开报表【" + reportID + "】时出错，"
					+ " 无报表信息！";
			ZCFixPanel.showMessageDialog(this, tips);
			throw new RuntimeException(tips);
		}
		
		Vector retValue = (Vector) values.get(0);
		
		if(retValue != null && retValue.size() > 0) {
			// Only the first main row is used; the reads below take columns in SELECT order, so
			// adding or moving a column in the SELECT means moving the matching get.
			retValue = (Vector) retValue.get(0);
			
			rmd = new ReportMainData();
			int count = 0;
			
			rmd.setNAME((String) retValue.get(count++));
			String temp = (String) retValue.get(count++);
			// LX must be a numeric string; a null or non-numeric value makes parseInt throw.
			rmd.setLX(Integer.parseInt(temp));
			rmd.setXSQL((String) retValue.get(count++));
			rmd.setYSQL((String) retValue.get(count++));
			rmd.setINITFILTER((String) retValue.get(count++));
			rmd.setDEFAULTFILTER((String) retValue.get(count++));
			rmd.setORDERFILTER((String) retValue.get(count++));
			rmd.setGROUPFILTER((String) retValue.get(count++));
			temp = (String) retValue.get(count++);
			// A blank column name is stored as two spaces rather than left empty.
			rmd.setCOLUMNNAME((temp == null || temp.length() == 0 ? "  " : temp));
			rmd.setCOLUMNNAE_COM((String) retValue.get(count++));
			rmd.setSUBTITLE((String) retValue.get(count++));
			rmd.setOTHER((String) retValue.get(count++));
			temp = (String) retValue.get(count++);
			// A blank STARTINDEX defaults to 0; the value is later both the ReportHelper index and
			// the number of total fields per row.
			rmd.setINDEX(temp == null || temp.length() == 0 ? 0: Integer.parseInt(temp));
			temp = (String) retValue.get(count++);
			// Null or "0" turns the total off; any other text, such as "1", turns it on.
			rmd.setXHJ(!(temp == null || temp.equals("0")));
			temp = (String) retValue.get(count++);
			rmd.setYHJ(!(temp == null || temp.equals("0")));
			rmd.setBORDERNAME((String) retValue.get(count++));

			rmd.setQPSHOWNTYPE((String) retValue.get(count++));
			// QPSHOWNTYPE "1" hides the inline query pane, and doQuery then opens a QueryDialog
			// instead.
			this.showQueryPane = !"1".equals(rmd.getQPSHOWNTYPE());
			
			// Column rows and parent filters are applied only for custom reports; for other types
			// the column rows are ignored.
			if(rmd.getLX() == 0) {
				// 定制报表
				reportIsCustomer = true;
				
				// 报表字段信息===>初始化列、绑定合计列
				retValue = (Vector) values.get(1);
				
				if(retValue != null && retValue.size() > 0) {
					// 初始化列信息
					ArrayList columns = new ArrayList(retValue.size());
					for(int i = 0; i < retValue.size(); i++) {
						Vector item = (Vector) retValue.get(i);
						
						ReportColumnData rcd = new ReportColumnData();
						
						count = 0;
						
						rcd.setFIELD((String) item.get(count++));
						rcd.setXSMC((String) item.get(count++));
						rcd.setCOMBOX_BH((String) item.get(count++));
						rcd.setSFHJ((String) item.get(count++));
						rcd.setSFXSHJ((String) item.get(count++));
						
						columns.add(rcd);
					}
					// 设置显示字段，并初始化合计列
					initFieldList(columns);
				}	// end if(retValue != null && retValue.size() > 0)
				
				// Tags in INITFILTER and DEFAULTFILTER are resolved now, while ORDERFILTER and
				// GROUPFILTER pass through unchanged.
				super.initFilter = replaceSqlSymbol(rmd.getINITFILTER());
				super.defaultFilter = replaceSqlSymbol(rmd.getDEFAULTFILTER());
				super.orderFilter = rmd.getORDERFILTER();
				super.groupFilter = rmd.getGROUPFILTER();
			}	// end if(rmd.getLX() == 0)
		} // end if(retValue != null && retValue.size() > 0)
		
		// 查询条件
		retValue = (Vector) values.get(2);
		
		// Query rows are read for both report kinds.
		if(retValue != null && retValue.size() > 0) {
			queryList = new ArrayList(retValue.size());
			
			for(int i = 0; i < retValue.size(); i++) {
				Vector item = (Vector) retValue.get(i);
				ReportQueryData rqd = new ReportQueryData();
				
				String temp = null;
				int count = 0;
				// 设置查询项目信息
				rqd.setFIELD((String) item.get(count++));
				rqd.setNAME((String) item.get(count++));
				// LX, PPFS and SZLS are parsed without a blank check; only COM_GROUP defaults to 0
				// when blank.
				rqd.setLX(Integer.parseInt((String) item.get(count++)));
				rqd.setPPFS(Integer.parseInt((String) item.get(count++)));
				rqd.setMASK((String) item.get(count++));
				rqd.setEXTRA((String) item.get(count++));
				rqd.setCOMBOX_BH((String) item.get(count++));
				rqd.setXH((String) item.get(count++));
				temp = (String) item.get(count++);
				rqd.setISDEFAULTSELECTED(!(temp == null || temp.equals("0")));
				temp = (String) item.get(count++);
				rqd.setISHORIZON(!(temp == null || temp.equals("0")));
				rqd.setSZLS(Integer.parseInt((String) item.get(count++)));
				rqd.setCOM_WHERE((String) item.get(count++));
				temp = (String) item.get(count++);
				rqd.setCOM_GROUP(
						temp == null || temp.trim().length() == 0 ? 0 : Integer.parseInt(temp));
				
				queryList.add(rqd);		// 将实例对象加入到队列中
			}
		}	// end if(retValue != null && retValue.size() > 0)
	}	// end private void initDataByReportID(String reportID)

	/**
	 * 初始化显示列
	 * @param columns List
	 */
	private void initFieldList(ArrayList columns) {
		if(columns == null || columns.size() == 0) {
			return;
		}
		
		ArrayList idAndNames = new ArrayList(columns.size());
		
		HashMap columnRenderMap = new HashMap();	// 需要特殊渲染器的列
		
		ArrayList hjFields = new ArrayList();		// 合计字段
		ArrayList showHjFields = new ArrayList();	// 单独显示合计的字段
		
		ReportColumnData item = null;
		for(int i = 0; i < columns.size(); i++) {
			item = (ReportColumnData) columns.get(i);
			
			if(item != null) {
				String idField = item.getFIELD();		// 字段ID
				String xsmc = item.getXSMC();		// 中文名称
				
				// Without a display name, the system resource string for the field ID is used as
				// the header.
				if(xsmc == null || xsmc.trim().length() == 0) {
					xsmc = getString(idField);	// 使用系统默认的资源字串
				}
				
				// 加入到队列
				idAndNames.add(new ComboItem(idField, xsmc));

				String comBh = item.getCOMBOX_BH();	// 静态下拉ID
				
				if(comBh != null && comBh.trim().length() > 0) {
					// COMBOX_BH names a system property; only a ComboItem[] value yields a
					// renderer, and any other value is ignored.
					Object value = SysPropertyImpl.getDefaultProperty(comBh);
					// 如果类型符合要求，则加入到待渲染队列
					if(value != null && value instanceof ComboItem[]) {
						columnRenderMap.put(idField, new ZCRenderer((ComboItem[]) value));
					}
				}	// end if(comBh != null && comBh.trim().length() > 0)
				
				if("1".equals(item.getSFHJ())) {
					hjFields.add(idField);
				}
				
				if("1".equals(item.getSFXSHJ())) {
					showHjFields.add(idField);
				}
			}
		}	// end for(int i = 0; i < columns.size(); i++)
		
		// 初始化显示列
		init(idAndNames.toArray());
		
		// 如果渲染队列中有数据，则设置对应列
		Iterator it = columnRenderMap.keySet().iterator();
		
		// Renderers and findColumn lookups run after init has created the columns from idAndNames.
		while(it.hasNext()) {
			String key = (String) it.next();
			setColumnRenderer(key, (ZCRenderer) columnRenderMap.get(key));
		}
		
		if(hjFields.size() > 0) {
			// 绑定合计列
			totalList = new int[hjFields.size()];
			for(int i = 0; i < hjFields.size(); i++) {
				// totalList holds model column indexes in column-row order; setTotalList hands
				// them to Total.
				totalList[i] = findColumn((String) hjFields.get(i));
			}
		}
		// 如果存在要单独显示合计，则设置单独显示结果
		if(showHjFields.size() > 0) {
			sumFields = new ArrayList(showHjFields.size());
			
			// 建立关联
			JTextField[] txts = new JTextField[showHjFields.size()];
			int[] cols = new int[txts.length];
			
			for(int i = 0; i < showHjFields.size(); i++) {
				JTextField txt = new JTextField(15);
				txt.setEditable(false);
				txts[i] = txt;
				
				ArrayList txtItems = new ArrayList(2);
				
				String col = (String) showHjFields.get(i);
				
				// The label is built from getString on the field ID, not from XSMC: field AMT
				// gives getString("AMT") followed by "合计:".
				txtItems.add(String.valueOf(getString(col)).concat("合计:"));
				cols[i] = findColumn(col);
				
				txtItems.add(txt);
				sumFields.add(txtItems);
			}
			
			// Indexes in cols and fields in txts are paired by position, so txts[i] is tied to
			// column cols[i].
			ColumnCalculator.bind(super.mainTableModel, cols, txts);
		}
	}	// end private void initFieldList(ArrayList columns)
	
	/**
	 * 修改SQL语句，即解析其中需要替换的标记
	 * @param sql String
	 * @return String
	 */
	private String replaceSqlSymbol(String sql) {
		if(sql == null) {
			return null;
		}
		
		// Each bracketed part from getSplitedPartByBrackets that starts with { and ends with } is
		// replaced wherever it occurs in retSql; other parts are skipped.
		String retSql = new String(sql);	// 返回SQL
		
		// 取得包含的标签，放到链表中
		ArrayList list = ZCToolKits.getSplitedPartByBrackets(sql);
		
		Iterator iter = list.iterator();
		while(iter.hasNext()) {
			String orignStr = (String) iter.next();
			if(orignStr == null || !orignStr.startsWith("{") || !orignStr.endsWith("}")) {
				continue;
			}
			
			String item = orignStr.substring(1, orignStr.length() - 1);
			String replacedStr = null;	// 替换后返回的字符串
			
			if(item.startsWith("CUS")) {			// 定制报表条件
				// substring(4) drops the three-letter prefix plus one separator character, so
				// {CUS_AREA} asks getCusQueryFilter for AREA.
				replacedStr = getCusQueryFilter(item.substring(4, item.length()));
			} else if(item.startsWith("STD")) {	// 统一报表（外部）条件
				replacedStr = getStdQueryFilter(item.substring(4, item.length()));
			} else if(item.startsWith("OTH")) {	// 其它
				replacedStr = getOthQueryFilter(item.substring(4, item.length()));
			} else {
				// An unknown prefix leaves replacedStr null, so the tag still becomes " 1=1 ".
				System.out.println("无法解析查询条件：".concat(item));
			}
			
			// A null or empty result becomes " 1=1 " to keep the clause valid: "WHERE {STD_DEPT}"
			// with no analyser gives "WHERE  1=1 ".
			retSql = ZCToolKits.replaceAll(retSql, orignStr,
					(replacedStr == null || replacedStr.length() <= 0 ?
							" 1=1 " : replacedStr));
		}	// end while(iter.hasNext())
		
		return retSql;
	}
	
	/**
	 * 标准（统一）查询条件的SQL分析转换，实现外部接口，使其它类可应用此功能
	 * @param sql String
	 * @return String
	 */
	public static String replaceStdSqlSymbol(String sql) {
		// Unlike replaceSqlSymbol, blank input returns null here, and only STD tags are resolved;
		// CUS and OTH tags become " 1=1 ".
		if(sql == null || sql.trim().length() == 0) {
			return null;
		}
		
		String retSql = new String(sql);	// 返回SQL
		
		// 取得包含的标签，放到链表中
		ArrayList list = ZCToolKits.getSplitedPartByBrackets(sql);
		
		Iterator iter = list.iterator();
		while(iter.hasNext()) {
			String orignStr = (String) iter.next();
			if(orignStr == null || !orignStr.startsWith("{") || !orignStr.endsWith("}")) {
				continue;
			}
			
			String item = orignStr.substring(1, orignStr.length() - 1);
			String replacedStr = null;	// 替换后返回的字符串
			if(item.startsWith("STD") && ssa != null) {	// 统一报表（外部）条件

				replacedStr = ssa.getStdQueryFilter(item.substring(4, item.length()));
			}
			
			retSql = ZCToolKits.replaceAll(retSql, orignStr,
					(replacedStr == null || replacedStr.length() <= 0 ?
							" 1=1 " : replacedStr));
		}	// end while(iter.hasNext())
		
		return retSql;
	}	// end public static String replaceStdSqlSymbol(String sql)
	
	/**
	 * 获取定制报表的查询条件
	 * @param symbol String
	 * @return String
	 */
	protected String getCusQueryFilter(String symbol) {
		
		if(symbol == null || symbol.trim().length() <= 0) {
			// A tag with no field name takes the whole query pane filter.
			return qp.getFilter();
		}

		QueryItem qi = (QueryItem) queryItemMap.get(symbol);
		if(qi != null) {
			// A known field contributes " FIELD <condition> " only while its item is selected; an
			// unselected item returns null, which the caller turns into " 1=1 ".
			if(qp.isItemSelected(symbol)) {
				return String.valueOf(new StringBuffer(" ")
				        .append(symbol).append(" ")
				        .append(QueryPane.getSQLString(qi)).append(" "));
			}
		} else {
			// A field not found in queryItemMap stops the query with a message and a
			// RuntimeException.
			String msg = "糟糕！此查询字段【" + symbol + "】"
					+ "好像已损坏。"
					+ "\n建议：请联系您的系统管理员...";
			ZCFixPanel.showMessageDialog(this, msg);
			throw new RuntimeException(msg);
		}
		
		return null;
	}

	/**
	 * 得到统一报表（外部）查询条件
	 * @param symbol String
	 * @return String
	 */
	protected String getStdQueryFilter(String symbol) {
		if(ssa != null) {
			return ssa.getStdQueryFilter(symbol);
		}
		
		return null;
	}
	
	/**
	 * 得到其它查询条件
	 * @param symbol String
	 * @return String
	 */
	protected String getOthQueryFilter(String symbol) {
		// Hook for OTH tags; returning null makes each of them resolve to " 1=1 ".
		return null;
	}
	
	/**
	 * 重载此方法，与父类构造的中间面板合并
	 * @param tableScrollPane JScrollPane
	 * @return Container
	 */
	protected Container getCenterContainer(JScrollPane tableScrollPane) {
		// With no query rows the table is returned bare, and no totals panel is added either.
		if(queryList == null || queryList.size() == 0) {
			return tableScrollPane;
		}
		
		JPanel pane = new JPanel(new BorderLayout());
		
		if(this.showQueryPane) {
			JPanel queryPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
			queryPane.add(qp);
			
			pane.add(getOtherQueryPaneComponent(queryPane), BorderLayout.NORTH);
			
			tableScrollPane.setBorder(new TitledBorder(getBorderTitle()));
		}
		
		pane.add(tableScrollPane, BorderLayout.CENTER);

		if(sumFields != null) {
			// 处理合计显示
			int cnt = rmd.getINDEX();
			if(cnt < 1 || cnt > 10) {
				cnt = 4;
			}
			
			JPanel sumPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			
			ZCFixPanel detail = new ZCFixPanel();
			for(int i = 0; i < sumFields.size(); i++) {
				ArrayList item = (ArrayList) sumFields.get(i);
				JLabel lab = new JLabel((String) item.get(0));
				lab.setForeground(Color.blue);
				detail.addComToModel(lab, true);

				detail.addComToModel((JTextField) item.get(1), true);

				if((i + 1) % cnt == 0) {
					detail.newLine();
				}
			}
			
			sumPane.add(detail);
			
			pane.add(sumPane, BorderLayout.SOUTH);
		}
		
		return pane;
	}
	
	/**
	 * 获取表格上边部分的附加组建
	 * @param northPane JPanel：已存在的北边面板，可再添加新组件
	 * @return Container：添加的新组件面板
	 */
	protected Container getOtherQueryPaneComponent(JPanel northPane) {
		// Subclasses may wrap or extend the north panel; the default returns it unchanged.
		return northPane;
	}
	
	/**
	 * 获取报表标题（表格左上角显示标题）
	 * @return String
	 */
	protected String getBorderTitle() {
		String title = rmd.getBORDERNAME();
		return title == null || title.trim().length() == 0 ?
				"统计结果" : title;
	}
	
	/**
	 * 生成一个下拉选择框
	 * @param com_bh ID
	 * @param com_where String：过滤Sql条
	 * @param com_level ：过滤级别
	 * @return ZCComboBox：下拉选择框
	 */
	protected ZCComboBox getComBox(String com_bh, String com_where, int com_level) {
		// Returns null when the property is not a ComboItem[], leaving the query item with a null
		// component.
		Object value = SysPropertyImpl.getDefaultProperty(com_bh, com_where, com_level);
		if(value != null && value instanceof ComboItem[]) {	// 类型合格
			return new SearchCombox((ComboItem[]) value);
		} else {
			System.out.println("ComboItem[] Error...，选择器构造失败！");
			return null;
		}
	}
	
	/**
	 * 生成一个查询项
	 * @param field String：字段内部名称
	 * @param lx int：字段类型
	 * @param com_bh String：下拉选择框ID
	 * @param com_where String：下拉选择框过滤条件
	 * @param com_group int：下拉选择框过滤级别
	 * @param mask String：显示格式
	 * @return Component
	 */
	protected Component getQueryItem(String field, int lx, String com_bh,
			String com_where, int com_group, String mask) {
		
		// Only lx codes 0 to 6 produce a component; any other value returns null.
		switch(lx) {
		case 0:	// 下拉选择
			return getComBox(com_bh, com_where, com_group);
		case 1:	// 日期范围
			return ZCToolKits.createDateRange(mask == null || mask.length() == 0 ?
					"yyyy-MM-dd" : mask);
		case 2:	// 字符串
			return new JTextField(10);
		case 3:	// 日期
			return ZCToolKits.createDateField(mask == null || mask.length() == 0 ?
					"yyyy-MM-dd" : mask);
		case 4:	// 整数范围
			return new RangeIndxPane(new ZCIntTextField(10), new ZCIntTextField(10));
		case 5:	// 浮点数范围
			return new RangeIndxPane(new ZCDoubleTextField(10), new ZCDoubleTextField(10));
		case 6:	// 无查询条件需要输入
			return new JLabel("");
		}
		
		return null;
	}
	
	/**
	 * 获取查询条件面板
	 * @return QueryPane
	 */
	protected QueryPane getQueryPane() {
		// This local pane shadows the field, and the constructor stores the returned pane in the
		// field qp.
		QueryPane qp = new QueryPane();
		
		if(queryList == null || queryList.size() == 0) {	// 不存在查询项目
			return qp;
		}
		
		// Items are keyed by FIELD, so with a duplicate FIELD the map keeps the last item while
		// the pane still shows both.
		queryItemMap = new HashMap(queryList.size());
		HashMap queryComponent = new HashMap(queryList.size());
		
		for(int i = 0; i < queryList.size(); i++) {
			ReportQueryData item = (ReportQueryData) queryList.get(i);
			
			// 生成对应组建
			Component component = getQueryItem(
					item.getFIELD(), item.getLX(), item.getCOMBOX_BH(),
					item.getCOM_WHERE(), item.getCOM_GROUP(), item.getMASK());
			
			queryComponent.put(item.getFIELD(), component);
			
			// 取出对应标题。如果为空，设置默认
			String name = item.getNAME();
			if(name == null || name.trim().length() == 0) {
				name = getString(item.getFIELD());
			}
			
			// PPFS 6 items pass " " as the field name because their whole condition comes from the
			// ExtraCondition; PPFS is also passed as the match-mode byte.
			QueryItem qi = new QueryItem(
					name, 
					component,
					(item.getPPFS() == 6 ? " " : item.getFIELD()),
					item.getSZLS(), 
					1, 
					(byte) item.getPPFS());
			
			qi.setSelected(item.isISDEFAULTSELECTED());		// 设置默认选中
			
			// 只用于自定义sql条件
			if(item.getPPFS() == 6) {
				qi.setExtra(new ExtraCondition() {
					// Every {value} is replaced by the input; otherwise the first {...}
					// placeholder is, so "AMT > {n} AND X=1" with 5 gives "AMT > 5 AND X=1".
					// Without a closing brace, seven characters from the { are dropped, and text
					// with no brace is returned unchanged.
					public String getExtra(String value) {
						String extra = item.getEXTRA();
						if(extra.indexOf("{value}") != -1) {
							return ZCToolKits.
									replaceAll(extra, "{value}", value);
						} else {
							int index = extra.indexOf("{");
							if(index == -1) {
								return extra;
							}
							
							StringBuffer sql = new StringBuffer(extra.substring(0, index));
							sql.append(value);

							int end = extra.indexOf("}");
							sql.append(extra.substring((end == -1 ? index + 7 : end + 1), extra.length()));
							
							return sql.toString();
						}
					}
				});
			}	// end if(item.getPPFS() == 6)
			
			// 当前项目是否换行
			qp.addQueryItem(qi, item.isISHORIZON());
			
			// 将查询项目加入到集合
			queryItemMap.put(item.getFIELD(), qi);
		}
		
		// Runs once after every item is on the pane, so overrides can link components to each
		// other by field name.
		afterCreateQueryItems(qp, queryComponent);
		
		return qp;
	}

	/**
	 * 所有查询项已经生成后，运行此方法，对相关项的选择器
	 * 注册关联事件
	 * @param qp QueryPane
	 * @param queryComponent HashMap：查询项组件，key=字段名，value=组建
	 */
	protected void afterCreateQueryItems(QueryPane qp, HashMap queryComponent) {
	}

	/**
	 * 查询之前的操作
	 */
	protected void beforeQuery() {
		
	}
	
	/**
	 * 查询之后的操作
	 */
	protected void afterQuery() {
		
	}
	
	/**
	 * 设置统计数据来源表名
	 */
	protected void setTable() {
		// The table source is YSQL with its tags resolved against the current query pane
		// selections.
		String table = replaceSqlSymbol(rmd.getYSQL());
		setTableList(table);
	}
	
	/**
	 * 查询：生成SQL、统计、生成表格
	 * @param e QueryEvent
	 */
	public void query(QueryEvent e) {
		// 报表数据为空
		if(rmd == null) {
			return;
		}
		
		beforeQuery();
		
		if(reportIsCustomer) {
			setTable();	// 报表初始化之前设置表名
			
			// 获取查询条件
			String filter = null;
			// When YSQL holds tags, setTable has already placed the conditions in the table
			// source, so no filter is passed; otherwise the whole pane filter goes to the parent
			// query.
			if(rmd.getYSQL().indexOf("{") == -1 || rmd.getYSQL().indexOf("}") == -1) {
				filter = qp.getFilter();	
			} else {
				filter = null;
			}

			super.query(new QueryEvent(filter));
		} else {
			// 统计项目并生成X、Y轴
			String xsql = replaceSqlSymbol(rmd.getXSQL());
			String ysql = replaceSqlSymbol(rmd.getYSQL());
			// 设置X轴标题
			Vector sub = new Vector(ZCToolKits.getSplitedValue(rmd.getSUBTITLE(), ','));
			// 其余列标题
			Vector other = new Vector(ZCToolKits.getSplitedValue(rmd.getOTHER(), ','));
			
			// An empty SUBTITLE still yields one empty subtitle entry.
			if(sub.size() == 0) {
				// 至少应该是一行
				sub.add("");
			}
			// 生成数据表格模型
			RWTableModel model = getMainTableModel();
			// Fills the main table model in place, using COLUMNNAME, the split titles, INDEX, YSQL
			// and the XHJ and YHJ flags.
			ReportHelper.create2DTable(rmd.getCOLUMNNAME(), xsql, sub, other,
					rmd.getINDEX(), ysql, rmd.isXHJ(), rmd.isYHJ(), model);

			// 调整列宽
			getMainTable().adaptAllColWidth();
			
			String colRenderStr = rmd.getCOLUMNNAE_COM();
			
			if(colRenderStr != null && colRenderStr.trim().length() > 0) {

				Object value = SysPropertyImpl.getDefaultProperty(colRenderStr);
				// 如果类型符合要求，则设置该列的渲染器
				if(value != null && value instanceof ComboItem[]) {
					// When COLUMNNAE_COM names a ComboItem[] property, the COLUMNNAME column is
					// rendered through ZCRenderer after each query.
					setColumnRenderer(rmd.getCOLUMNNAME(), new ZCRenderer((ComboItem[]) value));
				}
			}
		}	// end else
		
		afterQuery();
	}	// end public void query(QueryEvent e)
	
	/**
	 * 按钮“检索”的实际动作
	 */
	protected void doQuery() {
		// With the inline pane the query runs directly; otherwise one QueryDialog over the same qp
		// is created on first use and reused.
		if(showQueryPane) {
			
			query(null);	// 执行查询

			return;
		}
		
		// 非单独显示查询项目面板
		if(super.qd == null) {
			super.qd = new QueryDialog(this, "检索", qp, this);
		}
		
		super.qd.show();
	}

	/**
	 * 设置报表合计项目
	 * @param rtm ReportTableModel
	 */
	public void setTotalList(ReportTableModel rtm) {
		// Nothing is added for two-dimensional reports or for custom reports without SFHJ columns,
		// since totalList stays null then.
		if(totalList != null) {
			((ReportModel) rtm).addGroupSubtotal(new Total(totalList));
		}
	}
	
	/**
	 * 打印之前设置相关属性：标题、页眉信息
	 */
	public void beforePrint() {
		// The report name becomes the print title, and the query pane writes its current
		// conditions into the page header.
		super.reportTitle = rmd.getNAME();
		qp.setQP2PageHeader(super.pageHeader);
	}
	
	/**
	 * 打印报表：先设置标题和页眉，再执行打印
	 */
	public void doPrint() {
		beforePrint();
		
		super.doPrint();
	}
}
