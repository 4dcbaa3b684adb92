/*
 * ModuleStructure holds a forest of Module trees. Roots are kept in a table keyed by code, and
 * deeper modules are reached by recursive walks through each module's child table. addModule
 * places a module either as a root or under the module whose code it names as parent, so a parent
 * must be added before its children. existsModule, getModule and deleteModule each check the root
 * table first and then search every root's subtree depth first. out and outChild print the codes
 * to standard output.
 */
package com.solrinix.purview.data;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ModuleStructure implements Serializable {
    /**
     * 存放根模块
     */
    private Hashtable rootModule = new Hashtable();

    public ModuleStructure() {

    }

    /**
     * 加入一个模块,如果存在相同模块编码，则不允许加入
     *
     * @param module
     *            模块
     * @return boolean 加入成功返回true否则返回false
     */
    public boolean addModule(Module module) {
        // A root is refused only when another root has the same code, even if a nested module
        // already uses that code.
        if (!module.existsParentModule()) {
            if (!rootModule.containsKey(module.getMkbm())) {
                this.rootModule.put(module.getMkbm(), module);
                return true;
            } else {
                return false;
            }
        } else {
            // A child whose code is already among its parent's children is refused and false is
            // returned.
            if (rootModule.containsKey(module.getParentModule())) { // 如果父模块是根模块
                // The rootModule check is a shortcut; the existsModule and getModule branch below
                // would also find a root parent.
                return this.getModule(module.getParentModule()).addChildModule(module);
            } else { // 如果父模块在某个模块的其子下面
                // The parent is matched anywhere in the forest; if its code appears under several
                // parents, getModule returns the first hit in enumeration order, and the child
                // joins that one.
                if (existsModule(module.getParentModule())) {
                    Module m = this.getModule(module.getParentModule());
                    return m.addChildModule(module);
                }
            }
            // Returns false when the named parent is not in the structure yet, e.g. adding module
            // B with parent A before A itself has been added.
            return false;
        }
    }

    /***
     * 判断模块是否存在
     *
     * @param mkbm
     *            模块编码
     * @return boolean 如果存在则返回true否则返回false
     */
    public boolean existsModule(String mkbm) {
        // The loop stops at the first root whose subtree holds the code.
        if (rootModule.containsKey(mkbm)) {
            return true;
        } else {
            // 如果存在其下
            Enumeration root = rootModule.keys();
            String key;
            boolean isExist = false;
            while (root.hasMoreElements() && !isExist) {
                key = (String) root.nextElement();
                if (this.getModule(key).existsChildModule(mkbm)) {
                    isExist = true;
                } else {
                    isExist = this.existsChildModule(this.getModule(key), mkbm);
                }
            }
            return isExist;
        }
    }

    /***
     * 检查根模块下所有子下是否存在
     *
     * @param module
     *            根模块
     * @param mkbm
     *            模块编码
     * @return boolean 是存在返回true否则返回false
     */
    private boolean existsChildModule(Module module, String mkbm) {
        // Each child's direct children are tested before descending into that child, so for a tree
        // A→B→C, searching C from A finds it in B's table.
        Module[] list = module.getChildModuleList();
        boolean isExists = false;
        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length && !isExists; i++) {
                if (list[i].existsChildModule(mkbm)) {
                    isExists = true;
                } else {
                    isExists = this.existsChildModule(list[i], mkbm);
                }
            }
        }
        return isExists;
    }

    /***
     * 取得所有父模块信息
     *
     * @return Module[]
     */
    public Module[] getRootModuleList() {
        // Only roots are returned, in Hashtable enumeration order; nested modules are not
        // included.
        Enumeration root = this.rootModule.keys();
        Vector m = new Vector();
        while (root.hasMoreElements()) {
            m.add(rootModule.get(root.nextElement()));
        }
        Module[] md = new Module[m.size()];
        m.toArray(md);
        return md;
    }

    /***
     * 取模块
     *
     * @param mkbm
     *            模块编码
     */
    public Module getModule(String mkbm) {
        Module value = (Module) rootModule.get(mkbm);
        if (value != null) {
            return value;
        } else {
            // 如果是在某个模块的其子下面,
            Enumeration root = rootModule.keys();
            String key;
            Module module;
            Module val;
            while (root.hasMoreElements()) {
                key = (String) root.nextElement();
                // For a root key this returns straight from the first branch, so no deeper
                // recursion happens here.
                module = this.getModule(key);
                val = this.getChildModule(module, mkbm);
                if (val != null) {
                    return val;
                }
            }
            // null means no tree in the structure contains the code.
            return null;
        }
    }

    /***
     * 输出所有模块
     */
    public void out() {
        // Each root prints as key=code, followed by its descendants as childs=code, depth first.
        Enumeration root = rootModule.keys();
        String key;

        while (root.hasMoreElements()) {
            key = (String) root.nextElement();
            System.out.println("key=" + key);
            this.outChild(getModule(key));
        }
    }

    /***
     * 输出所有孩子模块
     *
     * @param root
     *            Module
     */
    private void outChild(Module root) {

        if (root.existsChild()) {
            Module[] childs = root.getChildModuleList();
            for (int i = 0; i < childs.length; i++) {
                System.out.println("childs=" + childs[i].getMkbm());
                this.outChild(childs[i]);
            }
        }
    }

    /***
     * 在一组孩子中取模块
     *
     * @param root
     *            Module 其父亲模块
     * @param mkbm
     *            String 要取的模块
     * @return Module
     */
    private Module getChildModule(Module root, String mkbm) {
        // Direct children are checked first, then each child's subtree in turn; the first match in
        // enumeration order is returned.
        Module val = root.getChildModule(mkbm);
        if (val != null) {
            return val;
        }

        if (root.existsChild()) {
            // getChildModuleList builds a fresh array on each call, here once per loop test and
            // once per access.
            for (int i = 0; i < root.getChildModuleList().length; i++) {
                val = this.getChildModule(root.getChildModuleList()[i], mkbm);
                if (val != null) {
                    return val;
                }
            }
        }
        return null;
    }

    /***
     * 删除一个模块
     *
     * @param mkbm
     *            模块编码
     * @return boolean 如果成功则返回true否则返回false
     */
    public boolean deleteModule(String mkbm) {
        // Removing a root drops its entire subtree with it.
        if (rootModule.containsKey(mkbm)) {
            rootModule.remove(mkbm);
            return true;
        } else {
            Enumeration root = rootModule.keys();
            String key;
            Module m;
            boolean isDel = false;
            // The loop does not stop at the first hit, so a code present under several roots is
            // removed from each of them; deleteChildModel removes at most one occurrence per root
            // tree.
            while (root.hasMoreElements()) {
                key = (String) root.nextElement();
                m = this.getModule(key);
                if (this.deleteChildModel(m, mkbm)) {
                    isDel = true;
                }
            }
            return isDel;
        }

    }

    /***
     * 在继承中删除一个模块
     *
     * @param module
     *            模块树
     * @param mkbm
     *            模块编码
     * @return boolean
     */
    private boolean deleteChildModel(Module module, String mkbm) {
        // The direct children are tried first, then each child's subtree; the method returns true
        // at the first removal.
        if (module.deleteChildModule(mkbm)) {
            return true;
        } else {
            if (module.existsChild()) {
                for (int i = 0; i < module.getChildModuleList().length; i++) {
                    if (this.deleteChildModel(module.getChildModuleList()[i],
                            mkbm)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
