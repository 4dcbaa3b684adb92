/*
 * Callbacks that ModifiableTree uses on a selected node: permission to delete it and its popup
 * menu.
 */
package com.solrinix.swing.tree;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeModel;

/**
 * 定义了一些节点可以在树中被执行的一些操作，代理它的对象必须是一个MutableTreeNode
 *
 */
public interface NodeOperation {
    public boolean delete(boolean direct);
    public JPopupMenu getContextMenu(DefaultTreeModel model);
 }
