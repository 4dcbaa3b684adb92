package com.solrinix.tools.sreport.gui;

/** 报表对象的位置常量 */
public interface SReportData {
    /**
     * Which part of the report page an object belongs to.
     */
    public static final int REPORT_HEADER=0; //报表页头对象
    public static final int REPORT_FOOTER=1; //报表页脚对象

    /**
     * Label codes 0 to 3 and page number codes 0 to 4 share values; the object type decides which
     * set applies.
     */
    public static final int LOCATION_CUSTOM=0; //用户指定位置
    public static final int LOCATION_HCENTER=1;  //水平居中位置
    public static final int LOCATION_LEFT=2;  //水平居左位置
    public static final int LOCATION_RIGHT=3;  //水平居右位置

    //页码位置
    public static final int LOCATION_BOTTOMCENTER=0;//底部居中
    public static final int LOCATION_NORTHWEST=1;//顶部居左
    public static final int LOCATION_NORTHEAST=2;//顶部居右
    public static final int LOCATION_SOUTHWEST=3;//底部居左
    public static final int LOCATION_SOUTHEAST=4;//底部居右


}
