/*
 * Shows a module tree beside a rights table so permission groups can be granted or revoked per
 * module, and added to or removed from it. getCenterContainer loads the module structure from the
 * server, installs the shared RightTableModel on mainTable, and splits the tree (ModulePane) and
 * the table side by side. Selecting a module makes ModulePane rebuild the model's columns and rows
 * for it, store its code with setModelID, and install a RightChange callback that sends grant and
 * revoke requests. UserGroupInfoPane (opened by doAdd) and doDelete both read the module code
 * stored by the last tree selection.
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
 * Description: 配置模块的权限组权限，是一个特别面板。
 * </p>
 * 
 */
public class ModuleUserGroupPane extends MainPaneRoot {

	/**
	 * Shared by mainTable, the tree listener and the add dialog; it holds the current module code
	 * and the grant/revoke callback.
	 */
	RightTableModel model = new RightTableModel();

	/**
	 * Kept so the tree listener can retitle this scroll pane's border with the selected module's
	 * name.
	 */
	JScrollPane yhzPane;

	/**
	 * 构造方法。
	 */
	public ModuleUserGroupPane() {
		super(new ComboItem[0], "", new boolean[] { false, true, false, true });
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
		// The dialog builds its group list in its own constructor, from the module code in model
		// at the moment it opens.
		ZCFixPanel.showWithDialog(this, getInsertTitle(), true,
				new UserGroupInfoPane(this, true));
	}

