/*
 * Serializable bean for one syslog row. AutoLog.log fills the user name, module id, permission id,
 * key info and operation info, and also uses temporary instances to carry formatted key and
 * operation text.
 */
package com.solrinix.log;

import java.io.Serializable;

public class LogData implements Serializable {

	private String yhm; // 用户名
	private String mkbm; // 模块标识
	private String qxid; // 权限id
	private String zyxx; // 重点信息
	private String czxx; // 操作信息
	/**
	 * AutoLog never sets these two fields, and its insert does not include them.
	 */
	private String czsj; // 操作时间
	private String xh; // 序号

	public LogData() {
	}

	public void setYhm(String yhm) {
		this.yhm = yhm;
	}

	public String getYhm() {
		return yhm;
	}

	public void setMkbm(String mkbm) {
		this.mkbm = mkbm;
	}

	public String getMkbm() {
		return mkbm;
	}

	public void setQxid(String qxid) {
		this.qxid = qxid;
	}

	public String getQxid() {
		return qxid;
	}

	public void setZyxx(String zyxx) {
		this.zyxx = zyxx;
	}

	public String getZyxx() {
		return zyxx;
	}

	public void setCzxx(String czxx) {
		this.czxx = czxx;
	}

	public String getCzxx() {
		return czxx;
	}

	public void setCzsj(String czsj) {
		this.czsj = czsj;
	}

	public String getCzsj() {
		return czsj;
	}

	public void setXh(String xh) {
		this.xh = xh;
	}

	public String getXh() {
		return xh;
	}

}
