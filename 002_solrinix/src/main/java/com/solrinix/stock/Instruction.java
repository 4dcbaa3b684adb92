/*
 * Describes one command for a stacker crane: its serial number, operation type, source and target,
 * status, producer, remark, tracking footprint and carrier data. Equality and hashing depend only
 * on the serial number, while internalEquals also compares source and target. Serialization writes
 * a fixed sequence of fields by hand and leaves out the two transient timing fields. setStatus
 * stamps the start time when the status moves from READY to BUSY.
 */
package com.solrinix.stock;

import com.solrinix.swing.ZCRenderer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对堆垛机的指令。
 *
 */
public class Instruction implements Serializable, Cloneable {
	private static final long serialVersionUID = -8605125615032005004L;

	/**
	* @field UP 向上行进
	*/
	public static final int UP = 1; 
	/**
	* @field DOWN 向下移动
	*/
	public static final int DOWN = 2; 
	public static final int FIRST = 3;
    /**
     * 机器待命。
     */
    public static final String READY = "0";
    /**
     * 机器忙碌。
     */
    public static final String BUSY = "2";
    /**
     * 指令执行完毕。
     */
    public static final String FINISHED = "3";
    /**
     * 货格已经满货。
     */
    public static final String FULL_IN = "4";
    /**
     * 货物输出完毕。
     */
    public static final String EMPTY_OUT = "5";
    /**
     * 入库。
     */
    public static final String IN = "0";
    /**
     * 出库。
     */
    public static final String OUT = "1";
    /**
     * 对接出。
     */
    public static final String PICK_OUT_O = "20";
    /**
     * 对接入。
     */
    public static final String PICK_OUT_I = "21";
    /**
     * 正常转库。
     */
    public static final String TRANSFER = "3";

    /**
     * Static renderer that turns type codes into display labels. It is keyed on the constants'
     * string values, so the BUSY row labels whatever type code equals that string.
     */
    public static ZCRenderer rdrZylx;

    static {
        rdrZylx = new ZCRenderer(new Object[][] {
                {IN, "入库"},
                {OUT, "出库"},
                {BUSY, "拣选"},
                {TRANSFER, "转库"}
        });
    }

    /**
     * 指令流水号。
     */
    protected Object no;
    /**
     * 操作类型。
     */
    protected String type;
    /**
     * 移动源。
     */
    protected Object from;
    /**
     * 移动目标。
     */
    protected Object to;
    /**
     * 执行状态。
     */
    private Object status = READY;
    /**
     * 备注。
     */
    private String remark;
    /**
     * 创建者标识。
     */
    private Object producer;
    /**
     * 足迹。
     * 当前指令在内部处理过程中所经过的一些属性，用于跟踪指令的处理。
     */
    private Object footprint;
    /**
     * 载体。
     */
    private Object carrier;
    /**
     * 载体位置。
     */
    private Object carrierLoc;

    /**
     * @field startToExecuteTime 指令由待命变为忙碌的时间，用于计时
     */
    private transient long startToExecuteTime;

    /**
     * @field jobNo 参数字段，是给堆垛机的启动指令的编号
     */
    private transient int jobNo;

    public Instruction() {
    }

    /**
     * 构造指定流水号的指令。
     * @param no 当前指令的流水号。
     */
    public Instruction(Object no) {
        this.no = no;
    }

    /**
     * 构造指定流水号的指令。
     * @param no 当前指令的流水号。
     */
    public Instruction(int no) {
        // Stores the decimal string, so new Instruction(5) equals new Instruction("5") but not an
        // instruction built from Integer.valueOf(5).
        this(String.valueOf(no));
    }

	public boolean equals(Object obj) {
    	// Only the serial number counts, and an instruction with a null number equals nothing, not
    	// even itself.
    	return obj instanceof Instruction && no != null &&
    		no.equals(((Instruction)obj).no);
    }

    /**
     * Requires other to be non-null. no, from and to match by equals or
     * when both are null.
     */
    public boolean internalEquals(Instruction other) {
        return (other.no == no || no != null && no.equals(other.no)) &&
            (other.getFrom() == from || from != null && from.equals(other.getFrom())) &&
            (other.getTo() == to || to != null && to.equals(other.getTo()));
    }

