/*
 * A line element on the template canvas, horizontal for type 10 and vertical for type 20. It can
 * be built from a type, by copying another line, or from a stored VOData record, and getVOData
 * writes the same fields back. The thickness is stored in the height of a horizontal line and in
 * the width of a vertical one. paint draws the line as thick one-pixel strokes. contains widens
 * the hit area of thin lines and uses a reentry flag because it asks the parent canvas which
 * component lies under the point.
 */
package com.solrinix.tools.tm.gui;

import com.solrinix.design.data.VOData;
import com.solrinix.design.gui.LineBorder;
import com.solrinix.design.gui.VOContainer;
import com.solrinix.design.gui.ZCGUITool;
import com.solrinix.tools.tm.ResourceLoader;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/** 模板设计工具的“横线”或“竖线”对象
 *
 */
class LineVO extends VOContainer implements ActionListener {

    private static final String ATTRIBUTE_ITEM_TEXT = ResourceLoader.getString("property");
    protected JMenuItem attrItem = new JMenuItem(ATTRIBUTE_ITEM_TEXT);
    /**
     * Number of one-pixel strokes drawn side by side across the line.
     */
    private int thick = 1;
    /**
     * Every constructor passes through the four-argument one, which overwrites this value; the
     * shorter constructors pass 0.
     */
    private int unitType = 2;
    protected int pageLocation = 0; //打印位置
    String verticalGap;//竖线与左边文字之间的距离
    String copies;//打印份数
    String referredColumnName = "";//引用的列名

    /**
     * Copies type, thickness, unit and the print fields of copyLine, but not its size or location.
     */
    LineVO(TMCanvas parent, LineVO copyLine) {
        this(parent, copyLine.getObjectType(), copyLine.getLineThick(), copyLine.getUnitType());
        this.pageLocation = copyLine.pageLocation;
        this.verticalGap = copyLine.verticalGap;
        this.copies = copyLine.copies;
        this.referredColumnName = copyLine.referredColumnName;
    }
    LineVO(TMCanvas parent, int type) {
        this(parent, type, 1);
    }

    /** 生成横线或竖线（10：横线，20：竖线）
     */
    LineVO(TMCanvas parent, int type, int thick, int unittype) {
        super(parent);
        this.objectType = type;
        border = new LineBorder(type);
        this.thick = thick;
        this.unitType = unittype;
        popupMenu.add(attrItem);
        attrItem.addActionListener(this);

        // A horizontal line may shrink to zero height but keeps at least 10 pixels of width; a
        // vertical line is the reverse. Other types keep the inherited minimums.
        switch (type) {
            case 10:
                minHeight = 0;
                minWidth = 10;
                break;
            case 20:
                minHeight = 10;
                minWidth = 0;
                break;
        }
    }
    LineVO(TMCanvas parent, int type, int thick) {
        this(parent, type, thick, 0);
    }

    public LineVO(TMCanvas parent, VOData data) {
        this(parent, data.getVotype());
        // The thickness is read from the dimension across the line, which is the one getVOData
        // writes it to.
        switch (objectType) {
            case 10:
                this.thick = data.getHeight();
                break;
            case 20:
                this.thick = data.getWidth();
                break;
        }
        setUnitType(data.getIntValue());
        setSize(data.getWidth(), data.getHeight());
        setLocation(data.getX0(), data.getY0());
        pageLocation = data.getIntAppendix1();
        verticalGap = data.getAppendix3();
        copies = data.getAppendix4();
        referredColumnName = data.getName();
        repaint();
    }

    public int getUnitType() {
        return unitType;
    }

    public void setUnitType(int newUnitType) {
        this.unitType = newUnitType;
    }

    public int getLineThick() {
        return thick;
    }

    public void setLineThick(int newThick) {
        thick = newThick;
    }

