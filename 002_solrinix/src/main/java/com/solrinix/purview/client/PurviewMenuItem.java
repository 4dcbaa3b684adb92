package com.solrinix.purview.client;

import com.solrinix.purview.data.Purview;
import com.solrinix.purview.util.PurviewManager;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 *
 * <p>Title: 权限菜单项</p>
 *
 * <p>Description: 设置权限菜单项，其使用方法与权限按钮类似。</p>
 * 
 */
public class PurviewMenuItem extends JMenuItem {

    private PurviewManager purview;
    // 菜单项权限所在的模块ID。
    private String moduleID;
    // 当前菜单项权限的操作编号。
    private int oprID;

    /**
     * 构造默认属性的权限菜单项。
     */
    public PurviewMenuItem() {
        super(null, null);
    }

    /**
     * 构造一个菜单项，并设置其图标。
     *
     * @param icon 图标
     */
    public PurviewMenuItem(Icon icon) {
        super(null, icon);
    }

    /**
     * 构造一个菜单项，并设置其文字。
     *
     * @param text 文字
     */
    public PurviewMenuItem(String text) {
        super(text, null);
    }

    /**
     * 使用动作构造一个权限菜单项。
     *
     * @param a 动作
     */
    public PurviewMenuItem(Action a) {
        super(a);
    }

    /**
     * 构造一个权限菜单项，并设置其文字和图标。
     *
     * @param text 文字
     * @param icon 图标
     */
    public PurviewMenuItem(String text, Icon icon) {
        super(text, icon);
    }

    /**
     * 获取模块ID。
     *
     * @return 模块ID
     */
    public String getModuleID() {
        return moduleID;
    }

    /**
     * 设置模块编号。
     *
     * @param moduleID 模块ID
     */
    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    /**
     * 获取操作编号。
     *
     * @return 操作编号
     */
    public int getOprID() {
        return oprID;
    }

    /**
     * 设置操作编号。
     *
     * @param oprID int 操作编号
     */
    public void setOprID(int oprID) {
        this.oprID = oprID;
    }

    /**
     * 设置该菜单项的权限管理器。
     *
     * @param purview PurviewManager 权限管理器
     */
    public void setPurview(PurviewManager purview) {
        this.purview = purview;
    }

    /**
     * 获取权限管理器。
     *
     * @return PurviewManager 权限管理器
     */
    public PurviewManager getPurview() {
        return purview;
    }

    /**
     * 判断当前菜单项是否可见。
     *
     * @return boolean 是否可见，true为可见
     */
    public boolean isVisible() {
        if (moduleID.equals("")) {
            return true;
        } else {
            if (!purview.existsPurview(moduleID)) {
                return false;
            } else {
                boolean ret = false;
                Purview pur = purview.getPurview(moduleID);
                ret = (oprID & pur.getQx()) != 0;
                return ret;
            }
        }
    }
}
