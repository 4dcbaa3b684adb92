/*
 * Starts drags of tree nodes. When a drag gesture is recognized on a JTree, it takes the node from
 * ZCDnDTreeNode.getDnDTreeNode, wraps it in a ZCTreeNodeSelection, and starts the drag with an
 * inner source listener. That listener forces the move-drop cursor during drag-over and forgets
 * the source tree after a successful move.
 */
package com.solrinix.frame.client;

import com.solrinix.frame.data.ZCDnDTreeNode;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JTree;

public class ZCGestureListener implements DragGestureListener {
    /**
     * Flavor whose representation class is ZCDnDTreeNode, resolved once by name and cached in
     * dnDTreeNodeClass.
     */
    public static final DataFlavor TREE_NODE_FLAVOR = new DataFlavor(
            ZCGestureListener.dnDTreeNodeClass == null ? ZCGestureListener.dnDTreeNodeClass = classForName("com.solrinix.frame.data.ZCDnDTreeNode") : ZCGestureListener.dnDTreeNodeClass,
            "TreeNode Instances");
    protected DragSourceListener sourceListener = new ZCSouceListener();
    protected JTree draggedComponent;

    public void dragGestureRecognized(DragGestureEvent e) {
        Cursor cursor = null;
        // The event's component must be a JTree, or the cast fails.
        draggedComponent = (JTree) e.getComponent();
        ZCDnDTreeNode dragTreeNode = ZCDnDTreeNode.getDnDTreeNode(draggedComponent);

        // If there is no draggable node, no drag is started.
        if (dragTreeNode == null)
            return;

        // The initial cursor depends on the requested action. For any other action it stays null,
        // and startDrag falls back to its default cursor handling.
        switch (e.getDragAction()) {
            case DnDConstants.ACTION_COPY:
                cursor = DragSource.DefaultCopyNoDrop;
                break;

            case DnDConstants.ACTION_MOVE:
                cursor = DragSource.DefaultMoveNoDrop;
                break;

            case DnDConstants.ACTION_LINK:
                cursor = DragSource.DefaultLinkNoDrop;
                break;
        }

        e.startDrag(cursor, new ZCTreeNodeSelection(dragTreeNode), sourceListener);

    }

    static Class dnDTreeNodeClass;

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ce) {
            throw new NoClassDefFoundError(ce.getMessage());
        }
    }

    class ZCSouceListener implements DragSourceListener {
        public void dragEnter(DragSourceDragEvent event) {
        }

        public void dragOver(DragSourceDragEvent event) {
            DragSourceContext context = event.getDragSourceContext();
            // Sets the move-drop cursor on every drag-over, whatever the action.
            context.setCursor(DragSource.DefaultMoveDrop);
        }

        public void dropActionChanged(DragSourceDragEvent event) {
        }

        public void dragExit(DragSourceEvent event) {
        }

        public void dragDropEnd(DragSourceDropEvent event) {
            // Only a successful move clears the tracked tree; copies, links and failed drops keep
            // it.
            if (event.getDropSuccess()
                    && (event.getDropAction() == DnDConstants.ACTION_MOVE)) {
                draggedComponent = null;
            }
        }
    }
}
