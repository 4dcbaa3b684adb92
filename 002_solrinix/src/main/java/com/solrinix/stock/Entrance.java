package com.solrinix.stock;

/**
 * 出入口。
 *
 */
public class Entrance extends Device {
    /**
     * 联机状态。
     */
    private boolean online = false;

    /**
     * 构造出入口。
     * @param id 出入口的名称。
     */
    public Entrance(String id) {
        super(id);
    }

    /**
     * 复制属性，包括联机字段。
     * @param dev 指定的出入口。
     */
    public void copyFieldFrom(Device dev) {
        super.copyFieldFrom(dev);
        // The cast throws ClassCastException unless dev is an Entrance. The setter is used so
        // online listeners are notified.
        setOnline( ((Entrance)dev).online );
    }

    /**
     * 设置联机状态。
     * @param online true表示与设备联机通讯正常。
     */
    public void setOnline(boolean online) {
        boolean old = this.online;
        this.online = online;
        firePropertyChange("online", old, online);
    }

    /**
     * 获取是否联机。
     * @return true表示联机正常。
     */
    public boolean isOnline() {
        return online;
    }
}
