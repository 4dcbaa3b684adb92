/*
 * Key listener attached to a MainPaneRoot table that opens an audit dialog on F3. The dialog has
 * one text field per query column. On save it finds the first table row whose query-column values
 * equal the typed texts and selects that row. What follows depends on how the adapter was built:
 * nothing more, a local write of the new status value, or an UPDATE sent to the server with the
 * local write made only if the server reports success. The dialog is built once and reshown on
 * later F3 presses.
 */
package com.solrinix.frame.client;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.swing.TextFieldGroup;
import com.solrinix.swing.ZCFixPanel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *
 * <p>Description: 在表格上按F3弹出审核界面，按查询字段的输入值
 * 定位到一行，并修改该行的状态字段</p>
 */

public class AuditingKeyAdapter extends KeyAdapter
{
	private MainPaneRoot tablepane;
	private JDialog dialog;
	private String[] queryCol;			//查询字段
	private String ztCol;					//状态字段
	private String mrValue;				//状态默认值，数据库内部的更新
	private String xgValue;				//需要进行修改的值，数据库内部
	private String tableName;
	private boolean sfxg;				//是否需要修改数据库内表的数据

	/**
	 *
	 * @param tablepane MainPaneRoot
	 * @param queryCol String[] 查询字段
	 * @param ztCol String 状态字段
	 * @param mrValue String 状态默认值，数据库内部的更新
	 * @param xgValue String 需要进行修改的值，数据库内部
	 */
	public AuditingKeyAdapter(MainPaneRoot tablepane,
		String tablelName,
		String[] queryCol,
		String ztCol,
		String mrValue,
		String xgValue,
		boolean sfxg)
	{
		this.tablepane=tablepane;
		// Registers itself during construction, so each new instance adds one more listener to the
		// same table.
		this.tablepane.getMainTable().addKeyListener(this);
		this.queryCol=queryCol;
		this.ztCol=ztCol;
		this.mrValue=mrValue;
		this.xgValue=xgValue;
		this.tableName=tablelName;
		this.sfxg=sfxg;
		this.tablepane.mainTable.setToolTipText("选中某行按F3启动快速查找界面！");
	}

	/**
	 *
	 * @param tablepane MainPaneRoot
	 * @param queryCol String[] 查询字段
	 */
	public AuditingKeyAdapter(MainPaneRoot tablepane,
		String[] queryCol)
	{
		// An empty ztCol means save only selects the matching row.
		this(tablepane,queryCol,"","","");
	}

	/**本地数据库
	 *
	 * @param tablepane MainPaneRoot
	 * @param queryCol String[]
	 * @param ztCol String
	 * @param mrValue String
	 * @param xgValue String
	 */
	public AuditingKeyAdapter(MainPaneRoot tablepane,
		String[] queryCol,
		String ztCol,
		String mrValue,
		String xgValue)
	{
		// sfxg false: the status change stays in the table model and nothing goes to the server.
		this(tablepane,"",queryCol,ztCol,mrValue,xgValue,false);
	}

	/**外部数据库
	 * 不需要管mrvalue
	 * @param tablepane MainPaneRoot
	 * @param queryCol String[]
	 * @param ztCol String
	 * @param xgValue String
	 */
	public AuditingKeyAdapter(MainPaneRoot tablepane,
							String tablelName,
		 String[] queryCol,
		 String ztCol,
		 String xgValue)
	{
		// sfxg true with an empty mrValue, so the server UPDATE ignores the row's current status.
		this(tablepane,tablelName,queryCol,ztCol,"",xgValue,true);
	}

	/**本地数据库
	 * 不需要管mrvalue
	 * @param tablepane MainPaneRoot
	 * @param queryCol String[]
	 * @param ztCol String
	 * @param xgValue String
	 */
	public AuditingKeyAdapter(MainPaneRoot tablepane,
		 String[] queryCol,
		 String ztCol,
		 String xgValue)
	{
		this(tablepane,queryCol,ztCol,"",xgValue);
	}

	public void keyReleased(KeyEvent e)
	{
		if(e.getKeyCode()==KeyEvent.VK_F3)
		{
			if(dialog==null){
				// Built lazily and kept, so later F3 presses reuse the same SHPane.
				dialog=ZCFixPanel.showWithDialog(
					tablepane,"审核",false,
					new SHPane(this));
			}else{
				dialog.show();
			}
		}
	}

	public static class SHPane extends EditPaneRoot
	{
		private JTextField[] txtQuery;
		private final AuditingKeyAdapter owner;

