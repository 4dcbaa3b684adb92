/*
 * Base for tree nodes that build their children on first access. The child-count, enumeration and
 * indexed-lookup overrides call the subclass's loadChildren while loaded is false, then defer to
 * DefaultMutableTreeNode.
 */
package com.solrinix.swing.tree;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/*
 * 
 * 基本的动态树节点代码
 * 
 */
public abstract class DynamicTreeNode extends DefaultMutableTreeNode {
    
    /**
     * Subclasses are expected to set this in loadChildren; until they do, each child query calls
     * loadChildren again.
     */
    protected boolean loaded = false;

    public DynamicTreeNode(Object customObj) {
        super(customObj);
    }

    public int getChildCount() {
        if (!isLoaded()) {
            loadChildren();
        }

        return super.getChildCount();
    }

    public Enumeration children() {
        if (!isLoaded())
            loadChildren();

        return super.children();
    }

    public TreeNode getChildAt(int index) {
        if (!isLoaded())
            loadChildren();

        return super.getChildAt(index);
    }

    public void add(MutableTreeNode newChild) {
        throw new UnsupportedOperationException("use insert(TreeNode, int)");
    }

    /**
     * Always false, so a tree draws an expand handle before any children exist.
     */
    public boolean isLeaf() {
        return false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    protected abstract void loadChildren();

}
