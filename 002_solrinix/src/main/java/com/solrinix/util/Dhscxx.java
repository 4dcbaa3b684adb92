/*
 * Mutable bean holding seven String values and one int, each with a plain getter and setter.
 * Nothing is validated or defaulted, so unset strings read as null. Values pass through unchanged,
 * and any meaning comes from the callers that fill and read them.
 */
package com.solrinix.util;

public class Dhscxx {
	private String dhmc, bm, zdm;
	private String tbj;
	private String jg1;
	private String rqgs;
	private String jg2;
	private String lshrqgs;
	/**
	 * As an int with no initializer, lshcd reads as 0 until set.
	 */
	private int lshcd;
	public String getBm() {
		return bm;
	}
	public void setBm(String bm) {
		this.bm = bm;
	}
	public String getDhmc() {
		return dhmc;
	}
	public void setDhmc(String dhmc) {
		this.dhmc = dhmc;
	}
	public String getJg1() {
		return jg1;
	}
	public void setJg1(String jg1) {
		this.jg1 = jg1;
	}
	public String getJg2() {
		return jg2;
	}
	public void setJg2(String jg2) {
		this.jg2 = jg2;
	}
	public int getLshcd() {
		return lshcd;
	}
	public void setLshcd(int lshcd) {
		this.lshcd = lshcd;
	}
	public String getLshrqgs() {
		return lshrqgs;
	}
	public void setLshrqgs(String lshrqgs) {
		this.lshrqgs = lshrqgs;
	}
	public String getRqgs() {
		return rqgs;
	}
	public void setRqgs(String rqgs) {
		this.rqgs = rqgs;
	}
	public String getTbj() {
		return tbj;
	}
	public void setTbj(String tbj) {
		this.tbj = tbj;
	}
	public String getZdm() {
		return zdm;
	}
	public void setZdm(String zdm) {
		this.zdm = zdm;
	}
}
