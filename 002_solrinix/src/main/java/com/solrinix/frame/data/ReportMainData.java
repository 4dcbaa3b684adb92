/*
 * Gathers the settings of one report window: id, name, the main column field with its combo-box
 * number and position, a report type, two SQL texts (labelled Execute and Query) each with its own
 * filter, order and group filter texts, horizontal and vertical total flags, a display type, a
 * border name, subtitle, spare and remark strings, and a Vector of sub-query rows. Every accessor
 * reads or writes one field and nothing else, so fields never update one another. Until set,
 * strings and the Vector are null, LX and INDEX are 0, and both total flags are false.
 */
package com.solrinix.frame.data;

import java.io.Serializable;
import java.util.Vector;

/**
 * 描述窗体报表各属性信息
 */
public class ReportMainData implements Serializable {
	/**
	 * 报表ID
	 */
	private String ID;
	/**
	 * 报表名称
	 */
	private String NAME;
	/**
	 * 主列字段名称
	 */
	private String COLUMNNAME;
	/**
	 * 主列字段下拉框编号名称
	 */
	private String COLUMNNAE_COM;
	/**
	 * 报表类型
	 */
	private int LX;
	/**
	 * Execute打开SQL语句
	 */
	private String XSQL;
	/**
	 * 子标题
	 */
	private String SUBTITLE;
	/**
	 * 备用
	 */
	private String OTHER;
	/**
	 * 主列序号
	 */
	private int INDEX;
	/**
	 * Query打开SQL命令
	 */
	private String YSQL;
  /**
   * 是否显示横向总计
   */
  private boolean XHJ;
  /**
   * 是否显示纵向总计
   */
  private boolean YHJ;
	/**
	 * Execute过滤条件
	 */
  private String INITFILTER;
  /**
   * Query过滤条件
   */
  private String DEFAULTFILTER;
	/**
	 * Order过滤条件
	 */
  private String ORDERFILTER;
	/**
	 * Group过滤条件
	 */
  private String GROUPFILTER;
  /**
  * QP显示类型
  */
  private String QPSHOWNTYPE;
  /**
	 * 边框名称
	 */
	private String BORDERNAME;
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
	public ReportMainData() {
	}

	/**
	 * 设置唯一ID
	 */
	public void setID(String ID) {
		this.ID = ID;
	}

	/**
	 * 获取唯一ID
	 */
	public String getID() {
		return ID;
	}

	/**
	 * 设置报表名称
	 */
	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	/**
	 * 获取报表名称
	 */
	public String getNAME() {
		return NAME;
	}

	/**
	 * 设置主列字段
	 */
	public void setCOLUMNNAME(String COLUMNNAME) {
		this.COLUMNNAME = COLUMNNAME;
	}

	/**
	 * 获取主列字段
	 */
	public String getCOLUMNNAME() {
		return COLUMNNAME;
	}

	/**
	 * 获取主列字段下拉框编号
	 */
	public String getCOLUMNNAE_COM() {
		return COLUMNNAE_COM;
	}

	/**
	 * 设置主列字段下拉框编号
	 */
	public void setCOLUMNNAE_COM(String columnnae_com) {
		// Holds the combo-box number for the main column named by COLUMNNAME; the two are set
		// separately and nothing checks that they match.
		COLUMNNAE_COM = columnnae_com;
	}

	/**
	 * 设置报表类型
	 */
	public void setLX(int LX) {
		this.LX = LX;
	}

	/**
	 * 获取报表类型
	 */
	public int getLX() {
		return LX;
	}

	/**
	 * 设置Execute打开SQL语句
	 */
	public void setXSQL(String XSQL) {
		// Setting the Execute SQL leaves INITFILTER untouched; the statement and its filter are
		// stored apart and never joined here.
		this.XSQL = XSQL;
	}

	/**
	 * 获取Execute打开SQL语句
	 */
	public String getXSQL() {
		return XSQL;
	}

	/**
	 * 设置子标题
	 */
	public void setSUBTITLE(String SUBTITLE) {
		this.SUBTITLE = SUBTITLE;
	}

	/**
	 * 获取子标题
	 */
	public String getSUBTITLE() {
		return SUBTITLE;
	}

	/**
	 * 设置备用
	 */
	public void setOTHER(String OTHER) {
		this.OTHER = OTHER;
	}

	/**
	 * 获取备用
	 */
	public String getOTHER() {
		return OTHER;
	}

	/**
	 * 设置主列序号
	 */
	public void setINDEX(int INDEX) {
		// INDEX defaults to 0 when never set, so an unset index cannot be told apart from an
		// explicit 0.
		this.INDEX = INDEX;
	}

	/**
	 * 获取主列序号
	 */
	public int getINDEX() {
		return INDEX;
	}

	/**
	 * 设置Query打开SQL命令
	 */
	public void setYSQL(String YSQL) {
		this.YSQL = YSQL;
	}

	/**
	 * 获取Query打开SQL命令
	 */
	public String getYSQL() {
		return YSQL;
	}
  /**
   * 设置是否显示横向总计
   */
  public void setXHJ(boolean XHJ)
  {
    // The horizontal and vertical total flags are independent; both may be true at once.
    this.XHJ = XHJ;
  }
  /**
   * 获取是否显示横向总计
   */
  public boolean isXHJ()
  {
    return XHJ;
  }
  /**
   * 设置是否显示纵向总计
   */
  public void setYHJ(boolean YHJ)
  {
    this.YHJ = YHJ;
  }
  /**
   * 获取是否显示纵向总计
   */
  public boolean isYHJ()
  {
    return YHJ;
  }
	/**
	 * 设置Query过滤条件
	 */
  public void setDEFAULTFILTER(String DEFAULTFILTER) {
    this.DEFAULTFILTER = DEFAULTFILTER;
  }
	/**
	 * 获取Query过滤条件
	 */
  public String getDEFAULTFILTER() {
    return DEFAULTFILTER;
  }
	/**
	 * 获取Execute过滤条件
	 */
	public String getINITFILTER() {
		return INITFILTER;
	}
	/**
	 * 设置Execute过滤条件
	 */
	public void setINITFILTER(String initfilter) {
		INITFILTER = initfilter;
	}
	/**
	 * 获取Order过滤条件
	 */
	public String getORDERFILTER() {
		return ORDERFILTER;
	}
	/**
	 * 设置Order过滤条件
	 */
	public void setORDERFILTER(String orderfilter) {
		// Order and group filter texts are held as raw strings; no ordering or grouping is applied
		// by this class.
		ORDERFILTER = orderfilter;
	}
	/**
	 * 获取Group过滤条件
	 */
	public String getGROUPFILTER() {
		return GROUPFILTER;
	}
	/**
	 * 设置Group过滤条件
	 */
	public void setGROUPFILTER(String groupfilter) {
		GROUPFILTER = groupfilter;
	}
  /**
   * 获取QP显示类型
   */
  public String getQPSHOWNTYPE() {
    return QPSHOWNTYPE;
  }
  /**
   * 设置QP显示类型
   * @param qpshowntype
   */
  public void setQPSHOWNTYPE(String qpshowntype) {
    QPSHOWNTYPE = qpshowntype;
  }
	/**
	 * 获取边框名称
	 */
	public String getBORDERNAME() {
		return BORDERNAME;
	}
	/**
	 * 设置边框名称
	 */
	public void setBORDERNAME(String bordername) {
		this.BORDERNAME = bordername;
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
    // Stores the caller's Vector itself, so later changes to it are seen through getMx.
    this.mx = mx;
  }

}
