/*
 * Extends the module tree pane with a column of permission checkboxes for the selected module.
 * Each tree selection rebuilds the column from the server's permission list for that module,
 * pre-checks boxes whose bit is already in the module's permission value, and resets the k and m
 * counters so the select-all box can mirror whether every box is checked. Checking or unchecking a
 * box then edits newModule's permission value and that of its child modules, so a selection must
 * set newModule before any box acts.
 */
package com.solrinix.purview.client;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.purview.data.Module;
import com.solrinix.purview.data.ModuleStructure;
import com.solrinix.swing.ZCFixPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/*
 * 右面板ModuleInfoFixPane:相比左面板增加了操作权限的复选框
 */
class ModuleInfoFixPane extends ModuleInfoPane implements TreeSelectionListener {

    /**
     * Set from the tree's selected node; ChooseModulePane clears it after moving modules, after
     * which every checkbox shows a message and changes nothing.
     */
    Module newModule; //所选择的节点的元素(或子元素)
    JCheckBox allbox;
    /**
     * k counts checked boxes and m the boxes built for the current selection; the select-all box
     * is checked when the two meet.
     */
    int k = 0, m = 0; //k是记录所选的数目,m是记录全部的数目

    JPanel qxPane = new JPanel(new GridLayout(0, 1));

    ModuleInfoFixPane(ModuleStructure mStructure) {
        //将面板初始化
        addModuleStructure(mStructure);
        this.add(new JLabel("\u5df2\u9009\u6a21\u5757\u7ed3\u6784"), BorderLayout.NORTH);
        JPanel eastpane = new JPanel(new BorderLayout());
        eastpane.add(qxPane, BorderLayout.NORTH); //操作权限放在东面板
        this.add(eastpane, BorderLayout.EAST);
    }

    /*
     * 对复选框定义监听事件
     */
    class CheckboxListener implements ActionListener {

        private IdentifyCheckBox box;

        public CheckboxListener(IdentifyCheckBox box) {
            this.box = box;
        }

        /**
         * A click adds the box's value to newModule's permission total when checked and subtracts
         * it when unchecked, adjusting k and the select-all box to match. For example, with total
         * 5 and value 2, checking gives 7 and unchecking returns it to 5.
         */
        public void actionPerformed(ActionEvent e) {
            if (newModule == null) {
                ZCFixPanel.showMessageDialog(null, null, "\u6ca1\u6709\u9009\u62e9\u64cd\u4f5c\u5bf9\u8c61");
                return;
            }
            int t = 0;
            if (!box.isSelected()) {
                t = -box.getIdentify();
                k--;
                if (allbox.isSelected())
                    allbox.setSelected(false);
            } else {
                t = box.getIdentify();
                k++;
                if (k == m)
                    allbox.setSelected(true);
            }

            newModule.getYhzqx().setQx(newModule.getYhzqx().getQx() + t);

            // Children change only where needed: with value 2, checking turns a child at 1 into 3
            // but leaves a child at 3 alone, and unchecking subtracts only from children that hold
            // the bit, so their other bits survive.
            if (newModule.existsChild()) {
                Module[] childModule = newModule.getChildModuleList();
                for (int i = 0; i < childModule.length; i++) {

                    if (box.isSelected()) {
                        //若此模块已获得改复选框的权限,则什么也不做

                        if ((childModule[i].getYhzqx().getQx() & box.getIdentify()) <= 0)
                            childModule[i].getYhzqx().setQx(
                                    childModule[i].getYhzqx().getQx() + box.getIdentify());

                    } else {
                        //若此模块不存在此权限标志,则什么也不做

                        if ((childModule[i].getYhzqx().getQx() & box.getIdentify()) > 0)
                            childModule[i].getYhzqx().setQx(
                                    childModule[i].getYhzqx().getQx() - box.getIdentify());
                    }
                }
            }
        }
    }

    public void valueChanged(TreeSelectionEvent e) {
        super.valueChanged(e);

        // Every selection change rebuilds the column from scratch; boxes collects this selection's
        // checkboxes for the select-all listener below.
        qxPane.removeAll();
        allbox = new JCheckBox("\u5168\u9009");
        final Vector boxes = new Vector();
        allbox.addItemListener(new ItemListener() {

            // Only checking acts: each unchecked box is checked and its value applied to newModule
            // and its children here, because setSelected fires no ActionEvent and CheckboxListener
            // does not run. When the select-all box is checked programmatically, every box is
            // already checked and the loop changes nothing.
            public void itemStateChanged(ItemEvent e) {
                if (allbox.isSelected()) {
                    for (int j = 0; j < boxes.size(); j++) {
                        if (newModule == null) {
                            ZCFixPanel.showMessageDialog(null, null, "\u6ca1\u6709\u9009\u62e9\u64cd\u4f5c\u5bf9\u8c61");
                            return;
                        }
                        IdentifyCheckBox ib = (IdentifyCheckBox) boxes.get(j);
                        if (!ib.isSelected()) {

                            ib.setSelected(true);
                            k++;
                            newModule.getYhzqx().setQx(newModule.getYhzqx().getQx() + ib.getIdentify());

                            if (newModule.existsChild()) {
                                Module[] childModule = newModule.getChildModuleList();
                                for (int i = 0; i < childModule.length; i++) {

                                    if (ib.isSelected()) {
                                        if ((childModule[i].getYhzqx().getQx() & ib.getIdentify()) <= 0) {

                                            childModule[i].getYhzqx().setQx(
                                                    childModule[i].getYhzqx().getQx()
                                                            + ib.getIdentify());
                                        }
                                    } else {

                                        if ((childModule[i].getYhzqx().getQx() & ib.getIdentify()) > 0)
                                            childModule[i].getYhzqx().setQx(
                                                    childModule[i].getYhzqx().getQx()
                                                            - ib.getIdentify());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        //根据选择的模块生成复选框,如果获得所选择的模块的权限标志,则自动选择
        if (getSelectedObject() != null) {
            qxPane.add(new JLabel("\u64cd\u4f5c\u6743\u9650"));
            qxPane.add(allbox);
            newModule = (Module) getSelectedObject(); //把newModule赋成所选元素(或子元素)
            // Each row holds a display name and the permission value as a String; parseInt throws
            // NumberFormatException if that value is not a number.
            Vector v = getQxID(newModule.getMkbm());
            if (v.size() != 0) {
                m = 0;
                k = 0; //k记录所选的数目,m记录全部的数目
                while (m < v.size()) {
                    Vector s = (Vector) v.get(m);
                    IdentifyCheckBox qx = new IdentifyCheckBox(s.get(0).toString());//会显示相应的权限名
                    qx.setIdentify(Integer.parseInt((String) s.get(1)));
                    qxPane.add(qx);
                    boxes.add(qx);
                    // A box starts checked when its bit is set: value 4 against total 6 gives 4,
                    // so it is checked and counted in k.
                    if ((qx.getIdentify() & newModule.getYhzqx().getQx()) > 0) {
                        qx.setSelected(true);
                        k++;
                    }
                    CheckboxListener listener = new CheckboxListener(qx);
                    qx.addActionListener(listener);
                    m++;
                }
                if (m == k)
                    allbox.setSelected(true);
            }
        }
        this.validate();
    }

    /*
     * 从服务器读取模块的权限项
     */
    protected Vector getQxID(String mkbm) {
        // On a failed request the empty vector is returned, so only the heading and the select-all
        // box appear for that selection.
        Vector res = new Vector();
        ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 22, mkbm);
        if (!SecureAccesser.isSuccess(ofs, this))
            return res;
        res = (Vector) ofs.getReturnedValue();
        return res;
    }

}
