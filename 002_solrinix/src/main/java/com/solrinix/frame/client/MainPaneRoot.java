/*
 * Supplies a reusable Swing panel that shows database query results in a sortable table, with
 * permission-gated command buttons, a right-click menu and a print preview. Data flows from query
 * or loadData through createSQLBy into getQueryResult, which sends the SQL through SecureAccesser
 * and fills the shared RWTableModel; the last SQL is kept in pageData so refreshes repeat it. Each
 * command button pushes a Purview for its operation before calling the matching do* hook, and
 * commitRequest later pops the entry whose nesting level matches getCeng. The buttons and popup
 * are built lazily by jbInit on the first addNotify, and doPrint assembles a ReportTableModel
 * through an ordered chain of overridable steps.
 */
package com.solrinix.frame.client;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.dbvisit.PageData;
import com.solrinix.frame.TableField;
import com.solrinix.frame.right.Constant;
import com.solrinix.purview.client.PurviewButton;
import com.solrinix.purview.client.PurviewMenuItem;
import com.solrinix.purview.client.PurviewTreeNode;
import com.solrinix.purview.data.Purview;
import com.solrinix.swing.ComboItem;
import com.solrinix.swing.DoubleClickAction;
import com.solrinix.swing.GenericTableCellRenderer;
import com.solrinix.swing.OrderableTable;
import com.solrinix.swing.RWTableModel;
import com.solrinix.swing.RowIndexTable;
import com.solrinix.swing.TableChecker;
import com.solrinix.swing.TableClickListener;
import com.solrinix.swing.TableTransferHandler;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.swing.query.FilterComp;
import com.solrinix.swing.query.QueryDialog;
import com.solrinix.swing.query.QueryEvent;
import com.solrinix.swing.query.QueryItem;
import com.solrinix.swing.query.QueryListener;
import com.solrinix.swing.query.QueryPane;
import com.solrinix.swing.table.TableSumSupport;
import com.solrinix.tools.sreport.data.BodyTitle;
import com.solrinix.tools.sreport.data.ColumnFilter;
import com.solrinix.tools.sreport.data.ReportModel;
import com.solrinix.tools.sreport.data.ReportPageConfig;
import com.solrinix.tools.sreport.data.ReportTableModel;
import com.solrinix.tools.sreport.data.Total;
import com.solrinix.tools.sreport.print.PrintPreview;
import com.solrinix.util.ResourceLoader;
import com.solrinix.util.RowDataTipHandler;
import com.zaldeza.frame.client.LocalSetting;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 框架主面板
 */
public  class MainPaneRoot extends JPanel implements QueryListener, ActionListener, Constant, DataLoader, DoubleClickAction, ColumnFilter{

	/**
	 * 配置是否在鼠标放到某行时，以浮动窗口显示该行的数据
	 * @see #TIPS_DEFAULT_COLS
	 * @see #TIPS_SHOW_HIDDEN_COL
	 */
	public static boolean TIPS_SHOW_ROW_DATA = false;

	/**
	 * 当{@link #TIPS_SHOW_ROW_DATA}为<code>true</code>时，浮动窗口显示几列数据，默认为3列。
	 * @see #TIPS_SHOW_HIDDEN_COL
	 */
	public static int TIPS_DEFAULT_COLS = 3;
	/**
	 * 当{@link #TIPS_SHOW_ROW_DATA}为<code>true</code>时，如果没有设置显示几列，是否显示入隐藏列，默认为false不显示隐藏列
	 * @see #TIPS_DEFAULT_COLS
	 */
	public static boolean TIPS_SHOW_HIDDEN_COL = false;

	/**
	 * Each preset is read by position in cmdShowList order, which cmdIcon names: refresh, add,
	 * modify, del, finish, query, print; this one enables all seven.
	 */
	public static final boolean[] ALL_BUTTONS={true,true,true,true,true,true,true};
	/**
	 * Enables the add, modify, del and query positions only.
	 */
	public static final boolean[] A_M_D_Q_BUTTONS={false,true,true,true,false,true,false};
	/**
	 * Enables the refresh, modify and query positions only.
	 */
	public static final boolean[] R_M_Q_BUTTONS={true,false,true,false,false,true,false};
	protected QueryDialog qd=null;
	protected OrderableTable mainTable;
	protected RWTableModel mainTableModel;
	/**
	 * Comma-joined column identifiers built in init; used as the SELECT list by query and
	 * getCurrentRowFormDB.
	 */
	protected String fieldList;
	protected String tableList;
	//default filter for query
	protected String defaultFilter;
	/**
	 * Appended verbatim after the WHERE part, so it must carry its own keyword, e.g. a full GROUP
	 * BY clause.
	 */
	protected String groupFilter;
	protected String orderFilter;
	/**
	 * Filter used only by the first loadData call; later loads reuse the stored SQL instead.
	 */
	protected String initFilter;
	/**
	 * Loaded once on first getRb call, so changing resourceName afterwards has no effect.
	 */
	private static ResourceBundle rb;
	public static String resourceName="Project";

	/**
	 * Shows the shared popup over the main table, but only while a row is selected.
	 */
	static class RightMouseListener extends MouseAdapter{
		JPopupMenu popup;
		public RightMouseListener(MainPaneRoot _mainPane,JPopupMenu _popup){
			mainPane=_mainPane;
			popup=_popup;
		}
		/**
		 * isPopupTrigger is checked on both press and release because the trigger arrives on
		 * different events depending on the platform.
		 */
		void showPopup(MouseEvent e) {
			if (e.isPopupTrigger()&&mainPane.getSelectedRow()!=-1) {
				popup.show(mainPane.mainTable, e.getX(), e.getY());
			}
		}
		public void mouseReleased(MouseEvent e) {
			showPopup(e);
		}
		// the popup trigger comes with the press on some platforms (X11), with the release on others
		public void mousePressed(MouseEvent e) {
			showPopup(e);
		}
		private final MainPaneRoot mainPane;
	}
	public static ResourceBundle getRb() {
		if (rb == null) rb = ResourceLoader.getBundle(resourceName);
		return rb;
	}
	/**
	 * The insert, update and delete helpers send the same request and differ only in the leading
	 * Integer 1, 2 or 3 placed before the row map.
	 */
	public static ObjectFromServlet defaultInsertCommit(Map d,String keyField,String tableName){
		return  SecureAccesser.commitRequest(999999,0x05, new Object[]{new Integer(1), d, tableName, keyField});
	}
	public static ObjectFromServlet defaultUpdateCommit(Map d,String keyField,String tableName){
		return  SecureAccesser.commitRequest(999999,0x05, new Object[]{new Integer(2), d, tableName, keyField});
	}
	public static ObjectFromServlet defaultDeleteCommit(Map d,String keyField,String tableName){
		return  SecureAccesser.commitRequest(999999,0x05, new Object[]{new Integer(3), d, tableName, keyField});
	}
	/**
	 * An empty module ID bypasses all permission checks in isVisiable and fireAction.
	 */
	protected String moduleID = "";
	/**
	 * Passed as the first argument to SecureAccesser.commitRequest by the instance commitRequest
	 * methods.
	 */
	protected int catalog =-1;
	/**
	 * Default operation used by commitRequest(int,Object[]) and request(int,Object[]).
	 */
	protected int opr;
	protected boolean[] cmdShowList;
	/**
	 * Parallel to cmdID and cmdIcon by index; actionPerformed dispatches by matching the event's
	 * action command against these texts.
	 */
	protected String[] cmdText={"\u5237\u65b0(R)","\u589e\u52a0(A)","\u4fee\u6539(M)","\u5220\u9664(D)",
			"\u6807\u793a\u5b8c\u6210(F)","\u67e5\u8be2(Q)","\u6253\u5370(P)"};
	/**
	 * Permission bits tested with & against a purview's mask in isVisiable; the fifth slot
	 * (finish) uses 0x40, which is also the base that extra command IDs are shifted from.
	 */
	protected static final int[] cmdID={0x01,0x02,0x04,0x08,0x40,0x10,0x20};
	protected static final String[] cmdIcon={"refresh","add","modify","del","finish","query","print"};
	/**
	 * Maps the decimal string of a command's ID to its button, e.g. "4" for modify, for lookup by
	 * getButton.
	 */
	protected Hashtable hashBtn = new Hashtable();
	protected TableChecker tableChecker;
	protected int TITLE_GAP=4;
	protected String reportTitle = "";
	protected Vector pageHeader = new Vector();
	protected Vector pageFooter = new Vector();
	protected ReportPageConfig pageConfig = new ReportPageConfig(1,36,36);
	protected Font titleFont = new Font("黑体", Font.PLAIN, 18);
	protected Font headFont = new Font("宋体", Font.PLAIN, 12);
	protected Font bodyFont = new Font("宋体", Font.PLAIN, 12);
	/**
	 * Print widths used by createReportTitle only when grouped headers exist: preColWidth for
	 * leading plain columns, dupColWidth per child in a group, posColWidth for trailing plain
	 * columns.
	 */
	protected  int[] preColWidth={60,80};
	protected  int[] dupColWidth={80,60,80,80,60};
	protected  int[] posColWidth=new int[0];
	/**
	 * Remembers the last SQL run by getQueryResult so loadData can rerun it.
	 */
	protected PageData pageData=new PageData();
	protected boolean firstLoad=true;
	protected boolean isPrintSelected=false;
	/**
	 * When true, isPrintColumn decides which columns toPrint and createReportTitle include.
	 */
	protected boolean isSelectedColumn = false;
	protected ColumnSelectPane csp;
	protected boolean[] isPrintColumn;
	protected boolean isShowSelectedPane = false;
	/**
	 * Set by addReportTitle to title plus head font size; setReportHead offsets its rows from it,
	 * so the title must be added first.
	 */
	protected int titleHeight = -1;
	/**
	 * Defaults in the constructor to the first column; autoUpdateCurrentRow and
	 * instanceFromRowOnlyKey build their key from these fields.
	 */
	protected TableField[] keyFields;
	protected  TableSumSupport sumSupport;
	protected  boolean autoGenerateDm= true;
	protected SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	protected SimpleDateFormat sdfToday = new SimpleDateFormat("yyyy-MM-dd");

