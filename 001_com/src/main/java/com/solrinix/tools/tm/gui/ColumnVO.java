/*
 * A column element on the template canvas. It is a LabelVO variant marked with object type 3 that
 * adds a name, a row limit, a column limit, a pre-processing method code and two gap strings. It
 * can be built blank, copied from another column, or restored from a VOData record. getVOData
 * writes the same values back into a VOData, so a save followed by a reload round-trips them.
 */
package com.solrinix.tools.tm.gui;

import com.solrinix.design.data.VOData;
import com.solrinix.design.gui.ZCGUITool;
import com.solrinix.tools.tm.ResourceLoader;

import java.awt.Font;
import java.awt.event.ActionEvent;

class ColumnVO extends LabelVO
{
    private String columnName = "";

    /**
     * Shared by all columns. New blank columns start with it, and setMaxRow overwrites it, so the
     * last limit set becomes the default for the next new column.
     */
    public static int defaultMaxRows = 5;

    private int maxRows = defaultMaxRows; //数据列中每列最多只能显示的行数

    int preContentProcessMethod = 0;

    private static final String DEFAULT_REMARK = ResourceLoader.getString("defColRemark");

    String verticalGap;

    private int maxColumns = 1;//最多可以显示为几列

    String horizonalGap;

    ColumnVO(TMCanvas c, ColumnVO attr) {
        super(c, attr);
        this.objectType = 3;
        // A copy takes the source's name plus its copy count, so "col" copied with count 2 becomes
        // "col2" and copies stay distinguishable.
        columnName = attr.getTextName() + attr.getCopytimes();

        maxRows = attr.getMaxRow();

        preContentProcessMethod = attr.preContentProcessMethod;

        verticalGap = attr.verticalGap;

        this.maxColumns = attr.maxColumns;

        this.horizonalGap = attr.horizonalGap;
    }

    ColumnVO(TMCanvas c) {
        super(c);
        this.objectType = 3;
        child.setText(DEFAULT_REMARK);
        maxRows = defaultMaxRows;
        this.verticalGap = "0";
        this.horizonalGap = "0";
    }

    ColumnVO(TMCanvas c, VOData data) {
        super(c, data);
        this.objectType = 3;
        this.columnName = data.getName();
        maxRows = data.getIntValue();

        preContentProcessMethod = data.getIntAppendix1();

        verticalGap = data.getAppendix3();

        // Appendix 4 holds the column limit as text; null, empty or non-numeric text leaves the
        // default of 1.
        if (data.getAppendix4() != null && data.getAppendix4().length() > 0) {
            try {
                maxColumns = Integer.parseInt(data.getAppendix4());
            } catch (Exception e) {
            }

        }

        horizonalGap = data.getAppendix5();

    }

    public String getTextName() {
        return columnName;
    }

    public void setTextName(String newName) {
        columnName = newName;
    }

    public int getMaxRow() {
        return maxRows;
    }

    public void setMaxRow(int rows) {
        maxRows = rows;
        defaultMaxRows = rows;
    }

    public int getMaxColumns() {
        return this.maxColumns;
    }

    public void setMaxColumns(int columns) {
        this.maxColumns = columns;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ColumnAttrConfig cac = new ColumnAttrConfig(parent);
        cac.initData(this);
        cac.pack();

        ZCGUITool.setLocation(cac, 0.5, 0.333);

        cac.show();
    }

    @Override
    public VOData getVOData() {
        Font font = child.getFont();
        // The argument order must match what the VOData constructor above reads back: the row
        // limit as the int value and the pre-processing method as int appendix 1.
        VOData vo = new VOData(getObjectType(), getX(), getY(),
                getWidth(), getHeight(), getShowText(), getTextName(),
                font.getFontName(), font.getSize(), font.getStyle(), // 字体
                getIsCut(), getMaxRow(), getAlign(), preContentProcessMethod, // 参数1
                charactersStep, // 参数2
                getPX(), getPY() // 参数3
        );

        vo.setAppendix3(verticalGap);
        // The column limit is stored as text so the VOData constructor can parse it back; the gaps
        // go into appendices 3 and 5 unchanged.
        vo.setAppendix4(String.valueOf(maxColumns));
        vo.setAppendix5(horizonalGap);

        return vo;
    }


}
