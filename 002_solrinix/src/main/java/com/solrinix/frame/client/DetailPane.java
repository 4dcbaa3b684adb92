/*
 * A detail table pane built on MainPaneRoot: it gives itself an etched, titled border, supplies
 * the dialog titles for adding, changing and deleting detail rows, and exposes the table rows as a
 * vector. It also keeps an insert flag that callers set and read, and forwards updates to one
 * Observer, which setObserver must set before notifyUpdate is called.
 */
package com.solrinix.frame.client;

import java.awt.Color;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.TitledBorder;

public class DetailPane extends MainPaneRoot {
    public Observer mainPane;
	protected TitledBorder DEFAULT_BORDER = BorderFactory.createTitledBorder( 
				BorderFactory.createEtchedBorder(Color.blue,Color.gray), "明 细");
	private boolean toInsert;
public DetailPane(Object[] tableTitles, String sqlString, boolean[] can) {
	this(tableTitles,sqlString,can,"");
}
	public DetailPane(Object[] tableTitles, String sqlString, boolean[] can, String modelid) {
		super(tableTitles, sqlString, can, modelid);
		this.setBorder( DEFAULT_BORDER);
	}
	
	public void setToInsert(boolean to){
		toInsert = to;
	}
	public void clear(){
		mainTableModel.setRowCount(0);
	}
	public boolean isToInsert(){
		return toInsert;
	}
	/**增加
	 */
	protected String getInsertTitle(){
		return "增加明细";
	};
	/**修改
	 */
	protected String getUpdateTitle(){
		return "修改明细";
	};
	/**删除
	 */
	protected String getDeleteTitle(){
		return "确定要删除选中明细吗？";
	};

public Vector constructedFromTable(){
 return mainTableModel.getDataVector();
}
	
	public void setObserver(Observer observer) {
		this.mainPane = observer;		
	}
	public void notifyUpdate(Object data){
		// Passes null as the Observable, so the observer receives only the data.
		mainPane.update(null,data);
	}

}
