/*
 * Describes a combo box used by a report: its report number, name, an integer type, the table or
 * view and field it reads, details, where and other filter texts, a caching flag, a remark and a
 * Vector of sub-query rows. It only stores these values and builds no query from them. Unset
 * fields stay at Java defaults: strings and the Vector null, the type 0 and the caching flag
 * false.
 */
package com.solrinix.frame.data;

import java.io.Serializable;
import java.util.Vector;

/**
 * 描述报表下拉框属性信息
 */
public class ReportComBoxData implements Serializable {
	/**
	 * 报表编号
	 */
	private String BH;
	/**
	 * 名称
	 */
	private String NAME;
	/**
	 * 类型
	 */
	private int LX;
	/**
	 * 表(视图)名称
	 */
	private String TABLE;
	/**
	 * 字段名称
	 */
	private String FIELD;
	/**
	 * 详细说明
	 */
	private String DETAIL;
	/**
	 * Where过滤条件
	 */
	private String whereFilter;
	/**
	 * Other过滤条件
	 */
	private String otherFilter;
	/**
	 * 是否缓存
	 */
	private boolean ISCACHE;
	/**
	 * 备注
	 */
	private String BZ;
  /**
   * 子查询
   */
  private Vector mx;

  /**
	 * 构造函数
	 */
	public ReportComBoxData() {
	}

	/**
	 * 设置报表编号
	 */
	public void setBH(String BH) {
		this.BH = BH;
	}

	/**
	 * 获取报表编号
	 * @return
	 */
	public String getBH() {
		return BH;
	}

	/**
	 * 设置名称
	 */
	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	/**
	 * 获取名称
	 */
	public String getNAME() {
		return NAME;
	}

	/**
	 * 设置类型
	 */
	public void setLX(int LX) {
		this.LX = LX;
	}

	/**
	 * 获取类型
	 */
	public int getLX() {
		return LX;
	}

	/**
	 * 设置表(视图)名称
	 */
	public void setTABLE(String TABLE) {
		this.TABLE = TABLE;
	}

	/**
	 * 获取表(视图)名称
	 */
	public String getTABLE() {
		return TABLE;
	}

	/**
	 * 设置字段名称
	 */
	public void setFIELD(String FIELD) {
		this.FIELD = FIELD;
	}

	/**
	 * 获取字段
	 */
	public String getFIELD() {
		return FIELD;
	}

	/**
	 * 设置详细说明
	 */
	public void setDETAIL(String DETAIL) {
		this.DETAIL = DETAIL;
	}

	/**
	 * 获取详细说明
	 */
	public String getDETAIL() {
		return DETAIL;
	}

	/**
	 * 获取Where过滤条件
	 */
  public String getWhereFilter() {
    return whereFilter;
  }
	/**
	 * 设置Where过滤条件
	 */
  public void setWhereFilter(String whereFilter) {
    // The filter texts are kept as given; nothing here combines them with TABLE or FIELD.
    this.whereFilter = whereFilter;
  }
	/**
	 * 获取Other过滤条件
	 */
  public String getOtherFilter() {
    return otherFilter;
  }
	/**
	 * 设置Other过滤条件
	 */
  public void setOtherFilter(String otherFilter) {
    this.otherFilter = otherFilter;
  }
	/**
	 * 获取是否缓存值
	 */
  public boolean isISCACHE() {
    return ISCACHE;
  }
	/**
	 * 设置是否缓存参数值
	 */
	public void setISCACHE(boolean iscache) {
		// A combo box is uncached until this is called with true.
		ISCACHE = iscache;
	}
	/**
	 * 获取备注
	 */
	public String getBZ() {
		return BZ;
	}
	/**
	 * 设置备注
	 */
	public void setBZ(String bz) {
		this.BZ = bz;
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
    // The Vector is stored by reference, so the caller and this object share it.
    this.mx = mx;
  }
}
