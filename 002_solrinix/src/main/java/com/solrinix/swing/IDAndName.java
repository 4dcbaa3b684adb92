/*
 * Pairs an identifier with a display name. toString shows the name, while equality and hashing
 * depend on the id alone, so two instances with the same id match even when their names differ.
 */
package com.solrinix.swing;

import java.io.Serializable;
import java.util.List;

public final class IDAndName implements Serializable {
	private Object id;
	private Object name;

	public IDAndName(Object id, Object name) {
		setId(id);
		setName(name);
	}

	/**
	 * Uses the first two list elements as id and name. Extra elements are ignored, and null or
	 * shorter lists are rejected.
	 */
	public IDAndName(List idAndName) {
		if (idAndName == null || idAndName.size() < 2) {
			throw new IllegalArgumentException( idAndName == null ?
                                          "idAndName is null"
                                          : "idAndName.size<2");
		}
		setId(idAndName.get(0));
		setName(idAndName.get(1));
	}

	public Object getId() {return id;}
	public Object getName() {return name;}
	public void setId(Object newId) {id = newId;}
	public void setName(Object newName) {name = newName;}
	public String toString() {return name != null ? name.toString() : "null";}
	public boolean equals(Object o) {
		boolean eq = false;
		if(o != null && o instanceof IDAndName) {
			IDAndName	ci = (IDAndName)o;
			eq = (ci.id != null && ci.id.equals(id)) || (ci.id == null && id == null);
		}
		return eq;
	}
	public int hashCode() {return id != null ? id.hashCode() : 0;}
}
