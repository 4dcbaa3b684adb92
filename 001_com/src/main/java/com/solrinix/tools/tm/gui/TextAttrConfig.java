/*
 * Extends the label property dialog with two fields for a TextVO: a text ID and a
 * processing-method combo filled from the processMethods string array. initData copies both values
 * from the element, dataValidate limits the ID's length, and updateData writes the trimmed ID and
 * the combo index back to the element held in parent.
 */
package com.solrinix.tools.tm.gui;

import com.solrinix.swing.ZCFixPanel;
import com.solrinix.tools.tm.ResourceLoader;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class TextAttrConfig extends LabelAttrConfig {
    private static final ResourceBundle rb = ResourceLoader.getBundle();
    private JTextField textName = new JTextField();
    /**
     * The selected index is stored directly as the element's infoToValue, so the order of the
     * processMethods entries defines the stored codes.
     */
    private JComboBox comboInfoToValue = new JComboBox(rb.getStringArray("processMethods"));

    public TextAttrConfig(Component parent) {
        super(JOptionPane.getFrameForComponent(parent), rb.getString("textProperty"));
        addItem();
    }

    /**
     * The combo index comes straight from the element, so an infoToValue outside the array's range
     * cannot be selected by this call.
     */
    public void initData(TextVO parent) {
        super.initData(parent);
        textName.setText(parent.getTextName());
        comboInfoToValue.setSelectedIndex(parent.getInfoToValue());
    }

    private void addItem() {
        attrPanel.newLine();
        attrPanel.addComToModel(new JLabel(rb.getString("textID"),SwingConstants.RIGHT));
        attrPanel.addComToModel(textName,true);

        attrPanel.newLine();
        attrPanel.addComToModel(new JLabel(rb.getString("lblProcessMethod"),SwingConstants.RIGHT));
        attrPanel.addComToModel(comboInfoToValue,3,true);
    }

    /**
     * The inherited checks run first, so the ID length is checked only after they pass.
     */
    @Override
    protected boolean dataValidate() {
        if (!super.dataValidate())
            return false;
        // The count is in bytes, not characters. With UTF-8 as the default charset, seven CJK
        // characters take 21 bytes and are rejected.
        if (textName.getText().trim().getBytes().length > 20) {// 按默认字符集的字节数限制长度
            ZCFixPanel.showMessageDialog(TextAttrConfig.this,rb.getString("tip"), rb.getString("textIDTooLong"));
            return false;
        }
        return true;
    }

    /**
     * The ID is stored trimmed, the same text that dataValidate measured.
     */
    @Override
    protected void updateData() {
        super.updateData();
        ((TextVO) parent).setTextName(textName.getText().trim());
        ((TextVO) parent).setInfoToValue(comboInfoToValue.getSelectedIndex());
    }

}
