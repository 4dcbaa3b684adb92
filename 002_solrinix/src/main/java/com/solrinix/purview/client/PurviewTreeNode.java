package com.solrinix.purview.client;

import com.solrinix.purview.data.Purview;
import com.solrinix.purview.util.PurviewManager;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 树节点的具体实现类。
 *
 */
public class PurviewTreeNode extends DefaultMutableTreeNode {

    private PurviewManager purview;
    // 节点权限所在的模块ID。
    private String moduleID;

    /**
     * 构造树节点对象。
     * @param userObject the Object instance
     * @param allowsChildren if true, the node is allowed to have child nodes -- otherwise, it is always a leaf node
     * @param pur the PurviewManager instance
     * @param moduleID the moduleID String
     */
    public PurviewTreeNode(Object userObject, boolean allowsChildren,
                           PurviewManager pur, String moduleID) {
        super(userObject, allowsChildren);
        this.purview = pur;
        this.moduleID = moduleID;
    }

    /**
     * 构造树节点对象。
     * @param userObject the Object instance
     * @param pur the PurviewManager instance
     * @param moduleID the moduleID String
     */
    public PurviewTreeNode(Object userObject, PurviewManager pur,
                           String moduleID) {
        super(userObject, true);
        this.purview = pur;
        this.moduleID = moduleID;
    }

    /**
     * 获取模块ID。
     * @return 模块ID
     */
    public String getModuleID() {
        return moduleID;
    }

    /**
     * 设置模块ID。
     * @param moduleID 模块ID
     */
    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    /**
     * 获取权限管理器。
     * @return PurviewManager 权限管理器
     */
    public PurviewManager getPurview() {
        return purview;
    }

    /**
     * 设置权限管理器。
     * @param purview PurviewManager
     */
    public void setPurview(PurviewManager purview) {
        this.purview = purview;
    }

    /**
     * 当前节点是否允许使用。
     *
     * @return boolean 是否可用
     */
    public boolean isEnable() {
        if (moduleID.equals("")) {
            return true;
        } else {
            if (purview.existsPurview(moduleID)) {
                Purview p = purview.getPurview(moduleID);
                return (p.getQx() & 1) != 0;
            } else {
                return false;
            }
        }
    }

    /**
     * 返回节点名称。
     * @return name
     */
    public String toString() {
        return userObject.toString();
    }
}
