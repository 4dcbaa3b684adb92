package com.solrinix.frame.data;

/**
 * 描述框架信息交互所用常量定义
 */
public interface FrameConstant {
	/**
	 * 图片操作命令
	 */
	public final static int PICTURE = 2;
	/**
	 * 获取报表模板信息命令
	 */
	public final static int GET_REPORTMODEL = 3;
	/**
	 * 获取单据模板信息命令
	 */
	public final static int GET_TICKETMODEL = 4;
	/**
	 * 维护简单表数据命令
	 */
	public final static int MAINTAIN_SIMPTABLE = 5;
	/**
	 * 修改密码命令
	 */
	public final static int CHANGE_PASS = 6;
	/**
	 * 维护简单表分类数据命令
	 */
	public final static int MAINTAIN_SIMPTABLE_CLASS = 10;
	/**
	 * 维护特定的系统设置值命令
	 */
	public final static int SYS_SETUP = 11;
	/**
	 * 获取某条单号信息命令
	 */
	public final static int GET_PROPERTY = 12;
	/**
	 * 默认修改命令
	 */
	public final static int DEFAULT_UPDATE = 13;
	/**
	 * 获取图标颜色类型命令
	 */
	public final static int GET_PIC_PROPERTY = 14;
	/**
	 * 修改列表信息命令
	 */
	public final static int LIST_UPDATE = 15;
	/**
	 * 获取下拉框列表属性命令
	 */
	public final static int GET_PROPERTY_COMBOX = 16;
	/**
	 * 批量获取SQL结果命令
	 */
	public final static int GET_SQL_RESULT_BAT = 17;
	/**
	 * 维护单表数据命令
	 */
	public final static int MAINTAIN_SINGLETABLE = 18;
	/**
	 * 维护单表分类数据命令
	 */
	public final static int MAINTAIN_SINGLETABLE_CLASS = 19;
}
