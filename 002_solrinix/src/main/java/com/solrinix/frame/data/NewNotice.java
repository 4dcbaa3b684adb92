/*
 * Holds one notice entry: its id, owning and target module codes, permission id, open-window flag,
 * display order, name, tip text, validity flag, an SQL string, a Vector of data and a free
 * message. Everything is set through plain setters with no checks. valueOf derives a copy of the
 * identifying fields tagged with a new message, and toString shows that message when present, so
 * the object can be placed directly in a list or tree and display its message.
 */
package com.solrinix.frame.data;

import java.io.Serializable;
import java.util.Vector;

/**
 * 消息对象信息
 */
public class NewNotice implements Serializable {
  /**
   * 报表ID
   */
  private String ID;
	/**
	 * 所属模块编号
	 */
	private String MKBM_CHECK;
  /**
   * 权限ID
   */
  private int QXID;
	/**
	 * 弹出发送处理窗口标志
	 */
	private String SF_OPEN;
	/**
	 * 打开窗体编码
	 */
	private String MKBM_OPEN;
	/**
	 * 显示顺序号
	 */
	private String XH;
	/**
	 * 报表名称
	 */
	private String NOTICE_NAME;
  /**
   * 窗口信息提示
   */
  private String TIPS;
	/**
	 * 是否有效
	 */
	private String SFYX;
  /**
   * 打开SQL语句
   */
  private String SQL;
  /**
   * 数据
   */
  private Vector data;
  /**
   * 消息数据信息
   */
  private String message = null;
  /**
   * 构造函数
   */
  public NewNotice() {
  }
  /**
   * 获取ID
   */
  public String getID() {
    return ID;
  }
  /**
   * 设置ID
   * @param id
   */
  public void setID(String id) {
    ID = id;
  }
	/**
	 * 获取所属模块编号
	 */
	public String getMKBM_CHECK() {
		return MKBM_CHECK;
	}
	/**
	 * 设置所属模块编号
	 */
	public void setMKBM_CHECK(String mkbm_check) {
		MKBM_CHECK = mkbm_check;
	}
  /**
   * 获取权限ID
   */
  public int getQXID() {
    return QXID;
  }
  /**
   * 设置权限ID
   * @param qxid
   */
  public void setQXID(int qxid) {
    QXID = qxid;
  }
	/**
	 * 获取弹出发送处理窗口标志
	 */
	public String getSF_OPEN() {
		return SF_OPEN;
	}
	/**
	 * 设置弹出发送处理窗口标志
	 */
	public void setSF_OPEN(String sf_open) {
		SF_OPEN = sf_open;
	}
	/**
	 * 获取打开窗体编码
	 */
	public String getMKBM_OPEN() {
		return MKBM_OPEN;
	}
	/**
	 * 设置打开窗体编码
	 */
	public void setMKBM_OPEN(String mkbm_open) {
		MKBM_OPEN = mkbm_open;
	}
	/**
	 * 获取显示顺序号
	 * @return
	 */
	public String getXH() {
		return XH;
	}
	/**
	 * 设置显示顺序号
	 * @param xh
	 */
	public void setXH(String xh) {
		XH = xh;
	}
	/**
	 * 获取报表名称
	 */
	public String getNOTICE_NAME() {
		return NOTICE_NAME;
	}
	/**
	 * 设置报表名称
	 */
	public void setNOTICE_NAME(String notice_name) {
		NOTICE_NAME = notice_name;
	}
  /**
   * 获取窗口信息提示内容
   */
  public String getTIPS() {
    return TIPS;
  }
  /**
   * 设置信息提示内容
   * @param tips
   */
  public void setTIPS(String tips) {
    TIPS = tips;
  }
	/**
	 * 获取是否有效
	 */
	public String getSFYX() {
		return SFYX;
	}
	/**
	 * 设置是否有效
	 */
	public void setSFYX(String sfyx) {
		SFYX = sfyx;
	}
  /**
   * 读取SQL语句
   */
  public String getSQL() {
    return SQL;
  }
  /**
   * 设置SQL语句
   * @param sql
   */
  public void setSQL(String sql) {
    SQL = sql;
  }
  /**
   * 读取数据
   */
  public Vector getData() {
    // Returns the stored Vector itself, so a caller that edits it changes this notice's data as
    // well.
    return data;
  }
  /**
   * 设置数据
   * @param data
   */
  public void setData(Vector data) {
    this.data = data;
  }
  /**
   * 读取消息数据
   */
  public String getMessage() {
    return message;
  }
  /**
   * 设置消息数据
   * @param message
   */
  public void setMessage(String message) {
    this.message = message;
  }
  /**
   * 返回用户处理信息
   * @return
   */
  public String toString() {
    if(message == null) {
      // With no message the default Object text, class name plus hash, is shown instead.
      return super.toString();
    } else {
      return message;
    }
  }
  /**
   * 复制指定对象的部分属性，并设置其消息数据
   * @param d
   * @param msg
   * @return
   */
  public static NewNotice valueOf(NewNotice d, String msg) {
    NewNotice newObj = new NewNotice();
    // A null source yields a notice whose only set field is the message.
    if (d != null) {
      newObj.setID(d.getID());
			// XH, SFYX, SQL and data are not copied; they stay null in the new object.
			newObj.setMKBM_CHECK(d.getMKBM_CHECK());
      newObj.setQXID(d.getQXID());
      newObj.setSF_OPEN(d.getSF_OPEN());
      newObj.setMKBM_OPEN(d.getMKBM_OPEN());
      newObj.setNOTICE_NAME(d.getNOTICE_NAME());
      newObj.setTIPS(d.getTIPS());
    }
    // The source's own message is never copied, so the result always carries msg, even when msg is
    // null.
    newObj.setMessage(msg);
    return newObj;
  }
}
