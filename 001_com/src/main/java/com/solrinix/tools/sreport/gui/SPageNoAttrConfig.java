/*
 * Modal dialog that edits a page number element: font name, size and style, position code, element
 * name and format string. initData must be called before the dialog is shown, because it fills the
 * controls from the element and keeps the reference that updateData writes back to. OK copies
 * every control into the element and closes the dialog; Cancel closes it without changes.
 */
package com.solrinix.tools.sreport.gui;

import com.solrinix.design.gui.AttrBaseConfig;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.tools.sreport.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * 设置页码对象属性的对话框
 */
class SPageNoAttrConfig extends JDialog implements ActionListener {
    //获取资源包
    private final static ResourceBundle rb=ResourceLoader.getBundle();
    /**
     * Index 0 is the dialog title, and 1 to 6 label the rows in the order initGUI adds them.
     */
    public final static String [] PROPERIES={
       rb.getString("pageNoProperty"),rb.getString("fontName"),rb.getString("fontSize"),rb.getString("fontStyle"),rb.getString("objectLayout"),
       rb.getString("objectName"),rb.getString("pageNoFormat")
    };
    /**
     * The selected index of this list is stored directly as the element's locationInReport.
     */
    public static final String[] LOCATIONS=rb.getStringArray("pageNoLocations");
    public static final String[] FORMATS=rb.getStringArray("pageNoFormats");

    private JComboBox jfonttype=new JComboBox(AttrBaseConfig.FONT_STYLES);
    private JComboBox jfontformat=new JComboBox(AttrBaseConfig.FONT_NAMES);
    private JComboBox jfontsize=new JComboBox(AttrBaseConfig.FONT_SIZES);
    private JButton okButton=new JButton(AttrBaseConfig.cmdSureText);
    private JButton cancelButton=new JButton(AttrBaseConfig.cmdCancelText);
    private JComboBox ltype=new JComboBox(LOCATIONS);
    private JTextField pageName=new JTextField();
    private JComboBox showStyle=new JComboBox(FORMATS);
    private transient SPageNo parent=null;

    SPageNoAttrConfig(Frame f) {
        super(f,PROPERIES[0],true);
        // Editable, so a format that is not in the list can be typed in.
        showStyle.setEditable(true);
        initGUI();
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        pack();
        setResizable(false);
    }

    public void initData(SPageNo parent) {
        this.parent=parent;
        Font font=parent.getShowFont();
        jfontformat.setSelectedItem(font.getFamily());
        // The size is matched as a string against the size list; JComboBox leaves the selection
        // unchanged when that string is not in the list.
        jfontsize.setSelectedItem(font.getSize()+"");
        // The Font style value (plain 0, bold 1, italic 2, both 3) is used directly as the style
        // list index; JComboBox throws IllegalArgumentException for an index past the end of the
        // list.
        jfonttype.setSelectedIndex(font.getStyle());
        ltype.setSelectedIndex(parent.getLocationInReport());
        pageName.setText(parent.getTextName());
        // Because the box is editable, the current format is shown even when it is not one of the
        // listed formats.
        showStyle.setSelectedItem(parent.getShowText());
    }

    private void initGUI() {
        //构造控制面板
        ZCFixPanel attrPanel=new ZCFixPanel();

        //构造命令按钮面板
        JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.CENTER));

        //得到对话框的内容面板
        Container c=getContentPane();
        c.setLayout(new BorderLayout(5,5));
        c.add(attrPanel,BorderLayout.NORTH);
        c.add(buttonPanel,BorderLayout.SOUTH);

        //构造按钮
        okButton.setMargin(new Insets(0,5,0,5));
        cancelButton.setMargin(new Insets(0,5,0,5));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        //构造进一步控制面板
        attrPanel.addComToModel(new JLabel(PROPERIES[1],SwingConstants.RIGHT));
        attrPanel.addComToModel(jfontformat);
        attrPanel.newLine();
        attrPanel.addComToModel(new JLabel(PROPERIES[2],SwingConstants.RIGHT));
        attrPanel.addComToModel(jfontsize);
        attrPanel.newLine();
        attrPanel.addComToModel(new JLabel(PROPERIES[3],SwingConstants.RIGHT));
        attrPanel.addComToModel(jfonttype);
        attrPanel.newLine();
        attrPanel.addComToModel(new JLabel(PROPERIES[4],SwingConstants.RIGHT));
        attrPanel.addComToModel(ltype);
        attrPanel.newLine();
        attrPanel.addComToModel(new JLabel(PROPERIES[5],SwingConstants.RIGHT));
        attrPanel.addComToModel(pageName,true);
        attrPanel.newLine();
        attrPanel.addComToModel(new JLabel(PROPERIES[6],SwingConstants.RIGHT));
        attrPanel.addComToModel(showStyle);

    }

    /**
     * Both buttons end here and dispose the dialog; only OK applies the values first.
     */
    public void actionPerformed(ActionEvent e) {
        Object o=e.getSource();
        if(o==okButton) {
            updateData();
        }
        dispose();
    }

    protected void updateData() {
        parent.getShowFont();
        // The size is parsed from the chosen list entry, and the arguments go in the order name,
        // size, style index; a non-numeric entry throws NumberFormatException before anything is
        // written.
        parent.setShowFont(jfontformat.getSelectedItem().toString(),Integer.parseInt(jfontsize.getSelectedItem().toString()),jfonttype.getSelectedIndex());
        parent.setLocationInReport(ltype.getSelectedIndex());
        parent.setTextName(pageName.getText().trim());
        parent.setShowText(showStyle.getSelectedItem().toString());
    }

}
