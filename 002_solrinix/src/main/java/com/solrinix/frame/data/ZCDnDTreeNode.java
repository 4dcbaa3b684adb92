/*
 * Carries what a dragged tree entry needs to reopen a window: module id, frame class name, report
 * id and title. getDnDTreeNode builds one from the selected leaf of a JTree, taking the module id
 * and title from the tree node and the class name and report id from the frame its user object
 * yields. Equality is decided on the toString text, which covers module id, class name and title
 * but leaves out report id.
 */
package com.solrinix.frame.data;

import com.solrinix.frame.client.ZCInternelFrame;
import com.solrinix.frame.client.ZCUserObject;
import com.solrinix.purview.client.PurviewTreeNode;

import java.io.Serializable;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 树形拖动数据对象
 */
public class ZCDnDTreeNode implements Serializable {
  private String modelID = "";
  private String className = "";
  private String reportID = null;
  private String title = "";

  /**
   * 构造函数
   */
  public ZCDnDTreeNode(String id, String name,String reportID,String title) {
    modelID = id;
    className = name;
    this.reportID = reportID;
    this.title = title;
  }

  /**
   * 获取类名
   * @return
   */
  public String getClassName() {
    return className;
  }

  /**
   * 获取模块ID
   * @return
   */
  public String getModelID() {
    return modelID;
  }

  /**
   *  获取节点Title
   */
  public String getTitle() {
  	return title;
  }

  /**
   *  设置节点Title
   */
  public void setTitle(String title) {
  	this.title = title;
  }

  /**
   * 设置模块ID
   */
  public void setModelID(String modelID) {
    this.modelID = modelID;
  }

  /**
   * 设置类名
   */
  public void setClassName(String className) {
    this.className = className;
  }

  /**
   * 获取报表ID
   * @return
   */
  public String getReportID() {
    return reportID;
  }

  /**
   * 设置报表ID
   */
  public void setReportID(String reportID) {
    this.reportID = reportID;
  }

  /**
   * 获取树形数据对象
   * @param tree
   * @return
   */
  public static ZCDnDTreeNode getDnDTreeNode(JTree tree) {
    // Returns null when nothing is selected, when the user object is not a ZCUserObject, when
    // the node is not a leaf, or when its frame cannot be created.
    TreePath     path  = tree.getSelectionPath();
    if (path == null) {
      return null;
    }
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.
        getLastPathComponent();
    if (node.getUserObject() instanceof ZCUserObject) {
      if(node.isLeaf()) {
        ZCUserObject nodeData = (ZCUserObject) node.getUserObject();
        // The same selected node is cast to PurviewTreeNode, so a leaf holding a ZCUserObject must
        // also be a PurviewTreeNode or a ClassCastException is thrown.
        PurviewTreeNode prb = ((PurviewTreeNode)path.getLastPathComponent());
        ZCInternelFrame frame = nodeData.getInteralFrame();
        if (frame == null) {
          return null;
        }
        // The title is the tree node's toString text captured at this moment; renaming the node
        // later does not change it.
        return new ZCDnDTreeNode(prb.getModuleID(),
  				    	            frame.getClassName(),
  				    	            frame.getReportID(),
  				    	            prb.toString());
      }
    }
    return null;
  }

  /**
   * 比较两个对象是否相等
   * @param obj
   * @return
   */
  public boolean equals(Object obj) {
    // Two objects differing only in report id compare equal, and any object whose toString yields
    // the same bracketed text, even of another class, also counts as equal.
    return (obj != null && this.toString().equals(obj.toString()));
  }

  /**
   * 转换为字符串
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("[modelID=");
    buffer.append(modelID);
    buffer.append(",className=");
    buffer.append(className);
    buffer.append(",Title=");
    buffer.append(title);
    buffer.append("]");
    return buffer.toString();
  }

}
