/*
 * Each Module is one node of a module tree. It holds its own code, its parent's code, descriptive
 * fields and a table of direct children keyed by child code. It also holds a Purview (yhzqx) that
 * starts empty and can be replaced through setYhzqx. ModuleStructure builds trees by calling
 * addChildModule on the parent it finds, and searches them through getChildModule,
 * existsChildModule and getChildModuleList. clone copies the child tables recursively, so adding
 * or removing children on a copy leaves the original's tables unchanged.
 */
package com.solrinix.purview.data;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Module implements Serializable, Cloneable {
    /***
     * 如果是计算机模块，则当前模块代码对用户图元编码
     */
    public static int OPR_OBJ_COM = 1;
    /***
     * 如果是计算机模块，则当前模块代码对用户图元编码
     */
    public static int OPR_OBJ_LINE = 2;
    /***
     * 如果不是计算机模块，则其值为0
     */
    public static int OPR_OBJ_NONE = 0;
    /**
     * 计算机硬件模块
     */
    public static final int COM_MODULE = 1;
    /***
     * 地区通用模块（即有权限控制）且为主模块
     */
    public static final int MAIN_MODULE = 3;
    /**
     * 地区通用，前台独有模块
     */
    public static final int REGION_MAIN_MODULE = 2;
    /***
     * 以上任意模块
     */
    public static final int ALL_MODULE = 0;

    /***
     * 父模块的编码
     */
    private String parentModule;
    /***
     * 模块编码
     */
    private String mkbm;

    /***
     * 模块名称
     */
    private String mkmc;
    /***
     * 模块类型：计算机硬件、地区软件等
     */
    public int moduleType;
    /***
     * 模块状态，是否独立
     */
    private boolean mkzt;
    /***
     * 业务数据标示1
     */
    private String blsx1;
    /***
     * 业务数据标示2
     */
    private String blsx2;

    /***
     * 备注
     */
    private String bz;

    /***
     * 存放子模块
     */
    private Hashtable childModule = new Hashtable();

    /***
     * 相对于该用户组或用户的权限
     */
    Purview yhzqx = new Purview();

    /**
     * Arguments in order are code, parent code, name, type, independence flag, two business
     * markers and remark; pass "" as pm for a root, since existsParentModule treats only an empty
     * string as having no parent.
     */
    public Module(String mkbm, String pm, String mkmc, int type, boolean zt,
                  String b1, String b2, String bz) {
        this.mkbm = mkbm;
        this.parentModule = pm;
        this.mkmc = mkmc;
        this.moduleType = type;
        mkzt = zt;
        blsx1 = b1;
        blsx2 = b2;
        this.bz = bz;
    }

    /***
     * 是否还存在孩子
     *
     * @return boolean
     */
    public boolean existsChild() {
        // getChildModuleList never returns null, so only the length test decides; the array is
        // built just to be counted.
        if (getChildModuleList() != null && getChildModuleList().length > 0) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * 是否还存在父亲
     *
     * @return boolean
     */
    public boolean existsParentModule() {
        // parentModule must be non-null here; any non-empty value counts as having a parent, even
        // one that names no module in the structure.
        if (parentModule.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 加入一个子模块
     *
     * @param module
     *            原子模块
     * @return boolean 子模块不存则加入则返回true否则返回false
     */
    public boolean addChildModule(Module module) {
        // Duplicates are checked only against this node's direct children, so the same code may
        // still exist elsewhere in the tree; when a child with that code exists, it is kept and
        // the new module is discarded.
        if (!existsChildModule(module.getMkbm())) {
            childModule.put(module.getMkbm(), module);
            return true;
        } else {
            return false;
        }
    }

    /***
     * 获取子模块信息
     *
     * @param mkbh
     *            String
     * @return Module
     */
    public Module getChildModule(String mkbh) {
        // Looks only at direct children and returns null when the code is absent; deeper
        // descendants are found through ModuleStructure's recursive search.
        return (Module) childModule.get(mkbh);
    }

    /**
     * 删除管理模块
     *
     * @param mkbh
     *            模块编号
     * @return boolean 成功则返回true否则返回false
     */
    public boolean deleteChildModule(String mkbh) {
        // Removing a child drops its whole subtree, because that subtree is reachable only through
        // the child's own table.
        if (existsChildModule(mkbh)) {
            childModule.remove(mkbh);
            return true;
        } else {
            return false;
        }

    }

    /***
     * 取得所有子模块信息集合
     *
     * @return Module[]
     */
    public Module[] getChildModuleList() {
        // Order follows the Hashtable's key enumeration, not insertion order; an empty table
        // yields a zero-length array.
        Enumeration child = childModule.keys();
        Vector m = new Vector();
        while (child.hasMoreElements()) {
            m.add(childModule.get(child.nextElement()));
        }
        Module[] mds = new Module[m.size()];
        m.toArray(mds);
        return mds;
    }

    /***
     * 判断子模块是否存在
     *
     * @param mkbh
     *            String
     * @return boolean
     */
    public boolean existsChildModule(String mkbh) {
        if (childModule.containsKey(mkbh)) {
            return true;
        } else {
            return false;
        }
    }

    public String toString() {
        return mkmc;
    }

    public String getMkmc() {
        return mkmc;
    }

    public void setMkmc(String mkmc) {
        this.mkmc = mkmc;
    }

    public String getMkbm() {
        return mkbm;
    }

    public void setMkbm(String mkbm) {
        this.mkbm = mkbm;
    }

    public boolean isMkzt() {
        return mkzt;
    }

    public void setMkzt(boolean mkzt) {
        this.mkzt = mkzt;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public String getParentModule() {
        return parentModule;
    }

    public void setParentModule(String parentModule) {
        this.parentModule = parentModule;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getBlsx2() {
        return blsx2;
    }

    public void setBlsx2(String blsx2) {
        this.blsx2 = blsx2;
    }

    public String getBlsx1() {
        return blsx1;
    }

    public void setBlsx1(String blsx1) {
        this.blsx1 = blsx1;
    }

    /***
     * 赋值
     *
     * @return Object
     */
    public Object clone() {
        try {
            // super.clone copies fields shallowly, so yhzqx and the string fields are shared with
            // the copy; only the child table is rebuilt.
            Module module = (Module) super.clone();
            Hashtable childClone = new Hashtable();
            Enumeration child = childModule.keys();
            Object key;
            while (child.hasMoreElements()) {
                key = child.nextElement();
                // Each child is cloned recursively, so the copy's whole subtree consists of new
                // Module objects.
                childClone.put(key, ((Module) childModule.get(key)).clone());
            }
            module.setChildModule(childClone);
            return module;
        } catch (CloneNotSupportedException ex) {
        }
        // Reached only if CloneNotSupportedException is thrown, which Object.clone does not do for
        // a class implementing Cloneable.
        return null;
    }

    /**
     * Returns the live table, so entries put through it bypass addChildModule's duplicate check.
     */
    public Hashtable getChildModule() {
        return childModule;
    }

    /**
     * Replaces the whole table; every value must be a Module, since the lookup and list methods
     * cast values to Module.
     */
    public void setChildModule(Hashtable childModule) {
        this.childModule = childModule;
    }

    public Purview getYhzqx() {
        return yhzqx;
    }

    public void setYhzqx(Purview yhzqx) {
        this.yhzqx = yhzqx;
    }
}
