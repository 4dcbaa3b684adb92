/*
 * Canvas element that prints a statistic over one table column. It is built on the label element
 * with object type 4 and adds three settings: the column name, the print form index and the sum
 * method index. It can be created empty with a default remark, copied from another element, or
 * restored from VOData. getVOData writes the settings back into the VOData slots that the
 * restoring constructor reads. Its action opens ColAccAttrConfig to edit them.
 */
package com.solrinix.tools.tm.gui;

import com.solrinix.design.data.VOData;
import com.solrinix.design.gui.ZCGUITool;
import com.solrinix.tools.tm.ResourceLoader;

import java.awt.Font;
import java.awt.event.ActionEvent;

/**列统计图元*/
class ColAccVO extends LabelVO {
    /**统计的列名*/
    private String accColName = "";

    /**打印形式,数字索引*/
    public static final int DIGITAL = 0;    //默认
    public static final int MONEY = 1;        //用人民币大写表示
    public static final int CHINESES = 2;    //用汉字表示
    private int showType = DIGITAL;
    /**统计方法索引*/
    private int sumMethod = 0;

    private static final String DEFAULT_REMARK = ResourceLoader.getString("defColAccRemark");

    /**
     * Only the three statistic settings are copied here; everything else is left to the LabelVO
     * constructor.
     */
    ColAccVO(TMCanvas parent, ColAccVO copyColAcc) {
        super(parent, copyColAcc);
        objectType = 4;
        this.accColName = copyColAcc.getAccColName();
        this.showType = copyColAcc.getShowType();
        this.sumMethod = copyColAcc.getSumMethod();
    }

    ColAccVO(TMCanvas parent) {
        super(parent);
        objectType = 4;
        child.setText(DEFAULT_REMARK);
    }

    /**
     * VOData's name holds the column name, its int value holds the print form, and appendix3 holds
     * the sum method as text. A missing, empty or unparsable appendix3 leaves sumMethod at 0.
     */
    ColAccVO(TMCanvas parent, VOData data) {
        super(parent, data);
        objectType = 4;

        accColName  = data.getName();
        showType = data.getIntValue();
        if(data.getAppendix3() != null && data.getAppendix3().length() > 0) {
            try {
                sumMethod = Integer.parseInt(data.getAppendix3());
            } catch (Exception e) {}
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // initData runs before setSelectedCol because the column selection reads the element that
        // initData stores.
        ColAccAttrConfig cac = new ColAccAttrConfig(parent);
        cac.initData(this);
        cac.pack();
        cac.setSelectedCol(((TMCanvas)parent).getColNames());
        ZCGUITool.setLocation(cac, 0.5, 0.333);
        cac.show();
    }

    public String getAccColName() {
        return this.accColName;
    }
    public void setAccColName(String name) {
        accColName = name;
    }

    public int getShowType() {
	return showType;
    }

    public void setShowType(int type) {
	showType = type;
    }

    public int getSumMethod() {
        return sumMethod;
    }
    public void setSumMethod(int type) {
        sumMethod = type;
    }

    /**得到图元特征数据*/
    @Override
    public VOData getVOData() {
        Font font = child.getFont();
        VOData vo = new VOData(getObjectType(), getX(), getY(),	getWidth(), getHeight(), getShowText(),
                    getAccColName(), font.getFontName(), font.getSize(), font.getStyle(), getIsCut(),
                    showType, getAlign(), pageLocation, charactersStep, getPX(), getPY());
        // sumMethod is not among the VOData constructor arguments, so it is stored as a decimal
        // string in appendix3, which the VOData constructor above parses back.
        vo.setAppendix3(Integer.toString(sumMethod));
        return vo;
    }
}
