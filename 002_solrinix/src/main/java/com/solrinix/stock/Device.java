/*
 * Base for device models identified by id alone: subclasses add their own fields and fire changes
 * through the protected overloads, which all share one PropertyChangeSupport per instance, and
 * copyFieldFrom brings another device's errorMsg in through setErrorMsg so listeners hear it.
 */
package com.solrinix.stock;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * 设备模型的基类. 以ID区分设备(equals/hashCode均按ID), 属性改变时通知监听器(如DeviceMaker).
 */
public abstract class Device implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Object id;

	/** 错误信息, null表示设备正常 */
	private String errorMsg;

	/**
	 * PropertyChangeSupport sends no event when old and new values are equal and non-null, so
	 * setting the same message twice notifies once.
	 */
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public Device(Object id) {
		this.id = id;
	}

	public Object getID() {
		return id;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		String old = this.errorMsg;
		this.errorMsg = errorMsg;
		firePropertyChange("errorMsg", old, errorMsg);
	}

	/**
	 * 把参数对象的字段复制至自身(ID除外). 子类先调用本方法再复制自己的字段.
	 */
	public void copyFieldFrom(Device source) {
		setErrorMsg(source.errorMsg);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		changeSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		changeSupport.removePropertyChangeListener(l);
	}

	protected void firePropertyChange(String name, Object oldValue, Object newValue) {
		changeSupport.firePropertyChange(name, oldValue, newValue);
	}

	protected void firePropertyChange(String name, boolean oldValue, boolean newValue) {
		changeSupport.firePropertyChange(name, oldValue, newValue);
	}

	protected void firePropertyChange(String name, int oldValue, int newValue) {
		changeSupport.firePropertyChange(name, oldValue, newValue);
	}

	public boolean equals(Object obj) {
		// A null id equals only another Device with a null id, and devices of different subclasses
		// with the same id are equal as well.
		return obj instanceof Device && (id == null ? ((Device) obj).id == null : id.equals(((Device) obj).id));
	}

	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
