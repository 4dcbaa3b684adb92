/*
 * Property dialog for a column statistics element (ColAccVO). It extends the label dialog with a
 * choice of column, a print format and a sum method. The element's action calls initData, then
 * pack, then setSelectedCol with the canvas column names. updateData saves the inherited fields
 * first and then copies the three choices back onto the element.
 */
package com.solrinix.tools.tm.gui;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

class ColAccAttrConfig extends LabelAttrConfig {
    private JComboBox jcolName = new JComboBox();
    private JComboBox comboShowtype = new JComboBox(rb.getStringArray("sumFormat"));
    private JComboBox cbSumMethod;

    ColAccAttrConfig(Component parent) {
        super(JOptionPane.getFrameForComponent(parent), rb.getString("colAccProperty"));
        cbSumMethod = new JComboBox(rb.getStringArray("sumMethods"));
        addItem();
    }

    /**
     * The element's showType and sumMethod are used directly as list indices, so they must lie
     * within the 'sumFormat' and 'sumMethods' resource arrays.
     */
    public void initData(ColAccVO parent) {
        super.initData(parent);
        comboShowtype.setSelectedIndex(parent.getShowType());
        cbSumMethod.setSelectedIndex(parent.getSumMethod());
    }

    @Override
    public void setSelectedCol(Vector newcols) {
        // The list is rebuilt on every call, then the element's stored column name is reselected.
        // If that name is not in the new list, the first listed column stays selected. initData
        // must already have run, because the element is read from parent.
        jcolName.removeAllItems();
        for(int i=0; i<newcols.size(); i++)
            jcolName.addItem(newcols.elementAt(i));
        jcolName.setSelectedItem(((ColAccVO)parent).getAccColName());
    }

    private void addItem() {
        super.attrPanel.newLine();
        super.attrPanel.addComToModel(new JLabel(rb.getString("colAccID"), SwingConstants.RIGHT));
        super.attrPanel.addComToModel(jcolName, true);
        super.attrPanel.addComToModel(new JLabel(rb.getString("printFormat"), SwingConstants.RIGHT));
        super.attrPanel.addComToModel(comboShowtype, true);
        super.attrPanel.newLine();
        super.attrPanel.addComToModel(new JLabel(rb.getString("sumMethod"), SwingConstants.RIGHT));
        super.attrPanel.addComToModel(cbSumMethod, 3);
    }

    @Override
    protected void updateData() {
        // The label properties are saved by the superclass before the statistic settings are
        // written onto the same element.
        super.updateData();
        ((ColAccVO)parent).setAccColName((String)jcolName.getSelectedItem());
        ((ColAccVO)parent).setShowType(comboShowtype.getSelectedIndex());
        ((ColAccVO)parent).setSumMethod(cbSumMethod.getSelectedIndex());
    }
}
