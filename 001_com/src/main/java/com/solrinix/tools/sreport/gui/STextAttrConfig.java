/*
 * Edits one STextVO in a dialog: initData copies the element's position, size, font, text, name,
 * location and alignment into the fields, and OK validates them and writes them back through
 * updateData. initData must run before the dialog is shown, because updateData reads the element
 * it stored. Cancel, or OK after passing validation, disposes the dialog; a failed check leaves it
 * open with a message.
 */
package com.solrinix.tools.sreport.gui;

import com.solrinix.design.gui.AttrBaseConfig;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.tools.sreport.ResourceLoader;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class STextAttrConfig extends AttrBaseConfig implements ActionListener
{	
	/**
	 * Shared bundle for the title, labels, messages and the option arrays of both combo boxes; the
	 * element stores the selected combo index, not its text.
	 */
	private static final ResourceBundle rb = ResourceLoader.getBundle();
	private JTextField textInfo = new JTextField();
	
	private JTextField textName = new JTextField();
    protected JComboBox objectLocation = new JComboBox(rb.getStringArray("availableLocations"));
    protected JComboBox ltype = new JComboBox(rb.getStringArray("availableHAlignments"));
	
    transient private STextVO parent = null;		
    STextAttrConfig(Frame f)
    {
        super(f, rb.getString("textProperty"));		
        // The extra rows must exist before pack below, which sizes the dialog to fit them.
        addItem();
        
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        this.pack();
        setResizable(false);
    }
    
    public void initData(STextVO parent)
    {
    	this.parent = parent;
    	
    	setX0(parent.getX());
    	setY0(parent.getY());
        setW(parent.getWidth());
        setH(parent.getHeight());

        Font font = parent.getShowFont();
        jfontformat.setSelectedItem(font.getFamily());
        jfontsize.setSelectedItem(font.getSize() + "");
        // The java.awt.Font style value (PLAIN 0, BOLD 1, ITALIC 2, both 3) is used directly as
        // the style combo index, and updateData reads it back the same way.
        jfonttype.setSelectedIndex(font.getStyle());
    	
        textInfo.setText(parent.getShowText());
        
        textName.setText(parent.getTextName());
        objectLocation.setSelectedIndex(parent.getObjectLocation());
        ltype.setSelectedIndex(parent.getLocationInReport());
    }
    
    private void addItem()
    {
        attrPanel.newLine();
        attrPanel.addComToModel(new JLabel(rb.getString("textRemark"),SwingConstants.RIGHT));
        attrPanel.addComToModel(textInfo, 3, true);
        
        attrPanel.newLine();
        attrPanel.addComToModel(new JLabel(rb.getString("textName"),SwingConstants.RIGHT));
        attrPanel.addComToModel(textName,2,true);
        
        attrPanel.newLine();
        attrPanel.addComToModel(new JLabel(rb.getString("objectLocation"),SwingConstants.RIGHT));
        attrPanel.addComToModel(objectLocation);
        
        attrPanel.newLine();
        attrPanel.addComToModel(new JLabel(rb.getString("objectLayout"),SwingConstants.RIGHT));        
        attrPanel.addComToModel(ltype);
    }
    
    public void actionPerformed(ActionEvent e) 
    {
        Object o = e.getSource();
        if(o == okButton){
            if(!dataValidate()) return;
            
        	updateData();
        }
        dispose();
    }
    
    protected boolean dataValidate()
    {
    	// The remark limit counts chars of the untrimmed text, while the name below is trimmed and
    	// measured in bytes of the platform default charset, so the same name can pass or fail
    	// depending on that charset.
    	if(textInfo.getText().length() > 1000){
    		ZCFixPanel.showMessageDialog(this, rb.getString("tip"), rb.getString("remarkTooLong"));
    		return false;
    	}
    	
    	//验证合法的组件名称，汉字为两个字节。
    	if(textName.getText().trim().getBytes().length > 20){
    		ZCFixPanel.showMessageDialog(this, rb.getString("tip"), rb.getString("textNameTooLong"));
    		return false;
    	}
    	
    	return true;
    }
    
    protected void updateData()
    {
    	int newx = parent.getX();
        int newy = parent.getY();
        int neww = parent.getWidth();
        int newh = parent.getHeight();
     
        int x = getX0();
        int y = getY0();
        int w = getW();
    	int h = getH();
    	
    	// A width below the minimum keeps the old width but still moves x if the old width fits at
    	// the new x. Example: canvas 500 wide, minimum 20, old x 10 w 100; entering x 450 w 30
    	// gives x 450 w 30 since 480 <= 500, while entering x 450 w 10 keeps x 10 w 100 since 450
    	// + 100 > 500. Height follows the same rule below.
    	if(w >= parent.getMinWidth()){
    		if((x + w) <= parent.getCanvasWidth()){
        		newx = x;
        		neww = w;
    		}
    	} else {
    		if((x + neww) <= parent.getCanvasWidth())
    			newx = x;
    	}
    	
    	if(h >= parent.getMinHeight()){
    		if((y + h) <= parent.getCanvasHeight()){
        		newy = y;
        		newh = h;
    		}
    	} else {
    		if((newh + y) <= parent.getCanvasHeight())
    			newy = y;
    	}
    	
    	parent.setLocation(newx, newy);
    	parent.setSize(neww, newh);
    	// The size combo text must parse as an int here, or parseInt throws before the text, name
    	// and layout below are stored.
    	parent.setShowFont(jfontformat.getSelectedItem().toString(), 
    			Integer.parseInt((jfontsize.getSelectedItem().toString())), jfonttype.getSelectedIndex());
    	
    	parent.setShowText(textInfo.getText());
    	
    	parent.setTextName(textName.getText().trim());
    	parent.setObjectLocation(objectLocation.getSelectedIndex());
    	parent.setLocationInReport(ltype.getSelectedIndex());
    }
}