    public void actionPerformed(ActionEvent e) {
        // The cast below requires the parent to be a TMCanvas, whose column names fill the
        // dialog's column choice.
        LineAttrConfig lac = new LineAttrConfig(parent);
        lac.initData(this);
        lac.setSelectedCol(((TMCanvas) parent).getColNames());
        ZCGUITool.setLocation(lac, 0.5, 0.333);
        lac.show();
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        drawLine(g);
    }

    /**
     * @param g
     *  draw line in the specified direction(横或竖）, regardless of the size of
     * this line and parent.size.
     */
    private void drawLine(Graphics g) {
        // Stroke i lies i pixels below the top (horizontal) or right of the left edge (vertical).
        // When selected, each stroke is inset by border.getPSize() at both ends; for example, with
        // PSize 3 and width 50 a horizontal stroke runs from x 3 to x 47.
        switch (getObjectType()) {
            case 10:
                for (int i = 0; i < thick; i++) {
                    if (isSelected()) {
                        g.drawLine(border.getPSize(), i,
                                getWidth() - border.getPSize(), i);
                    } else {
                        g.drawLine(0, i, getWidth(), i);
                    }
                }
                break;
            case 20:
                for (int i = 0; i < thick; i++) {
                    if (isSelected()) {
                        g.drawLine(i, border.getPSize(),
                                i, getHeight() - border.getPSize());
                    } else {
                        g.drawLine(i, 0, i, getHeight());
                    }
                }
                break;
        }
    }

    public VOData getVOData() {
        VOData vo = null;
        // Any other type leaves vo null, and null is returned.
        switch (getObjectType()) {
            case 10:
                vo = new VOData(getObjectType(), getX(), getY(),
                        getWidth(), getLineThick(), "",
                        referredColumnName, "",
                        12, 0, (byte) 1, getUnitType(),
                        0, pageLocation, 0, 0, 0);
                break;
            case 20:
                vo = new VOData(getObjectType(), getX(), getY(),
                        getLineThick(), getHeight(), "",
                        referredColumnName, "",
                        12, 0, (byte) 1, getUnitType(),
                        0, pageLocation, 0, 0, 0);
                break;
        }
        if (vo != null) {
            vo.setAppendix3(verticalGap);
            vo.setAppendix4(copies);
        }
        return vo;
    }

    /** 判断坐标是否在自己的范围内，包含一定的误差范围。
     */
    transient boolean recursiveFindingSible; //重入性的变量。
    public boolean contains(int x, int y) {
        // getComponentAt on the parent asks each child's contains, including this one, so the call
        // below re-enters here; the flag makes that inner call return false. The flag must be
        // cleared on every return path.
        if (recursiveFindingSible) {
            return false;
        }
        recursiveFindingSible = true;
        int onlyCanSelectedObject = parent.getCanSelectForVoType();
        // -1 means the canvas accepts any type; otherwise only lines of that type can be hit.
        if (onlyCanSelectedObject!=-1 && onlyCanSelectedObject != objectType) {
            recursiveFindingSible = false;
            return false;
        }
        boolean yes = super.contains(x, y);
        int diff = 4;//误差范围
        if (!yes && thick<2*diff) {
            //如果竖线太薄，误差范围太小。则放大进行判断
            if (x>=-diff && x<getWidth()+diff && y>=-diff && y<getHeight()+diff) {
                Component sible = parent.getComponentAt(x+getX(), y+getY());
                // The point counts if no other component covers it, or if it falls on an
                // unselected line of the other orientation, so a crossing line does not block the
                // hit.
                if (parent == sible) {
                    //父组件是可以找到的，也算找到
                    yes = true;
                }else if (sible instanceof LineVO
                      && !((LineVO)sible).isSelected()    //被过滤的，不被找到
                      && objectType != ((LineVO)sible).objectType) {
                    //横线和竖线之间可以交叉判断
                    yes = true;
                }
            }
        }
        recursiveFindingSible = false;
        return yes;
    }
    
    public void setPageLocation(int location) {
        this.pageLocation = location;
    }
    public int getPageLocation() {
        return this.pageLocation;
    }

}
