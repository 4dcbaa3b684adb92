/*
 * Models a conveyor chain: whether the front and back segments hold a container, plus online
 * state, a czcc flag, movement direction and speed. Direction and speed are each kept as two
 * exclusive booleans, where setting one true clears the other. getDirection and getSpeed collapse
 * each pair to TRUE, FALSE or null. Setters fire property changes, and copyFieldFrom replays
 * another chain's state through them.
 */
package com.solrinix.stock;

public class Chain extends Device {

	private static final long serialVersionUID = -8605125614032005013L;

	/** true 表示前输送链上有集件盘 */
	private boolean availAhead = false;
	/** true 表示后输送链上有集件盘 */
	private boolean availBack = false;

	/**
	 * At most one of inward and outward is true; setInward and setOutward clear the other when set
	 * true.
	 */
	private boolean inward, outward,  online = false,czcc;

	protected boolean busy, up;

	private boolean speedHigh = false, speedLow = true;

	public Chain(Object ID) {
		super(ID);
	}

	public boolean isCzcc() {
		return czcc;
	}

	public void setCzcc(boolean b) {
		final boolean old = czcc;
		this.czcc = b;
		// The event is fired as "heavyHight", not "czcc", so listeners must watch that name.
		this.firePropertyChange("heavyHight", old, b);
	}

	public boolean isAvailAhead() {
		return availAhead;
	}

	public void setAvailAhead(boolean b) {
		final boolean old = availAhead;
		this.availAhead = b;
		this.firePropertyChange("availAhead", old, b);
	}

	public boolean isAvailBack() {
		return availBack;
	}

	public void setAvailBack(boolean b) {
		final boolean old = availBack;
		this.availBack = b;
		this.firePropertyChange("availBack", old, b);
	}

	public final boolean isEmpty() {
		// Empty only when neither the front nor the back segment holds a container.
		return !availAhead && !availBack;
	}

	/**
	 * 把其他Chain对象的字段复制至自身.
	 * @see com.solrinix.stock.Device#copyFieldFrom(com.solrinix.stock.Device)
	 */
	public void copyFieldFrom(Device source) {
		super.copyFieldFrom(source);

		final Chain other = (Chain) source;
		setAvailAhead(other.availAhead);
		setAvailBack(other.availBack);
		setOnline(other.isOnline());
		setCzcc(other.czcc);
		setUp(other.isUp());
		setInward(other.inward);
		setOutward(other.outward);
		// 设置高低速
		setSpeedHigh(other.speedHigh);
		setSpeedLow(other.speedLow);
	}

	public Boolean getDirection() {
		// inward gives TRUE, outward gives FALSE, and neither gives null.
		return inward ? Boolean.TRUE : outward ? Boolean.FALSE : null;
	}
	
	public Boolean getSpeed() {
		return speedHigh ? Boolean.TRUE : speedLow ? Boolean.FALSE : null;
	}

	public void setInward(boolean b) {
		final boolean old = this.inward;
		this.inward = b;
		if (b)
			outward = false;
		firePropertyChange("inward", old, b);
	}

	public void setOutward(boolean b) {
		final boolean old = this.outward;
		this.outward = b;
		if (b)
			inward = false;
		firePropertyChange("outward", old, b);
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		final boolean old = this.online;
		this.online = online;
		this.firePropertyChange("online", old, online);
	}

	public boolean isUp() {
		return up;
	}

	public void setUp(boolean up) {
		// Fires no event, unlike the other setters.
		this.up = up;
	}

	public void setSpeedHigh(boolean high) {
		final boolean old = this.speedHigh;
		this.speedHigh = high;
		if (high)
			speedLow = false;
		firePropertyChange("speedHigh", old, high);
	}

	public void setSpeedLow(boolean low) {
		final boolean old = this.speedLow;
		this.speedLow = low;
		if (low)
			speedHigh = false;
		firePropertyChange("speedLow", old, low);
	}

}
