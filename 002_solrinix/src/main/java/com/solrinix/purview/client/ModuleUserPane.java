/*
 * Shows a module tree beside a rights table so individual users can be granted or revoked per
 * module, and added to or removed from it. getCenterContainer loads the module structure, installs
 * the shared RightTableModel on mainTable and splits the tree (ModulePane) and the table side by
 * side. Selecting a module stores it in newModule, rebuilds the model's columns and rows for that
 * module, records its code with setModelID, and installs a RightChange callback for grants and
 * revokes. UserInfoPane (opened by doAdd) lists users not yet linked to the stored module code,
 * and doDelete removes the selected user row once the server confirms.
 */
package com.solrinix.purview.client;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.frame.client.EditPaneRoot;
import com.solrinix.frame.client.MainPaneRoot;
import com.solrinix.frame.right.RightChange;
import com.solrinix.frame.right.RightTableModel;
import com.solrinix.purview.data.Module;
import com.solrinix.purview.data.ModuleStructure;
import com.solrinix.swing.ComboItem;
import com.solrinix.swing.OrderableTable;
import com.solrinix.swing.RWTableModel;
import com.solrinix.swing.TableChecker;
import com.solrinix.swing.ZCFixPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * <p>
 * Title: 模块权限维护面板类
 * </p>
 * 
 * <p>
 * Description: 配置模块的用户权限，是一个特别面板。
 * </p>
 * 
 */
public class ModuleUserPane extends MainPaneRoot {

	/**
	 * Shared by mainTable, the tree listener and the add dialog; it carries the current module
	 * code and the grant/revoke callback.
	 */
	RightTableModel model = new RightTableModel();

	/**
	 * Kept so the tree listener can retitle this scroll pane with the selected module's name.
	 */
	JScrollPane yhPane;

	/**
	 * Last module picked in the tree, written and read by ModulePane.valueChanged.
	 */
	Module newModule;

	/**
	 * 构造方法。
	 */
	public ModuleUserPane() {
		super(new ComboItem[0], "", new boolean[] { false, true, false, true, false, false });
		// -----------------变动部分-----------------
		mainTable.setOrderable(false);
		// ---------------变动部分结束---------------
	}

	/**
	 * 加载数据。
	 * 
	 * @param param
	 *            参数
	 */
	public void loadData(Object param) {
	}

	/**
	 * 添加相关资料。
	 */
	protected void doAdd() {
		// The dialog builds its user list in its constructor, from the module code held by model
		// when it opens.
		EditPaneRoot.showDefaultDialog(this, getInsertTitle(), true,
				new UserInfoPane(this, true));	
	}

