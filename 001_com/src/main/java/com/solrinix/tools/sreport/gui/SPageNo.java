/*
 * Page number element: a text element with object type 3, which SReportPaintPanel draws through
 * drawPageNo. Its shown text is a page number format string, taken from the defaultPageNoFormat
 * resource for a new element. Every constructor disables the text area, so the format is changed
 * only through SPageNoAttrConfig, which actionPerformed opens.
 */
package com.solrinix.tools.sreport.gui;

import com.solrinix.design.data.VOData;
import com.solrinix.design.gui.ZCGUITool;
import com.solrinix.tools.sreport.ResourceLoader;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * 页码对象
 */
class SPageNo extends STextVO {
    private static String defaultStyle=ResourceLoader.getString("defaultPageNoFormat");
//copy constructor for paste
    SPageNo(RMCanvas parent,SPageNo copyPageNo) {
        super(parent,copyPageNo);
        objectType=3;
        // STextVO's copy constructor has already named the copy after its source plus the copy
        // count.
        child.setEnabled(false);
    }
//default constructor
    SPageNo(RMCanvas parent) {
        super(parent);
        objectType=3;
        child.setText(defaultStyle);
        child.setEnabled(false);
    }
//constructor from voData
    SPageNo(RMCanvas parent,VOData data) {
        super(parent,data);
        objectType=3;
        // The element name is restored separately from the VOData name field.
        setTextName(data.getName());
        child.setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        SPageNoAttrConfig spnac=new SPageNoAttrConfig(JOptionPane.getFrameForComponent(this));
        spnac.initData(this);
        ZCGUITool.setLocation(spnac,0.5,0.333);
        spnac.show();
    }

    public VOData getVOData() {
        // Unlike a label, the element name is saved, and a longer VOData constructor is used.
        return new VOData(getObjectType(),getX(),getY(),getWidth(),getHeight(),getShowText(),getTextName(),
                          font.getFontName(),font.getSize(),font.getStyle(),(byte)0,2,
                          getLocationInReport(),0,0,getPX(),getPY());
    }

}
