/*
 * Shows a ModuleStructure as a single-selection JTree whose nodes carry Module objects, and keeps
 * the tree and the structure in step as modules are added or removed. Adding walks a module and
 * its children recursively, creating nodes for unknown codes and OR-ing permission values into
 * codes already present. Deleting removes a node's subtree and then any ancestors left without
 * children. The selection listener records the current path, which the getters turn into the
 * selected Module or, for moving to another pane, into that Module wrapped in clones of its
 * ancestors found in this structure.
 */
package com.solrinix.purview.client;

import com.solrinix.purview.data.Module;
import com.solrinix.purview.data.ModuleStructure;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ModuleInfoPane extends JPanel implements TreeSelectionListener {

    /**
     * Hidden holder node: it is the parent of every top-level module node, and its user object is
     * not a Module, so findUserObject never returns it.
     */
    private DefaultMutableTreeNode root;

    private JTree tree;

    /**
     * Lead path of the latest selection, null when nothing is selected; both selection getters
     * read it.
     */
    private TreePath newTP = null;

    private ModuleStructure moduleStructure;

    /**
     * 获取左侧树形视图的导航条
     */
    public ModuleInfoPane() {
        super(new BorderLayout());
        moduleStructure = new ModuleStructure();
        jbInit();
    }

    /**
     * 创建树模型
     */
    protected JTree createModuleTree() {
        root = new DefaultMutableTreeNode("\u65e0\u7528\u7684\u6839\u7ed3\u70b9");
        tree = new JTree(root);
        tree.setRootVisible(false);
        tree.addTreeSelectionListener(this);
        int mode = TreeSelectionModel.SINGLE_TREE_SELECTION;
        tree.getSelectionModel().setSelectionMode(mode);
        return tree;
    }

    private void jbInit() {
        JScrollPane scrollPane = new JScrollPane(createModuleTree());
        this.setLayout(new BorderLayout());
        this.add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * 获取选择对象
     */
    public Object getSelectedObject() {
        return getSelectedObject(false);
    }

    public Object getSelectedAndParentObject() {
        return getSelectedObject(true);
    }

    /**
     * 根据参数获取选中的对象，如果参数addParent为true,则根据选中的对象得到
     * 一个父模块不存在的模块,模块包含所有所选的子模块的权限
     * 
     * @param addParent
     */
    private Object getSelectedObject(boolean addParent) {
        if (newTP != null) {
            DefaultMutableTreeNode newNode = (DefaultMutableTreeNode) newTP.getLastPathComponent();
            Module module = (Module) newNode.getUserObject();
            return addParent ? addToParent(module) : module;
        }
        return null;
    }

    /**
     * 如果父模块在已有结构中,则把只含此模块的父模块一并带上
     * 
     * @param module
     */

    private Module addToParent(Module module) {
        // Recursion stops at a module with no parent code or whose parent is not in this
        // structure. For C under B under top-level A, all present, the result is a clone of A
        // holding only a clone of B holding only C.
        if (module.getParentModule() == null || module.getParentModule().equals("")) {
            return module;
        } else if(findObject(module.getParentModule())){
            Module parentmodule = (Module) moduleStructure.getModule(module.getParentModule()).clone();
            // Clearing the clone's children keeps siblings of the selection out of the result.
            parentmodule.setChildModule(new Hashtable());
            parentmodule.addChildModule(module);
            return addToParent(parentmodule);
        } else{
            return module;
        }
    }

    /**
     * 查询结点
     * 
     * @param mkbm
     */
    public DefaultMutableTreeNode findUserObject(String mkbm) {
        // Breadth-first search from the hidden root by module code; returns null when no node
        // matches.
        Enumeration e = root.breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (node.getUserObject() instanceof Module) {
                if (((Module) node.getUserObject()).getMkbm().equals(mkbm))
                    return node;
            }
        }
        return null;
    }

    public boolean findObject(String mkbm) {
        if(moduleStructure.existsModule(mkbm)){
            return true;
        }
        return false;
        
    }
    /**
     * 选择对象发生变化时发生
     */
    public void valueChanged(TreeSelectionEvent e) {
        newTP = e.getNewLeadSelectionPath();
        if (newTP != null) {
            DefaultMutableTreeNode newNode = (DefaultMutableTreeNode) newTP.getLastPathComponent();
            Module userObject = (Module) newNode.getUserObject();
        }
    }

    /**
     * 删除全部对象
     * 
     */
    public void deleteTree() {
        // Each top-level module is deleted with its subtree, then one reload refreshes the view.
        Module []parentModule=moduleStructure.getRootModuleList();
        for(int j=0;j<parentModule.length;j++){
            deleteTreeObject(parentModule[j]);
        }
        ((DefaultTreeModel) tree.getModel()).reload(root);
    }

    /**
     * 删除节点,若有子节点则其子节点同时删除
     * 
     * @param module
     */
    public boolean deleteTreeObject(Module module) {
        DefaultMutableTreeNode newNode = findUserObject(module.getMkbm());
        if (newNode.getParent() != null) {
            // Child codes returned by getChildModuleList are dropped from the structure; removing
            // the node from the model then takes its whole subtree out of the view.
            if (!module.getChildModule().isEmpty()) {
                Module[] childModule = module.getChildModuleList();
                for (int j = 0; j < childModule.length; j++) {
                    moduleStructure.deleteModule(childModule[j].getMkbm());
                }

            }
            ((DefaultTreeModel) tree.getModel()).removeNodeFromParent(newNode);
            
            moduleStructure.deleteModule(module.getMkbm());

            //当它的最后子节点被删除,删除这个子节点的父节点
            deleteParentObject(module.getParentModule());
            return true;
        }
        return false;
    }

    private void deleteParentObject(String pmoduleid) {
        DefaultMutableTreeNode newNode = findUserObject(pmoduleid);
        // Stops at an unknown code or the top; when the parent's child map is empty the parent is
        // removed and the check repeats one level up, so a chain of emptied ancestors disappears.
        if (newNode != null && newNode.getParent() != null) {
            Module pmodule = moduleStructure.getModule(pmoduleid);
            if (pmodule.getChildModule().isEmpty()) {
                ((DefaultTreeModel) tree.getModel()).removeNodeFromParent(newNode);
                moduleStructure.deleteModule(pmoduleid);
                deleteParentObject(pmodule.getParentModule());
            }

        }

    }

    /**
     * 用ModuleStructure添加结构
     * 
     * @param mStructure
     */
    public void addModuleStructure(ModuleStructure mStructure) {
        // Adds every top-level module without reloading, then reloads once for the whole batch.
        Module[] rootModule = mStructure.getRootModuleList();
        for (int i = 0; i < rootModule.length; i++) {
            addTreeObject(rootModule[i],false);
        }
        ((DefaultTreeModel) tree.getModel()).reload(root);
    }
    /**
     * 增加节点
     * 
     * @param module
     */
    public void addTreeObject(Module module) {
        addTreeObject(module,true);
    }
    
    /**
     * Works on the module's clone(). A code not yet present gets a new node directly under the
     * hidden root; a present code keeps its node and receives the OR of both permission values, so
     * existing 5 with incoming 2 gives 7 while incoming 4 leaves 5. Children merge the same way in
     * both cases, and the view reloads only when b is true.
     */
    private void addTreeObject(Module oldmodule,boolean b) {
        DefaultMutableTreeNode rootM;
        Module module = (Module)oldmodule.clone();
        if (!moduleStructure.existsModule(module.getMkbm())) {
            rootM = new DefaultMutableTreeNode(module);
        } else {
            //如果已经存在结构中,则更新此节点的内容
            rootM = findUserObject(module.getMkbm());
        }
        if (!moduleStructure.existsModule(module.getMkbm())) {
            moduleStructure.addModule(module);
            root.add(rootM);
        } else{
            //如果已经存在,则权限叠加
            moduleStructure.getModule(module.getMkbm()).getYhzqx().setQx(
                    module.getYhzqx().getQx()
                            | moduleStructure.getModule(module.getMkbm())
                                    .getYhzqx().getQx());

        }
        addChildObject(rootM, module);
        if(b){
            ((DefaultTreeModel) tree.getModel()).reload(root);
        }
    }

    /**
     * Recursive merge under rootM: unknown codes get a new node wrapping the child and join the
     * structure; known codes take the OR of both permission values and reuse their node, or get a
     * new one if the tree has none.
     */
    private void addChildObject(DefaultMutableTreeNode rootM, Module module) {
        Module[] childModule = module.getChildModuleList();
        if (childModule == null || childModule.length <= 0)
            return;
        for (int j = 0; j < childModule.length; j++) {
            DefaultMutableTreeNode nodeM;
            Module cdmodule = moduleStructure.getModule(childModule[j].getMkbm());
            if (cdmodule == null) {
                nodeM = new DefaultMutableTreeNode(childModule[j]);
                moduleStructure.addModule(childModule[j]);
            } else {
                cdmodule.getYhzqx().setQx(
                        childModule[j].getYhzqx().getQx()
                                | cdmodule.getYhzqx().getQx());
                nodeM = findUserObject(childModule[j].getMkbm());
                if (nodeM == null)
                        nodeM=new DefaultMutableTreeNode(childModule[j]);
            }
            // DefaultMutableTreeNode.add first detaches a node from its old parent, so a reused
            // node is moved under rootM.
            rootM.add(nodeM);
            addChildObject(nodeM, childModule[j]);

        }
    }
    public ModuleStructure getModuleStructure() {
        return this.moduleStructure;
    }

}
