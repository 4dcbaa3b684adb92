/*
 * Label element of the report designer: a bordered container holding a word-wrapping text area
 * that shows the label text in the label's font. It can be built fresh, copied from another label,
 * or rebuilt from a VOData record, and getVOData writes the same fields back. In that record the
 * location code travels as the int value and locationInReport as the int appendix. A plain left
 * double-click switches on in-place editing, and deselecting the object switches it off. The popup
 * property item opens SLabelAttrConfig for the other settings.
 */
package com.solrinix.tools.sreport.gui;

import com.solrinix.design.data.VOData;
import com.solrinix.design.gui.HandleBorder;
import com.solrinix.design.gui.VOContainer;
import com.solrinix.design.gui.ZCGUITool;
import com.solrinix.tools.sreport.ResourceLoader;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * 标签文字对象
 */
class SLabelVO extends VOContainer implements ActionListener {
    /**
     * Kept disabled and shown in gray except during in-place editing; mouseClicked and
     * mouseDragged check this to decide whether an event edits the text or moves the object.
     */
    protected JTextArea child=new JTextArea();//显示标签字符串的组件
    protected JMenuItem attrItem=new JMenuItem(ResourceLoader.getString("property"));
    /**
     * The font name comes from the defaultFontName resource entry, used plain at 12 points.
     */
    protected final static Font DEFAULT_FONT =new Font(ResourceLoader.getBundle().getObject("defaultFontName").toString(),
                                                        Font.PLAIN,12);
    protected Font font=DEFAULT_FONT;

        //location 用来标识该区域的字符串在区域的什么位置
    protected int location=0;

        //标识该对象在报表页面中的位置
    protected int locationInReport=0;

    /**
     * Copy used for paste: takes the source's font object, its text and both location codes, while
     * the bounds stay as the one-argument constructor leaves them.
     */
    SLabelVO(RMCanvas parent,SLabelVO copyLabel) {
        this(parent);
        font=copyLabel.getShowFont();
        child.setFont(font);
        child.setText(copyLabel.getShowText());
        setObjectLocation(copyLabel.getObjectLocation());
        setLocationInReport(copyLabel.getLocationInReport());
    }

    /**
     * objectType 1 is the code that SReportPaintPanel renders with drawLabel.
     */
    SLabelVO(RMCanvas parent) {
        super(parent);
        objectType=1;
        border=new HandleBorder();
        // Offsetting by the handle size keeps the text inside the border's resize handles.
        child.setLocation(border.getPSize(),border.getPSize());
        child.setFont(font);
        JScrollPane scroll=new JScrollPane(child);
        scroll.setLocation(border.getPSize(),border.getPSize());
        scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        child.setFont(DEFAULT_FONT);
        add(scroll);
        popupMenu.add(attrItem);
        attrItem.addActionListener(this);
        child.setText(ResourceLoader.getString("defaultLabelTitle"));
        scroll.setBorder(null);
        child.setBackground(Color.lightGray);
        child.setEnabled(false);
        // The text area forwards its mouse events to this object, so clicks and drags on the text
        // still reach the selection and drag handling below.
        child.addMouseListener(this);
        child.addMouseMotionListener(this);
        child.setDisabledTextColor(Color.gray);

        child.setLineWrap(true);
    }

    /**
     * Restores a saved label in the order getVOData writes it: the font from name, style and size,
     * the text from info, and the two location codes from the int value and the int appendix.
     */
    SLabelVO(RMCanvas parent,VOData data) {
        this(parent);
        font=new Font(data.getFontName(),data.getFontStyle(),data.getFontSize());
        child.setFont(font);
        child.setText(data.getInfo());
        setObjectLocation(data.getIntValue());
        setLocationInReport(data.getIntAppendix());
        setSize(data.getWidth(),data.getHeight());
        setLocation(data.getX0(),data.getY0());
    }

//if the VO is a label then return its string value used to show
    public String getShowText() {
        return child.getText();
    }
//set a label showtext value
    public void setShowText(String newText) {
        child.setText(newText);
        child.repaint();
    }
//set the label's showtext location in the Voobject
    public void setObjectLocation(int newlocation) {
        location=newlocation;
    }
//get the label location int the Voobject
    public int getObjectLocation() {
        return location;
    }
//set the location in report
    public void setLocationInReport(int newtype) {
        this.locationInReport=newtype;
    }
//get the location in report
    public int getLocationInReport() {
        return this.locationInReport;
    }
//get the label's font
    public Font getShowFont() {
        return font;
    }
//set the label's font
    public void setShowFont(String fontname,int fontsize,int fonttype) {
        font=new Font(fontname,fonttype,fontsize);
        child.setFont(font);

    }
//show the property dialog
    public void actionPerformed(ActionEvent e) {
        SLabelAttrConfig slac=new SLabelAttrConfig(JOptionPane.getFrameForComponent(this));
        slac.initData(this);
        ZCGUITool.setLocation(slac,0.5,0.333);
        slac.show();
    }
    public int getPX() {
        return getX()+border.getPSize();
    }
    /**
     * Text baseline for printing: top plus handle inset plus font size, e.g. y 100, inset 4 and a
     * 12-point font give 116; SReportPaintPanel passes this as the y of drawString, which is a
     * baseline.
     */
    public int getPY() {
        return getY()+border.getPSize()+child.getFont().getSize();
    }
//get this voobject's data
    public VOData getVOData() {
        // The name slot is left empty for labels; PX and PY give the inset text origin, from which
        // the paint panel derives the inner width and height.
        return new VOData(getObjectType(),getX(),getY(),getWidth(),getHeight(),getShowText(),"",
                          font.getFontName(),font.getSize(),font.getStyle(),getObjectLocation(),
                          getLocationInReport(),getPX(),getPY());
    }

    public void mouseClicked(MouseEvent e) {
        // While editing, a click on the text only takes focus and is kept from the container, so
        // it does not change the selection.
        if(e.getSource()==child&&child.isEnabled()) {
            child.requestFocus();
            return;
        }
        super.mouseClicked(e);
        // A plain left double-click, with no shift, ctrl, meta or alt, switches on in-place
        // editing after the normal click handling.
        if((e.getModifiers()&(InputEvent.SHIFT_MASK|InputEvent.CTRL_MASK|InputEvent.META_MASK|InputEvent.ALT_MASK))==0&&SwingUtilities.isLeftMouseButton(e)&&e.getClickCount()>1) {
            child.setEnabled(true);
            child.requestFocus();
        }

    }
    public void mouseDragged(MouseEvent e) {
        // Drags inside text being edited select text instead of moving the object, and drags with
        // any modifier key are ignored.
        if(e.getSource()==child&&child.isEnabled()) return ;
        if((e.getModifiers()&(InputEvent.SHIFT_MASK|InputEvent.CTRL_MASK|InputEvent.META_MASK|InputEvent.ALT_MASK))!=0)
            return;
        super.mouseDragged(e);
    }
    public void setSelected(boolean yes){
        super.setSelected(yes);
        // Leaving the selection ends in-place editing.
        if(!yes) child.setEnabled(false);
    }

}
