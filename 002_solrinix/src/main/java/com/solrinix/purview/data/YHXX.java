/*
 * YHXX bundles one user account with its groups and modules. It holds the user name, display name,
 * password, an in-use flag and a remark, plus a Vector of user group data and a ModuleStructure of
 * modules. Each instance starts with its own empty Vector and empty structure, so modules added
 * for one user appear in another only if a structure is shared through setModuleStructure.
 */
package com.solrinix.purview.data;

import java.io.Serializable;
import java.util.Vector;

public class YHXX implements Serializable {

    protected String yhm; // 用户名
    protected String yhxm; // 用户姓名
    protected String password; // 密码
    /**
     * Accounts count as in use until setIsUse(false) is called.
     */
    protected boolean isUse = true; // 是否正在使用
    protected Vector userGroupInfo = new Vector(); // 用户组信息
    protected ModuleStructure moduleStructure = new ModuleStructure(); // 模块信息

    protected String bz; // 备注

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getYhm() {
        return yhm;
    }

    public void setYhm(String yhm) {
        this.yhm = yhm;
    }

    public void setIsUse(boolean isUse) {
        this.isUse = isUse;
    }

    public void setUserGroupInfo(Vector userGroupInfo) {
        this.userGroupInfo = userGroupInfo;
    }

    public Vector getUserGroupInfo() {
        return userGroupInfo;
    }

    public ModuleStructure getModuleStructure() {
        return moduleStructure;
    }

    public void setModuleStructure(ModuleStructure moduleStructure) {
        this.moduleStructure = moduleStructure;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isUse() {
        return isUse;
    }

    public String getYhxm() {
        return yhxm;
    }

    public void setYhxm(String yhxm) {
        this.yhxm = yhxm;
    }

    public String toString() {
        // String.valueOf turns a null yhm into "null", and a null yhxm is appended as "null" too,
        // giving "null null" for a new object.
        return new StringBuffer(String.valueOf(yhm)).append(" ").append(yhxm).toString();
    }
}
