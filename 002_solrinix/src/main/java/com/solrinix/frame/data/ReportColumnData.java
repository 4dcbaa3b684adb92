/*
 * Carries the properties of one report column: the owning report number, an id, the database field
 * name, the display name, a combo-box number, order and flag strings, and a Vector of sub-query
 * rows. It is a plain serializable bean: every value, including the flags and the order number, is
 * stored as a String exactly as given, and nothing is validated or derived.
 */
package com.solrinix.frame.data;

import java.io.Serializable;
import java.util.Vector;

/**
 * 描述报表字段列属性信息
 */
public class ReportColumnData implements Serializable {
	/**
	 * 报表编号
	 */
	private String BH;
	/**
	 * ID
	 */
	private String ID;
	/**
	 * 数据库字段名称
	 */
	private String FIELD;
	/**
	 * 显示名称
	 */
	private String XSMC;
	/**
	 * 下拉框编号
	 */
	private String COMBOX_BH;
	/**
	 * 是否灰加
	 */
	private String SFHJ;
	/**
	 * 显示顺序号
	 */
	private String XH;
	/**
	 * 数据是否需要小数显示
	 */
	private String SFXSHJ;
  /**
   * 子查询
   */
	private Vector mx;

  /**
	 * 构造函数
	 */
	public ReportColumnData() {
	}

	/**
	 * 设置报表编号
	 */
	public void setBH(String BH) {
		this.BH = BH;
	}

	/**
	 * 获取报表编号
	 */
	public String getBH() {
		return BH;
	}

	/**
	 * 设置ID
	 */
	public void setID(String ID) {
		this.ID = ID;
	}

	/**
	 * 获取ID
	 */
	public String getID() {
		return ID;
	}

	/**
	 * 设置字段名称
	 */
	public void setFIELD(String FIELD) {
		this.FIELD = FIELD;
	}

	/**
	 * 获取字段名称
	 */
	public String getFIELD() {
		return FIELD;
	}

	/**
	 * 设置显示名称
	 */
	public void setXSMC(String XSMC) {
		this.XSMC = XSMC;
	}

	/**
	 * 获取显示名称
	 */
	public String getXSMC() {
		return XSMC;
	}

	/**
	 * 获取下拉框编号
	 */
	public String getCOMBOX_BH() {
		return COMBOX_BH;
	}

	/**
	 * 设置下拉框编号
	 */
	public void setCOMBOX_BH(String combox_bh) {
		COMBOX_BH = combox_bh;
	}

	/**
	 * 设置是否灰加
	 */
	public void setSFHJ(String SFHJ) {
		this.SFHJ = SFHJ;
	}

	/**
	 * 获取是否灰加
	 */
	public String getSFHJ() {
		return SFHJ;
	}

	/**
	 * 设置显示顺序号
	 */
	public void setXH(String XH) {
		// Stored as a String, so any string comparison of two order numbers is lexical and puts
		// "10" before "9".
		this.XH = XH;
	}

	/**
	 * 获取显示顺序号
	 */
	public String getXH() {
		return XH;
	}
	/**
	 * 获取数据是否需要小数显示
	 */
	public String getSFXSHJ() {
		return SFXSHJ;
	}
	/**
	 * 设置数据是否需要小数显示
	 */
	public void setSFXSHJ(String sfxshj) {
		SFXSHJ = sfxshj;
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
    // The Vector is kept by reference, not copied, so later edits by the caller show up through
    // getMx.
    this.mx = mx;
  }
}
