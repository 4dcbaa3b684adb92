/*
 * Wraps one dragged tree node for data transfer, offering the single flavor
 * ZCGestureListener.TREE_NODE_FLAVOR and handing back the same node object for it.
 */
package com.solrinix.frame.client;

import com.solrinix.frame.data.ZCDnDTreeNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * 拖动导航树节点时传递的数据，只支持ZCGestureListener.TREE_NODE_FLAVOR
 */
public class ZCTreeNodeSelection implements Transferable {
	private ZCDnDTreeNode node;

	public ZCTreeNodeSelection(ZCDnDTreeNode node) {
		this.node = node;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] {ZCGestureListener.TREE_NODE_FLAVOR};
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return ZCGestureListener.TREE_NODE_FLAVOR.equals(flavor);
	}

	/**
	 * Any flavor other than the tree node flavor throws UnsupportedFlavorException, so a drop
	 * target must ask for exactly that flavor.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return node;
	}
}
