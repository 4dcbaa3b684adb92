/*
 * Purview records one permission: the module code it applies to, a permission value (0 by
 * default), its name, a user group code and a level that defaults to -1. UserInfoData stores these
 * keyed by module code, and each Module carries one.
 */
package com.solrinix.purview.data;

import java.io.Serializable;

public class Purview implements Serializable, Cloneable {
    private String mkbm; // 模块编码
    private int qx = 0; // 权限
    private String qxName; // 权限名称
    private String yhzbm; // 用户组编码
    private int ceng = -1; // 层次

    public Purview() {

    }

    public Purview(String mkbm, int qxid, int ceng) {
        this.mkbm = mkbm;
        this.qx = qxid;
        this.ceng = ceng;
    }

    /**
     * Makes a field-by-field copy; every field is an int or a String, so the copy shares no
     * mutable state. null is returned only if cloning is refused.
     */
    public Object Clone() {
        try {
            Purview clone = (Purview) super.clone();
            return clone;
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    public String getMkbm() {
        return mkbm;
    }

    public void setMkbm(String mkbm) {
        this.mkbm = mkbm;
    }

    public int getQx() {
        return qx;
    }

    public void setQx(int qx) {
        this.qx = qx;
    }

    public String getQxName() {
        return qxName;
    }

    public void setQxName(String qxName) {
        this.qxName = qxName;
    }

    public String getYhzbm() {
        return yhzbm;
    }

    public void setYhzbm(String yhzbm) {
        this.yhzbm = yhzbm;
    }

    public int getCeng() {
        return ceng;
    }

    public void setCeng(int ceng) {
        this.ceng = ceng;
    }
}