    public int hashCode() {
        // Consistent with equals because both use only no; this call needs no to be non-null.
        return no.hashCode();
    }
    /**
     * 获取指令的源对象。
     */
    public Object getFrom() {
        return from;
    }
    /**
     * 修改指令的源对象。
     */
    public void setFrom(Object from) {
        this.from = from;
    }

    /**
     * 获取指令的目标。
     */
    public Object getTo() {
        return to;
    }

    /**
     * 修改指令的目标对象。
     */
    public void setTo(Object to) {
        this.to = to;
    }

    /**
     * 获取指令备注。
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 修改指令的备注。
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 获得当前指令的创建者。
     * @return 创建者标识。
     */
    public Object getProducer() {
        return producer;
    }

    /**
     * 修改指令创建者标识。
     * @param producer 创建者标识。
     */
    public void setProducer(Object producer) {
        this.producer = producer;
    }

    /**
     * 获得当前指令的流水号。
     */
    public Object getNo() {
        return no;
    }

    /**
     * 获取指令类型。
     */
    public String getType() {
        return type;
    }
    
    /**
     * 设置指令类型。
     */
    public void setType(String type) {
        this.type = type;;
    }

    /**
     * 获取指定的字符串表示。
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (producer != null) sb.append(producer);
        sb.append('.').append(no).append(", 类型:").append(type);
        // Transfers show both ends. IN shows the target and every other type shows the source.
        // type must be non-null here.
        if (type.equals(TRANSFER))
        	sb.append(" 从 ").append(from).append(" 到 ").append(to);
        else
        	sb.append("，目标库位:").append(type.equals(IN) ? to : from);
        return sb.toString();
    }
    /**
     * 获取当前指令的足迹。
     * @return 足迹字段。
     */
    public Object getFootprint() {
        return footprint;
    }
    /**
     * 修改足迹字段。
     */
    public void setFootprint(Object footprint) {
        this.footprint = footprint;
    }

    /**
     * 对当前指令进行序列化。
     * @param oos
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        // No default serialization is used, so this field order is the stream format and must
        // match readObject exactly. startToExecuteTime and jobNo are not written and read back as
        // 0.
        oos.writeObject(footprint);

        oos.writeObject(from);
        oos.writeObject(no);
        oos.writeObject(producer);
        oos.writeObject(remark);
        oos.writeObject(to);
        oos.writeObject(type);
        oos.writeObject(status);

        oos.writeObject(carrier);
        oos.writeObject(carrierLoc);
    }

    private void readObject(ObjectInputStream ois) throws IOException,
        ClassNotFoundException {
        footprint = ois.readObject();

        from = ois.readObject();
        no = ois.readObject();
        producer = ois.readObject();
        // The casts assume the stream came from writeObject; remark and type are the only fields
        // read as String.
        remark = (String)ois.readObject();
        to = ois.readObject();
        type = (String)ois.readObject();
        status = ois.readObject();

        carrier = ois.readObject();
        carrierLoc = ois.readObject();
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
    	Object old = this.status;
        this.status = status;
    		
        //由准备状态修改到忙碌状态时，记录开始执行的时间。
        if (BUSY.equals(status) && READY.equals(old)) {
        	setStartToExecuteTime(System.currentTimeMillis());
        }
    }

    /**
     * 载体。
     */
    public Object getCarrier() {
        return carrier;
    }

    public void setCarrier(Object carrier) {
        this.carrier = carrier;
    }

    public Object getCarrierLoc() {
        return carrierLoc;
    }

    public void setCarrierLoc(Object carrierLoc) {
        this.carrierLoc = carrierLoc;
    }

    public Object clone() {
    	try {
    		// Shallow copy through Object.clone: from, to, carrier and the other references are
    		// shared with the original. The class implements Cloneable, so the catch is not
    		// expected to be reached.
    		return super.clone();
    	} catch(CloneNotSupportedException ex) {
    	}
    	return null;
    }

    /**
     * Changing no also changes equals and hashCode, so do it only while the instance is not a key
     * in a hash-based collection.
     */
    public void setNo(Object no) {
        this.no = no;
    }

	/**
	 * When set by setStatus, this holds milliseconds from System.currentTimeMillis.
	 */
	public void setStartToExecuteTime(long readyToBusyTime) {
		this.startToExecuteTime = readyToBusyTime;
	}

	public long getStartToExecuteTime() {
		return startToExecuteTime;
	}

	public int getJobNo() {
		return jobNo;
	}

	public void setJobNo(int jobNo) {
		this.jobNo = jobNo;
	}
}
