/*
 * JTree that adds a right-click menu and Delete-key removal for selected nodes that implement
 * NodeOperation. Each event gets normal JTree handling first. On the popup path, the selected node
 * is asked for a menu, which is shown shifted to stay on screen. On the key path, the node is
 * asked whether it may be deleted; if it agrees, it is detached and its parent is reloaded in the
 * model. Both paths cast the model to DefaultTreeModel.
 */
package com.solrinix.swing.tree;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * 带有右键菜单及删除功能的树
 * 
 * 
 */
public class ModifiableTree extends JTree {

    public ModifiableTree() {
        super();
    }

    public ModifiableTree(TreeModel newModel) {
        super(newModel);
    }

    public ModifiableTree(TreeNode root) {
        // With asksAllowsChildren false, the model asks each node's isLeaf, so lazily loading
        // nodes show as expandable.
        super(root, false);
    }

    protected void processMouseEvent(MouseEvent e) {
        //each event has to be processed by the super class and then examined
       super.processMouseEvent(e);
       if (e.isConsumed()) return;
       
       // If we are here, then we have not been able to do anything useful with
       // this event so we will check and see if it is a right click and popup
       // the menu if there is any available to the user.
       if (e.isPopupTrigger()) {    // if right-click
           // The menu belongs to the selected node, which need not be the row under the pointer.
           final TreePath tp = getSelectionPath();
           MutableTreeNode selectedNode = tp != null ? (MutableTreeNode)tp.getLastPathComponent() : null;
           if (selectedNode != null && selectedNode instanceof NodeOperation) {
               JPopupMenu pop = ((NodeOperation)selectedNode).getContextMenu((DefaultTreeModel)getModel());
               if (pop != null){
                   Point loc = this.getLocationOnScreen();
                   Dimension screen = getToolkit().getScreenSize();
                   int y0 = e.getY();
                   int x0 = e.getX();
                   int realY = y0 + loc.y;
                   int realX = x0 + loc.x;
                   
                   int popHeight = pop.getHeight();
                   int popWidth = pop.getWidth();
                   
                   // The popup flips left of or above the pointer when it would pass the screen
                   // edge. For example, with a screen width of 1920, a pointer at screen x 1850
                   // and a menu width of 120, 1970 > 1920, so x0 moves back by 120.
                   boolean changeX = (realX + popWidth ) > screen.width;
                   boolean changeY = (realY + popHeight) > screen.height;
                   
                   if (changeY){
                       y0 -= popHeight;
                   }
                   if (changeX){
                       x0 -= popWidth;
                   }
                   
                   pop.show(this, x0, y0);
               }
           }
       }
    }

    protected void processKeyEvent(KeyEvent e) {
        super.processKeyEvent(e);
        int id = e.getID();
        if (id != KeyEvent.KEY_PRESSED)
            return;

        int deleteCode = KeyEvent.VK_DELETE;
        
        int keyCode = e.getKeyCode();
        int modifier = e.getModifiers();
        
        //仅为delete或shift+delete的状态
        if( (modifier == InputEvent.SHIFT_MASK || modifier == 0) && keyCode == deleteCode ){
            TreePath tp = this.getSelectionPath();
            Object last;
            if( tp == null || (last = tp.getLastPathComponent()) == null || !(last instanceof MutableTreeNode) )
                return;
            MutableTreeNode selectedNode = (MutableTreeNode)last;
            if( selectedNode != null && selectedNode instanceof NodeOperation) {
                NodeOperation o = (NodeOperation)selectedNode;
                if(keyCode == deleteCode && o.delete((modifier == InputEvent.SHIFT_MASK))){
                    // The parent is read first because removeFromParent clears it; the model is
                    // then reloaded from that parent so the view drops the node.
                    TreeNode parent = selectedNode.getParent();
                    selectedNode.removeFromParent();
                    this.removeSelectionPath(tp);
                    ((DefaultTreeModel)this.getModel()).reload(parent);
                }
            }
        }
    }

}