	public MainPaneRoot(Object[] columns, String tableList,boolean[] cmdShowList) {
		this(columns,tableList,cmdShowList,"");
	}
	/**
	 * @param keyFields TableField[]
	 */
	public void setKeyFields(TableField[] keyFields) {
		this.keyFields=keyFields;
	}

	/**
	 * @return TableField[]
	 */
	public TableField[] getKeyFields() {
		return keyFields;
	}

	/**
	 * Double-click handler: opens modify only when the modify slot of cmdShowList exists and is
	 * on, and when the module is unrestricted or the platform grants bit 0x04.
	 */
	public void fireAction(int column){
		if(!(cmdShowList!=null&& cmdShowList.length>2&& cmdShowList[2]))return;

		if (moduleID.equals("") || MainPlatform.pm!=null && MainPlatform.pm.existsPurview(moduleID,0x04)){
			doModify();
		}
	}
	public JButton getButton(String oprID){
		return (JButton)hashBtn.get(oprID);
	}
	/**
	 * Returns current widths in view order, so reordered columns appear in their displayed
	 * position; hidden columns report 0.
	 */
	public int[] getColWidths(){
		DefaultTableColumnModel tcm=(DefaultTableColumnModel)mainTable.getColumnModel();
		Enumeration vColumns=tcm.getColumns();
		int cNum=tcm.getColumnCount();
		int[] originalColWidth=new int[cNum];
		for(int i=0;i<cNum;i++){
			TableColumn item=(TableColumn)vColumns.nextElement();
			originalColWidth[i]=item.getWidth();
		}
		return originalColWidth;
	}
	public int getColTotalWidth(){
		int[] cols=getColWidths();
		int colWidth=0;
		for(int i=0;i<cols.length;i++)
			colWidth+=cols[i];
		return colWidth;
	}
	/**
	 * 默认构造函数
	 *
	 * @param columns Object[] 默认字段描述（如：代码，用户ID，名字等），可以为ComboItem数组，或者字的资源键值，或者直接字符串
	 * @param tableList String 表名
	 * @param cmdShowList boolean[] 按钮显示设置{refresh,add,modify,delete,finish,query,print}
	 * @param modelid String modelid
	 */
	public MainPaneRoot(Object[] columns, String tableList,boolean[] cmdShowList,String modelid) {
		super(new BorderLayout());
		this.tableList = tableList;
		this.cmdShowList=cmdShowList;
		this.moduleID=modelid;
		init(columns);
		// Every Object-class cell uses GenericTableCellRenderer, which setColumnHorizon later
		// configures; initColumnRender then lets subclasses install column renderers.
		mainTable.setDefaultRenderer(objectClass==null?(objectClass=classForName("java.lang.Object")):objectClass,new GenericTableCellRenderer());
		initColumnRender();
		// Default key is the first column's identifier, so a subclass whose key is elsewhere must
		// call setKeyFields.
		if(mainTable!=null&&mainTable.getColumnModel().getColumnCount()>0){//create TableFields
			String colName=mainTable.getColumnModel().getColumn(0).getIdentifier().toString();
			keyFields=new TableField[]{new TableField(colName,1,true)};
			}
	}
	//右对齐显示字段(cols[])
	public void setColumnRightHorizon(String[] cols){
		// Names are mapped to view indexes; a name not found is passed on as -1.
		int[] col_int=new int[cols.length];
		for (int i=0;i<cols.length;i++){
			col_int[i]=findColumn(cols[i]);
		}
		setColumnRightHorizon(col_int);
	}
	//右对齐显示字段(cols[])
	public void setColumnRightHorizon(int[] cols){
		setColumnHorizon(cols,SwingConstants.TRAILING);
	}
	//设置字段显示位置(cols[])
	public void setColumnHorizon(int[] cols,int horizon){
		// Reuses the existing default Object renderer when it is a GenericTableCellRenderer,
		// otherwise installs a fresh one first so the alignment setting has somewhere to live.
		Object obj=mainTable.getDefaultRenderer(objectClass==null?(objectClass=classForName("java.lang.Object")):objectClass);
		if((obj==null)||!(obj instanceof GenericTableCellRenderer)) {
			obj=new GenericTableCellRenderer();
			mainTable.setDefaultRenderer(objectClass==null?(objectClass=classForName("java.lang.Object")):objectClass,(GenericTableCellRenderer)obj);
		}
		((GenericTableCellRenderer)obj).setColumnHorizon(cols,horizon);
	}
	/**
	 * Header labels and column identifiers are kept separate: labels are what users see,
	 * identifiers are the SQL field names used by fieldList, findColumn and instanceFromRow.
	 */
	protected void init(Object[] columns) {
		String[] strNames;
		Vector colIdentifier = new Vector(columns.length);

		int i = 0;
		for(;i<columns.length;i++){
			Object iden = columns[i];
			// Non-ComboItem entries are tried as resource keys and fall back to their own text
			// when the bundle lacks them; ComboItem entries show their name.
			if(!(iden instanceof ComboItem)){
				iden=String.valueOf(iden);
				try{
					iden = getRb().getString((String)iden);
				}catch(MissingResourceException e){//do nothing, maybe typical string,not a key
				}
			}else {
				iden=String.valueOf(((ComboItem)iden).getName());
			}
			colIdentifier.add(iden);
		}
		// An existing model is reused, so a subclass may install its own model before init runs.
		if (mainTableModel == null) mainTableModel = new RWTableModel();
		mainTableModel.setColumnIdentifiers(colIdentifier);
		mainTable = createTable(mainTableModel);

		TableColumnModel tcm = mainTable.getColumnModel();
		// Identifiers come from castToString, i.e. the ComboItem id or the plain string, never the
		// translated label.
		strNames=castToString(columns);
		for(i=0;i<columns.length;i++){
			tcm.getColumn(i).setIdentifier(strNames[i]);
		}
		fieldList=createFieldList(strNames);
		// The TIPS_ statics are read here, during construction, so they must be set before the
		// pane is created.
		if(TIPS_SHOW_ROW_DATA) addRowDataTips();
	}
	public void addRowDataTips() {
		mainTable.addMouseMotionListener(new RowDataTipHandler(mainTable, TIPS_DEFAULT_COLS, TIPS_SHOW_HIDDEN_COL));
	}
	public void loadData(Object param){
		// The first call runs a fresh query with initFilter; every later call replays the SQL
		// stored in pageData, so a refresh keeps whatever filter the last query used.
		if(firstLoad){
			query(new QueryEvent(null, initFilter,false));
			firstLoad=false;
		}else {
			initColumnRender();
			mainTableModel.setDataVector(getQueryResult(pageData.getSqlQuery()));
		}
	 }
	 public void setCatalog(int newCatalog){
		catalog=newCatalog;
	}
	 public void setOpr(int newOpr){
		opr=newOpr;
	}
	public int getCatalog(){
		return this.catalog;
	}
	public int getOpr(){
		return opr;
	}
	protected OrderableTable createTable(RWTableModel model) {
		OrderableTable table = createDefaultTable(model);
		// The stored row count is keyed by the concrete class name, so each subclass keeps its own
		// value, written by setVisibleRowCnt.
		Integer rowCnt = (Integer)LocalSetting.getInstanceForCurrentSystemAndUser().getValue(getClass().getName()+".visibleRowCnt");
		if(rowCnt!=null)table.setVisibleRowCount(rowCnt.intValue());
		table.setSelectionMode(UIManager.getInt("zctableSelectionModel"));
		table.getTableHeader().setReorderingAllowed(true);
		table.setSmartSortEnabled(true);

		TableTransferHandler.enableCopyTableCell(table);//Enabled copy JTable cell to clipboard,CTRL+C
		table.addMouseListener(new TableClickListener(table, this));
		return table;
	}
	protected  OrderableTable createDefaultTable(RWTableModel model) {
		// Overridable factory; createTable applies the shared settings to whatever table this
		// returns.
		OrderableTable table = new RowIndexTable(model);
		return table;
	}
	protected  JScrollPane createScrollPane(JTable table) {
		return new JScrollPane(table);
	}
	/**
	 * Builds buttons from cmdShowList, then extra commands, then other commands, giving each a
	 * permission bit; buttons the user lacks permission for come back null and are left out
	 * everywhere.
	 */
	private void jbInit() {
		add(getCenterContainer(createScrollPane(mainTable)));

		Vector commands = new Vector();
		Vector bindedCommands = new Vector();
		JButton cmd;
		JMenuItem menuItem;
		JPopupMenu popup = new JPopupMenu();
		if(cmdShowList!=null){
		for(int i=0;i<cmdShowList.length;i++){
			if(cmdShowList[i]){
				cmd = createDefaultButton(cmdText[i],moduleID,cmdID[i]);
				if(cmd!=null){
					// Only the standard commands also get a popup menu entry; extra and other
					// commands appear as buttons only.
					hashBtn.put(cmdID[i]+"", cmd);
					cmd.setIcon(ResourceLoader.createImageIcon(cmdIcon[i]));
					cmd.addActionListener(this);
					commands.add(cmd);
					// Indexes 2 to 4 are modify, del and finish; these buttons are handed to
					// TableChecker together with the table.
					if(i>1&&i<5){
						bindedCommands.add(cmd);//add modify delete binding
					}
					menuItem=createDefaultMenuItem(cmd.getText(),moduleID, cmdID[i]);
					menuItem.setIcon(cmd.getIcon());
					menuItem.addActionListener(this);
					popup.add(menuItem);
				}
			}
		}
		}
		Action[] otherCommands = getOtherCommands();
		ExtraCommand[] extraCommands = this.getExtraCommands();
		int extraSize = 0;
		if (extraCommands != null) {
			extraSize = extraCommands.length;
			for (int i = 0; i < extraCommands.length; i++) {
				// Unassigned IDs are derived from position: i=0 gives 0x40*2 = 0x80, i=1 gives
				// 0x100, keeping them above the standard bits.
				if (extraCommands[i].getQxid() == 0){
					extraCommands[i].setQxid(0x40 * (int)Math.pow(2,(i +
							1)));
				}
				cmd = createDefaultButton(extraCommands[i].
										  toString(), moduleID,
										  extraCommands[i].getQxid());
				if (cmd != null) {
					if (extraCommands[i].getImageName() != null) {
						cmd.setIcon(ResourceLoader.createImageIcon(extraCommands[i].getImageName()));
					}
					addCommandAction(cmd, extraCommands[i]);
					// The map key is always the position-derived value, even when the command
					// already had its own qxid.
					hashBtn.put(0x40 * (int)Math.pow(2,(i + 1)) + "",
								cmd);
					commands.add(cmd);
					if (!extraCommands[i].isEnabled()) {
						bindedCommands.add(cmd);
					}
				}
			}
		}

		if(otherCommands!=null){
		for(int i=0;i<otherCommands.length;i++){
			// Other commands continue the sequence after the extra ones: with two extra commands,
			// the first other command gets 0x40*2^3 = 0x200.
			cmd = createDefaultButton(otherCommands[i],moduleID,0x40*(int)Math.pow(2,extraSize+i+1));
			if(cmd!=null){
				hashBtn.put(0x40*(int)Math.pow(2,extraSize+i+1)+"", cmd);
				commands.add(cmd);
				if(!otherCommands[i].isEnabled())bindedCommands.add(cmd);
			}
		}
		}
		if (commands.size() > 0) {
			Component[] abs=new Component[commands.size()];
			commands.toArray(abs);
			add(ZCFixPanel.getButtonPane(true,abs),BorderLayout.SOUTH);
			if(bindedCommands.size()>0){
				abs=new Component[bindedCommands.size()];
				bindedCommands.toArray(abs);
				tableChecker = new TableChecker(mainTable,abs);
			}
		}
		JMenu copy = new JMenu("\u590d\u5236"), export = new JMenu("\u5bfc\u51fa");
		// The loop walks the TableCopyAction command range; constants below
		// COMMAND_EXPORT_SELECTED_ROWS go to the copy submenu, the rest to export.
		for(int i=TableCopyAction.COMMAND_COPY_SELECTED_CELL;i<=TableCopyAction.COMMAND_EXPORT_SELECTED_COLUMNS;i++)
			(i<TableCopyAction.COMMAND_EXPORT_SELECTED_ROWS?copy:export).add(TableCopyAction.getInstance(i));
		popup.add(copy);
		popup.add(export);
		popup.add(new JMenuItem("\u663e\u793a\u884c\u6570")).addActionListener(TableRowCntAction.getInstance());
		// Always true here because the copy, export and row-count items were just added.
		if(popup.getComponentCount()>0){
			addRightMouseMenu(popup);
		}
	}

