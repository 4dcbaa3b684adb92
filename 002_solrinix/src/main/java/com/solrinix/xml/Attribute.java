/*
 * Holds one XML node attribute as a serializable name and value pair, readable only through its
 * getters.
 */
package com.solrinix.xml;

import java.io.Serializable;

/**
 * XML结点的属性: 名称和值
 */
public class Attribute implements Serializable {

	private String name;

	private String value;

	public Attribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
