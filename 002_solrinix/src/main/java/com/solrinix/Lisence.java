/*
 * Serializable bean with a license number, registration key, system name, company name and trial
 * flag, which are set and read only through its accessors. ClientMain takes the system name as the
 * UI's systemName and shows the system and company names in the about text.
 */
package com.solrinix;

import java.io.Serializable;

/**
 * 系统授权信息, 由ZCSecureServlet.checkLisence读取lisence表得到, 登录时返回给客户端
 */
public class Lisence implements Serializable {

	private String lisence; //授权号

	private String zckey; //注册码

	private String sysname; //系统名称

	private String name; //公司名称

	private boolean demo; //是否试用版

	public String getLisence() {
		return lisence;
	}

	public void setLisence(String lisence) {
		this.lisence = lisence;
	}

	public String getZckey() {
		return zckey;
	}

	public void setZckey(String zckey) {
		this.zckey = zckey;
	}

	public String getSysname() {
		return sysname;
	}

	public void setSysname(String sysname) {
		this.sysname = sysname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDemo() {
		return demo;
	}

	public void setDemo(boolean demo) {
		this.demo = demo;
	}
}
