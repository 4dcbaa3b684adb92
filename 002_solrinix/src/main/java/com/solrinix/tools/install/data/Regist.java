package com.solrinix.tools.install.data;

import java.io.Serializable;

public class Regist implements Serializable{
	private String company;
	private String authorization;
	private String admin;
	private String phone;
	private String email;
	private String macAddr;
	private String HDid;
	private String SN;
	/**
	 * @return the company
	 */
	public String getCompany() {
		return company;
	}
	/**
	 * @param company the company to set
	 */
	public void setCompany(String company) {
		this.company = company;
	}
	/**
	 * @return the authorization
	 */
	public String getAuthorization() {
		return authorization;
	}
	/**
	 * @param authorization the authorization to set
	 */
	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}
	/**
	 * @return the admin
	 */
	public String getAdmin() {
		return admin;
	}
	/**
	 * @param admin the admin to set
	 */
	public void setAdmin(String admin) {
		this.admin = admin;
	}
	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}
	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * @return the macAddr
	 */
	public String getMacAddr() {
		return macAddr;
	}
	/**
	 * @param macAddr the macAddr to set
	 */
	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}
	/**
	 * @return the hDid
	 */
	public String getHDid() {
		return HDid;
	}
	/**
	 * @param id the hDid to set
	 */
	public void setHDid(String id) {
		HDid = id;
	}
	/**
	 * @return the sN
	 */
	public String getSN() {
		return SN;
	}
	/**
	 * @param sn the sN to set
	 */
	public void setSN(String sn) {
		SN = sn;
	}
}
