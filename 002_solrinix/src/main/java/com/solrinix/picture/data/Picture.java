/*
 * Serializable bean holding a type, a bh value and a Vector of pictures; getPics hands out the
 * stored Vector itself, so changes through it change this object.
 */
package com.solrinix.picture.data;

import java.io.Serializable;
import java.util.Vector;

/**
 * 图片信息: 类型(lx), 编号(bh)及其图片(byte[])的列表, 对应pics表
 */
public class Picture implements Serializable {

	private String type;

	private String bh;

	private Vector pics = new Vector();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBh() {
		return bh;
	}

	public void setBh(String bh) {
		this.bh = bh;
	}

	public Vector getPics() {
		return pics;
	}

	public void setPics(Vector pics) {
		this.pics = pics;
	}
}
