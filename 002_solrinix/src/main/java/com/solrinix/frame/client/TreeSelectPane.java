/*
 * Builds a selection pane with a navigation tree on the left, loaded by one SQL query, and a
 * MainPaneRoot table on the right. Selecting a tree node queries the table again, using the fixed
 * filter plus that node's SQL condition. Double-clicking a table row passes the row to the
 * Observer under SELECTEDROW and closes the enclosing window. Every query goes to the server
 * through SecureAccesser and yields null on failure.
 */
package com.solrinix.frame.client;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.swing.ZCFixPanel;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

public class TreeSelectPane extends ZCFixPanel{
	public static boolean DEBUG = false;
	public static String SELECTEDROW = "SELECTEDROW";
	Observer ob;
	MainPaneRoot tb;
	String fieldList;
	String filter;

	/**
	 * tb must be assigned before createNavigateTree runs, because that method adds its mouse
	 * listener to tb's table. fieldList, filter and ob are set afterwards; only the listeners read
	 * them, later on.
	 */
	public TreeSelectPane(MainPaneRoot tb, Object[] columns, String treeSqlStr,String filter,Observer ob) {
		this.tb = tb;
		JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
						new JScrollPane(createNavigateTree(treeSqlStr)),tb);
		add(sp);
		this.fieldList = MainPaneRoot.createFieldList(columns);
		this.filter= filter;
		this.ob = ob;
	}
	/**
	 * Replaces the receiver of the row chosen by double-click.
	 */
	public void setObserver(Observer ob){
		this.ob = ob;
	}
	public JTree createNavigateTree(String treeSqlStr) {
		if(DEBUG)System.out.println("treeSqlStr="+treeSqlStr);
		tb.getMainTable().addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				int row = tb.getSelectedRow();
				if (row == -1) return;
				if ( SwingUtilities.isLeftMouseButton(e) ) {
					// Only a double left-click selects a row; single clicks just move the table
					// selection.
					if ( e.getClickCount() > 1 ){
						Map map = new HashMap();
						Vector vec = tb.getMainTableModel().getRow(tb.getSelectedRow());
						map.put(SELECTEDROW,vec);
						ob.update(null,map);
						((Window)SwingUtilities.getAncestorOfClass(Window.class, TreeSelectPane.this)).dispose();
					}
				}
			}
		});
		// A failed query gives null, which leaves the tree with only its root.
		Vector vec = getQueryResult(treeSqlStr);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("目录树");
		// Icons are loaded from the classpath relative to MainPlatform.
		ImageIcon colsedIcon = new ImageIcon(MainPlatform.class.getResource("/images/colseFolder.gif"));
		ImageIcon openIcon = new ImageIcon(MainPlatform.class.getResource("/images/openFolder.gif"));
		ImageIcon leafIcon = new ImageIcon(MainPlatform.class.getResource("/images/leafFolder.gif"));

		DefaultTreeCellRenderer treeRenderer = new DefaultTreeCellRenderer();
		treeRenderer.setClosedIcon(colsedIcon);
		treeRenderer.setOpenIcon(openIcon);
		treeRenderer.setLeafIcon(leafIcon);

		// Each row becomes one path from the root. The row ["a='1'","North","b='2'","Shop"] gives
		// root/North/Shop. A pair with an empty name adds no level, so the next pair attaches to
		// the current node.
		for (int i = 0; vec != null && i < vec.size(); i++){
			Vector row = (Vector) vec.get(i);
			DefaultMutableTreeNode child = root;
			// each row holds (sql fragment, display name) pairs, one per tree level
			for (int j = 0; j < row.size(); j++){
				// The extra j++ makes each pass consume one fragment and one name.
				Object node = row.get(j++);
				Object name = (String)row.get(j);
				if(DEBUG) System.out.println(new StringBuffer("node=").append(node).append(" name=").append(name));
				if(name.toString().length() > 0)
					child = addTreeNode(child,node, name.toString());
			}	
		}
		JTree tree = new JTree(root);
		tree.addTreeSelectionListener(new ZCTreeSelectionListener());
		tree.setCellRenderer(treeRenderer);
		return tree;
	}
	/**
	 * Reuses a child whose display name matches, taking the last match, or else appends a new
	 * node. Rows sharing leading names therefore merge, and a merged node keeps the SQL fragment
	 * of the row that created it.
	 */
	private DefaultMutableTreeNode addTreeNode(DefaultMutableTreeNode treeNode,Object node, String name) {
		DefaultMutableTreeNode returnNode = null;
		for (Enumeration e = treeNode.children(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (((TreeNode) n.getUserObject()).toString().equals(name)) {
				returnNode = n;
			}
		}
		if (returnNode == null) {
			returnNode = new DefaultMutableTreeNode(new TreeNode(node, name));
			treeNode.add(returnNode);
		}
		return returnNode;
	}
	/**
	 * Sends the SQL through SecureAccesser. It returns the result vector, or null when isSuccess,
	 * given this pane, reports failure.
	 */
	protected Vector getQueryResult(String sql) {
		ObjectFromServlet ofs = SecureAccesser.commitRequest(1001,3,sql);
        if(SecureAccesser.isSuccess(ofs,this))
        	return (Vector)ofs.getReturnedValue();
        return null;
	}
	/**
	 * Pairs a SQL condition fragment with its display name. toString feeds both the tree display
	 * and the name matching in addTreeNode.
	 */
	class TreeNode{
		private Object node;
		private String name;
		public TreeNode(Object node, String name){
			this.node = node;
			this.name = name;
		}
		public String getSqlStr() {
			return (String)node;
		}
 		public String toString() { 
 			// A null name shows as "null".
 			return""+name;
 		}
	}
	class ZCTreeSelectionListener implements TreeSelectionListener{
		public void valueChanged(TreeSelectionEvent e) {
			// The new lead path is null when the selection is cleared, so nothing is queried.
			TreePath newTP = e.getNewLeadSelectionPath();
			if(newTP != null){
				DefaultMutableTreeNode newNode = (DefaultMutableTreeNode)newTP.getLastPathComponent();
				Object nodeInfo = newNode.getUserObject();
				// The root holds a plain String, so selecting it leaves the table unchanged.
				if(nodeInfo instanceof TreeNode){
					TreeNode node = (TreeNode)nodeInfo;
					// With filter "x=1" and node fragment "a='1'", the condition passed to
					// createSQLBy is "x=1 and a='1'".
					tb.setTableVector(getQueryResult("select "+MainPaneRoot.createSQLBy(
										new StringBuffer(fieldList),tb.getTableList(),filter+" and "+node.getSqlStr())
					));
				}
			}
		}
	} // End of ZCTreeSelectionListener
}