    private void addCommandAction(JButton btn, final ExtraCommand command) {

        btn.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Records the command's permission bit and nesting level before running
                        // it, mirroring actionPerformed for the standard commands.
                        SecureAccesser.push(new Purview(moduleID, command.getQxid(),
                                getCeng()));
                        command.doCommit();
                    }
                });
    }
	protected void addRightMouseMenu(JPopupMenu popup){
		mainTable.addMouseListener(new RightMouseListener(this,popup));
	}

    public void addNotify(){
    	super.addNotify();
		// Builds the UI only while the panel is still empty, so repeated addNotify calls do not
		// duplicate it; a subclass that adds children before display skips jbInit entirely.
		if(getComponentCount()==0)jbInit();
    }

	/**
	 * 返回在滚动面板基础上生成的容器面板，如果子类需要要主面板添加其他东西，则可以重写此方法。
	 * @param tableScrollPane JScrollPane
	 * @return Container
	 */
	protected Container getCenterContainer(JScrollPane tableScrollPane) {
		return tableScrollPane;
	}
	protected int getCeng(){
		// Nesting level from the ancestor chain, starting at -1: each DetailPane adds 2 and each
		// MainPaneRoot, this one included, adds 1. A lone pane gives 0; a pane inside one
		// DetailPane gives 2.
		int ceng=-1;
		for(Component p=this;p!=null;p=p.getParent())
			if(p instanceof DetailPane){
				ceng+=2;
			}else if(p instanceof MainPaneRoot){
				ceng+=1;
			}
			return ceng;
	}
	public void actionPerformed(ActionEvent e){
		// Each branch pushes a Purview with the command's bit and this pane's level, which
		// commitRequest later pops, then runs the overridable do* hook.
		Object o=e.getActionCommand();
		if(o==cmdText[0]){
			SecureAccesser.push(new Purview(moduleID,1,getCeng()));
			doRefresh();
		} else if(o==cmdText[1]){
			SecureAccesser.push(new Purview(moduleID, 0x02, getCeng()));
			doAdd();
		} else if(o==cmdText[2]){
			SecureAccesser.push(new Purview(moduleID, 0x04, getCeng()));
			doModify();
		} else if(o==cmdText[3]){
			SecureAccesser.push(new Purview(moduleID, 0x08, getCeng()));
			doDelete();
		} else if(o==cmdText[4]){
			SecureAccesser.push(new Purview(moduleID, 0x40, getCeng()));
			doFinish();
		} else if(o==cmdText[5]){
			SecureAccesser.push(new Purview(moduleID, 0x10, getCeng()));
			doQuery();
		} else if(o==cmdText[6]){
			SecureAccesser.push(new Purview(moduleID, 0x20, getCeng()));
			doPrint();
		}

	}

	public int findColumn(String columnFieldName) {
		try{
			// Lookup is by identifier, not header label; an unknown name yields -1 instead of the
			// exception.
			return mainTable.getColumnModel().getColumnIndex(columnFieldName);
		}catch(IllegalArgumentException ex){return -1;}
	}

	public int findPrintColumn(String columnFieldName) {
		try{
			// Maps a view column to its index among printed columns by skipping zero-width ones.
			// Widths 50,0,70,40 and the column at 3 give 3-1 = 2; a zero-width or unknown column
			// gives -1.
			int pos=mainTable.getColumnModel().getColumnIndex(columnFieldName);
			int width=mainTable.getColumnModel().getColumn(pos).getWidth();
			if(width<=0){
				return -1;
			}else{
				int printPos = pos;
				for (int col = 0 ; col <pos ; col++){
					width =mainTable.getColumnModel().getColumn(col).getWidth();
					if(width<=0){
						printPos = printPos - 1;
					}
				}
				return printPos;
			}
		}catch(IllegalArgumentException ex){return -1;}
	}

	/**
	 * Dialog content for choosing print columns; it writes the choices into the boolean array it
	 * was given and sets isPrintSelected on the owning pane.
	 */
	public static class ColumnSelectPane extends EditPaneRoot {
		JCheckBox chk;
		JCheckBox[] chkCol;
		boolean[] isPrint;
		public ColumnSelectPane(MainPaneRoot mainPane,String[] str,boolean[] isPrint){
			this.mainPane = mainPane;
			chk = new JCheckBox("是否只打印选中行数据");
			this.isPrint = isPrint;
			init(str);
		}
		public void setIsPrint(boolean[] prints){
			isPrint = prints ;
		}
		protected void init(String[] str){
			chkCol = new JCheckBox[str.length];
			for(int i=0;i<chkCol.length;i++){
				chkCol[i] = new JCheckBox(str[i]);
				// An empty label marks a hidden column: its box starts unchecked and jbInit leaves
				// it off the layout.
				chkCol[i].setSelected(!(str[i].equals("")));
			}
		 }
		protected Object getNewData(){return null;}
		 protected JPanel jbInit(AbstractButton cmdSave) {
			ZCFixPanel c = new ZCFixPanel();
			int count = 0;
			for(int i=0;i<chkCol.length;i++){
				// Lays out visible check boxes three per line.
				if(count % 3 == 0) c.newLine();
				if (!chkCol[i].getText().equals("")){
					c.addComToModel(chkCol[i]);
					count++;
				}
			}
			JPanel pane = new JPanel(new BorderLayout());
			pane.add(c,BorderLayout.CENTER);
			pane.add(chk,BorderLayout.SOUTH);
			return pane;
		}

		public boolean save(AbstractButton cmdSave) {
			for(int i=0;i<chkCol.length;i++){
				// Writes directly into the shared array, which is the owner's isPrintColumn, so
				// the next print sees the choices.
				isPrint[i] = chkCol[i].isSelected();
			}
			mainPane.isPrintSelected = chk.isSelected();
			return true;
		}
		private final MainPaneRoot mainPane;
	}
	public boolean toPrint(JTable table,int columnIndex){
		// ColumnFilter callback used by ReportModel when building row data; indexes are view
		// columns, matching isPrintColumn.
		if(isSelectedColumn){
			return isPrintColumn[columnIndex];
		}else {
			return true;
		}
	}
	/**
	 * Cached lazily through classForName for use as the default-renderer key.
	 */
	static Class objectClass;
	protected void doPrint(){
		ReportTableModel rtm = new ReportTableModel();
		// Steps run in a fixed order: page config, title (which sets titleHeight), header rows,
		// footer, page numbers, then columns and body.
		setPageConfig();
		rtm.setPageConfig(pageConfig);
		addReportTitle(rtm);
		setReportHead(rtm);
		setReportBottom(rtm);
		setReportPageNos(rtm);
		rtm.setReportBodyFont(bodyFont);
		// Cancelling the column dialog aborts printing.
		if(isSelectedColumn && isShowSelectedPane && !selectPrintColumn()){
			return;
		}

		List bodyTitle = createReportTitle();
		// Nothing is printed when no column survives the width and selection filters.
		if (bodyTitle == null || bodyTitle.size() == 0) return;
		rtm.addReportBodyTitle(bodyTitle);
		setTotalList(rtm);
		createReportBody(rtm);
		setPrintOther(rtm);
		PrintPreview pp = new PrintPreview(this, rtm);
		pp.show();
	}
	public void createReportBody(ReportTableModel rtm){
		if(isSelectedColumn){
			rtm.addReportBody(ReportModel.createRowDataArray(mainTable,isPrintSelected,this));
		}else{
			rtm.addReportBody(ReportModel.createRowDataArray(mainTable,isPrintSelected,this));
		}
	}
	public boolean selectPrintColumn(){
		// The pane is built once, so earlier selections persist; hidden columns get empty labels
		// so they cannot be chosen.
		if (csp == null){
			isPrintColumn = new boolean[mainTable.getColumnCount()];
			String[] str = new String[mainTable.getColumnCount()];
			for (int i = 0 ; i<mainTable.getColumnCount() ; i++){
				str[i] = mainTable.getColumnName(i);
				if (isHideColumn(i)){
					str[i] = "";
				}
			}
			csp = new ColumnSelectPane(this,str,isPrintColumn);
		}
		EditPaneRoot.showDefaultDialog(JOptionPane.getRootFrame(), "选择打印列", true, csp);
		return csp.isActionOk();
	}
	public boolean isHideColumn(int columnIndex){
		// Hidden means maximum width 0, a different test from the current-width checks in
		// findPrintColumn and createAllFitlerQueryItem.
		if(mainTable.getColumnModel().getColumn(columnIndex).getMaxWidth()==0) return true;
		else return false;
	}
	protected void initColumnRender(){

	}
	protected void setTotalList(ReportTableModel rtm){
	}
	protected void setTotalList(ReportTableModel rtm,String[] columNames){
		// Converts column names to printed positions via findPrintColumn, so hidden or unknown
		// names become -1 in the Total.
		if(columNames == null)return;
		int[] rows= new int[columNames.length];
		for(int i=0;i < columNames.length;i++){
			rows[i] = findPrintColumn(columNames[i]);
		}
		rtm.addGroupSubtotal(new Total(rows));
	}
	public static String createFieldList(Object[] columnNames) {
		// Joins with a leading comma then drops the first character: {"a","b"} gives "a,b"; null
		// or empty input gives null.
		if (columnNames == null || columnNames.length == 0) {
			return null;
		}
		StringBuffer fields = new StringBuffer();
		if(!(columnNames instanceof String[])){
			columnNames=castToString(columnNames);
		}
		for (int i = 0; i < columnNames.length; i++) {
			fields.append(',').append(columnNames[i]);
		}
		return fields.substring(1);
	}
	/**
	 * 把实现ComboItem接口的对象数组转换为字符串数组，如果对象不实现ComboItem接口则直接调用对象的 toString方法
	 * @param source Object[]
	 * @return String[]
	 */
	public static String[] castToString(Object[] source){
		if(source==null)return null;
		String[] ret=new String[source.length];
		for(int i=0;i<source.length;i++){
			Object name=source[i];
			// ComboItems contribute their id, other objects their string form, and null becomes
			// "null".
			ret[i]=String.valueOf(name instanceof ComboItem?((ComboItem)name).getId():name);
		}
		return ret;
	}

	/**
	 * 创建检索条件查询面板<br>
	 * 如果为null则不检索
	 * @return QueryPane
	 */
	protected QueryPane getQueryPane(){
		return null;
	}

	/**
	 * 查询操作
	 * @param e QueryEvent
	 */
	public void query(QueryEvent e){
		initColumnRender();
		// defaultFilter is merged into the event's filter before the SQL is built, so it applies
		// to every query.
		if(defaultFilter!= null)e.appendFilter(defaultFilter);
		mainTableModel.setDataVector(getQueryResult(MainPaneRoot.createSQLBy(new StringBuffer("SELECT ")
			.append(fieldList),tableList, e.getFilter(),groupFilter,orderFilter)));
	}

	protected Vector getQueryResult(String sql){
		// Stores the SQL before sending, so even a failed query becomes the one loadData replays;
		// returns null when the request fails.
		pageData.setSqlQuery(sql);
		ObjectFromServlet ofs = SecureAccesser.commitRequest(0x3E9,3,sql);
		if(SecureAccesser.isSuccess(ofs,this)) return (Vector)ofs.getReturnedValue();
		else return null;
	}

	protected void doRefresh(){
		// Goes through loadData, so the first refresh runs the initial query and later ones replay
		// the stored SQL.
		loadData(null);
	}
	protected void doAdd(){

	}
	protected void doModify(){

	}
	protected void doDelete(){

	}
	protected void doFinish(){

	}
	protected void doQuery(){
		// The dialog is created once and reused; when getQueryPane returns null no dialog is
		// shown.
		if(qd==null){
			QueryPane qp=getQueryPane();
			if(qp==null) return;
			qd = new QueryDialog( this,"检索",qp,this);
		}
		qd.show();
	}


	protected void setPageConfig(){
		// Picks the page config from the total on-screen column width, switching the first
		// argument at 600 pixels.
		int width = getColTotalWidth();
		if(width<600){
			pageConfig = new ReportPageConfig(0,36,36);
		}else {
			pageConfig = new ReportPageConfig(1,36,36);
		}
	}
	public static String createSQLBy(StringBuffer fieldList,String tableList,String filter){
		return createSQLBy(fieldList,tableList,filter,null,null);
	}
	/**
	 * Return a sql string like "{fieldList} FROM {tableList} WHERE {filter} {groupFilter} {orderbyFilter}"
	 * @param fieldList StringBuffer
	 * @param tableList String
	 * @param filter String
	 * @param groupFilter String
	 * @param orderbyFilter String
	 * @return String
	 */
	public static String createSQLBy(StringBuffer fieldList,String tableList,String filter,String groupFilter,String orderbyFilter){
		// Appends to the caller's buffer, so the buffer is changed. "SELECT a,b", "t", "x=1",
		// null, "ORDER BY a" gives "SELECT a,b FROM t WHERE x=1 ORDER BY a"; empty filters are
		// skipped.
		fieldList.append(" FROM ").append(tableList);
		if(filter!=null&&filter.length()>0)fieldList.append(" WHERE ").append(filter);
		if(groupFilter!=null&&groupFilter.length()>0)fieldList.append(' ').append(groupFilter);
		if(orderbyFilter!=null&&orderbyFilter.length()>0)fieldList.append(' ').append(orderbyFilter);
		return fieldList.toString();
	}

	protected Action[] getOtherCommands(){
		return null;
	}

	protected ExtraCommand[] getExtraCommands() {
		return null;
	}

	public QueryItem createQueryItem(int columnIndex, Component inputComponent, byte matchPattern){
		// Label comes from the model's column name and the field from the view column's
		// identifier; a null input component defaults to a ten-column text field.
		return new QueryItem(mainTable.getModel().getColumnName(columnIndex),
									inputComponent==null?new JTextField(10):inputComponent,//默认为JTextField
									(String)mainTable.getColumnModel().getColumn(columnIndex).getIdentifier(),
									matchPattern);
	}

	public QueryItem createQueryItem(String columnID,Component inputComponent,byte matchPattern){
		return new QueryItem(getString(columnID),
									inputComponent==null?new JTextField(10):inputComponent,//默认为JTextField
									columnID,
									matchPattern);

	}

	public String getString(String fieldName) {
		try{
			// Returns the column's header label; when the lookup throws, e.g. for an unknown name,
			// it falls back to the resource bundle.
			return mainTableModel.getColumnName(findColumn(fieldName));
		}catch(Exception ex){
			return getRb().getString(fieldName);
		}
	}
	public void setTableList(String tableList) {
		this.tableList=tableList;
	}
	public String getTableList(){
		return tableList;
	}

	public String getShowValueAtSelected(String fieldName){
		// Callers must select a row first; otherwise this throws.
		if(getSelectedRow()==-1) throw new RuntimeException("your don't selecet row.");
		return getShowValueAt(getSelectedRow(),fieldName);
	}

	public String getShowValueAt(int row,String fieldName){
		String value=(String)getValueAt(row,fieldName);
		// Runs the value through the column's own renderer and returns the label text, so the
		// result is what the user sees rather than the stored value.
		if( mainTable.getColumn(fieldName).getCellRenderer()!=null){
			Component renderer= mainTable.getColumn(fieldName).getCellRenderer().
				getTableCellRendererComponent(mainTable,value,false,false,row,findColumn(fieldName));
			if(renderer instanceof JLabel)
				 return ((JLabel)renderer).getText();
		 }
		 return value;
	}
	public Object getValueAtSelected(String fieldName){
		return getValueAt(mainTable.getSelectedRow(),fieldName);
	}
	public Object getValueAt(int row,String fieldName){
		// Row indexes are view rows of the table; an unknown field name gives column -1.
		return mainTable.getValueAt(row,findColumn(fieldName));
	}
	public String getStringValueAtSelected(String fieldName){
		return (String)getValueAtSelected(fieldName);
	}
	public String getStringValueAt(int row,String fieldName){
		return (String)getValueAt(row, fieldName);
	}
	public void setValueAtSelected(String fieldName,Object value){
		setValueAt(value,mainTable.getSelectedRow(),fieldName);
	}
	public int getSelectedRow(){
		return mainTable.getSelectedRow();
	}
	public int[] getSelectedRows(){
		return mainTable.getSelectedRows();
	}

	public void setValueAt(Object value,int row,String fieldName){
		mainTable.setValueAt(value,row, findColumn(fieldName));
	}

	public Vector getCurrentRowFormDB(String key){
		// Reruns the pane's SELECT with the given WHERE text and returns the first row, or null
		// when no row matches.
		String sql=MainPaneRoot.createSQLBy(new StringBuffer("SELECT ").append(fieldList),tableList,key,groupFilter,orderFilter);
		Vector vec = new Vector();
		ObjectFromServlet ofs = SecureAccesser.commitRequest(0x3E9,3,sql);
		if(SecureAccesser.isSuccess(ofs,this)) vec = (Vector)ofs.getReturnedValue();
		if(vec.size()>0){
			return (Vector)vec.get(0);
		}
		return null;
	}

	public void autoUpdateCurrentRow(){
		// Rebuilds the WHERE clause from keyFields and the selected row, e.g. "code='A1' and
		// seq=3", then syncs the row with the database.
		if(getSelectedRow()!=-1&&(keyFields!= null && keyFields.length>0)){
			StringBuffer keys=new StringBuffer();
			for(int i=0;i<keyFields.length;i++){
				TableField key=keyFields[i];
				if(i>0)keys.append(" and ");
				keys.append(key.getFieldName()).append("=");
				// these field types are quoted as string values
				if(key.getFieldType()==1||key.getFieldType()==5||key.getFieldType()==4||key.getFieldType()==2||key.getFieldType()==3){
					keys.append("'").append(escapeQuotes(getValueAtSelected(key.getFieldName()))).append("'");
				} else {
					keys.append(getValueAtSelected(key.getFieldName()));
				}
			}

			Vector row=getCurrentRowFormDB(keys.toString());
			// A missing row means the record is gone, so the local row is removed; otherwise it is
			// replaced with fresh data.
			if(row==null){
				deleteSelectedRow();
			}else {
				updateSelectedRow(row);
			}


		}
	}

	public void addRow(Vector newRow){
		mainTableModel.addRow(newRow);
		// Selection follows the new row: the last row when the model's add type is 0, otherwise
		// the first row.
		if(mainTableModel.getAddType()==0){
			mainTable.changeSelection(mainTable.getRowCount() - 1, mainTable.getSelectedColumn(), false, false);
		}else {
			mainTable.changeSelection(0, mainTable.getSelectedColumn(), false, false);
		}
	}
	public void addRows(Vector rows){
		mainTableModel.addRows(rows,0);
	}
	public void setTableVector(Vector datas){
		mainTableModel.setDataVector(datas);
	}
	public void updateSelectedRow(Vector newRow){
		mainTableModel.replaceRow(mainTable.getSelectedRow(), newRow);
	}
	public void deleteSelectedRow(){
		// After removal the same index is reselected, stepping back one when it ran past the end:
		// with 5 rows and row 4 selected, 4 rows remain, so row 3 is selected; nothing is selected
		// once the table is empty.
		int row=mainTable.getSelectedRow();
		if(row>-1){
			mainTableModel.removeRow(row);
		}
		if(row>=mainTable.getRowCount())
			row--;
		if(row>-1)
			mainTable.changeSelection(row, mainTable.getSelectedColumn(), false, false);
	}
	public ObjectFromServlet commitRequest(int type,Object[] param){
		return commitRequest(opr,type,param);
	}
	public ObjectFromServlet commitRequest(int opr,int type,Object[] param){
		// Prepends the type to the parameters: type 7 with {a,b} sends {7,a,b}.
		Object[] param2=new Object[(param!=null?param.length:0)+1];
		param2[0]=new Integer(type);
		if(param!=null)System.arraycopy(param,0,param2,1,param.length);
		// Discards pending Purview entries until one matches this pane's nesting level, so
		// permissions pushed by other levels are skipped.
		Purview p = SecureAccesser.pop();
		while(p!=null&&getCeng()!=p.getCeng()){
			p= SecureAccesser.pop();
		}
		ObjectFromServlet ofs = SecureAccesser.commitRequest(catalog,opr,param2);
		// On failure the matched entry is pushed back so a retry can use it again.
		if(!ofs.isSuccess()){
			SecureAccesser.push(p);
		}
		return ofs;
	}
	public boolean request(int type,Object[] param){
		// Also reports the outcome to the user through SecureAccesser.isSuccess with this pane as
		// parent.
		return SecureAccesser.isSuccess(commitRequest(opr,type,param),this);
	}
	public boolean request(int opr,int type,Object[] param){
		return SecureAccesser.isSuccess(commitRequest(opr,type,param),this);
	}
	public void setColumnVisible(String fieldName,boolean visible){
		int  colIndx=findColumn(fieldName);
		// Hiding sets width 0; showing resizes the column to fit its cells. Unknown names are
		// ignored.
		if(colIndx>=0){
			if(visible)mainTable.adaptColWidthOnCell(colIndx);
			else mainTable.setColWidth(colIndx, 0);
		}
	}
	public void hideColumn(String fieldName){
		setColumnVisible(fieldName,false);
	}
	public void setColumnRenderer(String fieldName,TableCellRenderer renderer){
		try{
			mainTable.getColumn(fieldName).setCellRenderer(renderer);
		}catch(Exception e){//ignored: column not found
		}
	}


	public String getModuleID() {
		return moduleID;
	}
	public void setModuleID(String mid) {
		this.moduleID = mid;
	}
	/**
	 * 设置表格的初始显示行数，保存在当前用户的本地设置中
	 * @param cnt Integer 0为系统缺省值
	 */
	public void setVisibleRowCnt(Integer cnt){
		// Persists the count under this class's key, the same key createTable reads at startup.
		LocalSetting.getInstanceForCurrentSystemAndUser().putValue(getClass().getName()+".visibleRowCnt",cnt,true);
		mainTable.setVisibleRowCount(cnt.intValue());
		revalidate();
	}
	public OrderableTable getMainTable() {
		return mainTable;
	}
	public void setMainTable(OrderableTable mainTable) {
		this.mainTable = mainTable;
	}
	public RWTableModel getMainTableModel() {
		return mainTableModel;
	}
	public int getRowCount(){
		return mainTableModel.getRowCount();
	}

	public void setMainTableModel(RWTableModel mainTableModel) {
		this.mainTableModel = mainTableModel;
	}
	protected JButton createDefaultButton(String text,String ModuleID,int oprID){
		// Returns null when the permission bit is missing, so callers must check.
		if(isVisiable(ModuleID,oprID)){
			PurviewButton pb = new PurviewButton(text);
			pb.setPurview(MainPlatform.pm);
			pb.setModuleID(ModuleID);
			pb.setOprID(oprID);
			pb.setMargin(new Insets(1,2,1,2));
			return pb;
		}else return null;
	}
	public static boolean isVisiable(String moduleID,int oprID){
		boolean ret = false;
		// Unrestricted modules show everything; an unknown module shows nothing. With a mask of
		// 0x15, bit 0x04 is shown and 0x02 is not.
		if(moduleID.equals("")) return true;
		Purview pur = MainPlatform.pm.getPurview(moduleID);
		if(pur==null)return false;
		ret = (oprID & pur.getQx()) !=0;
		return ret;
	}
	public JButton createDefaultButton(Action text,String ModuleID,int oprID){
		// Unlike the String overload, this one skips the visibility check and never returns null.
		PurviewButton pb = new PurviewButton(text);
		pb.setPurview(MainPlatform.pm);
		pb.setModuleID(ModuleID);
		pb.setOprID(oprID);
		pb.setMargin(new Insets(1,2,1,2));
		return pb;
	}
	protected JMenuItem createDefaultMenuItem(String text,String ModuleID,int oprID){
		PurviewMenuItem pmi=new PurviewMenuItem(text);
		pmi.setPurview(MainPlatform.pm);
		pmi.setModuleID(ModuleID);
		pmi.setOprID(oprID);
		return pmi;
	}

	public static DefaultMutableTreeNode createPurviewTreeNode(String moduleID,Object userObject){
		// Returns null for nodes the user may not see, so callers must skip nulls when building a
		// tree.
		DefaultMutableTreeNode ptn = new PurviewTreeNode(userObject,MainPlatform.pm,moduleID);
		if(((PurviewTreeNode)ptn).isEnable()){
			return ptn;
		}else return null;
	}
	public void clearTable(){
		mainTableModel.setRowCount(0);
	}

	public void setTitle(String title){
		TitledBorder DEFAULT_BORDER = BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(Color.blue, Color.gray), title);
		setBorder(DEFAULT_BORDER);
	}
	public void removeRow(String column,String columnValue){
		// Walks backwards so removing a row does not shift the rows still to be checked; every
		// matching row is removed.
		Vector vec = mainTableModel.getDataVector();
		for(int i = vec.size()-1;i>=0;i--){
			String value=(String)getValueAt(i,column);
			if(value!=null&&value.equals(columnValue)){
				mainTableModel.removeRow(i);
			}
		}
	}
	protected String getInsertTitle(){return "增加记录";}
	protected String getUpdateTitle(){return "修改记录";}
	protected String getDeleteTitle(){return "确定要删除选中记录吗？";}

	public String   convertTitle(String title){
		return title;
	}

	public Vector createReportTitle(){
		// Builds print headers from printable columns, where a title's first space splits it into
		// group and child: consecutive titles "Q1 Plan" and "Q1 Actual" become group "Q1 " with
		// two children, while "Code" stays plain.
		boolean hasSubtitle=false;
        Vector topTitles=new Vector();
        Vector subTitles=new Vector();
		OrderableTable table = getMainTable();
		RWTableModel tableModel = getMainTableModel();
		DefaultTableColumnModel tcm=(DefaultTableColumnModel)table.getColumnModel();
		Enumeration vColumns=tcm.getColumns();
		int cNum=tcm.getColumnCount();
		Vector originalColumns=new Vector(cNum);
		Vector originalColWidthVec=new Vector();
		Vector vColumnsVec=new Vector(tcm.getColumnCount());
		for(int i=0;i<cNum;i++){
			TableColumn item=(TableColumn)vColumns.nextElement();
			vColumnsVec.add(item);
			int width=item.getPreferredWidth();
			// Preferred width must be positive and, when column selection is on, the column must
			// be ticked.
			boolean toPrint = (isSelectedColumn && isPrintColumn[i] || !isSelectedColumn );
			if(width>0&&toPrint){
				originalColWidthVec.add(String.valueOf(item.getWidth()));
				String iden=tableModel.getColumnName(i);
				originalColumns.add(convertTitle(iden));
			}
		}
		int[] originalColWidth=new int[originalColWidthVec.size()];
		for(int i=0;i<originalColWidthVec.size();i++){
			originalColWidth[i]=Integer.parseInt((String)originalColWidthVec.get(i));
		}
		int colCount=originalColumns.size();
		String colName;
		for(int i=0;i<colCount;i++){
			colName=(String)originalColumns.get(i);
			int spaceIndex= analyseString(colName);
			if(-1==spaceIndex){
				topTitles.add(colName);
				subTitles.add(null);
			}else {
				// The prefix keeps its trailing space, so only identical prefixes, space included,
				// are grouped together.
				String prefixA=colName.substring(0,spaceIndex+1);
				if(i==0){
					topTitles.add(prefixA);
					Vector v = new Vector(1);
					v.add(colName.substring(spaceIndex+1));
					subTitles.add(v);
				}else if(topTitles.lastElement().equals(prefixA)){
					((Vector)subTitles.get(subTitles.size()-1)).add(colName.substring(spaceIndex+1));
					hasSubtitle=true;
				}else {
					topTitles.add(prefixA);
					Vector tmpTitles=new Vector(1);
					tmpTitles.add(colName.substring(spaceIndex+1));
					subTitles.add(tmpTitles);
					hasSubtitle=true;
				}
			}
		}
		Vector title=new Vector();
		String item;
		for(int i=0;i<topTitles.size();i++){
			item=(String) topTitles.get(i);
			BodyTitle titleUpper=new BodyTitle(item);
            Vector tmpV=((Vector)subTitles.get(i));
			int subSize=tmpV==null?0:tmpV.size();
            // Only groups with two or more children become nested headers; a lone child is joined
            // back into one title.
            if(subSize>1){
                for(int j=0;j<subSize;j++){
                    BodyTitle sub=new BodyTitle((String)tmpV.get(j));
                    titleUpper.addSubTitle(sub);
                }
            }else {
            	String temp=null;
            	if(subSize==1)temp= ""+item+" "+tmpV.get(0);
            	else temp=new String(item);
            	titleUpper=new BodyTitle(temp);
            	int pos2;
		 	// Line breaks in the top text split the header into a first line with the remaining
		 	// lines as children.
		 	if((pos2=item.indexOf('\n'))!=-1){
		 		titleUpper=new BodyTitle(temp.substring(0,pos2));
				temp=temp.substring(pos2+1);
				while((pos2=temp.indexOf('\n'))!=-1){
					BodyTitle t=new BodyTitle(temp.substring(0,pos2));
					titleUpper.addSubTitle(t);
					temp=temp.substring(pos2+1);
				}
				titleUpper.addSubTitle(new BodyTitle(temp));
			}
            }
			title.add(titleUpper);
		}
		// currentCol advances once per printed column, children included, so it indexes
		// originalColWidth and originalColumns.
		int currentCol=-1;
		for(int i=0;i<title.size();i++){
			BodyTitle titleUpper=(BodyTitle) title.get(i);
			if(titleUpper.containsSubTitle()){
				for(int j=0;j<titleUpper.getSubTitles().size();j++){
					currentCol++;
					BodyTitle subtitle=(BodyTitle)titleUpper.getSubTitles().get(j);
					// Groups wider than dupColWidth keep default widths for their extra children.
					if(j>=dupColWidth.length) break;
					subtitle.setColWidth(dupColWidth[j]);
				}
			}else {
				currentCol++;
				titleUpper.setColWidth(originalColWidth[currentCol]);
				// With grouped headers, leading plain columns take preColWidth and trailing ones
				// posColWidth counted from the end: with 6 columns and one posColWidth entry,
				// column 5 uses posColWidth[0].
				if(hasSubtitle){
					if(currentCol<preColWidth.length){
						titleUpper.setColWidth(preColWidth[currentCol]);
					}else if(currentCol>=originalColumns.size()-posColWidth.length){
						titleUpper.setColWidth(posColWidth[originalColumns.size()-currentCol-1]);
					}
				}
			}

		}
		return title;
    }

	protected void setPrintOther(ReportTableModel rtm){
		rtm.autoAdjust();
	};

	protected void setReportPageNos(ReportTableModel rtm){
		rtm.addPageNos(0, null);
		rtm.addPageNos(2, headFont,"dyrq","打印日期:&d");
	}
	protected void addReportTitle(ReportTableModel rtm){
		// With 18 and 12 point fonts the title sits at y = 30, which the header rows build on.
		titleHeight = titleFont.getSize() + headFont.getSize();
		rtm.addLabel(0 ,reportTitle,titleFont,new Point(0,titleHeight),1);
	}
	protected void setReportHead(ReportTableModel rtm){
		int headerCount = pageHeader.size();
		for(int i=0;i<headerCount;i++){
			Object item = pageHeader.get(i);
			int align;
			if(i%2==0){
				align = 2;
			}else {
				align = 3;
			}
			// Items pair up into rows, with the even item using alignment 2 and the odd one
			// alignment 3; with a 12 point font and gap 4, items 0 and 1 sit at titleHeight+16 and
			// items 2 and 3 at titleHeight+32.
			Point location = new Point(0,titleHeight+(headFont.getSize()+TITLE_GAP)*(i/2+1));
			rtm.addLabel(0,item.toString(),headFont, location,align);
		}
	}
	protected void setReportBottom(ReportTableModel rtm){
		int headerCount = pageFooter.size();
		for(int i=0;i<headerCount;i++){
			Object item = pageFooter.get(i);
			int align;
			if(i%2==0){
				align = 2;
			}else {
				align = 3;
			}
			// Footers use the same pairing but start from 0 and go to band 1 instead of band 0.
			Point location = new Point(0,(headFont.getSize()+TITLE_GAP)*(i/2+1));
			rtm.addLabel(1,item.toString(),headFont, location,align);
		}
	}
	/**
	 * 返回去掉首尾空白后第一个空格的位置，没有空格时返回-1
	 * @param s String
	 * @return int
	 */
	public int analyseString(String s){
		// Trimming first means surrounding spaces never count; "Total" gives -1 and "Q1 Plan"
		// gives 2.
		s=s.trim();
		int index=s.indexOf(' ');
		return index;
	}
	public String getReportTitle() {
		return reportTitle;
	}
	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}
	/**
	 * return all value of field in the rows
	 * @param field String
	 * @param selectedRows int[]
	 * @return Object[]
	 */
	protected Object[] getFieldValuesOfRows(String field, int[] selectedRows){
		if(findColumn(field) == -1)return null;
		Vector vValues = new Vector(selectedRows.length,1);
		// Walks backwards, so the values come out in reverse selection order; when sumSupport is
		// set, the model's last row is skipped.
		for(int i = selectedRows.length-1;i>=0;i--){
			if(sumSupport==null || selectedRows[i]!= mainTableModel.getRowCount()-1)vValues.add(getValueAt(selectedRows[i],field));
		}
		return vValues.toArray();
	}
	public Object clearNull(Object arg){
		return arg == null?"":arg;
	}
	/**
	 * return all value of field in the rows
	 * @param indexRows int[]
	 * @param field String
	 * @return Object[]
	 */
	protected Object[] getValueOfRows(int[] indexRows,String field){
		Object[] values = new Object[indexRows.length];
		// Keeps the values in the same order as the given indexes; returns an empty array for no
		// rows.
		for(int i=indexRows.length-1;i>=0;i--){
			values[i]=getValueAt(indexRows[i],field);
		}
		return values;
	}
	/**
	 * replace placeholders with the values of that row in the table.<br>
	 * {fieldName} is replaced by the value;<br>
	 * {fieldName?} is replaced by fieldName=value;<br>
	 * {fieldName?...} is replaced by fieldName='value';<br>
	 * both become fieldName IS NULL when the value is empty.
	 * @param filter String
	 * @param row int
	 * @return String
	 */
	public String replacePlaceholder(String filter, int row ) {
		// With id=7 and name "Li", "id={id} and {name?s}" becomes "id=7 and name='Li'", and
		// "{name?}" gives "name=Li"; an empty value gives "name IS NULL".
		int i = filter.indexOf('{');
		if(i < 0)return filter;
		int lastBegin = 0,end = filter.length();
		StringBuffer  buffer = new StringBuffer();
		for(;i < end; i++){
			char c = filter.charAt(i);
			if(c == '{'){
				if(i > lastBegin)buffer.append(filter.substring(lastBegin,i));
				i++;
				int beginIndex = i;
				//find '}'
				i = filter.indexOf('}',beginIndex);
				// When no closing brace follows, the loop stops with i at -1, so the trailing
				// remainder check appends nothing after that point.
				if( i >= end || i < 0)break;
				lastBegin = i+1;
				//find '?'
				int indexQuestionMark = -1;
				// Scans the whole placeholder and keeps the leftmost '?' after the first
				// character, which decides where the field name ends.
				for(int j = i - 1;j>beginIndex ;j--){
					if(filter.charAt(j) == '?'){
						indexQuestionMark = j;
					}
				}
				String field = filter.substring(beginIndex,(indexQuestionMark > -1?indexQuestionMark:i));
				String fieldValue = getStringValueAt(row, field);
				if(indexQuestionMark > -1){
					buffer.append(field);
					if(fieldValue == null||fieldValue.length()==0){
						buffer.append(" IS NULL");
					}else{
						buffer.append("=");
						// A '?' right before the brace means the value is inserted unquoted.
						if(indexQuestionMark == i -1){
							buffer.append(fieldValue);//{fieldName?} pattern
						}else{
							buffer.append("'");
							buffer.append(escapeQuotes(fieldValue));//{fieldName?...} pattern
							buffer.append("'");
						}
					}

				}else{
					buffer.append(fieldValue);//simple placeholder
				}


			}
		}
		// Appends the text after the last placeholder; i equals the filter length when the loop
		// finished normally.
		if(i > lastBegin)buffer.append(filter.substring(lastBegin,i));//remain string
		return buffer.toString();
	}
	public boolean isCellsValueIn(int[] indexRows,int indexColumn,Object[] valueCollection){
		boolean in = true;
		RWTableModel tm = mainTableModel;
		// True only when every listed cell equals some value in the collection; an empty row list
		// gives true, and a null cell throws a NullPointerException from equals.
		outer:for(int i=0;i<indexRows.length;i++){
			int row = indexRows[i];
			Object value = tm.getValueAt(row, indexColumn);
			for(int j=valueCollection.length-1;j>=0;j--){
				if(value.equals(valueCollection[j]))continue outer;
			}
			in = false;
			break;
		}
		return in;
	}

	public QueryItem createQueryItem(String columnID, Component inputComponent, byte matchPattern,int gridWidth){
		return new QueryItem(getString(columnID),
									inputComponent==null?new JTextField(20):inputComponent,//默认为JTextField
									columnID,
									gridWidth,
									1,matchPattern);
	}
	public QueryItem createAllFitlerQueryItem(){
		return createAllFitlerQueryItem((String[])null);
	}
	public QueryItem createAllFitlerQueryItem(String[] exceptList){
		Vector vExceptList=null;
		if(exceptList!=null&&exceptList.length>0){
			vExceptList=new Vector(exceptList.length);
			for(int i=0;i<exceptList.length;i++){
				vExceptList.add(exceptList[i]);
			}
		}
		// The bound is the initial capacity, i.e. the column count, since at most that many items
		// are added; zero-width columns and excluded identifiers are left out.
		Vector v=new Vector(mainTable.getColumnCount());
		for(int i=0;i<v.capacity();i++){
			TableColumn col=mainTable.getColumnModel().getColumn(i);
			if(col.getWidth()!=0){
				String colName=col.getIdentifier().toString();
				if(vExceptList==null||!vExceptList.contains(colName))
					v.add(new ComboItem(colName,col.getHeaderValue().toString()));
			}
		}
		QueryItem qi= new QueryItem((ComboItem[])v.toArray(new ComboItem[v.size()]),new FilterComp());
		qi.setGridWidth(3);
		return qi;
	}
	protected Map instanceFromSelectedRow(){
		return instanceFromRow(getSelectedRow());
	}
	protected Map instanceFromRow(int row){
		// Keys are column identifiers and values are the cells read as Strings.
		Map d=new HashMap();
		for(int i=0;i<mainTable.getColumnCount();i++){
			String colName=mainTable.getColumnModel().getColumn(i).getIdentifier().toString();
			Object cellValue=getStringValueAt(row,colName);
			d.put(colName,cellValue);
		}
		return d;
	}
	/**
	 * 按JTable实例化JavaBean Map对象，其中只包括Key字段
	 * @return Map
	 */
	protected Map instanceFromSelectedRowOnlyKey(){
		return instanceFromRowOnlyKey(getSelectedRow());
	}

	/**
	 * 按JTable实例化JavaBean Map对象，其中只包括Key字段
	 * @return Map
	 */
	protected Map instanceFromRowOnlyKey(int row){
		if(keyFields==null&&keyFields.length<1)
			throw new RuntimeException("not defined keyFields");
		// Only columns named by a key TableField are copied, so the map carries just the key
		// values.
		Map d=new HashMap();
		for(int i=0;i<mainTable.getColumnCount();i++){
			String colName=mainTable.getColumnModel().getColumn(i).getIdentifier().toString();
			for(int j=0;j<keyFields.length;j++){
				TableField field=keyFields[j];
				if(field.isIsKey()&&colName.equals(field.getFieldName())){
					Object cellValue=getStringValueAt(row,colName);
					d.put(colName,cellValue);
				}
			}
		}
		return d;
	}
	/**
	 * 按JavaBean Map对象生成JTable行数据
	 * @return Vector
	 */
	protected Vector instanceToRow(Map d){
		Vector row=new Vector(mainTable.getColumnCount());
		for(int i=0;i<mainTable.getColumnCount();i++){
			// Looks up each column's identifier in the map; missing or null values become "".
			Object cellValue=d.get(mainTable.getColumnModel().getColumn(i).getIdentifier());
			row.add(i,cellValue==null?"":cellValue);
		}
		return row;
	}
	public static void componentsDisabled(Component[] comps) {
		// Recurses into JPanels, leaves labels alone and disables everything else; the panels
		// themselves stay enabled.
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof JLabel) {
				continue;
			} else if (comps[i] instanceof JPanel) {
				componentsDisabled(((JPanel) comps[i]).getComponents());
			} else
				comps[i].setEnabled(false);
		}
	}

	public static int selectedType(String choice0, String choice1, String choice2, String title) {
		Object[] key = {"OptionPane.yesButtonText","OptionPane.noButtonText","OptionPane.cancelButtonText"};
		// Temporarily relabels the yes, no and cancel buttons, then restores the old labels;
		// returns the JOptionPane result, 0 to 2, or CLOSED_OPTION.
		Object[] old = {UIManager.get(key[0]),UIManager.get(key[1]),UIManager.get(key[2])};
		UIManager.put(key[0],choice0);
		UIManager.put(key[1],choice1);
		UIManager.put(key[2],choice2);
		int choice = JOptionPane.showConfirmDialog(JOptionPane.getRootFrame(),
			title, "操作选择", JOptionPane.YES_NO_CANCEL_OPTION,
			JOptionPane.QUESTION_MESSAGE);
		UIManager.put(key[0],old[0]);
		UIManager.put(key[1],old[1]);
		UIManager.put(key[2],old[2]);
		return choice;
	}

	private static String escapeQuotes(Object value){
		// Doubles each single quote for SQL literals: O'Neil becomes O''Neil; text without quotes
		// is returned as it is.
		String s=String.valueOf(value);
		if(s.indexOf('\'')<0)return s;
		StringBuffer sb=new StringBuffer(s.length()+8);
		for(int i=0;i<s.length();i++){
			char c=s.charAt(i);
			if(c=='\'')sb.append('\'');
			sb.append(c);
		}
		return sb.toString();
	}

	static  Class classForName(String className){
		// Turns the checked exception into a NoClassDefFoundError so callers need no try block.
		try{
			return Class.forName(className);
		}catch(ClassNotFoundException e){
			throw  new NoClassDefFoundError(e.getMessage());
		}
	}

}
