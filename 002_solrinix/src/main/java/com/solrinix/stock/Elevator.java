/*
 * Holds the sensed state of an aisle stacker crane as boolean flags. Each setter reports its old
 * and new value through the inherited firePropertyChange, so listeners can follow changes. Paired
 * flags for horizontal direction, vertical direction and speed are kept exclusive: setting one to
 * true clears its partner, and that clearing is not reported separately. Tri-state getters fold
 * each pair into TRUE, FALSE or null for callers such as the drawing marker. copyFieldFrom
 * transfers a whole state from another instance through the same setters.
 */
package com.solrinix.stock;

/**
* 有轨巷道堆垛机。
*
*/
public class Elevator extends Device {
    /**
     * Fixed serial version, so serialized instances keep matching this class while the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = -8605125614032005013L;
    /**
     * 货箱是否对着前方（如满则未指向后方）
     */
    private boolean availAhead = false;
    /**
     * 货箱是否对着后方（如满则未指向前方）
     */
    private boolean availBack = false;
    /**
     * 零位（最高位）位置检测。
     */
    private boolean positionHigh;
    /**
     * 末位（最低位）位置检测。
     */
    private boolean positionLow;
    /**
     * 对准（取）状态，可为前方或后方。
     */
    private boolean inward;
    /**
     * 释放（放）状态，可为前方或后方。
     */
    private boolean outward;
    /**
     * 向上升降状态。
     */
    private boolean upward;
    /**
     * 向下升降状态。
     */
    private boolean downward;
    /**
     * 通讯是否联机。
     */
    private boolean online = false;
    /**
     * 当前是否正在执行任务。
     */
    protected boolean busy;
    /**
     * 是否处于高速。
     */
    private boolean speedHigh;
    /**
     * 是否处于低速。
     */
    private boolean speedLow;
    /**
     * 是否已到达高层。
     */
    private boolean locationHigh;
    /**
     * 是否已到达低层。
     */
    private boolean locationLow;
    /**
     * 是否可工作
     */
    private boolean available=false;


    /**
     * 由指定的标识构造堆垛机。
     * @param ID 堆垛机标识
     */
    public Elevator(Object ID) {
        // The identifier is passed unchanged to Device; its type is not restricted here.
        super(ID);
    }

    /**
     * 获取货箱是否对着前方（如满则未指向后方）。
     * @return true-货箱对着前方，false-否。
     */
    public boolean isAvailAhead() {
        return availAhead;
    }

    /**
     * 设置货箱是否对着前方，如满则未指向后方。
     * @param aFlag true-货箱对着前方，false-否。
     */
    public void setAvailAhead(boolean aFlag) {
        // Keeping the old value lets firePropertyChange report the transition; every setter in
        // this class follows the same read-old, assign, fire pattern.
        boolean old = availAhead;
        availAhead = aFlag;
        firePropertyChange("availAhead", old, aFlag);
    }

    /**
     * 获取货箱是否对着后方（如满则未指向前方）。
     * @return true-货箱对着后方，false-否。
     */
    public boolean isAvailBack() {
        return availBack;
    }

    /**
     * 设置货箱是否对着后方，如满则未指向前方。
     */
    public void setAvailBack(boolean aFlag) {
        boolean old = availBack;
        availBack = aFlag;
        firePropertyChange("availBack", old, aFlag);
    }

    /**
     * 货箱既不对着前方也不对着后方。
     */
    public final boolean isEmpty() {
        // True only when both tray flags are false; for example availAhead=true and
        // availBack=false gives false.
        return !availAhead && !availBack;
    }

    /**
     * 获取零位（最高位）位置检测。
     */
    public boolean isPositionHigh() {
        return positionHigh;
    }

    /**
     * 设置零位（最高位）位置检测。
     */
    public void setPositionHigh(boolean aFlag) {
        boolean old = positionHigh;
        positionHigh = aFlag;
        firePropertyChange("positionHigh", old, aFlag);
    }

    /**
     * 获取末位（最低位）位置检测。
     */
    public boolean isPositionLow() {
        return positionLow;
    }

    /**
     * 设置末位（最低位）位置检测。
     */
    public void setPositionLow(boolean aFlag) {
        boolean old = positionLow;
        positionLow = aFlag;
        firePropertyChange("positionLow", old, aFlag);
    }

    /**
     * 获取是否既不在零位也不在末位。
     */
    public final boolean isNotHighorLow() {
        // True when neither the zero (top) nor the end (bottom) position is detected.
        return !positionHigh && !positionLow;
    }