		public SHPane(AuditingKeyAdapter owner){
			super();
			this.owner=owner;
			// Sized here but filled in jbInit; until then the entries are null, which
			// getDefaultFocus checks for.
			txtQuery=new JTextField[this.owner.queryCol.length];
		}

		protected Object getNewData()
		{
			return null;
		}

		public void addNotify(){
			super.addNotify();
			getDefaultFocus();
		}

		private void getDefaultFocus(){
			if(txtQuery[0]!=null)
				txtQuery[0].grabFocus();
		}

		protected JPanel jbInit(AbstractButton cmdSave)
		{
			ZCFixPanel c=new ZCFixPanel();
			for(int i=0;i<owner.queryCol.length;i++)
			{
				txtQuery[i]=new JTextField(12);
				c.addComToModel(new JLabel(owner.tablepane.getString(owner.queryCol[i])));
				c.addComToModel(txtQuery[i],true);
				// Two label/field pairs per line: with three columns the break comes after i=1,
				// and the third pair starts line two.
				if ((i+1)%2==0) c.newLine();	//转到下一行
			}
			new TextFieldGroup(txtQuery,cmdSave);
			return c.getSubPane();
		}

		/**
		 * Returns false on every branch, and clears the fields and refocuses the first one.
		 */
		public boolean save(AbstractButton cmdSave)
		{
			int rowCount=getRowSelected();
			if (rowCount==-1){
				ZCFixPanel.showMessageDialog(this,"警告","没有与输入的数据相配的行");
				clear();
				return false;
			}
			else owner.tablepane.mainTable.changeSelection(rowCount,0,false,false);
			// No status column configured: selection is the whole effect.
			if (owner.ztCol.equals("")) {
				clear();
				return false;
			}
			else if(!owner.sfxg)
			{
				owner.tablepane.setValueAt(owner.xgValue,rowCount,owner.ztCol);
				clear();
				return false;
			}
			else
			{
				//由服务器执行更新语句
				ObjectFromServlet ofs=SecureAccesser.commitRequest(999999,
					13,createSql());
				// The local table changes only if isSuccess accepts the server response.
				if (SecureAccesser.isSuccess(ofs,this))
					owner.tablepane.setValueAt(owner.xgValue,rowCount,owner.ztCol);
			}
			clear();
			return false;
		}

		public void clear(){
			for (int i=0;i<txtQuery.length;i++)
				txtQuery[i].setText(null);
			getDefaultFocus();
		}

		private String createSql(){
			// Example: tableName T, ztCol ZT, xgValue 2, mrValue 0,1 and one query column BH typed
			// as 12 give UPDATE T SET ZT = 2 WHERE ZT in (0,1) AND rtrim(BH) = '12'. With an empty
			// mrValue the clause becomes 1=1. xgValue and mrValue go in unquoted.
			StringBuffer sql=new StringBuffer("UPDATE ").append(owner.tableName)
				.append(" SET ").append(owner.ztCol).append(" = ").append(owner.xgValue)
				.append(" WHERE ").append(owner.mrValue.equals("")?"1=1 ":
											owner.ztCol + " in (" + owner.mrValue + ")");
			for(int i=0;i<txtQuery.length;i++)
			{
				// rtrim makes the server match ignore trailing spaces in stored values, while the
				// local search in checkRowSelected compares exactly.
				sql.append(" AND rtrim(").append(owner.queryCol[i]).append(") = '")
					.append(txtQuery[i].getText().replace("'","''"))
					.append("'");
			}
			return sql.toString();
		}

		private int getRowSelected(){
			// Scans the model's data vector in order, so the first matching row wins; -1 means no
			// row matched.
			Vector rows=owner.tablepane.mainTableModel.getDataVector();
			for (int i=0;i<rows.size();i++)
			{
				Vector row=(Vector)rows.get(i);
				if (checkRowSelected(row)) return i;
			}
			return -1;
		}

		private boolean checkRowSelected(Vector row){
			boolean is=true;
			// Stops at the first field that does not match; with no query columns every row
			// matches, so row 0 is returned.
			for (int i=0;i<txtQuery.length&&is;i++)
			{
				// equals on the cell against the typed String, so only a String cell with
				// identical text, trailing spaces included, matches.
				is=row.get(owner.tablepane.findColumn(owner.queryCol[i])).equals(
					txtQuery[i].getText());
			}
			return is;
		}
	}
}
