/*
 * Tree node whose children are described by a spec object (hashtable, two-column array, array,
 * list, node or other value) rather than added up front. The first time the node is asked whether
 * it is a leaf or for its children, loadChildren passes that spec to createChildren with this node
 * as parent. createChildren gives every node it adds its own nested spec, so a nested structure
 * can unfold one level at a time. The spec can only be set through the constructor.
 */
package com.solrinix.swing.tree;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * 动态加载子节点的树节点
 * 
 * 他的子节点可以是一个集合或者是一个哈希表,但是必须在把这个节点加入树之前设置
 * 
 */
public class DefaultDynamicTreeNode extends DynamicTreeNode implements Serializable {
    
    /**
     * Child spec; null means no children.
     */
    private Object childValue;

    public DefaultDynamicTreeNode(Object customObj, Object paramChildNode) {
        super(customObj);
        this.setAllowsChildren(true);

        if (paramChildNode != null) {
            loaded = false;
            childValue = paramChildNode;
        }
    }


    /**
     * Object[][] is tested before Object[] because a two-dimensional array matches both checks; a
     * null spec adds nothing.
     */
    public static void createChildren(DefaultMutableTreeNode parent, Object paramChildNode){
        if (paramChildNode == null) {
            return;
        }
        // This part will allow us to make a tree
        // from just an array or list or hashtable
        if (paramChildNode instanceof Hashtable) {
            Hashtable childHT = (Hashtable)paramChildNode;
            // The TreeMap orders children by key, so the keys must be mutually comparable. For
            // example, keys b and a give children a then b, each with its hashtable value as its
            // spec.
            TreeMap tm = new TreeMap(childHT); //renders a treemap sorted by key value...

            Iterator keys = tm.keySet().iterator();
            while (keys.hasNext()) {
                Object aKey = keys.next();
                parent.add(new DefaultDynamicTreeNode(aKey, childHT.get(aKey) ));
            }
        } else if (paramChildNode instanceof Object[][]) {
            Object[][] childArray = (Object[][])paramChildNode;

            int maxCounter = childArray.length;
            for(int counter = 0; counter < maxCounter; counter++)
                parent.add(new DefaultDynamicTreeNode(childArray[counter][0], childArray[counter][1]));
        } else if (paramChildNode instanceof Object[]) {
            Object[] childArray = (Object[])paramChildNode;
            int maxCounter = childArray.length;
            for(int counter = 0; counter < maxCounter; counter++)
                parent.add(new DefaultDynamicTreeNode(childArray[counter],null));
        } else if (paramChildNode instanceof List) {
            List childList = (List)paramChildNode;
            int maxCounter = childList.size();
            for(int counter = 0; counter < maxCounter; counter++)
                parent.add(new DefaultDynamicTreeNode(childList.get(counter),null));
        } else if (paramChildNode instanceof MutableTreeNode) {
            parent.add((MutableTreeNode)paramChildNode);
        } else {
            parent.add(new DefaultDynamicTreeNode(paramChildNode, null));
        }
    }
    
    protected void loadChildren() {
        // The flag is set first so the child-access overrides don't re-enter loadChildren while it
        // runs.
        loaded = true;
        createChildren(this, childValue);
    }

    /**
     * Loads first, then counts as a leaf only if the spec produced no children.
     */
    public boolean isLeaf() {
        if (!loaded)
            loadChildren();

        return (this.getChildCount() == 0);
    }

}
