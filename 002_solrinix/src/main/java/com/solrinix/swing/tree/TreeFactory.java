/*
 * Builds a JTree from rows of [child, parent] keys. Each distinct key maps to one node through a
 * hash, and each row links its child under its parent. A key seen as a parent before ever
 * appearing as a child is kept as a root candidate. One surviving candidate becomes the root,
 * several go under a shared "root" node, and none gives null.
 */
package com.solrinix.swing.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * 根据一个数组创建一个树
 * 
 */
public class TreeFactory {

    /**
     * 使用一个二维对象数组创建一个JTree
     * 数组[i][0]是子节点名称
     * 数组[i][1]是父节点名称
     * @param userObject 数据数组
     * @param isShowRoot 是否显示根节点
     * @return 创建的树，如果数组元素为0或者存在循环节点等不合法的数据，则返回null
     */
    public static JTree createTree(Object[][] userObject, boolean isShowRoot){
        TreeNode root = createRootNode(userObject);
        if( root != null ){
            JTree tree = new JTree(root);
            tree.setRootVisible(isShowRoot);
            tree.setShowsRootHandles(true);
            return tree;
        }
        return null;
    }
    
    private static MutableTreeNode createRootNode(Object[][] userObject){
    	HashMap hash = new HashMap((int)(userObject.length * 1.4));
        List rootNodes = new ArrayList(1);

        for(int i=0;i<userObject.length;i++){
            Object parentKey = userObject[i][1];
            Object childKey = userObject[i][0];
            MutableTreeNode parent;
            Object existing;
            if ((existing = hash.get(parentKey)) != null) {
                parent = (MutableTreeNode)existing;
                //删除可能存在于rootNodes的与当前子节点同名的有效根节点
                rootNodes.remove(childKey);
            }else {
                parent = putNode(hash, parentKey);
                //删除可能存在于rootNodes的与当前子节点同名的有效根节点
                rootNodes.remove(childKey);
                //增加新的可能的根节点
                rootNodes.add(parentKey);
            }
            // insert detaches a node from any earlier parent, so a child listed under two parents
            // ends up under the last one.
            parent.insert( putNode(hash, childKey), parent.getChildCount() );
        }
        
        int size = rootNodes.size();
        for(int i=0;i<size;i++){
            // Replaces each candidate key with its node.
            rootNodes.set(i, hash.get(rootNodes.get(i)));
        }
        // An empty array yields no candidates, so createTree returns null.
        if( size == 0 )
            return null;
        if( size == 1 )
            return (MutableTreeNode)rootNodes.get(0);
        //如果是多个根，就添加一个公共根节点
        MutableTreeNode root = new DefaultMutableTreeNode("root");
        for(int i=0;i<size;i++){
            root.insert((MutableTreeNode)rootNodes.get(i), i);
        }
        return root;
    }

    private static MutableTreeNode putNode(HashMap hash, Object userObject){
        Object node = hash.get(userObject);
        if(node == null){
            node = new  DefaultDynamicTreeNode(userObject, null);
            hash.put(userObject, node);
        }
        return (MutableTreeNode) node;
    }

}
