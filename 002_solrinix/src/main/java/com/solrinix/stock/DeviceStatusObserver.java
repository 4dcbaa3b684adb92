/*
 * A callback through which a device that has entered an error state is reported.
 */
package com.solrinix.stock;

/**
 * 设备状态观察者
 */
public interface DeviceStatusObserver {

	public void emitError(Device device);
}