	/**
	 * 删除相关资料。
	 */
	protected void doDelete() {
		// Column 0 holds the group code.
		String d = (String) model.getValueAt(mainTable.getSelectedRow(), 0);

		// The row inserted at index 0 by valueChanged is not a stored group, so it is refused
		// before any server call.
		if (d.equals("所有")) {
			ZCFixPanel.showMessageDialog(this, "“所有”不可删除！");
			return;
		}
		if (ZCFixPanel.isSure(this, getDeleteTitle())) {
			// Sends the current module code and the group code; the row is removed locally when
			// the result is null or isSuccess reports success, otherwise the table is left as it
			// was.
			ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 31,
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
		// If the request fails, an empty ModuleStructure is used so the tree is still built.
		ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 6, null);
		ModuleStructure ms;
		if (SecureAccesser.isSuccess(ofs, this))
			ms = (ModuleStructure) ofs.getReturnedValue();
		else
			ms = new ModuleStructure();
		// Index 2 matches the two fixed columns (code and name) that valueChanged places before
		// the right columns.
		model.setRightIndex(2);
		// The model must be on the table before any tree selection, because the listener writes
		// straight into owner.model.
		mainTable.setModel(model);
		ModulePane m;

		ModulePane pane = m = new ModulePane(this, ms);
		yhzPane = tableScrollPane;
		JSplitPane mainPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, pane,
				tableScrollPane);
		yhzPane.setPreferredSize(new Dimension(500, 300));
		mainPane.setDividerLocation(150);
		return mainPane;
	}

	/**
	 * Tree of modules that also drives the rights table of its owner.
	 */
	static class ModulePane extends ModuleInfoPane implements
			TreeSelectionListener {

		final ModuleUserGroupPane owner;

		ModulePane(ModuleUserGroupPane owner, ModuleStructure mStructure) {
			this.owner = owner;
			addModuleStructure(mStructure);
		}
		
		/**
		 * Acts only when a node is newly selected, not when a path is removed. For example, if
		 * getQxID returns two entries, the model ends with four columns: code, name and the two
		 * rights.
		 */
		public void valueChanged(TreeSelectionEvent e) {
			super.valueChanged(e);
			if (getSelectedObject() != null && e.isAddedPath()) {
				Module newModule = (Module) getSelectedObject();

				Vector row = new Vector();

				// If the request fails, row stays an empty Vector and the table shows only the
				// "所有" row.
				ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 23,
						newModule.getMkbm());

				if (SecureAccesser.isSuccess(ofs, owner))
					row = (Vector) ofs.getReturnedValue();

				owner.model.setRowCount(0);

				// Columns are cleared so the addColumn calls below start from nothing; otherwise
				// the previous module's columns would remain.
				owner.model.setColumnIdentifiers(new Object[0]);

				owner.yhzPane.setBorder(new TitledBorder(newModule.getMkmc()
						+ "的权限组信息"));

				// Each entry is passed to ComboItem as index 1 then index 0, the same
				// key-then-label order as the two fixed columns.
				Vector column = getQxID(newModule.getMkbm());

				owner.model.addColumn(new ComboItem("YHZBM", "权限组编码"));
				owner.model.addColumn(new ComboItem("YHZMC", "权限组名称"));

				for (int i = 0; i < column.size(); i++) {
					Vector t = (Vector) column.get(i);
					owner.model.addColumn(new ComboItem(t.get(1), t.get(0)));
				}

				// Data is loaded after the columns are built so each row's cells line up with
				// them.
				owner.model.setDataVector(row);

				// Synthetic row with an empty name and "0" in the first right column; doDelete
				// refuses to delete it.
				owner.model.insertRow(0, new Object[] { "所有", "", "0" });

				owner.model.setModelID(newModule.getMkbm());

				// Replaced on every selection; each method sends the group code, module code and
				// right number as a string, and returns whether the server reported success.
				owner.model.setRightChange(new RightChange() {

					public boolean addRight(String user, String modelID,
							int rightID) {
						ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 25,
								new Object[] { user, modelID, rightID + "" });

						if (SecureAccesser.isSuccess(ofs, owner))
							return true;
						else
							return false;
					}

					public boolean deleteRight(String user, String modelID,
							int rightID) {
						ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 26,
								new Object[] { user, modelID, rightID + "" });

						if (SecureAccesser.isSuccess(ofs, owner))
							return true;
						else
							return false;
					}
				});
			}
		}

		/**
		 * Returns an empty Vector on failure, so the column loop adds nothing.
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
	 * Add dialog listing the groups that do not yet have rights on the current module.
	 */
	static class UserGroupInfoPane extends EditPaneRoot {
		private RWTableModel yhzModel;

		OrderableTable yhzTable;

		private final ModuleUserGroupPane owner;

		UserGroupInfoPane(ModuleUserGroupPane owner, boolean toAdd) {
			super(toAdd);
			this.owner = owner;

			// -----------------变动部分-----------------
			yhzModel = new RWTableModel();
			yhzModel.setColumnIdentifiers(new Object[] { "权限组编码", "权限组名称" });
			yhzTable = new OrderableTable(yhzModel);
			// ---------------变动部分结束---------------
			setTableData();
		}

		// -----------------变动部分-----------------
		private void setTableData() {

			// Lists the groups with no entry in ZC_YHZMKQX for the current module code, ordered by
			// code.
			String sql = "SELECT YHZBM,YHZMC FROM ZC_YHZ WHERE YHZBM NOT IN(SELECT YHZBM FROM ZC_YHZMKQX WHERE MKBM='"
					+ owner.model.geModelID() + "') ORDER BY YHZBM";

			// On failure the list stays empty, showing only its two headers.
			ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 3, sql);
			if (SecureAccesser.isSuccess(ofs, this)) {
				yhzModel.setDataVector((Vector) ofs.getReturnedValue());
			}
		}

		// ---------------变动部分结束---------------

		protected JPanel jbInit(AbstractButton cmdSave) {
			// -----------------变动部分-----------------
			JPanel mainPane = new JPanel(new BorderLayout());
			// A double-click on a selected row grants it at once through setValue, the same path
			// as save.
			yhzTable.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2
							&& yhzTable.getSelectedRow() != -1) {
						setValue();
					}
				}
			});
			mainPane.add(new JScrollPane(yhzTable));
			TableChecker.bindTable(yhzTable, new Component[] { cmdSave });
			// ---------------变动部分结束---------------
			return mainPane;
		}

		// -----------------变动部分-----------------
		final void setValue() {
			// Sends the module code, the chosen group code and "1"; on success appends a row of
			// code, name and "1" to the owner's table.
			int row = yhzTable.getSelectedRow();
			String yhzbm = (String) yhzModel.getValueAt(row, 0);
			Object selected = Integer.toString(1);
			ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 29,
					new Object[] { owner.model.geModelID(), yhzbm, selected });
			if (SecureAccesser.isSuccess(ofs, this)) {
				Vector newRow = new Vector(3);
				String yhzmc = (String) yhzModel.getValueAt(row, 1);
				newRow.addElement(yhzbm);
				newRow.addElement(yhzmc);
				newRow.addElement(selected);
				// Only an add-mode dialog appends the new row.
				if (toAdd) {
					owner.model.addRow(newRow);
				}
			}
		}

		// ---------------变动部分结束---------------
		protected Object getNewData() {
			// Adding happens inside setValue, so no data object is returned.
			return null;
		}

		/**
		 * Returns true whether or not the request in setValue succeeded.
		 */
		public boolean save(AbstractButton cmdSave) {
			// -----------------变动部分-----------------
			setValue();

			// ---------------变动部分结束---------------
			return true;
		}
	}
}