    /**
     * 从指定的设备中复制各字段的值到本实例。
     * 如果设备类型不相同，将会报错。
     * @param dev
     */
    public void copyFieldFrom(Device dev) {
        // The superclass fields are copied first, so if dev is not an Elevator the cast below
        // throws ClassCastException after those fields have already changed.
        super.copyFieldFrom(dev);
        Elevator e = (Elevator)dev;
        setAvailAhead(e.availAhead);
        setAvailBack(e.availBack);
        setPositionHigh(e.positionHigh);
        setPositionLow(e.positionLow);

        // Copying through the setters means each field fires its own property change; the busy
        // field is not among the values copied.
        setOnline(e.isOnline());
        // Inward is set before outward. A source with inward=true ends the same here because
        // setOutward(false) leaves inward alone, while a source with outward=true has setOutward
        // clear the copied inward. The vertical and speed pairs follow the same order.
        setInward(e.inward);
        setOutward(e.outward);
        setUpward(e.upward);
        setDownward(e.downward);
        setSpeedHigh(e.speedHigh);
        setSpeedLow(e.speedLow);
        setLocationHigh(e.locationHigh);
        setLocationLow(e.locationLow);
        setAvailable(e.available);
    }

    /**
     * 获取水平方向（两个方向：前方、后方），可能是内部方向（取：前方），或外部方向（放：后方），可能为null。
     */
    public Boolean getHorizonalDirection() {
        // Inward is checked first: inward gives TRUE, outward alone gives FALSE, and neither gives
        // null, which means no horizontal movement.
        return inward ? Boolean.TRUE : (outward ? Boolean.FALSE : null);
    }

    /**
     * 获取升降方向（两个方向：上升、下降）可能为null。
     */
    public Boolean getVerticalDirection() {
        return upward ? Boolean.TRUE : (downward ? Boolean.FALSE : null);
    }

    /**
     * 获取升降位置，true表示高位，false表示低位，可能为null。
     */
    public Boolean getVerticalLocation() {
        // locationHigh and locationLow are not exclusive, so if both are set the high check wins
        // and TRUE is returned.
        return locationHigh ? Boolean.TRUE : (locationLow ? Boolean.FALSE : null);
    }
    /**
     * 获取速度，true表示高速，false表示低速。
     */
    public Boolean getSpeed() {
        // Also returns null when neither speed flag is set.
        return speedHigh ? Boolean.TRUE : (speedLow ? Boolean.FALSE : null);
    }
    /**
     * 设置是否为内部方向（取），为true时清除外部方向。
     */
    public void setInward(boolean b) {
        boolean old = inward;
        inward = b;
        // Outward is cleared directly rather than through its setter, so no outward change event
        // is fired for it.
        if (b) outward = false;
        firePropertyChange("inward", old, b);
    }

    /**
     * Mirror of setInward: true clears inward without a separate event, and false leaves inward as
     * it was.
     */
    public void setOutward(boolean b) {
        boolean old = outward;
        outward = b;
        if (b) inward = false;
        firePropertyChange("outward", old, b);
    }
    /**
     * 设置当前升降是否为向上，为true时清除向下状态。
     */
    public void setUpward(boolean b) {
        boolean old = upward;
        upward = b;
        if (b) downward = false;
        firePropertyChange("upward", old, b);
    }

    /**
     * Mirror of setUpward: true clears upward without firing an event for it.
     */
    public void setDownward(boolean b) {
        boolean old = downward;
        downward = b;
        if (b) upward = false;
        firePropertyChange("downward", old, b);
    }

    /**
     * 返回是否联机。
     */
    public boolean isOnline() {
        return online;
    }

    /**
     * 设置联机状态。
     * @param online 联机状态。
     */
    public void setOnline(boolean online) {
        boolean old = this.online;
        this.online = online;
        firePropertyChange("online", old, online);
    }

    /**
     * 置是否处于高速运行状态。
     */
    public void setSpeedHigh(boolean high) {
        boolean old = speedHigh;
        speedHigh = high;
        // Exclusivity only applies when passing true; passing false leaves speedLow unchanged, so
        // both flags can end up false.
        if (high) speedLow = false;
        firePropertyChange("speedHigh", old, high);
    }

    /**
     * 置是否处于低速运行状态。
     */
    public void setSpeedLow(boolean low) {
        boolean old = speedLow;
        speedLow = low;
        if (low) speedHigh = false;
        firePropertyChange("speedLow", old, low);
    }
    /**
     * 置是否到是否为高层。
     */
    public void setLocationHigh(boolean high) {
        // Unlike the direction and speed pairs, setting locationHigh does not clear locationLow.
        boolean old = locationHigh;
        locationHigh = high;
        firePropertyChange("locationHigh", old, high);
    }
    /**
     * 置是否到是否为低层。
     */
    public void setLocationLow(boolean low) {
        boolean old = locationLow;
        locationLow = low;
        firePropertyChange("locationLow", old, low);
    }

    /**
     * 设置是否可用。
     */
    public void setAvailable(boolean available) {
        // Defaults to false, so a new elevator reports unavailable until this is set.
        boolean old = this.available;
        this.available = available;
        firePropertyChange("available", old, available);
    }

    /**
     * 判断当前堆垛机是否可用。
     * @return true说明堆垛机可用，false说明堆垛机不可用
     */
    public boolean isAvailable() {
        return available;
    }
}