	/**
	 * 删除相关资料。
	 */
	protected void doDelete() {
		// Column 0 holds the user name.
		String d = (String) model.getValueAt(mainTable.getSelectedRow(), 0);

		// The row inserted at index 0 by valueChanged is not a real user, so it is refused before
		// any request.
		if (d.equals("所有")) {
			ZCFixPanel.showMessageDialog(this, "“所有”不可删除！");
			return;
		}
		if (ZCFixPanel.isSure(this, getDeleteTitle())) {
			// The local row is removed only when the result is null or isSuccess reports success.
			ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 32,
					new Object[] { model.geModelID(), d });
			if (ofs == null || SecureAccesser.isSuccess(ofs, this)) {
				model.removeRow(mainTable.getSelectedRow());
			}
		}

	}

	/**
	 * 获取中部面板。
	 * 
	 * @param tableScrollPane
	 *            表格滚动面板
	 * @return 中部面板
	 */
	protected Container getCenterContainer(JScrollPane tableScrollPane) {
		// Falls back to an empty ModuleStructure on failure so the tree can still be built.
		ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 6, null);
		ModuleStructure ms;
		if (SecureAccesser.isSuccess(ofs, this))
			ms = (ModuleStructure) ofs.getReturnedValue();
		else
			ms = new ModuleStructure();
		// Index 2 matches the two fixed user columns that valueChanged puts before the right
		// columns.
		model.setRightIndex(2);
		// Must be in place before any selection, since the tree listener writes into owner.model.
		mainTable.setModel(model);
		ModulePane m;

		ModulePane pane = m = new ModulePane(this, ms);
		yhPane = tableScrollPane;
		JSplitPane mainPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, pane,
				tableScrollPane);
		yhPane.setPreferredSize(new Dimension(500, 300));
		mainPane.setDividerLocation(150);
		return mainPane;
	}

	/**
	 * Module tree that fills the owner's user rights table.
	 */
	static class ModulePane extends ModuleInfoPane implements
			TreeSelectionListener {

		final ModuleUserPane owner;

		ModulePane(ModuleUserPane owner, ModuleStructure mStructure) {
			this.owner = owner;
			addModuleStructure(mStructure);
		}

		/**
		 * Acts only on a newly added selection path with a selected object.
		 */
		public void valueChanged(TreeSelectionEvent e) {
			super.valueChanged(e);
			if (getSelectedObject() != null && e.isAddedPath()) {
				owner.newModule = (Module) getSelectedObject();

				Vector row = new Vector();

				// If the request fails, row stays empty and only the "所有" row is shown.
				ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 24,
						owner.newModule.getMkbm());

				if (SecureAccesser.isSuccess(ofs, owner))
					row = (Vector) ofs.getReturnedValue();

				owner.model.setRowCount(0);

				owner.yhPane.setBorder(new TitledBorder(owner.newModule
						.getMkmc()
						+ "的用户信息"));

				// All column identifiers are built in one Vector and set at once, which replaces
				// the previous module's columns. For example, two rights give four columns.
				Vector v = new Vector();
				v.add("用户名");
				v.add("用户姓名");
				// Each entry is passed to ComboItem as index 1 then index 0.
				Vector column = getQxID(owner.newModule.getMkbm());

				for (int i = 0; i < column.size(); i++) {
					Vector t = (Vector) column.get(i);
					v.add(new ComboItem(t.get(1), t.get(0)));
				}
				owner.model.setColumnIdentifiers(v);
				// Data is loaded after the column identifiers are set, so each row's cells line up
				// with them.
				owner.model.setDataVector(row);

				// Synthetic row with "0" in the first right column; doDelete refuses to delete it.
				owner.model.insertRow(0, new Object[] { "所有", "", "0" });

				owner.model.setModelID(owner.newModule.getMkbm());

				// Replaced on each selection; each method sends the user, module code and right
				// number as a string, and returns isSuccess.
				owner.model.setRightChange(new RightChange() {
					public boolean addRight(String user, String modelID,
							int rightID) {
						ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 27,
								new Object[] { user, modelID,
										Integer.toString(rightID) });
						return SecureAccesser.isSuccess(ofs, owner);
					}

					public boolean deleteRight(String user, String modelID,
							int rightID) {
						ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 28,
								new Object[] { user, modelID,
										Integer.toString(rightID) });
						return SecureAccesser.isSuccess(ofs, owner);
					}
				});
			}
		}

		/**
		 * An empty Vector on failure means no right columns are added.
		 */
		public Vector getQxID(String mkbm) {
			Vector res = new Vector();

			ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 22, mkbm);

			if (SecureAccesser.isSuccess(ofs, owner))
				res = (Vector) ofs.getReturnedValue();

			return res;
		}
	}

	/**
	 * Add dialog listing users who have no rights entry for the current module.
	 */
	static class UserInfoPane extends EditPaneRoot {
		private RWTableModel yhModel;

		OrderableTable yhTable;

		private final ModuleUserPane owner;

		UserInfoPane(ModuleUserPane owner, boolean toAdd) {
			super(toAdd);
			this.owner = owner;

			// -----------------变动部分-----------------
			yhModel = new RWTableModel();
			Object[] columnNames = { "用户名", "用户姓名" };
			yhModel.setColumnIdentifiers(columnNames);
			yhTable = new OrderableTable(yhModel);
			// Fifteen visible rows set the preferred height of the scrolling list.
			yhTable.setVisibleRowCount(15);
			// ---------------变动部分结束---------------
			setTableData();

		}

		// -----------------变动部分-----------------
		private void setTableData() {

			// Lists users absent from ZC_YHMKQX for the current module code, ordered by user name.
			String sql = "SELECT YHM,XM FROM ZC_YHXX WHERE YHM NOT IN (SELECT YHM FROM ZC_YHMKQX WHERE MKBM ='"
					+ owner.model.geModelID() + "') ORDER BY YHM";
			ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 3, sql);
			if (SecureAccesser.isSuccess(ofs, this)) {
				yhModel.setDataVector((Vector) ofs.getReturnedValue());
			}
		}

		// ---------------变动部分结束---------------

		protected JPanel jbInit(AbstractButton cmdSave) {
			// -----------------变动部分-----------------
			JPanel mainPane = new JPanel(new BorderLayout());
			// A double-click on a selected row grants it at once, the same path as save.
			yhTable.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2
							&& yhTable.getSelectedRow() != -1) {
						setValue();
					}
				}
			});
			mainPane.add(new JScrollPane(yhTable));
			TableChecker.bindTable(yhTable, new Component[] { cmdSave });
			// ---------------变动部分结束---------------
			return mainPane;
		}

		// -----------------变动部分-----------------
		final void setValue() {
			// Sends the module code, the user name and "1"; on success appends a row of user name,
			// full name and "1" to the owner's table.
			int row = yhTable.getSelectedRow();
			String yhm = (String) yhModel.getValueAt(row, 0);
			Object selected = Integer.toString(1);
			ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 30,
					new Object[] { owner.model.geModelID(), yhm, selected });
			if (SecureAccesser.isSuccess(ofs, this)) {
				Vector newRow = new Vector();
				String yhxm = (String) yhModel.getValueAt(row, 1);
				newRow.addElement(yhm);
				newRow.addElement(yhxm);
				newRow.addElement(selected);
				// Only an add-mode dialog appends the row.
				if (toAdd) {
					owner.model.addRow(newRow);
				}
			}
		}

		// ---------------变动部分结束---------------
		protected Object getNewData() {
			// Adding happens inside setValue, so there is no returned data.
			return null;
		}

		/**
		 * Returns true whether or not setValue's request succeeded.
		 */
		public boolean save(AbstractButton cmdSave) {
			// -----------------变动部分-----------------
			setValue();

			// ---------------变动部分结束---------------
			return true;
		}
	}
}
