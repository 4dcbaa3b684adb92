/*
 * Device whose on/off state is reported as an "on" property change.
 */
package com.solrinix.stock;

public class Switch extends com.solrinix.stock.Device {

	public Switch(Object ID) {
		super(ID);
	}

	public void setOn(boolean on) {
		boolean old = this.on;
		this.on = on;
		firePropertyChange("on", old, on);
	}

	public boolean isOn() {
		return on;
	}

	public void copyFieldFrom(Device d) {
		super.copyFieldFrom(d);
		// d must be a Switch, and going through setOn notifies listeners of the copied state.
		setOn(((Switch) d).on);
	}

	private boolean on;
	private static final long serialVersionUID = -8605125614122004001L;
}
