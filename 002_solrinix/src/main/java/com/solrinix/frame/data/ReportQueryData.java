/*
 * Describes one condition field of a query window: report number, id, field, name, type, match
 * mode, extra flag, combo-box number with its where text and group, order number, single-column
 * flag, number range type, default-selected flag, input mask, and a Vector of sub-query rows. It
 * has no explicit constructor, so ints start at 0, booleans at false and references at null. Each
 * accessor reads or writes a single field without checks.
 */
package com.solrinix.frame.data;

import java.io.Serializable;
import java.util.Vector;

/**
 * 描述查询窗体各属性信息
 */
public class ReportQueryData implements Serializable {
  /**
   * 表BH字段
   */
  private String BH;
	/**
	 * ID
	 */
	private String ID;
	/**
	 * 字段名称
	 */
	private String FIELD;
	/**
	 * 名称
	 */
	private String NAME;
	/**
	 * 类型
	 */
	private int LX;
	/**
	 * 匹配方式
	 */
	private int PPFS;
	/**
	 * 是否滚动显示
	 */
	private String EXTRA;
	/**
	 * 下拉框编号
	 */
	private String COMBOX_BH;
	/**
	 * 显示顺序号
	 */
	private String XH;
	/**
	 * 是否单列显示
	 */
	private boolean ISHORIZON;
	/**
	 * 数字范围类型
	 */
	private int SZLS;
	/**
	 * 是否默认值
	 */
	private boolean ISDEFAULTSELECTED;
	/**
	 * 掩码
	 */
	private String MASK;
	/**
	 * 下拉框取值Where条件
	 */
	private String COM_WHERE;
	/**
	 * 下拉框取值分组
	 */
	private int COM_GROUP;
	public boolean isISHORIZON() {
		return ISHORIZON;
	}
	public void setISHORIZON(boolean ishorizon) {
		ISHORIZON = ishorizon;
	}
	public String getEXTRA() {
		return EXTRA;
	}
	public void setEXTRA(String extra) {
		EXTRA = extra;
	}
  /**
   * 子查询
   */
  private Vector mx;

  /**
   * 获取报表ID
   */
  public String getBH() {
    return BH;
  }
  /**
   * 设置报表ID
   * @param bh
   */
  public void setBH(String bh) {
    this.BH = bh;
  }
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getID() {
		return ID;
	}
	public void setFIELD(String FIELD) {
		this.FIELD = FIELD;
	}
	public String getFIELD() {
		return FIELD;
	}
	public void setNAME(String NAME) {
		this.NAME = NAME;
	}
	public String getNAME() {
		return NAME;
	}
	public void setLX(int LX) {
		this.LX = LX;
	}
	public int getLX() {
		return LX;
	}
	public void setPPFS(int PPFS) {
		this.PPFS = PPFS;
	}
	public int getPPFS() {
		return PPFS;
	}
	/**
	 * The parameter named BH hides the field BH, so this call writes COMBOX_BH only and leaves the
	 * report number alone.
	 */
	public void setCOMBOX_BH(String BH) {
		COMBOX_BH = BH;
	}
	public String getCOMBOX_BH() {
		return COMBOX_BH;
	}
	public void setXH(String XH) {
		this.XH = XH;
	}
	public String getXH() {
		return XH;
	}
	public void setSZLS(int SZLS) {
		this.SZLS = SZLS;
	}
	public int getSZLS() {
		return SZLS;
	}
  /**
   * A field is not default-selected unless this is called with true.
   */
  public void setISDEFAULTSELECTED(boolean ISDEFAULTSELECTED) {
    this.ISDEFAULTSELECTED = ISDEFAULTSELECTED;
  }
	public boolean isISDEFAULTSELECTED() {
		return ISDEFAULTSELECTED;
	}
	public void setMASK(String MASK) {
		this.MASK = MASK;
	}
	public String getMASK() {
		return MASK;
	}
	/**
	 * 获取下拉框取值Where条件
	 */
	public String getCOM_WHERE() {
		return COM_WHERE;
	}
	/**
	 * 设置下拉框取值Where条件
	 */
	public void setCOM_WHERE(String com_where) {
		COM_WHERE = com_where;
	}
	/**
	 * 获取下拉框取值分组
	 */
	public int getCOM_GROUP() {
		return COM_GROUP;
	}
	/**
	 * 设置下拉框取值分组
	 */
	public void setCOM_GROUP(int com_level) {
		// Stores the group value as given; 0 remains when this is never called.
		COM_GROUP = com_level;
	}

  /**
   * 获取子查询
   * @return
   */
  public Vector getMx() {
    return mx;
  }

  /**
   * 设置子查询
   * @param mx
   */
  public void setMx(Vector mx) {
    // The Vector is kept by reference and shared with the caller.
    this.mx = mx;
  }
}
