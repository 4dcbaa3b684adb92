/*
 * Holds an allocator's observable state on top of Device: online, empty, horizontal travel
 * position, speed, line and a nullable direction. Each setter stores the new value and passes the
 * old and new values to firePropertyChange under the field's name, so a listening maker can move
 * or repaint the drawing. copyFieldFrom replays another allocator's values through these setters.
 */
package com.solrinix.stock;

/**
 * <p>
 * 换层机信息
 * </p>
 */
public class Allocator extends Device {

	private boolean online = false;
	private boolean empty = true;
	protected int horizonalPos;// 进给行程
	protected int speed;
	private int line;
	/**
	 * Three states: null means AllocatorMaker draws no arrow, TRUE selects its forward icon and
	 * FALSE its backward one.
	 */
	private Boolean direction;

	public Allocator(Object ID) {
		super(ID);
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		boolean old = this.online;
		this.online = online;
		firePropertyChange("online", old, online);
	}

	/**
	 * 把参数对象的字段复制至自身.
	 * 
	 */
	@Override
	public void copyFieldFrom(Device source) {
		// Base fields are copied first, then the allocator fields, each through its setter so that
		// a change event fires.
		super.copyFieldFrom(source);
		// Throws ClassCastException if the source is not an Allocator.
		Allocator other = (Allocator) source;
		setOnline(other.online);
		setEmpty(other.empty);
		setHorizonalPos(other.horizonalPos);
		setSpeed(other.getSpeed());
		setLine(other.getLine());
		setDirection(other.getDirection());
	}

	public void setEmpty(boolean empty) {
		boolean old = this.empty;
		this.empty = empty;
		this.firePropertyChange("empty", old, empty);
	}

	public boolean isEmpty() {
		return empty;
	}

	public int getHorizonalPos() {
		return horizonalPos;
	}

	public void setHorizonalPos(int pos) {
		int old = this.horizonalPos;
		this.horizonalPos = pos;
		// The event name must stay the literal "horizonalPos", because
		// AllocatorMaker.propertyChange compares it with == to move the drawing along its path.
		firePropertyChange("horizonalPos", old, pos);
	}

	public void setSpeed(int speed) {
		final int old = this.speed;
		this.speed = speed;
		this.firePropertyChange("speed", old, speed);
	}

	public int getSpeed() {
		return speed;
	}

	public Boolean getDirection() {
		return direction;
	}

	public void setDirection(Boolean direction) {
		Boolean old = this.direction;
		this.direction = direction;
		firePropertyChange("direction", old, direction);
	}

	public int getLine() {
		return line;
	}

	public void setLine(int line) {
		final int old = this.line;
		this.line = line;
		this.firePropertyChange("line", old, line);
	}

}
