/*
 * Text element of the report canvas: an SLabelVO with objectType 2 plus a name, built fresh with
 * the default remark text, copied from another text element, or restored from VOData.
 * actionPerformed opens an STextAttrConfig on it, and getVOData packs its bounds, text, name, font
 * and placement back into VOData.
 */
package com.solrinix.tools.sreport.gui;

import com.solrinix.design.data.VOData;
import com.solrinix.design.gui.ZCGUITool;
import com.solrinix.tools.sreport.ResourceLoader;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

class STextVO extends SLabelVO
{
	/*STextVO control: the size of stext,content,default font,
	 * default+current pixel point on X+Y,current setting.
	 */
	private String textName = "";
	
	STextVO(RMCanvas parent, STextVO copyText)
	{
		super(parent, copyText);		
		objectType = 2;
        // The copy is named after its source with the value of getCopytimes() appended, e.g. name
        // "title" and 2 give "title2".
        textName = copyText.getTextName() + copyText.getCopytimes();
	}
    
    STextVO(RMCanvas parent)
    {
    	super(parent);
    	
    	objectType = 2;
        child.setText(ResourceLoader.getString("defaultTextRemark"));
    }

    STextVO(RMCanvas parent, VOData data)
    {
        super(parent, data);
        objectType = 2;
        textName = data.getName();
    }
    
    public String getTextName(){
    	return this.textName;
    }
    
    public void setTextName(String newName){
    	this.textName = newName;
    }
    
    public void actionPerformed(ActionEvent e)
	{
		STextAttrConfig stac = new STextAttrConfig(JOptionPane.getFrameForComponent(this));
		stac.initData(this);
        ZCGUITool.setLocation(stac, 0.5, 0.333);
        stac.show();
	}
	
	public VOData getVOData()
	{
		VOData d = new VOData(getObjectType(), getX(), getY(), getWidth(), getHeight(), getShowText(), 
				getTextName(), font.getFontName(), font.getSize(), font.getStyle(), 
				getObjectLocation(), getLocationInReport(),getPX(), getPY());
		return d;
	}
}
